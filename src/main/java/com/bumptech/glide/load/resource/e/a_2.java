package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.t;

import java.io.ByteArrayOutputStream;

public class a_2 implements e<Bitmap, byte[]> {

    private final int quality;
    private final Bitmap.CompressFormat format;

    public a_2() {
        // JPEG at quality 100. JPEG has no alpha channel, so transparent pixels lose their
        // transparency.
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * quality is passed straight to Bitmap.compress, which takes 0 to 100 and ignores it for
     * lossless formats like PNG.
     */
    public a_2(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    /**
     * 将位图资源压缩为字节数组资源，并回收原位图资源
     *
     * @param resource 要压缩的位图资源
     * @param options  选项
     * @return 压缩后的字节数组资源
     */
    @Override
    public t<byte[]> a(t<Bitmap> resource, com.bumptech.glide.load.e options) {
        // Compresses before resource.f() is called, so the bitmap is still usable while it is
        // read.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Bitmap bitmap = resource.d();
        bitmap.compress(format, quality, bos);
        resource.f();
        return new com.bumptech.glide.load.resource.a.b(bos.toByteArray());
    }
}
