package com.renmelio.ksgb.fastread.model.booknest;

import java.io.Serializable;
import java.util.List;

/**
 * A user's space (booknest/userSpaceDynamics): their book comments and their message board, rows as
 * BookNestDynamicListBean's.
 */
public class BookNestUserSpaceDynamicsBean implements Serializable {
    private List<BookNestDynamicListBean.RowsBean> comment;
    private List<BookNestDynamicListBean.RowsBean> message_board;

    public List<BookNestDynamicListBean.RowsBean> getComment() {
        return comment;
    }

    public List<BookNestDynamicListBean.RowsBean> getMessage_board() {
        return message_board;
    }
}
