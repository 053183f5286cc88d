package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.ByteArrayOutputStream;

public class a_2 implements ResourceTranscoder<Bitmap, byte[]> {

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
    public Resource<byte[]> transcode(Resource<Bitmap> resource, Options options) {
        // Compresses before resource.recycle() is called, so the bitmap is still usable while it is
        // read.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Bitmap bitmap = resource.get();
        bitmap.compress(format, quality, bos);
        resource.recycle();
        return new BytesResource(bos.toByteArray());
    }
}
