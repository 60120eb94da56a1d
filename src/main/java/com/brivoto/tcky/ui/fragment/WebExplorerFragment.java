/*
 * Hosts an X5 web view that loads a page named by the fragment arguments and talks to it through a
 * JS bridge. onCreateView reads the title, flag and top-bar visibility, then sets up the top bar
 * and configures the web view. It registers the "emit" and "go" bridge handlers before loading the
 * URL, and it subscribes to EventBus; onDestroyView undoes these steps. EventBus messages reload
 * the page, go back or call handlers in the page. The chrome client drives the progress bar and
 * title, and it routes upload requests through an image picker whose result onActivityResult hands
 * to the stored callback.
 */
package com.brivoto.tcky.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.effective.android.webview.X5JsWebView;
import com.effective.android.webview.X5WebChromeClient;
import com.effective.android.webview.interfaces.BridgeHandler;
import com.effective.android.webview.interfaces.CallBackFunction;
import com.lib.config.BaseUrlConfig;
import com.lib.config.Constant;
import com.lib.event.RefreshDataEvent;
import com.lib.utils.Logger;
import com.lib.view.NumberProgressBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseFragment;
import com.brivoto.tcky.manager.GoHandler;
import com.brivoto.tcky.model.PayResultEvent;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import me.jessyan.autosize.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebExplorerFragment extends BaseFragment {

    /**
     * Argument keys read by onCreateView and getUrl.
     */
    public static String EXTRA_URL = "EXTRA_URL";
    public static String EXTRA_TITLE = "EXTRA_TITLE";
    public static String SHOW_TITLE = "SHOW_TITLE";
    public static String WEB_FLAG = "WEB_FLAG";
    @BindView(R.id.webview_container)
    X5JsWebView mProgressBarWebView;
    @BindView(R.id.progress_bar)
    NumberProgressBar mNumberProgressBar;
    @BindView(R.id.topbar)
    protected QMUITopBarLayout mTopBarLayout;
    /**
     * Progress percentage at or above which the progress bar is hidden.
     */
    private static final int DEF = 95;
    /**
     * Upload callbacks held by the chrome client while the picker is open; each is cleared after
     * its result is delivered.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadCallbackBelow;

    /**
     * Lets onActivityResult recognise the picker's result.
     */
    private int REQUEST_CODE = 1234;
    private String mTitle;

    private GoHandler mGoHandler;

    /**
     * Stays true when there are no arguments or the SHOW_TITLE key is absent.
     */
    private boolean isShowTopBar = true;
    private String flag;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(PayResultEvent mEvent) {
        // Only a successful payment is passed to the page, through its goPaySuccess handler with
        // an empty payload.
        if (mEvent.isSuccess()) {
            callH5("goPaySuccess", "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void webEvent(RefreshDataEvent mEvent) {
        Logger.i("刷新h5");
        // The three checks are independent, so a message that matches none of the constants does
        // nothing.
        if (mEvent.getMsg().equals(Constant.WEB_REFRESH)) {
            mProgressBarWebView.reload();
        }
        if (mEvent.getMsg().equals(Constant.WEB_GO_BACK)) {
            controlBack();
        }
        if (mEvent.getMsg().equals(Constant.SET_VOICE_TEXT)) {
            callH5("getText", mEvent.getData());
        }
    }

    /**
     * Calls a named handler in the page through the bridge and ignores the page's reply.
     */
    private void callH5(String handlerName, String s){
        mProgressBarWebView.callHandler(handlerName, s, new CallBackFunction() {
            @Override
            public void onCallBack(String data) { }
        });
    }

    /**
     * 设置根布局和配置
     */
    @Override
    protected View onCreateView() {
        View iRoot = LayoutInflater.from(getContext()).inflate(R.layout.fragment_webview_explorer, null);
        ButterKnife.bind(this, iRoot);
        Bundle mBundle = getArguments();
        // Without arguments, mTitle and flag stay null and the top bar stays visible.
        if (mBundle != null) {
            mTitle = mBundle.getString(EXTRA_TITLE);
            flag = mBundle.getString(WEB_FLAG, "");
            isShowTopBar = mBundle.getBoolean(SHOW_TITLE, true);
        }
        initTopbar();
        initWebview();
        initMyJs(getUrl());
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return iRoot;
    }

    protected void initTopbar() {
        mTopBarLayout.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack();
            }
        });
        // The back button is still added, but it is hidden together with the rest of the bar.
        if (!isShowTopBar) {
            mTopBarLayout.setVisibility(View.GONE);
        }
        updateTitle(mTitle);
    }


    /**
     * Resolves the page address. A missing or empty EXTRA_URL falls back to the default page. A
     * value with no "http" anywhere in it is treated as a path and appended to
     * BaseUrlConfig.WEB_URL, so "order/list" becomes WEB_URL plus "order/list".
     */
    public String getUrl() {
        String iUrl = getArguments().getString(EXTRA_URL, "https://www.app-home.example");
        if (TextUtils.isEmpty(iUrl)) {
            iUrl = "https://www.app-home.example";
        }
        if (!iUrl.contains("http")) {
            iUrl = BaseUrlConfig.WEB_URL +iUrl;
        }

        return iUrl;
    }

    private void updateTitle(String title) {
        // A null or empty title leaves the current title unchanged.
        if (title !=null && !title.equals("")) {
            mTopBarLayout.setTitle(title);
        }
    }

    private void initWebview() {
        mProgressBarWebView.setWebChromeClient(new MyWebChromeClient());
        mProgressBarWebView.setInitialScale(50);

        WebSettings iSetting = mProgressBarWebView.getSettings();
        iSetting.setJavaScriptEnabled(true);
        iSetting.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        iSetting.setAllowFileAccess(true);//设置可以访问文件
        iSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        iSetting.setSupportZoom(true);//设置支持缩放
        iSetting.setBuiltInZoomControls(true);//设置是否支持缩放
        iSetting.setUseWideViewPort(true);//扩大比例的缩放
        iSetting.setSupportMultipleWindows(true);//设置是否支持多窗口
        iSetting.setAppCacheEnabled(true);//开启 Application Caches功能
        iSetting.setDomStorageEnabled(true);//开启DOM存储API功能
        iSetting.setGeolocationEnabled(true);//启用地理定位
        iSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        iSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        iSetting.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);//默认缓存模式
        iSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);//从不允许混合内容：HTTPS 页面不加载 HTTP 资源
        //API 21 及以上支持跨域cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mProgressBarWebView, true);
        }
    }


    private void initMyJs(String url) {
        // GoHandler receives the web view and this fragment. It is built before the handlers are
        // registered and the page is loaded, so the "go" handler never runs without it.
        mGoHandler = new GoHandler(mProgressBarWebView, this);

        // Both handlers are registered before loadUrl so that the page can reach them once it
        // runs. "emit" only logs its payload.
        mProgressBarWebView.registerHandler("emit", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.e("aaa WebFragment handler line:123 emit= " + data);
            }
        });

        mProgressBarWebView.registerHandler("go", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.e("aaa WebFragment handler line:123 go= " + data);
                mGoHandler.go(data, function);
            }
        });
        mProgressBarWebView.loadUrl(url);
    }


    public boolean canReturn() {
        // Reports whether the web view has history to go back to.
        return mProgressBarWebView.canGoBack();
    }

    public void goBack() {
        mProgressBarWebView.goBack();
    }

    public void controlBack() {
        // Asks the page's controlBack handler first, and the web view goes back only when the page
        // replies, so a page that never answers keeps its place.
        mProgressBarWebView.callHandler("controlBack", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                LogUtils.d("------onCallBack------");
                goBack();
            }
        });
    }

    class MyWebChromeClient extends X5WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // For example, a progress of 40 shows the bar at 40, while 95 or 100 hides it. A later
            // load that reports under 95 makes the bar visible again.
            if (newProgress >= DEF) {
                mNumberProgressBar.setVisibility(View.GONE);
            } else {
                if (mNumberProgressBar.getVisibility() == View.GONE) {
                    mNumberProgressBar.setVisibility(View.VISIBLE);
                }
                mNumberProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title is used only while the top bar shows and no title came from the
            // arguments, so an EXTRA_TITLE always takes precedence.
            if (!TextUtils.isEmpty(title) && isShowTopBar && TextUtils.isEmpty(mTitle)) {
                updateTitle(title);
            }
            super.onReceivedTitle(view, title);
        }


        @Override
        public boolean onShowFileChooser(WebView mWebView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true means this fragment keeps the callback and answers it later from
            // onActivityResult.
            mUploadCallbackAboveL = filePathCallback;
            openImageChooserActivity();
            return true;
        }

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback, String acceptType) {
            // Each openFileChooser overload stores the single-Uri callback and opens the same
            // picker.
            mUploadCallbackBelow = valueCallback;
            openImageChooserActivity();
        }

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback) {
            mUploadCallbackBelow = valueCallback;
            openImageChooserActivity();
        }

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadCallbackBelow = valueCallback;
            openImageChooserActivity();
        }
    }


    private Uri imageUri;

    //弹出选择器：相册或系统相机
    private void openImageChooserActivity() {
        // imageUri is kept in a field because the camera writes to that file without returning it;
        // chooseBelow and chooseAbove use it when the result has no intent.
        String path = Environment.getExternalStorageDirectory() +
                File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        String picName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".png";

        imageUri = Uri.fromFile(new File(path + picName));
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//ACTION_IMAGE_CAPTURE-直接启动系统相机
        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        Intent chooserIntent = Intent.createChooser(intent, "选择图片");
        // The chooser offers the gallery pick as its main choice and adds the camera capture as an
        // extra initial choice.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{pictureIntent});
        startActivityForResult(chooserIntent, REQUEST_CODE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Handlers are unregistered before destroy, and the field is set to null so that this
        // block runs only once.
        if (mProgressBarWebView != null) {
            mProgressBarWebView.unregisterHandlers();
            mProgressBarWebView.destroy();
            mProgressBarWebView = null;
        }
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // The single-Uri callback is checked first, so only one of the two callbacks is answered
        // for each result.
        if (requestCode == REQUEST_CODE) {
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, intent);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, intent);
            }
        }

    }

    /**
     * Answers the single-Uri callback. It passes the picked Uri when the intent carries one, the
     * preset camera file when no intent comes back, and null when the user cancels or the intent
     * has no data. Clearing the callback afterwards means the next picker starts without a stale
     * callback.
     */
    private void chooseBelow(int resultCode, Intent intent) {
        Log.e("WebChooser", "返回调用方法--chooseBelow");

        if (Activity.RESULT_OK == resultCode) {
            // Runs on every OK result, including gallery picks, and always broadcasts a scan for
            // imageUri.
            updatePhotos();

            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    Log.e("WebChooser", "系统返回URI：" + uri.toString());
                    mUploadCallbackBelow.onReceiveValue(uri);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }

            } else {
                //相机拍照，使用预设的文件路径
                Log.e("WebChooser", "自定义结果：" + imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }

        mUploadCallbackBelow = null;
    }

    /**
     * Mirrors chooseBelow for the array callback: it wraps the picked Uri or the camera file in a
     * one-element array, passes null on cancel or when there is no data, and then clears the
     * callback.
     */
    private void chooseAbove(int resultCode, Intent intent) {
        Log.e("app webview", "返回调用方法--chooseAbove");
        if (Activity.RESULT_OK == resultCode) {//是否选择，没选择就不会继续
            updatePhotos();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    Uri[] uris = new Uri[]{uri};
                    for (int i = 0; i < uris.length; i++) {
                        Log.e("app webview", "系统返回URI：" + uris[i].toString());
                    }
                    mUploadCallbackAboveL.onReceiveValue(uris);

                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }

            } else {
                //相机拍照，使用预设的文件路径
                Log.e("app webview", "自定义结果：" + imageUri.toString());

                Uri[] uris = new Uri[]{imageUri};

                mUploadCallbackAboveL.onReceiveValue(uris);
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * 刷新相册
     */
    private void updatePhotos() {

        // 最后通知图库更新
        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
        );
        // Asks the media scanner to index the camera file so that the gallery lists the new photo.
        intent.setData(imageUri);
        getActivity().sendBroadcast(intent);
    }
}
