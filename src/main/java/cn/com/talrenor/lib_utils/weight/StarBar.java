/*
 * Keeps one mark, clamped to 0..5, that setStarMark stores and onDraw paints: each star is drawn
 * grey in full, then the same path in orange under a clip as wide as that star's share of the
 * mark. Size and spacing start from density, onMeasure asks room for five stars, and onSizeChanged
 * may shrink them to the box. Touches turn an x position into a mark and go through setStarMark,
 * so the listener hears both touches and calls from code.
 */
package cn.com.talrenor.lib_utils.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars showing a mark from 0 to 5. Stars are drawn as paths (filled part in
 * orange, the rest in grey), so no images are needed. When clickable, a touch sets the mark from
 * the touch position and reports it to the OnStarChangeListener; with setIntegerMark(true) the
 * mark is rounded up to a whole star.
 */
public class StarBar extends View {

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = Color.parseColor("#FFB300");
    private static final int COLOR_OFF = Color.parseColor("#E0E0E0");

    private float starMark;
    private boolean integerMark;
    private boolean starClickable;
    private OnStarChangeListener onStarChangeListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Star side in pixels, 16 dp at first; onSizeChanged can only lower it.
     */
    private int starSize;
    private int starSpacing;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = (int) (16 * density + 0.5f);
        // At density 2 this gives 32 px stars with 8 px gaps, so onMeasure asks for 5 × 32 + 4 × 8
        // = 192 px plus padding.
        starSpacing = (int) (4 * density + 0.5f);
    }

    public void setStarClickable(boolean clickable) {
        this.starClickable = clickable;
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.onStarChangeListener = listener;
    }

    public void setStarMark(float mark) {
        if (mark < 0) {
            mark = 0;
        } else if (mark > STAR_COUNT) {
            mark = STAR_COUNT;
        }
        // Whole-star mode rounds up, e.g. 2.1 becomes 3 while 0 stays 0; the flag is applied when
        // a mark is set, not to the mark already stored.
        starMark = integerMark ? (float) Math.ceil(mark) : mark;
        invalidate();
        // The listener fires on every set, even when the value is unchanged.
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark);
        }
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing;
        int h = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stars shrink to fit a smaller box and keep their size in a larger one.
        int availH = h - getPaddingTop() - getPaddingBottom();
        int availW = w - getPaddingLeft() - getPaddingRight();
        // With 32 px stars and 8 px gaps, a box 100 px wide and 40 px tall gives (100 − 32) / 5 =
        // 13, so stars drop to 13 px while the gaps stay.
        int byWidth = (availW - (STAR_COUNT - 1) * starSpacing) / STAR_COUNT;
        int size = Math.min(availH, byWidth);
        if (size > 0 && size < starSize) {
            starSize = size;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            buildStar(left, top, starSize);
            paint.setColor(COLOR_OFF);
            canvas.drawPath(starPath, paint);
            // With mark 3.5, stars 0 to 2 get a fill of at least 1 and are fully orange, star 3
            // gets 0.5 and is clipped to its left half, star 4 gets −0.5 and stays grey.
            float fill = starMark - i;
            if (fill > 0) {
                // save and restore keep the clip to this star only.
                canvas.save();
                canvas.clipRect(left, top, left + starSize * Math.min(1f, fill), top + starSize);
                paint.setColor(COLOR_ON);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        // Ten points alternate between the outer and inner radius, 36° apart, starting straight up
        // at π/2; y is subtracted because screen y grows downward.
        for (int p = 0; p < 10; p++) {
            double angle = Math.PI / 2 + p * Math.PI / 5;
            float r = p % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (p == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!starClickable) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            float perStar = starSize + starSpacing;
            int whole = (int) (x / perStar);
            // With 40 px per star (32 + 8), x = 90 gives whole 2 and part 10 / 32 = 0.3125, so
            // mark 2.3125; x = 75 lands in a gap, part 35 / 32 is clamped to 1 and the mark is 2.
            // Touches left of the first star clamp to 0, past the last one setStarMark clamps to
            // 5.
            float part = (x - whole * perStar) / starSize;
            float mark = whole + Math.min(1f, Math.max(0f, part));
            setStarMark(mark);
            if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
                // Keeps a scrolling parent from taking the gesture while the finger slides along
                // the stars.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
