// Stand-in for the image picker library's DownImagModel (com.laojiang.imagepickers): the name a
// downloaded picture is saved under.
package com.laojiang.imagepickers.ui.pager.model;

public class DownImagModel {

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
