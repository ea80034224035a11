// Stand-in for the image picker library's ImageFloderBean (com.laojiang.imagepickers): a folder of
// local media: its id (the folder's path), name, newest item (the cover) and item count.
package com.laojiang.imagepickers.data;

public class ImageFloderBean {

    private String floderId;
    private String floderName;
    private String firstImgPath;
    private int num;

    public ImageFloderBean() {
    }

    public ImageFloderBean(String floderId, String floderName) {
        this.floderId = floderId;
        this.floderName = floderName;
    }

    public String getFloderId() {
        return floderId;
    }

    public void setFloderId(String floderId) {
        this.floderId = floderId;
    }

    public String getFloderName() {
        return floderName;
    }

    public void setFloderName(String floderName) {
        this.floderName = floderName;
    }

    public String getFirstImgPath() {
        return firstImgPath;
    }

    public void setFirstImgPath(String firstImgPath) {
        this.firstImgPath = firstImgPath;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
