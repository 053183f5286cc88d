// Stand-in for TakePhoto 4.x's CompressConfig: the largest size, in bytes, a picked image is
// compressed to.
package org.devio.takephoto.compress;

public class CompressConfig {
    private final int maxSize;

    private CompressConfig(int maxSize) {
        this.maxSize = maxSize;
    }

    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig(100 * 1024);
    }

    public int getMaxSize() {
        return maxSize;
    }
}
