package com.mob.secverify;

import com.mob.secverify.exception.VerifyException;

/** Stand-in for SecVerify's OperationCallback. */
public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(VerifyException e);
}
