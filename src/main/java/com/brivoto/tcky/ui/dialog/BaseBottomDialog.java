package com.brivoto.tcky.ui.dialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 从底部弹出的对话框，子类在 onCreateView 中给出内容
 */
public abstract class BaseBottomDialog extends BottomSheetDialogFragment {
}
