/*
 * Callback for scan results: a decoded zxing Result on success, or a reason text on failure.
 */
package com.brivoto.tcky.common.scan.scaner;

import com.google.zxing.Result;

/**
 * 扫码结果
 */
public interface OnRxScanerListener {
    void onSuccess(String type, Result result);

    void onFail(String type, String message);
}
