/*
 * Defers loading until the fragment becomes visible to the user: setUserVisibleHint posts a
 * message to a main-thread handler, and the handler calls onLazyInit. By default the load happens
 * once per view, because isGetData is reset in onDestroyView. Overriding isNeedAlwaysLoadData
 * makes it load on every visible hint.
 */
package com.brivoto.tcky.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * @Description:  Fragment 懒加载基类
 */
public abstract class BaseLazyFragment extends BaseFragment{

    private boolean isGetData;
    private int mLazySignal = Integer.MIN_VALUE;

    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages tagged with mLazySignal trigger the load.
            if (msg.what == mLazySignal){
                onLazyInit();
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (isNeedAlwaysLoadData()){
                mHandler.sendEmptyMessage(mLazySignal);
            }else {
                if (isGetData){
                    return;
                }
                mHandler.sendEmptyMessage(mLazySignal);
                isGetData = true;
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isGetData = false;
    }

    @Override
    public void onDestroy() {
        // Pending signals are dropped so onLazyInit cannot run after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected boolean isNeedAlwaysLoadData(){
        return false;
    }
    public void onLazyInit() {

    }

}
