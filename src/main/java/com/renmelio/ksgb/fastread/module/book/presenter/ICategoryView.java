/*
 * View contract for the category screen: the inherited generic method receives the full category
 * list, and showHotCategoryList receives the nested next-level category type.
 */
package com.renmelio.ksgb.fastread.module.book.presenter;

import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.book.bean.CategoryBean;

import java.util.List;

/**
 * The category screen: all categories, and the hot ones.
 */
public interface ICategoryView extends IGenrialMvpView<BaseResult<List<CategoryBean>>> {
    void showHotCategoryList(BaseResult<List<CategoryBean.NextCategoryBean>> result);
}
