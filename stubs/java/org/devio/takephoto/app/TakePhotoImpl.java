// Stand-in for TakePhoto 4.x's TakePhotoImpl: the gallery pick goes out as the platform's
// ACTION_PICK (or ACTION_GET_CONTENT) intent; the picked image comes back as a JPEG in the cache
// folder, at a lower quality and then scaled down until it fits the compress size, and goes to
// takeSuccess, or to takeFail or takeCancel.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int PICK_FROM_GALLERY = 1001;
    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Restores nothing, whereas the library restores its saved state here.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
    }

    /** Nothing is pending between the pick and its result but the request code. */
    @Override public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The dialog flag is ignored, so no progress dialog is shown, unlike the library.
     */
    @Override public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        }
        activity.startActivityForResult(intent, PICK_FROM_GALLERY);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_FROM_GALLERY) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            listener.takeFail(TResult.of(null), "没有获取到图片");
            return;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("not an image: " + uri);
            File file = new File(activity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(compress(bitmap));
            }
            listener.takeSuccess(TResult.of(new TImage(file.getAbsolutePath())));
        } catch (IOException | SecurityException e) {
            listener.takeFail(TResult.of(null), e.getMessage());
        }
    }

    private byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 95;
        while (true) {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            if (compressConfig == null || bytes.size() <= compressConfig.getMaxSize() || bitmap.getWidth() < 2) {
                return bytes.toByteArray();
            }
            // Lower the quality to 55, then halve the picture until it fits.
            if (quality > 55) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, Math.max(1, bitmap.getHeight() / 2), true);
            }
        }
    }
}
