/*
 * Title bar that adds an inflated search layout to the base title's parent container and stretches
 * it over the space to the left of the icon group.
 */
package com.hyphenate.easeui.widget.titlelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.hyphenate.easeui.R;

public class ESSearchTitlesView extends ESBaseTitleView {
	/******************* title头部局域内容 *************************/
	private View viewSearch;
	private EditText etSearch;

	public ESSearchTitlesView(Context context) {
		super(context);
		// This private initView does not override the base class's private one. The base version
		// runs first inside super, so rlParents and rlIcons already exist here.
		initView(context,null);
	}

	public ESSearchTitlesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}
	
	/**
	 * 独特部分的标题头
	 * @param context
	 */
	private void initView(Context context, AttributeSet attrs) {
		viewSearch=LayoutInflater.from(context).inflate(R.layout.app_title_search, null);
		rlParents.addView(viewSearch);
		initLayout();
	}

	private void initLayout() {
		//包含查询
		RelativeLayout.LayoutParams rlSearchView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The params are full size but limited by LEFT_OF, so the search area ends where the icon
		// group begins.
		rlSearchView.addRule(RelativeLayout.LEFT_OF,rlIcons.getId());
		viewSearch.setLayoutParams(rlSearchView);
	}

	public View getViewSearch() {
		return viewSearch;
	}
}
