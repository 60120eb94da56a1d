/*
 * Result callback passed to HttpUtil.sendHttpRequest in WXEntryActivity, with one method for a
 * response body and one for a failure.
 */
package com.brivoto.tcky.wxapi;

public interface HttpCallBackListener {
	public void onFinish(String response);

	public void onError(Exception e);
}
