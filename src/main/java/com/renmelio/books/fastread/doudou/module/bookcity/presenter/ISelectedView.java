package com.renmelio.books.fastread.doudou.module.bookcity.presenter;

import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.common.fastread.doudou.base.basemvp.BaseView;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

import java.util.List;

/** The selected page that BookCityPresenter fills with its sections. */
public interface ISelectedView extends BaseView<BaseResult<List<SelectedBean>>> {
    /** Generation C's selected page: a page of its bottom list of books. */
    void showBottomContent(BaseResult<List<SelectedBean>> result);

    void showBottomError(int errorCode, String message);
}
