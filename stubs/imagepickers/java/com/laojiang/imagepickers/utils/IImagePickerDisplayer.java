// Stand-in for the image picker library's image-loader interface (com.laojiang.imagepickers): how
// the picker's grid and pager load a local file or URL into an ImageView.
package com.laojiang.imagepickers.utils;

import android.content.Context;
import android.widget.ImageView;

public interface IImagePickerDisplayer {

    /** A thumbnail of at most width x height, cropped to fill the view. */
    void display(Context context, String path, ImageView imageView, int width, int height);

    /** The whole picture, fitted inside the view. */
    void displayBig(Context context, String path, ImageView imageView);
}
