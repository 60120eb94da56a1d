/*
 * Generic async callback: it receives a typed result on success and an int code on failure.
 */
package com.brivoto.tcky.common;

public interface ResultCallback<Result> {
    void onSuccess(Result result);

    void onFail(int code);
}
