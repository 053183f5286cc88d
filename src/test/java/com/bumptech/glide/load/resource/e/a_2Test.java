package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class a_2Test {

    @Test
    public void bitmapBecomesBytesThatDecodeToTheSameSize() {
        final Bitmap bitmap = Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888);
        final boolean[] recycled = {false};
        Resource<Bitmap> input = new Resource<Bitmap>() {
            public Class<Bitmap> getResourceClass() { return Bitmap.class; }
            public Bitmap get() { return bitmap; }
            public int getSize() { return bitmap.getByteCount(); }
            public void recycle() { recycled[0] = true; }
        };

        byte[] bytes = new a_2(Bitmap.CompressFormat.PNG, 100).transcode(input, new Options()).get();

        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(12, decoded.getWidth());
        assertEquals(7, decoded.getHeight());
        assertTrue(recycled[0]);
    }
}
