package com.brivoto.tcky.exception;

/**
 * 异步操作失败的原因，交给 {@link com.brivoto.tcky.ui.dialog.ResultListener#onFailure}
 */
public class DemoException extends Exception {
}
