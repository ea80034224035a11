package cn.com.talrenor.lib_utils.library.ninegrideimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Told when an image of a NineGridImageView is clicked: the image view, its index and the
 * grid's whole data list.
 */
public interface ItemImageClickListener<T> {
    void onItemImageClick(Context context, ImageView imageView, int index, List<T> list);
}
