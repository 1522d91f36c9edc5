/*
 * Stand-in for com.google.zxing.client.android.CaptureActivity, the in-house QR scanner module that
 * ScanCodeNewActivity and WanHelpScanCodeActivity extend (no published artifact holds it; only ZXing's
 * decoder core, com.google.zxing:core, is served). There is no camera preview here: a frame handed to
 * decodeFrame(Bitmap) is decoded with ZXing core, and decoded text goes to result(String?) while a scan
 * is running. Members are the ones the two subclasses call.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class CaptureActivity extends Activity {
    private boolean scanning = true;
    private TextView infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        infoView = new TextView(this);
        infoView.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        root.addView(infoView, lp);
        setContentView(root);
    }

    /** Called with the decoded text of a scan (null when nothing could be read). */
    public void result(String result) {
    }

    /** Starts scanning again after a result. */
    public void reStartScan() {
        scanning = true;
    }

    public boolean isScanning() {
        return scanning;
    }

    /** Decoded text of the current frame: ends this scan and hands the text to result(). */
    public void handleDecode(String text) {
        if (!scanning) {
            return;
        }
        scanning = false;
        result(text);
    }

    /** Decodes a camera frame with ZXing core; a frame without a code leaves the scan running. */
    public void decodeFrame(Bitmap frame) {
        int w = frame.getWidth();
        int h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            String text = new MultiFormatReader()
                    .decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                    .getText();
            handleDecode(text);
        } catch (NotFoundException e) {
            // no code in this frame: keep scanning
        }
    }

    public void setInfo(String info) {
        infoView.setText(info);
    }

    public void showInfo() {
        infoView.setVisibility(View.VISIBLE);
    }

    public void setInfoClickListener(View.OnClickListener listener) {
        infoView.setOnClickListener(listener);
    }
}
