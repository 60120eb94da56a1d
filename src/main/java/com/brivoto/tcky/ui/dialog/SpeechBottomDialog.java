/*
 * Shows a bottom sheet where holding an image records speech through the iFlytek recognizer and
 * appends the recognized text to an editable field, which the confirm button hands to a listener.
 * onCreateView asks for the record-audio permission, wires the buttons and the hold-to-talk image,
 * and initializes the speech SDK. On a press, startRecognize lazily creates the recognizer,
 * applies setParam and starts listening with this sheet as the RecognizerListener, so results
 * arrive in onResult. The recognizer is the shared state: reset, the cancel button and
 * onDestroyView each cancel, destroy and null it so the next press builds a fresh one.
 */
package com.brivoto.tcky.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.lib.utils.ApplicationHolder;
import com.lib.utils.KeyBoardUtils;
import com.lib.utils.Logger;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.brivoto.tcky.R;
import com.yanzhenjie.permission.AndPermission;

import io.rong.common.RLog;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.recognizer.IflytekSpeech;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部弹出的语音输入框
 */
public class SpeechBottomDialog extends BaseBottomDialog implements View.OnClickListener, RecognizerListener {

    private TextView btn_ok, btn_cancel, tv_tips;
    /**
     * Used only to open the app permission settings from the denial prompt; it is set through
     * setContext, not by the Builder.
     */
    private Context context;
    /**
     * Read in onCreateView from the "targetId" entry that Builder.build puts in the arguments
     * bundle.
     */
    private String targetId;
    private static final String TAG = "aaa Recognizer";
    private OnSpeakEvaluateListener onEvaluateListener;

    /**
     * Created lazily by startRecognize and released by reset or the cancel button; null means the
     * next press must create a new one.
     */
    private SpeechRecognizer mIat = null;
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    private int time = 0;
    private EditText editText;
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;

    private ImageView iv, ivGif;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null, so the sheet has to be created through Builder.build or
        // be given a bundle with setArguments, otherwise this throws a NullPointerException.
        targetId = getArguments().getString("targetId");
        View view = inflater.inflate(R.layout.dialog_bottom_speak, null);
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);

        final String[] recordPermission = new String[] {"android.permission.RECORD_AUDIO"};
        // A request is made only when record-audio is not yet granted; a grant needs no action
        // because recognition starts on the next press.
        if (!PermissionCheckUtil.checkPermissions(getActivity(), recordPermission)) {
            AndPermission.with(getContext())
                    .runtime()
                    .permission("android.permission.RECORD_AUDIO")
                    .onGranted(permissions -> {

                    })
                    .onDenied(permissions -> {
                        // Check if there is any permission set never ask again.
                        if (AndPermission.hasAlwaysDeniedPermission(getContext(), permissions)) {
                            // Only a permanent denial gets this prompt, whose positive action
                            // opens the system permission settings through AndPermission with
                            // request code 1.
                            new QMUIDialog.MessageDialogBuilder(getActivity())
                                    .setTitle("申请权限")
                                    .setMessage("确定要发送吗？")
                                    .setSkinManager(QMUISkinManager.defaultInstance(getContext()))
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                            AndPermission.with(context)
                                                    .runtime()
                                                    .setting()
                                                    .start(1);

                                        }
                                    })
                                    .create(mCurrentDialogStyle).show();
                        }
                    })
                    .start();
        }

        // Cancel notifies the listener, clears the field and tears down the recognizer, but does
        // not dismiss the sheet; the next press creates a new recognizer.
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (onEvaluateListener != null) {
                onEvaluateListener.onCancel();
            }
            editText.setText("");
            if (null != mIat) {
                mIat.cancel();
                mIat.destroy();
                mIat = null;
            }
            mIatResults.clear();
            mInitListener = null;
        });

        // Assigned after the cancel handler is set up but before any click can arrive, so the
        // handler always sees the field.
        editText = (EditText) view.findViewById(R.id.ed);

        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        iv = (ImageView) view.findViewById(R.id.iv);
        ivGif = (ImageView) view.findViewById(R.id.ivGif);
        // Returning true consumes the whole gesture, so the image keeps receiving the ACTION_UP
        // that matches its ACTION_DOWN.
        iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //按下时开始识别并显示动图
                        if (null == mIat || !mIat.isListening()) {
                            startRecognize();
                        }
                        Glide.with(getContext()).load(R.drawable.ic_speak_gif).into(iv);
                        tv_tips.setVisibility(View.GONE);
                        btn_cancel.setVisibility(View.GONE);
                        btn_ok.setVisibility(View.GONE);
                        break;
                    // Release only restores the UI; stopListening is not called here, so the
                    // recognizer keeps running until its own end point or a reset.
                    case MotionEvent.ACTION_UP:
                        //松开时恢复静态图和按钮
                        Glide.with(getContext()).load(R.drawable.ic_speak).into(iv);
                        tv_tips.setVisibility(View.VISIBLE);
                        btn_cancel.setVisibility(View.VISIBLE);
                        btn_ok.setVisibility(View.VISIBLE);
                        break;
                }
                return true;
            }
        });

        // The SDK is initialized before the view is returned, so it is ready before the first
        // press can reach startRecognize.
        IflytekSpeech.initSDK(ApplicationHolder.getContext(), null);

        return view;
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            RLog.i(TAG, "aaa onInit " + code);
        }
    };

    /**
     * Reuses the current recognizer when one exists and does nothing while it is already
     * listening, which also absorbs repeated presses. Parameters are reapplied on every start, and
     * a nonzero startListening return code is only logged, with nothing shown to the user.
     */
    public void startRecognize() {
        // 初始化识别对象
        if (null == mIat) {
            mIat = SpeechRecognizer.createRecognizer(getContext(), mInitListener);
        }
        if (mIat.isListening()) return;

        // 设置参数
        setParam();
        // 不显示听写对话框，自己实现ui，直接开始听写
        int ret = mIat.startListening(this);
        if (ret != 0) {
           RLog.d(TAG, "startRecognize ret error " + ret);
        }
    }

    /**
     * Cancel runs before destroy so any session in progress stops first; nulling the field makes
     * startRecognize create a new recognizer, and a call when it is already null does nothing.
     */
    private void reset() {
        if (null != mIat) {
            mIat.cancel();
            mIat.destroy();
            mIat = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is routed here; submit dismisses the sheet and reset then
        // releases the recognizer, so the reset in onDestroyView finds null and does nothing.
        switch (v.getId()) {
            case R.id.btn_ok:
                submit(editText.getText().toString());
                reset();
                break;
        }
    }

    /**
     * However the sheet closes (confirm, back or a tap outside), the recognizer stops with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        reset();
    }

    public void setOnSpeakClickListener(OnSpeakEvaluateListener listener) {
        onEvaluateListener = listener;
    }

    /**
     * Hides the keyboard first, passes the text even when it is empty, then dismisses the sheet.
     */
    private void submit(String content) {
        KeyBoardUtils.hideSoftInput(getActivity());
        if (onEvaluateListener != null) {
            onEvaluateListener.onSubmitted(content);
        }
        dismiss();
    }

    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        mIat.setParameter("params", null);

        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        mIat.setParameter("domain", "iat");

        // Only a device language of "zh" selects Chinese with a Mandarin accent; any other, for
        // example "en" or "ja", falls back to US English.
        String language = Locale.getDefault().getLanguage().toLowerCase();
        if("zh".equals(language)){
            mIat.setParameter("language", "zh_cn");
            mIat.setParameter("accent", "mandarin ");
        }else{
            mIat.setParameter("language", "en_us");
        }

        /**
         * 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
         */
        mIat.setParameter("vad_bos", "40000");
        /**
         * 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
         * 自动停止录音。
         */
        mIat.setParameter("vad_eos", "60000");

        /**
         * 设置音频保存格式和路径
         */
        mIat.setParameter("asr_ptt", "1");
        // Together with asr_ptt, the session audio is saved as a WAV file at msc/iat.wav under the
        // external storage directory.
        mIat.setParameter("audio_format", "wav");
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        Logger.e("aaa SpeechBottomDialog onVolumeChanged line:219  " + volume);
    }

    @Override
    public void onBeginOfSpeech() {
        RLog.d(TAG, "RecognizerView onBeginOfSpeech");

    }

    @Override
    public void onEndOfSpeech() {
        RLog.d(TAG, "RecognizerView onEndOfSpeech");
    }

    /**
     * Each callback's text is appended to whatever the field already holds, including anything the
     * user typed: with "你好" in the field and a result of "世界", the field becomes "你好世界". Every
     * result, last or not, is appended.
     */
    @Override
    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
        String content = recognizerResult.getResultString();
        String text = IflytekSpeech.parseRecognizeResult(recognizerResult);

        try {
            JSONObject json = new JSONObject(content);
            boolean isLast1 = json.getBoolean("ls");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringBuilder resultBuffer = new StringBuilder();
        resultBuffer.append(editText.getText().toString());
        resultBuffer.append(text);
        editText.setText(resultBuffer.toString());
    }

    @Override
    public void onError(SpeechError speechError) {
        // Every error is logged; only code 20001 also shows a toast with the network-check string.
        Logger.e("aaa SpeechBottomDialog onError line:267  " + speechError.getErrorCode() + " " + speechError.getErrorDescription());
        if (speechError.getErrorCode() == 20001)
            Toast.makeText(getContext(), getContext().getString(R.string.rc_plugin_recognize_check_network), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        Logger.e("aaa SpeechBottomDialog RecognizerView onEvent eventType: 275 " + eventType + " " + arg1 + " " + arg2);
    }

    /**
     * onCancel fires from the cancel button and onSubmitted from the confirm button.
     */
    public interface OnSpeakEvaluateListener {

        /**
         * 点击确定提交识别文本时调用
         */
        void onSubmitted(String content);

        void onCancel();

    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * setTargetId returns void, so it cannot be chained like setContext. build stores targetId in
     * the arguments bundle that onCreateView reads; the Builder's context is not passed on, so
     * callers set it on the sheet with setContext.
     */
    public static class Builder {
        private Context mContext;
        String targetId;
        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public Builder setContext(Context context) {
            this.mContext = context;
            return this;
        }


        public SpeechBottomDialog build() {
            setContext(mContext);
            SpeechBottomDialog dialog = getCurrentDialog();
            Bundle bundle = new Bundle();
            bundle.putString("targetId", targetId);
            dialog.setArguments(bundle);
            return dialog;
        }

        /**
         * Subclasses can override this to return a subclass of the sheet while keeping build's
         * argument setup.
         */
        protected SpeechBottomDialog getCurrentDialog() {
            return new SpeechBottomDialog();
        }
    }


}
