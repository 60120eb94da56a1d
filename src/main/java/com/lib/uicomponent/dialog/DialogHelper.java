/*
 * Builds and shows an alert-style or bottom-sheet dialog through a DialogFragment. DialogBuilder
 * copies its settings into a new helper that it also keeps in the static sHelper; the caller may
 * then set window options, and show(manager, anim) adds sHelper to the activity's fragment
 * manager. The fragment then calls onCreateDialog, which builds mDialog once by pop type, and
 * onStart, which applies background, animation, size and position to its window. dismissDialog
 * closes both the dialog and the fragment, onDismiss clears the shown flag and notifies the
 * listener, and onDestroy drops the static reference. The show and dismiss paths cast mContext to
 * FragmentActivity.
 */
package com.lib.uicomponent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lib.uicomponent.R;

import java.lang.ref.WeakReference;

@Deprecated
public class DialogHelper extends DialogFragment {

    private String mPositiveBtnName;
    private String mNegativeBtnName;
    private String mNeutralBtnName;
    private Context mContext;
    private String mTitle;
    private String mMessage;
    private Dialog mDialog;

    private boolean mCancelableOutside;
    private String[] items;
    /**
     * A value of -1 asks AlertDialog for no checked item, but build() always overwrites it with
     * the builder's defaultIndex, which starts at 0, so a list built without a default shows its
     * first item checked.
     */
    private int mDefaultPos = -1 ;
    private View mCustomView;
    private DialogPositionBean mDialogPosInfo;
    private Drawable mBackgroundDrawable;

    //是否满屏 底部弹出
    private boolean mIsDialogFullScreen;

    //是否设置 dialog背景 transparent
    private boolean mIsSetTransparent;

    //是否设置自定义 距离边框距离
    private boolean mIsSetDimen;

    //是否设置 弹出 动画
    private boolean mIsSetInAnim;

    //是否设置 自定义背景
    private boolean mIsSetBackground;

    //按回退 是否可取消
    private boolean mBackCancelable;

    //弹出动画
    private int mAnimRes;

    /**
     * Set by every DialogBuilder.build() call to the newest helper; show(manager, anim) shows this
     * instance rather than the receiver, and onDestroy clears it only while it still points at the
     * destroyed helper.
     */
    private static DialogHelper sHelper;
    /**
     * Copied from the builder, where it defaults to 0 and so selects the standard dialog.
     */
    private int mDialogPopType;
    //是否显示过 状态
    private boolean mStatusIsShow;
    /**
     * Holds the bitmap decoded by setDialogBackground(int) so that dismissDialog can recycle it.
     */
    private Bitmap mTempBmp;

    /**
     * helper显示状态回调
     */
    private DialogStatusListener mStatusListener;

    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNeturalListener;
    private DialogInterface.OnClickListener mNegativeListener;
    private DialogInterface.OnClickListener mSelectListener;


    /**
     * Tag under which the fragment is added in show(manager, anim).
     */
    private static String DIALOG_FRAGMENT = "helper dialog";

    public static final int STANDARD_SHOW = 0;
    public static final int BOTTOM_POP_SHOW = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * mDialog is built only while it is still null, so a recreated fragment reuses the same
     * Dialog; a pop type other than the two constants builds nothing and returns whatever mDialog
     * already holds.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        switch (mDialogPopType){
            case STANDARD_SHOW:
                generateStandardDialog();
                break;
            case BOTTOM_POP_SHOW:
                generateBottomDialog();
                break;
                default:
        }

        return mDialog;

    }

    private void generateBottomDialog() {

        // The custom view is detached from any earlier parent first, because BottomSheetDialog
        // cannot add a view that already has a parent.
        if(mDialog == null){
            mDialog = new BottomSheetDialog(mContext,R.style.BottomSheetDialog);
            if(mCustomView != null){
                removeChildrenView();
                mDialog.setContentView(mCustomView);
            }
        }

        // Applied on every call, even when mDialog already existed.
        mDialog.setCanceledOnTouchOutside(mCancelableOutside);

    }

    private void generateStandardDialog() {
        if(mDialog == null){

            //标准dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // An item list takes precedence over a custom view, and a custom view takes precedence
            // over the title, message and buttons; the custom-view path sets no title or buttons.
            if (items != null){
                builder.setTitle(mTitle)
                        .setSingleChoiceItems(items, mDefaultPos, mSelectListener);
            }else {

                if(mCustomView != null){
                    builder.setView(mCustomView);

                }else {
                    builder.setTitle(mTitle)
                            .setMessage(mMessage)
                            .setPositiveButton(mPositiveBtnName,mPositiveListener)
                            .setNegativeButton(mNegativeBtnName,mNegativeListener)
                            .setNeutralButton(mNeutralBtnName,mNeturalListener);

                }

            }
            mDialog = builder.create();


        }

        mDialog.setCanceledOnTouchOutside(mCancelableOutside);

    }

    /**
     * 外部 传入后 自动弹出
     */
    public void setKeyboardAutoPop(){
        // Has effect only once mDialog exists, that is after onCreateDialog has run; earlier calls
        // return silently.
        if(mDialog == null){
            return;
        }
        Window win = mDialog.getWindow();
        if(win == null){
            return;
        }

        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    /**
     * Applies the window options chosen by the setters in this order: full-screen bottom
     * placement, background, animation, then explicit size and position. Later steps overwrite
     * earlier ones, so a set background replaces the transparent one laid down for full screen.
     */
    private void setDialogAttr() {

        if(mDialog == null){
            return;
        }

        Window dialogWindow = mDialog.getWindow();
        if(dialogWindow == null){
            return;
        }

        //弹框满屏， 底部弹出
        if(mIsDialogFullScreen){
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams p = dialogWindow.getAttributes();

            p.gravity = Gravity.BOTTOM;
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialogWindow.setAttributes(p);

        }

        //dialog背景设置
        if(mIsSetBackground || mCustomView != null){

            // A custom view with no explicit background gets a transparent window, so only the
            // view's own background shows; if mIsSetBackground is also true, the next step
            // replaces it with mBackgroundDrawable.
            if(!mIsSetTransparent){
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            if(mIsSetBackground){
                dialogWindow.setBackgroundDrawable(mBackgroundDrawable);
            }
        }


        //dialog动画设置
        if(mIsSetInAnim){
            dialogWindow.setWindowAnimations(mAnimRes);

        }

        if(mIsSetDimen){
           // mIsSetDimen is set even when setDialogDimenParams received null, so the bean is
           // checked here and nothing is sized without it.
           if(mDialogPosInfo == null) return;

            // Standard dialogs copy size, gravity and offsets from the bean into the window
            // attributes; for example, gravity TOP with posY 100 places the window 100 pixels
            // below the top.
            if(mDialogPopType == STANDARD_SHOW){

                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = mDialogPosInfo.width;
                lp.height = mDialogPosInfo.height;
                lp.gravity = mDialogPosInfo.gravity;
                lp.x = mDialogPosInfo.posX;
                lp.y = mDialogPosInfo.posY;
                dialogWindow.setAttributes(lp);

            }else if(mDialogPopType == BOTTOM_POP_SHOW && mCustomView != null){

                // BottomSheetBehavior.from needs a view whose layout params carry that behavior,
                // so this relies on the custom view's parent being the sheet container that
                // BottomSheetDialog placed it in. The window then takes bottomDialogWidth and
                // height from the bean, while the collapsed height comes from peekHeight.
                View parent = (View)mCustomView.getParent();
                BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
                behavior.setPeekHeight(mDialogPosInfo.peekHeight);

                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = Math.round(mDialogPosInfo.bottomDialogWidth);
                lp.height = Math.round(mDialogPosInfo.height);
                dialogWindow.setAttributes(lp);

                // Clears the sheet container's own background so that the custom view's background
                // is what shows.
                parent.setBackgroundColor(Color.TRANSPARENT);

            }

        }
    }

    /**
     * Window attributes are set after super.onStart because the dialog from onCreateDialog exists
     * by then; setters called after this point take effect only on a later onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        setDialogAttr();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the destroyed helper, its activity and its custom view go.
        if (sHelper == this) {
            sHelper = null;
        }

        Log.i("DialogHelper", "onDestroy");
    }

    private void removeChildrenView() {

        if(mCustomView == null) return;

        ViewGroup viewGroup = (ViewGroup) mCustomView.getParent();
        if(viewGroup != null){
            viewGroup.removeAllViews();
        }

    }

    /**
     * Clearing mStatusIsShow here lets show(manager, anim) show again after any dismissal, not
     * only one made through dismissDialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mStatusIsShow = false;
        if(mStatusListener == null){
           return;
        }
        mStatusListener.onDismiss();

    }

    @Override
    public void show(FragmentManager manager, String tag) {

        Log.d("dialog", "cur show cls is" + mContext.getClass());

        // FragmentManager.isDestroyed is checked only above JELLY_BEAN; on older versions the
        // transaction is attempted regardless.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (manager.isDestroyed()) {
                Log.d("dialog", "manager is destroy");
                return;
            }
        }

        try {
            // The transaction goes through mContext's support fragment manager, and the manager
            // parameter is only checked for destruction. commitAllowingStateLoss lets the show go
            // ahead after the activity has saved its state, and any exception, including a failed
            // cast of mContext, is logged instead of thrown.
            FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("dialog", "exception is " + e.toString());
        }


    }

    /**
     * Passing -1 means no window animation is set.
     */
    public void show(FragmentManager manager) {

        show(manager, -1);

    }

    public void show(FragmentManager manager, int animResourceId) {

        if(((FragmentActivity)mContext).isFinishing()){
            Log.d("dialog", "activity is finishing");

            return;
        }

        if(mStatusIsShow){
            Log.d("dialog", "activity had showed");

            return;
        }


        // With -1 the current animation is kept; any other id is stored for setDialogAttr to apply
        // in onStart.
        if(animResourceId != -1){
            mIsSetInAnim = true;
            mAnimRes = animResourceId;
        }

        // Showing goes through the helper last created by build(), and this instance is then
        // marked as shown. When no helper has been built, or onDestroy has cleared it, nothing is
        // shown.
        if(sHelper == null){
            Log.d("dialog", "helper is null");

            return;
        }
        sHelper.show(manager, DIALOG_FRAGMENT);
        mStatusIsShow = true;


    }

    public boolean isShow(){
        return mStatusIsShow;
    }

    /**
     * Shows the existing Dialog directly, without a fragment transaction, so it does nothing until
     * onCreateDialog has built mDialog; -1 leaves the window animation unchanged.
     */
    public void show(int animResourceId) {

        if(((FragmentActivity)mContext).isFinishing()){
            return;
        }

        if(mDialog == null){
            return;
        }

        if(animResourceId != -1 && mDialog.getWindow() != null){
            mDialog.getWindow().setWindowAnimations(animResourceId);
        }
        mDialog.show();

    }

    public void dismissDialog() {
        dismissDialog(-1);
    }

    /**
     * Does nothing without a context, while the activity is finishing, or before mDialog exists.
     * Otherwise any exit animation is set before the dialog is dismissed, the fragment is then
     * removed allowing state loss, and the bitmap from setDialogBackground(int), if there is one,
     * is recycled.
     */
    public void dismissDialog(int animResourceId) {

        if(mContext == null){
            return;
        }

        if(((FragmentActivity)mContext).isFinishing()){
            return;
        }

        if(mDialog == null){
            return;
        }

        if(animResourceId != -1 && mDialog.getWindow() != null){
            mDialog.getWindow().setWindowAnimations(animResourceId);
        }

        mDialog.dismiss();
        dismissAllowingStateLoss();
        if(mTempBmp != null){
            mTempBmp.recycle();
        }

    }

    /**
     * Marks sizing as requested; setDialogAttr reads the bean during onStart, so it has to be set
     * before showing.
     */
    public void setDialogDimenParams(DialogPositionBean bean) {
        mIsSetDimen = true;
        mDialogPosInfo = bean;
    }

    public void setCancelableOutside(boolean cancelable) {

        mCancelableOutside = cancelable;

    }


    public interface DialogStatusListener{
        void onShow();
        void onDismiss();
    }

    public void setOnDialogStatusListener(DialogStatusListener listener){
        mStatusListener = listener;
    }

    /**
     * Sets both flags: mIsSetTransparent stops setDialogAttr's own transparent step, and the
     * transparent color goes in as the background drawable.
     */
    public void setDialogBackgroundTransparent() {
        mIsSetTransparent = true;
        setDialogBackgroundColor(Color.TRANSPARENT);
    }

    public void setDialogBackgroundColor(int color) {
        setDialogBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * Decodes the resource into a bitmap held in mTempBmp, which dismissDialog later recycles;
     * decoding needs mContext, so this only works on a helper returned by build().
     */
    public void setDialogBackground(int id) {

        mTempBmp =BitmapFactory.decodeResource(mContext.getResources(), id);
        setDialogBackgroundDrawable(new BitmapDrawable(mContext.getResources(),mTempBmp));
    }

    public void setDialogFullScreen(boolean enable){
        mIsDialogFullScreen = enable;
    }

    public void setDialogBackgroundDrawable(@NonNull Drawable drawable){
        mIsSetBackground = true;
        mBackgroundDrawable = drawable;
    }


    /**
     * Collects settings and hands them to a new DialogHelper in build(). The context is held
     * weakly and read in build() and setCustomView(int), so it may be null there if it has been
     * collected.
     */
    public static class DialogBuilder{

        private String title;
        private String positiveBtnName;
        private String negativeBtnName;
        private String neutralBtnName;
        private WeakReference<Context> context;
        private String message;

        private String[] items;
        private int defaultIndex;

        private View customView;

        private int popType;

        private DialogInterface.OnClickListener mPositivelistener;
        private DialogInterface.OnClickListener mNetutralListener;
        private DialogInterface.OnClickListener mNegativeListener;
        private DialogInterface.OnClickListener mSelectListener;

        public DialogBuilder(Context con){
            context = new WeakReference<Context>(con);
        }

        public DialogBuilder setTitle(String title){
            this.title = title;
           return this;
        }

        public DialogBuilder setPositiveBtnName(String positiveBtnName, DialogInterface.OnClickListener listener){
            this.positiveBtnName = positiveBtnName;
            this.mPositivelistener = listener;
            return this;
        }

        public DialogBuilder setNeutralBtnName(String netBtnName, DialogInterface.OnClickListener listener){
            this.neutralBtnName = netBtnName;
            this.mNetutralListener = listener;
            return this;
        }

        public DialogBuilder setNegativeBtnName(String negativeBtnName, DialogInterface.OnClickListener listener){
            this.negativeBtnName = negativeBtnName;
            this.mNegativeListener = listener;
            return this;
        }

        public DialogBuilder setMessage(String message){
            this.message = message;
            return this;
        }

        public DialogBuilder setCustomView(View view){
            this.customView = view;
            return this;
        }

        public DialogBuilder setCustomView(int layoutRes){

            // Inflating with a null root means the layout_ attributes on the layout's root are not
            // turned into layout params.
            customView = View.inflate(context.get(),layoutRes,null);
            return this;
        }

        public DialogBuilder setPopType(int type){
            this.popType = type;
            return this;
        }

        public DialogBuilder setItems(String[] items,DialogInterface.OnClickListener listener){
            this.items = items;
            this.mSelectListener = listener;
            return this;
        }


        public DialogBuilder setItems(String[] items,DialogInterface.OnClickListener listener,int defaultSelect){
            this.items = items;
            this.mSelectListener = listener;
            defaultIndex = defaultSelect;
            return this;
        }

        public DialogHelper build(){

            // Each call replaces the static helper, so helpers built earlier can no longer be
            // shown through show(manager, anim).
            sHelper = new DialogHelper();
            sHelper.mTitle = title;
            sHelper.mPositiveBtnName = positiveBtnName;
            sHelper.mNegativeBtnName = negativeBtnName;
            sHelper.mNeutralBtnName = neutralBtnName;
            sHelper.mMessage = message;
            sHelper.mCustomView = customView;
            sHelper.mDialogPopType = popType;

            sHelper.items = items;
            sHelper.mPositiveListener = mPositivelistener;
            sHelper.mNegativeListener = mNegativeListener;
            sHelper.mNeturalListener = mNetutralListener;
            sHelper.mSelectListener = mSelectListener;
            sHelper.mDefaultPos = defaultIndex;

            sHelper.mContext = context.get();
            // When no negative listener was given, one that dismisses the dialog is supplied.
            if(sHelper.mNegativeListener == null){
                sHelper.mNegativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
            }
            return sHelper;
        }

    }


}
