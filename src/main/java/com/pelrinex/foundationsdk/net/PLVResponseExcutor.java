/*
 * Subscribes a Retrofit Observable on the io scheduler and delivers results to a
 * PLVrResponseCallback on the Android main thread. The two public entry points differ only in how
 * each emitted item becomes onSuccess or onFailure. The shared subscribe step maps an error to
 * onError followed by onFinish, and normal completion to onFinish. A call therefore ends with one
 * onFinish, unless the returned Disposable is disposed first, which stops all callbacks.
 */
package com.pelrinex.foundationsdk.net;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 在 io 线程发起请求，在主线程回调 {@link PLVrResponseCallback}
 */
public class PLVResponseExcutor {
    private static final Gson GSON = new Gson();

    /**
     * 响应为 {@link PLVResponseApiBean}：成功时把 data 解析为 clazz 回调 onSuccess，否则回调 onFailure
     */
    public static <T> Disposable excuteDataBean(Observable<PLVResponseApiBean> observable, final Class<T> clazz,
                                                final PLVrResponseCallback<T> callback) {
        return subscribe(observable, new Consumer<PLVResponseApiBean>() {
            @Override
            public void accept(PLVResponseApiBean responseApiBean) throws Exception {
                // A code other than 200, including a missing code read as 0, becomes onFailure
                // with code, status and message copied and data null.
                if (responseApiBean.isSuccess()) {
                    // If Gson cannot parse data into clazz, or onSuccess itself throws, RxJava
                    // routes the exception to the error consumer, so the caller gets onError and
                    // onFinish instead.
                    callback.onSuccess(GSON.fromJson(responseApiBean.getData(), clazz));
                } else {
                    callback.onFailure(new PLVResponseBean<T>(responseApiBean, null));
                }
            }
        }, callback);
    }

    /**
     * 响应体直接解析为声明的类型，回调 onSuccess
     */
    public static <T> Disposable excuteUndefinData(Observable<T> observable, final PLVrResponseCallback<T> callback) {
        return subscribe(observable, new Consumer<T>() {
            @Override
            public void accept(T t) throws Exception {
                callback.onSuccess(t);
            }
        }, callback);
    }

    /**
     * onNext never calls onFinish itself; onFinish runs only from the error or completion handler.
     */
    private static <R> Disposable subscribe(Observable<R> observable, Consumer<R> onNext, final PLVrResponseCallback<?> callback) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(throwable);
                        callback.onFinish();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        callback.onFinish();
                    }
                });
    }
}
