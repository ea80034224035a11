package cn.com.talrenor.lib_utils.library.ninegrideimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to nine images in a grid, as in a social feed: one image alone is shown large (two
 * thirds of the width, square), four images as two rows of two, any other count in rows of
 * three. Images are square cells separated by a small gap. Taps go to the
 * ItemImageClickListener (or, without one, the adapter), long presses likewise.
 */
public class NineGridImageView<T> extends ViewGroup {

    /** setImagesData's showStyle for the default layout described above. */
    public static final int STYLE_GRID = 0;
    /** setImagesData's showStyle that fills rows of three from the left even for four images. */
    public static final int STYLE_FILL = 1;

    private static final int MAX_SIZE = 9;

    private int gap;
    private int rowCount;
    private int columnCount;
    private int gridSize;

    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<T> imgDataList;
    private NineGridImageViewAdapter<T> adapter;
    private ItemImageClickListener<T> itemImageClickListener;
    private ItemImageLongClickListener<T> itemImageLongClickListener;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setItemImageClickListener(ItemImageClickListener<T> listener) {
        this.itemImageClickListener = listener;
    }

    public void setItemImageLongClickListener(ItemImageLongClickListener<T> listener) {
        this.itemImageLongClickListener = listener;
    }

    /**
     * Shows the list (at most nine items are shown). Needs the adapter to be set first.
     *
     * @param showStyle STYLE_GRID or STYLE_FILL
     */
    public void setImagesData(List<T> list, int showStyle) {
        if (list == null || list.isEmpty()) {
            imgDataList = list;
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = Math.min(list.size(), MAX_SIZE);
        int[] grid = calculateGridParam(count, showStyle);
        rowCount = grid[0];
        columnCount = grid[1];

        // Image views are kept per index and reused, so a rebind does not create new views.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView iv = getImageView(i);
            if (iv == null) {
                return;
            }
            addView(iv, generateDefaultLayoutParams());
            adapter.onDisplayImage(getContext(), iv, list.get(i));
        }
        imgDataList = list;
        requestLayout();
    }

    private ImageView getImageView(final int position) {
        if (position < imageViews.size()) {
            return imageViews.get(position);
        }
        if (adapter == null) {
            return null;
        }
        final ImageView imageView = adapter.generateImageView(getContext());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemImageClickListener != null) {
                    itemImageClickListener.onItemImageClick(getContext(), imageView, position, imgDataList);
                } else if (adapter != null) {
                    adapter.onItemImageClick(getContext(), imageView, position, imgDataList);
                }
            }
        });
        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemImageLongClickListener != null) {
                    return itemImageLongClickListener.onItemImageLongClick(getContext(), imageView, position, imgDataList);
                } else if (adapter != null) {
                    return adapter.onItemImageLongClick(getContext(), imageView, position, imgDataList);
                }
                return false;
            }
        });
        imageViews.add(imageView);
        return imageView;
    }

    /** rows and columns for count images. */
    private static int[] calculateGridParam(int count, int showStyle) {
        int[] grid = new int[2];
        if (showStyle == STYLE_GRID && count == 4) {
            grid[0] = 2;
            grid[1] = 2;
        } else if (count < 3) {
            grid[0] = 1;
            grid[1] = count;
        } else {
            grid[0] = count / 3 + (count % 3 == 0 ? 0 : 1);
            grid[1] = 3;
        }
        return grid;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        int height = 0;
        if (imgDataList != null && !imgDataList.isEmpty()) {
            int count = Math.min(imgDataList.size(), MAX_SIZE);
            if (count == 1) {
                gridSize = totalWidth * 2 / 3;
            } else {
                gridSize = (totalWidth - gap * 2) / 3;
            }
            height = gridSize * rowCount + gap * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int cellSpec = MeasureSpec.makeMeasureSpec(gridSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (imgDataList == null) {
            return;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView child = (ImageView) getChildAt(i);
            int rowNum = i / columnCount;
            int columnNum = i % columnCount;
            int left = (gridSize + gap) * columnNum + getPaddingLeft();
            int top = (gridSize + gap) * rowNum + getPaddingTop();
            child.layout(left, top, left + gridSize, top + gridSize);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
