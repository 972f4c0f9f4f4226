// Stand-in for Glide (com.bumptech.glide): the decode size of a load.
package com.bumptech.glide.request;

public class RequestOptions {
    private int width = -1;
    private int height = -1;

    public RequestOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
