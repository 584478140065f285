/*
 * Receives a version check's outcome: the parsed result on success, or a message and cause.
 */
package com.pelrinex.livescenes.feature.check;

import com.pelrinex.livescenes.model.PLVCheckVersionVO;

public interface IPLVCheckVersionListener {
    void checkVersionSuccess(PLVCheckVersionVO checkVersionVO);
    void checkVersionFailed(String message, Throwable throwable);
}
