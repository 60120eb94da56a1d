package com.ypx.imagepicker.builder;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for YImagePicker's multi-pick builder: {@link #pick} opens the system picker
 * (ACTION_GET_CONTENT for the allowed types) and hands the picked files, at most maxCount and none
 * of a filtered type, to the listener. The grid/preview/camera/video settings of the real picker
 * have no effect here.
 */
public class MultiPickerBuilder {
    private static final AtomicInteger sPicks = new AtomicInteger();

    private final IPickerPresenter mPresenter;
    private int mMaxCount = 9;
    private final Set<MimeType> mMimeTypes = EnumSet.allOf(MimeType.class);

    public MultiPickerBuilder(IPickerPresenter presenter) {
        mPresenter = presenter;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) {
        mMimeTypes.retainAll(mimeTypes);
        return this;
    }

    public MultiPickerBuilder filterMimeTypes(MimeType... mimeTypes) {
        mMimeTypes.removeAll(Arrays.asList(mimeTypes));
        return this;
    }

    public MultiPickerBuilder setColumnCount(int count) { return this; }
    public MultiPickerBuilder setSelectMode(int mode) { return this; }
    public MultiPickerBuilder showCamera(boolean show) { return this; }
    public MultiPickerBuilder setPreview(boolean preview) { return this; }
    public MultiPickerBuilder setPreviewVideo(boolean preview) { return this; }
    public MultiPickerBuilder setVideoSinglePick(boolean single) { return this; }
    public MultiPickerBuilder setSinglePickImageOrVideoType(boolean single) { return this; }
    public MultiPickerBuilder setSinglePickWithAutoComplete(boolean auto) { return this; }
    public MultiPickerBuilder setOriginal(boolean original) { return this; }
    public MultiPickerBuilder setDefaultOriginal(boolean original) { return this; }
    public MultiPickerBuilder setMaxVideoDuration(long duration) { return this; }
    public MultiPickerBuilder setMinVideoDuration(long duration) { return this; }
    public <T> MultiPickerBuilder setLastImageList(ArrayList<T> list) { return this; }
    public <T> MultiPickerBuilder setShieldList(ArrayList<T> list) { return this; }

    /** activity must be an androidx ComponentActivity (its result registry delivers the pick). */
    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        List<String> types = new ArrayList<>();
        for (MimeType type : mMimeTypes) {
            types.add(type.toString());
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxCount > 1);
        AtomicReference<ActivityResultLauncher<Intent>> launcher = new AtomicReference<>();
        launcher.set(((ComponentActivity) activity).getActivityResultRegistry().register(
                "imagepicker_" + sPicks.incrementAndGet(), new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher.get().unregister();
                    Intent data = result.getData();
                    if (result.getResultCode() != Activity.RESULT_OK || data == null) {
                        return;
                    }
                    List<Uri> uris = new ArrayList<>();
                    ClipData clip = data.getClipData();
                    for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                    if (clip == null && data.getData() != null) {
                        uris.add(data.getData());
                    }
                    ArrayList<ImageItem> items = new ArrayList<>();
                    for (Uri uri : uris) {
                        String type = activity.getContentResolver().getType(uri);
                        // A file whose type the resolver cannot tell is kept. The choosing happens
                        // in the system UI, so unlike YImagePicker's own grid the user is not held
                        // to the allowed types or to maxCount while picking.
                        if (type == null || types.contains(type)) {
                            items.add(new ImageItem(uri));
                        }
                    }
                    // Extra files are dropped only after the pick, keeping the first maxCount in
                    // the order the system picker gave them. The tip comes after the choice, not
                    // at the moment the limit is hit as in YImagePicker.
                    if (items.size() > mMaxCount) {
                        items.subList(mMaxCount, items.size()).clear();
                        if (!mPresenter.overMaxCountTip(activity, mMaxCount)) {
                            Toast.makeText(activity, "最多选择" + mMaxCount + "个文件", Toast.LENGTH_SHORT).show();
                        }
                    }
                    listener.onImagePickComplete(items);
                }));
        launcher.get().launch(intent);
    }
}
