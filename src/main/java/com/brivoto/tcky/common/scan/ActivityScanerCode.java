package com.brivoto.tcky.common.scan;

import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.common.scan.scaner.OnRxScanerListener;

/**
 * 扫一扫：用相机识别二维码/条码，结果交给启动前设置的监听。
 */
public class ActivityScanerCode extends BaseActivity {

    private static OnRxScanerListener mScanerListener;

    public static void setScanerListener(OnRxScanerListener scanerListener) {
        mScanerListener = scanerListener;
    }
}
