/*
 * Runs two independent network jobs from one shared instance: fetching the latest version info for
 * an app, and downloading a file into a directory as temp.apk. Each job keeps its own Disposable,
 * and starting a job disposes the previous one of the same kind, so only the latest request
 * reports to its listener. The download writes to disk on an IO thread and calls its listener on
 * the Android main thread only after the write finishes. A failed HTTP response reaches the
 * listener as error-body text from getErrorMessage.
 */
package com.pelrinex.livescenes.feature.check;

import com.pelrinex.foundationsdk.log.PLVCommonLog;
import com.pelrinex.foundationsdk.net.PLVResponseExcutor;
import com.pelrinex.foundationsdk.net.PLVRfProgressListener;
import com.pelrinex.foundationsdk.net.PLVrResponseCallback;
import com.pelrinex.foundationsdk.net.api.PLVFoundationApiManager;
import com.pelrinex.livescenes.model.PLVCheckVersionVO;
import com.pelrinex.livescenes.net.PLVApiManager;
import com.pelrinex.thirdpart.blankj.utilcode.util.FileIOUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public class PLVCheckVersionManager {
    private static final String TAG = "PLVCheckVersionManager";

    /**
     * volatile lets the double-checked lazy init in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile PLVCheckVersionManager instance;
    /**
     * Handles to the in-flight requests, kept so a repeated call can cancel the previous one;
     * disposing one that already completed has no effect.
     */
    private Disposable checkVersionDisposable, downloadDisposable;

    private PLVCheckVersionManager() {
    }

    public static PLVCheckVersionManager getInstance() {
        if (instance == null) {
            synchronized (PLVCheckVersionManager.class) {
                // The second null check under the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new PLVCheckVersionManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param appId                     应用ID，接口据此返回该应用的最新版本
     * @param checkVersionResponseListener  请求结果回调
     */
    public void checkVersion(String appId,
                             final IPLVCheckVersionListener checkVersionResponseListener) {
        // Cancels any earlier check still running so that its listener cannot fire after this one
        // starts.
        dispose(checkVersionDisposable);
        checkVersionDisposable = PLVResponseExcutor.excuteUndefinData(
                PLVApiManager.getCheckVersionApi().checkVersion(appId),
                new PLVrResponseCallback<PLVCheckVersionVO>() {
                    @Override
                    public void onSuccess(PLVCheckVersionVO checkVersionVO) {
                        checkVersionResponseListener.checkVersionSuccess(checkVersionVO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The listener gets the exception's message, which may be null, together
                        // with the exception itself.
                        checkVersionResponseListener.checkVersionFailed(e.getMessage(), e);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public void downloadFile(final String dir, String packName,
                             PLVRfProgressListener progressListener,
                             final IPLVDownloadFileListener downLoadFileListener) {
        // A second download started while one runs cancels the first and stops its callbacks; both
        // would write the same temp.apk path.
        dispose(downloadDisposable);
        downloadDisposable = PLVFoundationApiManager.getPlvUrlApi(progressListener)
                .requestUrlFileName(packName)
                .doOnNext(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> responseBodyResponse) throws Exception {
                        // 失败的响应没有 body，交给 getErrorMessage 取错误信息
                        if (!responseBodyResponse.isSuccessful()) {
                            throw new HttpException(responseBodyResponse);
                        }
                        // Every download goes to dir/temp.apk whatever packName is, overwriting
                        // any old file because append is false; a failed write becomes an
                        // IOException whose message carries the path.
                        if (!FileIOUtils.writeFileFromIS(
                                new File(dir, "temp.apk"),
                                responseBodyResponse.body().byteStream(), false)) {
                            throw new IOException("写入文件失败：" + new File(dir, "temp.apk"));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> responseBodyResponse) throws Exception {
                        // Runs on the main thread only after doOnNext has written the file on the
                        // IO thread, so the file is complete when this fires.
                        downLoadFileListener.downLoadSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Errors from the request, the status check or the file write all land
                        // here on the main thread.
                        downLoadFileListener.downLoadFail(getErrorMessage(e));
                    }
                });
    }

    /**
     * Null-safe so the first call, before any request has been made, can dispose unconditionally.
     */
    private void dispose(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * 获取接口返回的错误信息
     */
    private String getErrorMessage(Throwable throwable) {
        String message = throwable.getMessage();
        //获取错误的具体信息
        if (throwable instanceof HttpException) {
            try {
                // The server's error body text replaces the exception message; if the body is
                // missing or unreadable, the catch keeps the original message.
                message = ((HttpException) throwable).response().errorBody().string();
            } catch (Exception exception) {
                PLVCommonLog.d(TAG, "getErrorMessage：" + exception.getMessage());
            }
        }
        return message;
    }
}
