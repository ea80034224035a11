/*
 * Holder for article-type circle items. The base constructor calls initSubView, which inflates the
 * article body into the item's ViewStub and keeps the title and content text views.
 * setArticalTItle and setArticalContent fill those views when binding.
 */
package test.circle.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_circle.R;

public class ArticalViewHolder extends BaseCircleHolder {

    private TextView tvArticalTitle;
    private TextView tvArticalContent;
    private LinearLayout llartical;

    public ArticalViewHolder(View itemView) {
        super(itemView, TYPE_ARTICAL);
    }

    /**
     * This runs inside the superclass constructor, so these fields must keep no initializers, or
     * Java would reset them after this assignment.
     */
    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.viewstub_articalbody);
            View inflate = viewStub.inflate();
            LinearLayout llartical = (LinearLayout) inflate.findViewById(R.id
                    .ll_artical_body);
            // The text views are looked up only when ll_artical_body exists; otherwise they stay
            // null.
            if (llartical != null) {
                this.llartical = llartical;
                tvArticalTitle = (TextView) inflate.findViewById(R.id.tv_artical_title);
                tvArticalContent = (TextView) inflate.findViewById(R.id.tv_artical_content);
            }
        } else {
            throw new IllegalArgumentException("viewStub is null...");
        }
    }

    public void setArticalTItle(String articalTItle) {
        if (articalTItle != null) {
            // A title longer than 10 characters is cut, so a 14-character title becomes its first
            // 10 characters plus "...". The result is then wrapped in 《》.
            if (articalTItle.length() > 10) {
                articalTItle = articalTItle.substring(0, 10) + "...";
            }
            tvArticalTitle.setText("《" + articalTItle + "》");
        }
    }

    public void setArticalContent(String articalTItle) {
        // The three-line limit is applied even when the text is null, and in that case the
        // previous text stays.
        tvArticalContent.setMaxLines(3);
        if (articalTItle != null) {
            tvArticalContent.setText(articalTItle);
        }
    }
}
