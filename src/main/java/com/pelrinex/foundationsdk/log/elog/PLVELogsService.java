/*
 * A process-wide singleton holds the current elog sender in a volatile field and wraps each send
 * in a cold Single on the io scheduler. Nothing is sent until that Single is subscribed.
 */
package com.pelrinex.foundationsdk.log.elog;

import com.pelrinex.foundationsdk.log.PLVCommonLog;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * elog 上报：登录后设置发送者，之后的日志经它发往服务端；未设置发送者时日志被丢弃
 */
public class PLVELogsService {
    private static final String TAG = "PLVELogsService";
    private static final PLVELogsService INSTANCE = new PLVELogsService();
    private volatile IPLVELogSender eLogSender;

    private PLVELogsService() {
    }

    public static PLVELogsService getInstance() {
        return INSTANCE;
    }

    public void setELogSender(IPLVELogSender eLogSender) {
        this.eLogSender = eLogSender;
    }

    public IPLVELogSender getELogSender() {
        return eLogSender;
    }

    /**
     * 在 io 线程发送一条日志，结果为服务端是否收下
     */
    public Single<Boolean> sendLog(final String log, final int ltype) {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The sender is read once, at subscription time on the io thread, so a sender set
                // or cleared after sendLog returns but before subscription still applies.
                IPLVELogSender sender = eLogSender;
                if (sender == null) {
                    PLVCommonLog.w(TAG, "no elog sender, drop log");
                    return false;
                }
                // An exception thrown by the sender becomes the Single's error rather than false.
                return sender.sendELog(log, ltype);
            }
        }).subscribeOn(Schedulers.io());
    }
}
