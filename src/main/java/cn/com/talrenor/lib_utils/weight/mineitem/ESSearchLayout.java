/*
 * Search bar row that inflates layout_search, uses item_text_name from XML as the hint, and clears
 * the text when the cancel icon is tapped. Callers attach a TextWatcher through
 * setSearchTextListener or reach the field itself through getEdSearch.
 */
package cn.com.talrenor.lib_utils.weight.mineitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;

public class ESSearchLayout extends RelativeLayout {
    private TextView edSearch;
    private ImageView ivCancel;

    private String hintText;

    public ESSearchLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ESSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initXMl(context, attrs);

        View titleLayout = LayoutInflater.from(context).inflate(R.layout.layout_search, null);
        ivCancel = titleLayout.findViewById(R.id.iv_search_cancel);
        edSearch = titleLayout.findViewById(R.id.ed_search_txt);

        // The hint is set only when the attribute was given; otherwise the layout's own hint
        // stays.
        if (hintText != null){
            edSearch.setHint(hintText);
        }
        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only when text remains after trimming, so a field holding nothing but
                // spaces is left unchanged and watchers are not called for it.
                if (!edSearch.getText().toString().trim().isEmpty()){
                    edSearch.setText("");
                }
            }
        });

        addView(titleLayout);
    }

    private void initXMl(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ESItemValue, 0, 0);
        hintText = ta.getString(R.styleable.ESItemValue_item_text_name);
        ta.recycle();
    }

    public void setSearchTextListener(TextWatcher watcher){
        // addTextChangedListener adds rather than replaces, so each call registers one more
        // watcher.
        edSearch.addTextChangedListener(watcher);
    }

    public TextView getEdSearch(){
        return edSearch;
    }

}
