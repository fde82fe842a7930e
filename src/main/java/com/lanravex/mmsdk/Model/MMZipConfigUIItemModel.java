/*
 * Plain mutable bean with no logic. Width and height default to 0, and type to null, until their
 * setters run.
 */
package com.lanravex.mmsdk.Model;

/**
 * One page of config.json's "ui": its size and type.
 */
public class MMZipConfigUIItemModel {
    private int height;
    private int width;
    private String type;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
