package com.mob.secverify;

import com.mob.secverify.datatype.VerifyResult;

/** Stand-in for SecVerify's VerifyCallback: the outcome of the authorization page. */
public abstract class VerifyCallback extends OperationCallback<VerifyResult> {
    public abstract void onOtherLogin();

    public abstract void onUserCanceled();
}
