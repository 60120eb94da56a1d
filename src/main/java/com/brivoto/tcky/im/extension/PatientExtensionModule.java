/*
 * Holds the button list and the consult id for one consultation's input-panel extension. Both are
 * kept exactly as passed and are never changed.
 */
package com.brivoto.tcky.im.extension;

import io.rong.imkit.IExtensionModule;

import java.util.List;

/**
 * 会话输入面板的扩展：本次问诊（consultId）可用的功能按钮
 */
public class PatientExtensionModule implements IExtensionModule {
    private final List<Integer> buttons;
    private final String consultId;

    public PatientExtensionModule(List<Integer> buttons, String consultId) {
        this.buttons = buttons;
        this.consultId = consultId;
    }
}
