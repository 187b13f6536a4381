/*
 * Inflates a fixed layout as a vertical item with no bound fields; refresh and onError accept the
 * IRefresh calls and change nothing, so the item always shows whatever item_default_layout
 * contains.
 */
package com.renmelio.ksgb.fastread.doudou.module.bookcity.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;

public class DefaultItemLayout extends LinearLayout implements IRefresh<SelectedBean> {
    public DefaultItemLayout(Context context) {
        super(context);
        init();
    }

    public DefaultItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * No ButterKnife binding is done here, since no fields are declared to bind.
     */
    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.item_default_layout, this);
    }




    /**
     * Both arguments are ignored, so null data or extra is accepted.
     */
    @Override
    public void refresh(SelectedBean data,Object object) {

    }

    @Override
    public void onError(int requestCode, String failResult) {

    }
}
