/*
 * Builds a frame holding a horizontal row (the 3dp left bar, then the title filling the rest) plus
 * a badge overlaid in the top-end corner. Each setter stores its piece of state and calls refresh,
 * which redraws title colour, icon, bar and background from the stored title, icon, checked flag
 * and background resource together, so setters can come in any order. The badge is set apart from
 * that state and is not touched by refresh. Setters return the tab for chaining.
 */
package cn.com.talrenor.lib_utils.library.verticaltablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The standard tab: a title (with its own colours when checked and unchecked), an optional icon
 * left of it, an optional red badge with a number, and a background resource. A checked tab has
 * a white background and a bar on its left edge in the checked text colour.
 */
public class QTabView extends TabView {

    private final TextView tvTitle;
    private final TextView tvBadge;
    private final android.view.View indicator;
    /**
     * Set by the constructor and never null afterwards, because setTitle replaces null with a
     * default title.
     */
    private TabTitle title;
    private TabIcon icon;
    private boolean checked;
    /**
     * 0 means no resource was given, so refresh falls back to a white or transparent colour.
     */
    private int backgroundRes;

    public QTabView(Context context) {
        super(context);
        // Converts dp sizes to pixels by truncating, e.g. the 3dp bar is 6px at density 2 and 4px
        // at density 1.5.
        float density = context.getResources().getDisplayMetrics().density;
        // The left-edge bar is as tall as the title row: in the row it takes the row's height
        // instead of setting it.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        indicator = new android.view.View(context);
        indicator.setVisibility(GONE);
        row.addView(indicator, new LinearLayout.LayoutParams((int) (3 * density), LinearLayout.LayoutParams.MATCH_PARENT));
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        int pad = (int) (10 * density);
        tvTitle.setPadding(pad, (int) (14 * density), pad, (int) (14 * density));
        // Width 0 with weight 1 gives the title all the row's width left after the bar, so its
        // centred text stays centred in that space.
        row.addView(tvTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvBadge = new TextView(context);
        tvBadge.setTextColor(Color.WHITE);
        tvBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tvBadge.setGravity(Gravity.CENTER);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setShape(GradientDrawable.RECTANGLE);
        badgeBg.setCornerRadius(8 * density);
        badgeBg.setColor(Color.RED);
        tvBadge.setBackground(badgeBg);
        tvBadge.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        tvBadge.setVisibility(GONE);
        // A second child of this frame, so it sits above the row; its 8dp corner radius is half
        // its 16dp height, which rounds the ends fully.
        LayoutParams badgeLp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * density), Gravity.TOP | Gravity.END);
        badgeLp.topMargin = (int) (4 * density);
        badgeLp.rightMargin = (int) (4 * density);
        addView(tvBadge, badgeLp);

        // The title must exist before setChecked, because refresh does nothing while title is
        // null.
        setTitle(new TabTitle.Builder(context).build());
        setChecked(false);
    }

    public QTabView setTitle(TabTitle title) {
        // A null title becomes the builder's default: empty text, 16sp and the builder's two
        // default colours.
        this.title = title == null ? new TabTitle.Builder(getContext()).build() : title;
        tvTitle.setText(this.title.content);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.title.textSize);
        refresh();
        return this;
    }

    public QTabView setIcon(TabIcon icon) {
        this.icon = icon;
        refresh();
        return this;
    }

    public QTabView setBadge(int num) {
        if (num > 0) {
            // Counts over 99 are capped, e.g. 5 shows "5" and 150 shows "99+"; zero or negative
            // hides the badge and leaves its old text.
            tvBadge.setText(num > 99 ? "99+" : String.valueOf(num));
            tvBadge.setVisibility(VISIBLE);
        } else {
            tvBadge.setVisibility(GONE);
        }
        return this;
    }

    public QTabView setBackground(int resId) {
        this.backgroundRes = resId;
        refresh();
        return this;
    }

    /**
     * Called by VerticalTabLayout.select when this tab gains or loses the checked state.
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    private void refresh() {
        if (title == null) {
            return;
        }
        tvTitle.setTextColor(checked ? title.colorSelected : title.colorNormal);
        if (icon != null) {
            int res = checked ? icon.selectedIcon : icon.normalIcon;
            // Places the icon left of the text, at its intrinsic size; a resource of 0 shows no
            // drawable for that state.
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        } else {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The colour is set even while the bar is hidden, so the bar is already right when the tab
        // becomes checked.
        indicator.setBackgroundColor(title.colorSelected);
        indicator.setVisibility(checked ? VISIBLE : GONE);
        // A nonzero resource is used in both states, so the white checked background applies only
        // to tabs without one.
        if (backgroundRes != 0) {
            setBackgroundResource(backgroundRes);
        } else {
            setBackgroundColor(checked ? Color.WHITE : Color.TRANSPARENT);
        }
    }

    /** A tab's icon: a drawable resource for the checked and one for the unchecked tab. */
    public static class TabIcon {
        private final int selectedIcon;
        private final int normalIcon;

        /**
         * Argument order is checked icon first, then unchecked icon.
         */
        public TabIcon(int selectedIcon, int normalIcon) {
            this.selectedIcon = selectedIcon;
            this.normalIcon = normalIcon;
        }
    }

    /** A tab's title: its text, size in sp, and colours when checked and unchecked. */
    public static class TabTitle {
        private final String content;
        private final int textSize;
        private final int colorSelected;
        private final int colorNormal;

        private TabTitle(Builder builder) {
            this.content = builder.content;
            this.textSize = builder.textSize;
            this.colorSelected = builder.colorSelected;
            this.colorNormal = builder.colorNormal;
        }

        public static class Builder {
            private String content = "";
            private int textSize = 16;
            private int colorSelected = 0xFFFF4081;
            private int colorNormal = 0xFF757575;

            public Builder(Context context) {
            }

            public Builder setContent(String content) {
                // Stores null as empty text, so setTitle never passes null to setText.
                this.content = content == null ? "" : content;
                return this;
            }

            public Builder setTextSize(int sp) {
                this.textSize = sp;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
