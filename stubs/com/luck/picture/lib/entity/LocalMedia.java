/*
 * Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector; served, but its layouts need
 * ConstraintLayout 2.1 resources that Debian's aapt cannot digest). One chosen or taken picture: its file, size,
 * dimensions and, when a compress engine ran, the compressed copy.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String realPath;
    private String compressPath;
    private boolean compressed;
    private long size;
    private int width;
    private int height;

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
