/*
 * Stand-in for the ad network SDK's public ad size (outside code): a width and a height in dp,
 * -1 for the full width and -2 for an automatic height.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
