/*
 * Shows the user's medal screen: the current like count, progress toward the next medal, and a
 * three-column grid of medals. onCreate hides the title bar, builds the service, starts a single
 * loadData, and wires the layout's own back view to finish. loadData opens a loading indicator and
 * closes it in both the success and error callbacks. On success, the header takes one of two
 * states depending on detail.max: the literal "max" shows the all-medals view, and any other value
 * is parsed as a number to size a progress bar. finish also hands control to
 * Utils.jumpToHomeIfNeed, and MedalAdapter binds each MedalBean to a grid cell.
 */
package com.renmelio.bookclub.fastread.doudou.module.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.bookclub.fastread.doudou.R;
import com.renmelio.bookclub.fastread.doudou.module.service.BookclubService;
import com.renmelio.bookclub.fastread.doudou.module.bean.MedalInfo;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.bean.MedalBean;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Description: 我的勋章
 */
@SuppressLint("SetTextI18n")
@Route(path = "/book_club/mymedal")
public final class MyMedalActivity extends BaseActivity {

    /**
     * Created in onCreate before loadData runs, which relies on it.
     */
    private BookclubService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_layout);
        // The title bar is hidden; the layout supplies its own back view instead.
        hideTitlebar();
        service = RetrofitHelper.getInstance().createService(BookclubService.class);

        loadData();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadData() {
        // Paired with dismissLoading in both onResponse and onError, so the indicator closes
        // whatever the outcome.
        showLoading();
        service.getMedalInfo()
                .compose(asyncRequest())
                .subscribe(new BaseObserver<MedalInfo>() {
                    @Override
                    public void onResponse(BaseResult<MedalInfo> baseResult, MedalInfo medalInfo, Disposable disposable) {
                        dismissLoading();
                        ((TextView) findViewById(R.id.like_num)).setText(medalInfo.detail.cur_num  + "");
                        // The literal "max" selects the full state, where the progress widgets are
                        // hidden and the all-medals view is shown; any other value is treated as a
                        // number below.
                        if("max".equals(medalInfo.detail.max)){
                            DisplayUtils.gone(findViewById(R.id.meadl_header_progress_bg)
                                    , findViewById(R.id.meadl_header_progress)
                                    , findViewById(R.id.meadl_header_progress_txt)
                                    , findViewById(R.id.meadl_header_progress_dec));
                            DisplayUtils.visible(findViewById(R.id.meadl_header_all));
                        }else{
                            DisplayUtils.visible(findViewById(R.id.meadl_header_progress_bg)
                                    , findViewById(R.id.meadl_header_progress)
                                    , findViewById(R.id.meadl_header_progress_txt)
                                    , findViewById(R.id.meadl_header_progress_dec));
                            DisplayUtils.gone(findViewById(R.id.meadl_header_all));
                            ((TextView) findViewById(R.id.meadl_header_progress_txt)).setText(medalInfo.detail.cur_num  + "/" + medalInfo.detail.max);
                            // parseInt throws for a non-numeric max; the exception is caught and
                            // printed, the bar keeps its layout width, and the description below
                            // is still set.
                            try{
                                // progress bar width scaled by cur_num / max
                                ViewGroup.LayoutParams params = findViewById(R.id.meadl_header_progress).getLayoutParams();
                                // The count is first turned into a percentage of max, then applied
                                // to the px_820 dimension. For cur_num 30 and max "120", 3000/120
                                // gives 25, so the bar gets about a quarter of that width.
                                params.width = (int) ((medalInfo.detail.cur_num * 100)/Integer.parseInt(medalInfo.detail.max) * getResources().getDimensionPixelSize(R.dimen.px_820)/100);
                                findViewById(R.id.meadl_header_progress).setLayoutParams(params);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            ((TextView) findViewById(R.id.meadl_header_progress_dec)).setText("距离下一个勋章："+medalInfo.detail.title);
                        }

                        // The grid and its adapter are only set up when the reply contains medals;
                        // otherwise the RecyclerView is left without an adapter.
                        if (!Utils.isEmptyList(medalInfo.lists)) {
                            MedalAdapter adapter = new MedalAdapter(MyMedalActivity.this, medalInfo.lists);
                            RecyclerViewHelper.initRecyclerViewG(MyMedalActivity.this, (RecyclerView) findViewById(R.id.recycler_view), adapter, 3);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errDesc) {
                        super.onError(errCode, errDesc);
                        dismissLoading();
                        ToastUtil.showStaticMessage(TextUtils.isEmpty(errDesc) ? "接口请求失败, 请稍候再试" : errDesc);
                    }
                });
    }

    /**
     * The back view and the default back handling both end here, so the home check runs however
     * the screen is left.
     */
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, passing the source parameters from the inherited
        // mobclickStaticsParams.
        Utils.jumpToHomeIfNeed(mobclickStaticsParams.getCurrentParamsToSourceMap());
    }

    /**
     * Nested static adapter that binds each MedalBean's minimum like count and icon into an
     * item_medal_layout cell.
     */
    public static final class MedalAdapter extends BaseQuickAdapter<MedalBean> {

        public MedalAdapter(Context context, List<MedalBean> list) {
            super(context, list);
        }

        @Override
        protected void convert(BaseViewHolder holder, MedalBean item, int position) {
            // A null holder skips the label, and a null item or holder is passed on to
            // GlideImageLoader as null rather than dereferenced here.
            if (holder != null) {
                holder.setText(R.id.min_num_txt, "获赞数" + (item == null ? null : item.min_num));
            }
            GlideImageLoader.load(item == null ? null : item.icon, holder == null ? null : (ImageView) holder.getView(R.id.min_num_icon));
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_medal_layout;
        }
    }
}
