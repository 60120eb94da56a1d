/*
 * Callback pair: onComplete receives the result, onFailure the DemoException raised instead.
 */
package com.brivoto.tcky.ui.dialog;

import com.brivoto.tcky.exception.DemoException;

public abstract class ResultListener<T> {

    public abstract void onComplete(T result);


    public abstract void onFailure(DemoException exception);

}
