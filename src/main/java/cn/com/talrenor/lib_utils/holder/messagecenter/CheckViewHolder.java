/*
 * Holder for check-type message rows. Besides the base setup, it keeps the row as a
 * CheckMessageView and passes title, colour, content, extra text and detail-flag setters on to it.
 * Each call is skipped when the view is another type.
 */
package cn.com.talrenor.lib_utils.holder.messagecenter;

import android.view.View;

import cn.com.talrenor.lib_utils.view.messagecenter.CheckMessageView;

public class CheckViewHolder extends BaseMessageHolder {
    /**
     * Kept apart from the parent's private baseView, and set only when the row is a
     * CheckMessageView.
     */
    private CheckMessageView baseView;
    public CheckViewHolder(View itemView) {
        super(itemView);
        if (itemView!=null&&itemView instanceof CheckMessageView){
            this.baseView = (CheckMessageView) itemView;
        }
    }

    public void setTvCheckTitle(String title){
        // A null title leaves the shown title as it is, while the other text setters pass null on.
        if (title != null&&baseView!=null){
            baseView.setTvCheckTitle(title);
        }
    }

    public void setTitleColor(int colorRes){
        if (baseView!=null){
            baseView.setTitleColor(colorRes);
        }

    }

    public void setTvCheckContent(String checkContent){
        if (baseView!=null){
            baseView.setTvCheckContent(checkContent);
        }
    }

    public void setTvCheckMore(String checkMore){
        if (baseView!=null){
            baseView.setTvCheckMore(checkMore);
        }
    }
    public void setBooleanDetail(boolean haveDetail){
        if (baseView!=null){
            baseView.setBooleanDetail(haveDetail);
        }
    }
}
