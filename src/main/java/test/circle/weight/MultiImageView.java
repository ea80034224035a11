/*
 * Shows a photo grid built in code. setList copies at most MAX_COUNT photos into imagesList and
 * adds one ImageView per photo in the same order, so each child's index is its photo's index.
 * onMeasure then picks one square cell size and a column count from the photo count and measures
 * every child exactly to that square. onLayout places each child by its row and column using that
 * measured size. imagesList and the pixel gap are the state that both passes read.
 */
package test.circle.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.ArrayList;
import java.util.List;

import test.circle.bean.PhotoInfo;

/**
 * The photos of an image post, at most MAX_COUNT of them, as square cells: one photo fills two
 * thirds of the width; four photos make a 2 x 2 grid; any other count fills rows of three. Images
 * load with Glide; a tap reports the cell and the photo's index in the list.
 */
public class MultiImageView extends ViewGroup {

    public static final int MAX_COUNT = 9;
    private static final int MAX_PER_ROW = 3;
    private static final int GAP_DP = 4;

    private List<PhotoInfo> imagesList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Gap between cells in pixels, fixed at construction from GAP_DP and the screen density; at
     * density 3 it is 12 px.
     */
    private final int gap;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (GAP_DP * getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The grid keeps a new list of the caller's items rather than the caller's list, so later
     * changes to that list show only after another setList. A null list leaves the grid empty, and
     * eleven photos keep only the first nine.
     */
    public void setList(List<PhotoInfo> lists) {
        imagesList = new ArrayList<>();
        if (lists != null) {
            for (int i = 0; i < lists.size() && i < MAX_COUNT; i++) {
                imagesList.add(lists.get(i));
            }
        }
        // Old cells are dropped before the new ones are added, so child i always shows imagesList
        // entry i.
        removeAllViews();
        for (int i = 0; i < imagesList.size(); i++) {
            addView(createImageView(i));
        }
        requestLayout();
    }

    /**
     * The position is captured at creation and reported on tap; the image starts loading at once
     * from that photo's URL.
     */
    private ImageView createImageView(final int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        GlideUtls.glideCommon(getContext(), imagesList.get(position).getPhotoUrl(), imageView);
        return imageView;
    }

    /**
     * One photo gives 1 column and four photos give 2; every other count gives 3, so five photos
     * make 3 columns in 2 rows.
     */
    private int getColumns() {
        int count = imagesList.size();
        if (count == 1) {
            return 1;
        } else if (count == 4) {
            return 2;
        }
        return MAX_PER_ROW;
    }

    private int getCellSize(int contentWidth) {
        if (imagesList.size() == 1) {
            return contentWidth * 2 / 3;
        }
        // Every count but one uses a third of the width, including the 2 x 2 case. With a content
        // width of 300 and a gap of 12, each cell is (300 - 24) / 3 = 92, so four photos span 2 *
        // 92 + 12 = 196. A single photo gets 300 * 2 / 3 = 200.
        return (contentWidth - gap * (MAX_PER_ROW - 1)) / MAX_PER_ROW;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no usable width from the parent, the screen width is used so the cells still get a
        // size.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int count = getChildCount();
        if (count == 0) {
            // An empty grid takes the full width but only its vertical padding in height.
            setMeasuredDimension(width, getPaddingTop() + getPaddingBottom());
            return;
        }
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int cell = getCellSize(contentWidth);
        int columns = getColumns();
        // Rounds the row count up: 7 photos in 3 columns give (7 + 2) / 3 = 3 rows.
        int rows = (count + columns - 1) / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // For 3 rows of 92 px cells with a 12 px gap, the height is 276 + 24 = 300 plus the
        // padding.
        int height = rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int columns = getColumns();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // The cell size is read back from the child, so layout depends on onMeasure having
            // measured every child to the same square.
            int cell = child.getMeasuredWidth();
            int row = i / columns;
            int column = i % columns;
            // With 3 columns, child 4 sits in row 1, column 1, at left = paddingLeft + 92 + 12
            // when the cell is 92 and the gap 12.
            int left = getPaddingLeft() + column * (cell + gap);
            int top = getPaddingTop() + row * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
