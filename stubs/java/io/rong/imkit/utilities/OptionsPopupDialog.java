package io.rong.imkit.utilities;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** Stand-in for RongCloud IMKit's OptionsPopupDialog: a dialog listing options; a tap reports the index and closes it. */
public class OptionsPopupDialog extends Dialog {
    private OnOptionsItemClickedListener mListener;

    private OptionsPopupDialog(Context context, String[] options) {
        super(context);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, options));
        list.setOnItemClickListener((parent, view, which, id) -> {
            if (mListener != null) {
                mListener.onOptionsItemClicked(which);
            }
            dismiss();
        });
        setContentView(list);
    }

    public static OptionsPopupDialog newInstance(Context context, String[] options) {
        return new OptionsPopupDialog(context, options);
    }

    public OptionsPopupDialog setOptionsPopupDialogListener(OnOptionsItemClickedListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnOptionsItemClickedListener {
        void onOptionsItemClicked(int which);
    }
}
