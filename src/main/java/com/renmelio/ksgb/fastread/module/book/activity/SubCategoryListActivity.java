/*
 * Opens one category's book list: actionStart packs a title, a recommendation id and two category
 * ids into the intent, and onCreate reads them back under the same keys, sets the title, and shows
 * a SubCategoryFragment built from the three ids under the tag sub_category. A missing extra
 * reaches the fragment as null.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.module.book.fragment.SubCategoryFragment;

/**
 * The books of one category (a recommendation slot narrowed to first/second-level category ids).
 */
public class SubCategoryListActivity extends BaseActivity {
    /**
     * These keys link actionStart to onCreate; changing one on just one side loses that value.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_RECOMMAND_ID = "recommand_category_id";
    private static final String EXTRA_LEVEL1 = "category_id_1";
    private static final String EXTRA_LEVEL2 = "category_id_2";

    public static void actionStart(Context context, String title, String recommandCategoryId, String categoryId1, String categoryId2) {
        Intent intent = new Intent(context, SubCategoryListActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_RECOMMAND_ID, recommandCategoryId);
        intent.putExtra(EXTRA_LEVEL1, categoryId1);
        intent.putExtra(EXTRA_LEVEL2, categoryId2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(EXTRA_TITLE));
        showFragment(SubCategoryFragment.newInstance(intent.getStringExtra(EXTRA_RECOMMAND_ID),
                intent.getStringExtra(EXTRA_LEVEL1), intent.getStringExtra(EXTRA_LEVEL2)), "sub_category");
    }
}
