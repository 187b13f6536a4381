/*
 * Groups callback interfaces as nested types of a holder class that has no state or behavior of
 * its own. Each interface only fixes the method names and argument shapes that a caller hands to
 * its implementer.
 */
package com.renmelio.ksgb.fastread.doudou.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renmelio.ksgb.fastread.model.bookcity.BookCityGirlsPreferenceclassifyBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestPargraphBean;
import com.youth.banner.Banner;

public class HomeContract {
    public interface BookCitySelectView {
        void MoreClick(int type, int gender, int gender_type);
    }

    /**
     * Besides click data, implementers receive UI objects directly: the ImageView to update on a
     * change, the Banner instance, and an ad FrameLayout together with a type code.
     */
    public interface BookCitySelectTopView {
        void MoreClickData(int type, int gender, int gender_type);

        void setChangeData(BookCitySelectTopBean.RowsBean data, ImageView img_changge);

        void BannerDestroy(Banner banner);

        void setAdView(FrameLayout mAdView, int type);
    }

    public interface CommentNumView {
        void bookcommentNum(int id);

        void paragraphcommentNum(int id);
    }

    /**
     * Compared with CommentReplyView, these methods pass explicit parent ids or positions and, for
     * setFollow, the current follow state as a boolean.
     */
    public interface ParagraphCommentReplyView {
        void setLike(int type, BookNestDynamicListBean.RowsBean replys, int parent_id);

        void setFollow(int type, int id, boolean isFollow);

        void setReply(BookNestDynamicListBean.RowsBean replysRow, int parent_position);

        void setOutLike(BookNestPargraphBean.RowsBean rows, BookNestDynamicListBean.RowsBean replysRow, int parent_id);

        void openMoreReply(int parent_position, BookNestDynamicListBean.RowsBean replysRow);

        /**
         * Deletion callbacks receive the view that triggered them plus the identifier as a String,
         * unlike the int ids used elsewhere.
         */
        void setDelView(View views, String comment_id);

        void setOutDelView(View views, String keyId);

        void setHeadView(int pos);
    }

    /**
     * Shares method names with ParagraphCommentReplyView but takes narrower arguments; in a class
     * implementing both, setDelView, setOutDelView and setHeadView have matching signatures and
     * resolve to one shared method.
     */
    public interface CommentReplyView {
        void setLike(BookNestDynamicListBean.RowsBean data, int pos);

        void setFollow(int type, int id);

        void setReply(BookNestDynamicListBean.RowsBean data, int parant_position);

        void setOutLike(BookNestPargraphBean.RowsBean bookData, BookNestDynamicListBean.RowsBean data, int pos);

        void openMoreReply(BookNestDynamicListBean.RowsBean data);

        void setDelView(View views, String comment_id);

        void setOutDelView(View views, String keyId);

        void setHeadView(int pos);
    }

    public interface BookListView {
        void BookItemClick(String name, int type);
    }

    public interface BookCityGirlsView {
        void setChange(BookCityGirlsPreferenceclassifyBean.RowsBean dataRows, ImageView imageView);
    }

    public interface VipChargeView {
        void openVipClick(String money);

        void SendCodeClick();
    }

    public interface CameraView {
        void takePhoto();

        void selectPic();
    }

    public interface SplashPopView {
        void JumpClick();
    }
}
