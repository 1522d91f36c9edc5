/*
 * Pictures of the camera stand-ins (vstc2.nativecaller.NativeCaller, com.videogo.openapi.EZOpenSDK):
 * no camera here sends a picture, so a snapshot is a blank frame of the size the camera streams at.
 */
package com.prirolia.stub.camera;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class Frames {
    private Frames() {
    }

    /** A blank frame of width x height as JPEG. */
    public static byte[] blankJpeg(int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        return out.toByteArray();
    }
}
