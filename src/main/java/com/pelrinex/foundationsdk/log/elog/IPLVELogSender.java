package com.pelrinex.foundationsdk.log.elog;

/**
 * elog 的发送者，在后台线程调用
 */
public interface IPLVELogSender {
    /**
     * @return 服务端是否已收下
     */
    boolean sendELog(String log, int ltype);
}
