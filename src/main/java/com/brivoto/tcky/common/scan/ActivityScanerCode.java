/*
 * Scans a QR code or barcode from the live camera preview and reports the result through a static
 * listener. onResume opens the camera and onPause releases it. The preview starts only once both
 * the camera and the surface exist, triggered by whichever of onResume or surfaceChanged comes
 * last. Frames are decoded one at a time on a single background thread, and the first success is
 * delivered on the UI thread just before the screen closes.
 */
package com.brivoto.tcky.common.scan;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lib.utils.Logger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.common.scan.scaner.OnRxScanerListener;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫一扫：用相机识别二维码/条码，结果交给启动前设置的监听。
 * 预览帧（NV21）在后台线程交给 zxing，一次识别一帧；识别到后回调 onSuccess 并关闭，打不开相机时回调 onFail。
 */
public class ActivityScanerCode extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TYPE = "From to Camera";
    /**
     * Static, so it must be set before the activity starts, and it outlives each instance. When it
     * is null, results and failures are dropped silently.
     */
    private static OnRxScanerListener mScanerListener;

    /**
     * A single thread means frames never decode concurrently, so the shared reader is only ever
     * used by one frame at a time.
     */
    private final ExecutorService mDecoder = Executors.newSingleThreadExecutor();
    private final MultiFormatReader mReader = new MultiFormatReader();
    Camera mCamera;
    private SurfaceHolder mHolder;
    /**
     * True while a frame is being decoded. It is read and written only on the main thread, where
     * camera callbacks arrive because the camera was opened there.
     */
    private boolean mDecoding;

    public static void setScanerListener(OnRxScanerListener scanerListener) {
        mScanerListener = scanerListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scaner_code);
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());
        topBar.setTitle("扫一扫");
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            // 没有相机或没有相机权限
            Logger.e("aaa ActivityScanerCode 打开相机失败：" + e.getMessage());
            if (mScanerListener != null) {
                mScanerListener.onFail(TYPE, "无法打开相机");
            }
            finish();
            return;
        }
        if (mHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // The callback is cleared before stopping so that no frame arrives for a released
            // camera. Nulling the field then stops surfaceChanged from using the camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any queued decode and interrupts one that is running.
        mDecoder.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * 预览要等 Surface 就绪（尺寸定下）后才能开始
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mHolder = holder;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
    }

    private void startPreview() {
        try {
            // Stopping first makes this method safe to repeat, since surfaceChanged can fire again
            // while the preview is already running.
            mCamera.stopPreview();
            // Rotates only the on-screen preview for portrait; the bytes passed to onPreviewFrame
            // keep the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException e) {
            Logger.e("aaa ActivityScanerCode 相机预览失败：" + e.getMessage());
        }
    }

    /**
     * 上一帧还在识别时丢掉这一帧；识别不出就等下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mDecoding) {
            return;
        }
        mDecoding = true;
        // The size is read on the main thread so the background task never touches the camera,
        // which onPause may release in the meantime.
        Camera.Size size = camera.getParameters().getPreviewSize();
        mDecoder.execute(() -> {
            Result result = decode(data, size.width, size.height);
            runOnUiThread(() -> {
                mDecoding = false;
                // The isFinishing check stops a later successful frame from calling onSuccess
                // again while the first finish is still pending. A failed frame only clears the
                // flag, so the next frame is tried.
                if (result != null && !isFinishing()) {
                    if (mScanerListener != null) {
                        mScanerListener.onSuccess(TYPE, result);
                    }
                    finish();
                }
            });
        });
    }

    private Result decode(byte[] data, int width, int height) {
        // Uses the whole frame with no crop and no mirroring; from NV21 data, zxing reads only the
        // leading luminance plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // Finding no code, or a damaged one, is normal for most frames and simply means the
            // next frame is tried.
            return null;
        } finally {
            // Clears the reader's state between frames, because the same reader is reused for
            // every frame.
            mReader.reset();
        }
    }
}
