/*
 * Reports whether a file download finished or failed, with an error message.
 */
package com.pelrinex.livescenes.feature.check;

public interface IPLVDownloadFileListener {
    void downLoadSuccess();

    void downLoadFail(String errorMessage);
}
