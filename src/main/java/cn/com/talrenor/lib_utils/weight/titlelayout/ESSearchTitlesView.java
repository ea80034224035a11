/*
 * Title bar that fills ESBaseTitleView's inherited container with an inflated search layout,
 * stretched to take the width left of the inherited icon area rlIcons; both constructors inflate
 * and position it once.
 */
package cn.com.talrenor.lib_utils.weight.titlelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.utils.L;

public class ESSearchTitlesView extends ESBaseTitleView {

    private View viewSearch;
    private EditText etSearch;

    public ESSearchTitlesView(Context context) {
        super(context);
        initView(context, null);
    }

    public ESSearchTitlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflated with a null root, so the XML root's layout params are dropped and initLayout
        // supplies them.
        viewSearch = LayoutInflater.from(context).inflate(R.layout.app_title_search, null);
        rlParents.addView(viewSearch);
        initLayout();
    }

    private void initLayout() {
        L.i("rlIcons===", "" + rlIcons.getId());
        RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // LEFT_OF ends the match-parent width at the left edge of rlIcons, so the search view and
        // the icons do not overlap.
        rlParam.addRule(RelativeLayout.LEFT_OF, rlIcons.getId());
        viewSearch.setLayoutParams(rlParam);
    }

    public View getViewSearch() {
        return viewSearch;
    }


}
