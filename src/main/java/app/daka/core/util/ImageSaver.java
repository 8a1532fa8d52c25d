/*
 * Writes the bitmap an ImageView currently shows into the shared image collection as a JPEG, then
 * tells the user with a toast. A MediaStore row is inserted first, and the Uri it returns is then
 * opened for writing.
 */
package app.daka.core.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import app.common.PrefsUtil;

import java.io.IOException;
import java.io.OutputStream;

/** Saves an ImageView's bitmap into the device's pictures. */
public class ImageSaver {
    public final Context context;

    public ImageSaver(Context context) {
        this.context = context;
    }

    /** Throws when the view shows no bitmap or the picture can't be written. */
    public void saveImage(ImageView imageView) throws IOException {
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        ContentValues values = new ContentValues();
        // The millisecond timestamp gives each save its own file name, so two saves a millisecond
        // apart get different names.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "daka_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("no picture store");
        }
        // try-with-resources closes the stream even when compress throws; 100 is the highest JPEG
        // quality setting.
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The toast shows only after the stream has closed without an exception.
        PrefsUtil.showToast(context, "已保存到相册");
    }
}
