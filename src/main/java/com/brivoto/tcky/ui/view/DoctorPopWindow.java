/*
 * Holds only a click-callback interface; the class itself has no state or behaviour.
 */
package com.brivoto.tcky.ui.view;

/**
 * 会话页的医生信息弹窗
 */
public class DoctorPopWindow {

    /**
     * 点击弹窗中的医生信息
     */
    public interface OnPopWindowItemClickListener {
        void onDoctorViewClick();
    }
}
