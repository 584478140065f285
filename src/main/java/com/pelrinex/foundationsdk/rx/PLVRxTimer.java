/*
 * A one-shot timer: Observable.timer waits on RxJava's computation scheduler, then onTick runs on
 * the main thread. Errors, including ones thrown by onTick, go to PLVCommonLog.exception. Dispose
 * the result to cancel.
 */
package com.pelrinex.foundationsdk.rx;

import com.pelrinex.foundationsdk.log.PLVCommonLog;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Rx 定时器
 */
public class PLVRxTimer {

    /**
     * 延迟 delayMs 毫秒后在主线程回调一次
     */
    public static Disposable delay(long delayMs, Consumer<? super Long> onTick) {
        return Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onTick, PLVCommonLog::exception);
    }
}
