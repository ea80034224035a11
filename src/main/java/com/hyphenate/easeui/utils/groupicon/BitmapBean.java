package com.hyphenate.easeui.utils.groupicon;

/**
 * One slot of a group icon: where a member's head is drawn (x, y) and its size, in pixels of the
 * combined icon. Read from the raw "data" properties by ESGroupIconManage.
 */
public class BitmapBean {
    private float x;
    private float y;
    private float width;
    private float height;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "BitmapBean{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "}";
    }
}
