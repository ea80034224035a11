/*
 * Pairs the circle screen's view and presenter interfaces. CircleView receives results and UI
 * state changes, and Presenter accepts the user's actions. Each Presenter action has an
 * update2-style counterpart in CircleView; initOpenZone's is spelled upodate2OpenZone.
 */
package test.circle.mvp.contract;

import cn.com.talrenor.lib_utils.bean.httpbean.ESAttentionDataBean;

import java.util.List;

import test.circle.bean.CircleItem;
import test.circle.bean.CommentConfig;
import test.circle.bean.CommentItem;
import test.circle.bean.FavortItem;

public interface CircleContract {


    /**
     * Inherits showLoading, hideLoading and showError from BaseView, so failures can reach the
     * view through showError as well as through these update methods.
     */
    interface CircleView  extends BaseView{
        void update2loadData(int loadType, List<CircleItem> datas, boolean hasMoreData, long time);

        /**
         * Takes a visibility value together with the CommentConfig that describes the comment
         * being entered.
         */
        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

        void update2DeleteCircle(int circleId, long dynamicId);

        void update2AddFavort(int circlePosition, FavortItem addItem);

        void update2DeleteFavort(int circlePosition, FavortItem deleteItem);

        void update2AddComment(int circlePosition, CommentItem addItem);

        void update2DeleteComment(int circlePosition, long commentId);

        void upodate2OpenZone();

        void update2Transpond();

        void update2AttentionList(List<ESAttentionDataBean.ResultEntity> attionList);
    }

    /**
     * Adding a comment has no method here, although the view has update2AddComment.
     */
    interface Presenter extends BasePresenter{
        void loadData(int type, int state, long lastDynamicId);

        void initOpenZone();

        void deleteCircle(int circleId, long dynamicId);

        void addFavort(int circleId,  FavortItem addItem, long userId, long zoneId);

        void deleteFavort(int circleId, FavortItem deleteItem, long userId, long id);

        void deleteComment(int circlePosition, CommentItem deleteItem);

        void transpond(int transpondType, String tvContent, CircleItem circleItem);
    }
}
