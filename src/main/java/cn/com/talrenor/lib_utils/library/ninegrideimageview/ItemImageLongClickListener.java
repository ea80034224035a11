package cn.com.talrenor.lib_utils.library.ninegrideimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Told when an image of a NineGridImageView is long-pressed; returns whether it handled the
 * press.
 */
public interface ItemImageLongClickListener<T> {
    boolean onItemImageLongClick(Context context, ImageView imageView, int index, List<T> list);
}
