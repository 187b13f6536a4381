/*
 * Shows a fixed set of thirteen help questions as an expandable list in which opening one answer
 * closes the others. initData sends each question and answer through addInfo into two parallel
 * lists. Those lists then go to CommonProblemsAdapter together with this activity, and the
 * group-expand listener collapses every other group whenever one opens.
 */
package com.renmelio.ksgb.fastread.module.personal.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.module.personal.adapter.CommonProblemsAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonProblemsActivity extends BaseActivity {

    /**
     * Holds the question titles; the entry at index i is the group header whose answers sit at
     * ChildrenData.get(i).
     */
    private List<String> GroupData;
    /**
     * One inner list per question, kept the same length as GroupData by addInfo; each inner list
     * here holds exactly one answer string.
     */
    private List<List<String>> ChildrenData;
    private ExpandableListView expandableListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problems);
        setTitle("常见问题");
        GroupData = new ArrayList<>();
        ChildrenData = new ArrayList<>();
        // The lists are filled before the adapter is created, so the first layout already has all
        // thirteen groups.
        initData();
        final CommonProblemsAdapter adapter = new CommonProblemsAdapter(GroupData, ChildrenData, this);
        expandableListView = (ExpandableListView) findViewById(R.id.elv_common_problems);
        expandableListView.setAdapter(adapter);
        // A null indicator removes the default expand arrow beside each group.
        expandableListView.setGroupIndicator(null);
        // 展开某个
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Walks every group and collapses all but the one just opened: expanding group 4
                // while group 1 is open visits 0 to 12 and closes 1 along with the already closed
                // ones.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {// 关闭其他分组
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });
    }

    private void initData() {
        addInfo(" 1. 账户登录不成功怎么办?", "请检查您的网络设置，尝试保持联网状态，若仍不能解决，请退出再次打开。");
        addInfo(" 2. 如何选择自己想要的书?", "书架首页，有为您推荐的几本作品；若觉得需要更多，请点击右上角“+”号，切换到推荐书列表；如想分类查找，请切换到下方导航“分类”；若仍不满意，可以切换到下方导航的“搜索”功能。");
        addInfo(" 3. 阅读时，如何调整到自己合适的阅读体验?", "点击屏幕中间位置，会自动调出阅读设置，您可以选择各种环境设置。");
        addInfo(" 4. 如何离线阅读?", "离线阅读功能，在书籍详情，以及阅读章节时，选择“批量下载”，即可缓存。");
        addInfo(" 5. 怎么阅读付费章节?", "作者码字辛苦，其主要来源就是您的付费支持。您可以在阅读到付费章节时，选择适合的充值方式，来支付，并阅读付费章节。");
        addInfo(" 6. 如何选择充值方式?", "在用户中心“个人”，或是阅读到付费章节部分时，可以选择您合适的充值方式。");
        addInfo(" 7. 充值金币后，没有及时到账，怎么处理?", "充值后，最长时间为24小时到账，通常为20分钟或立即响应，若长时间没有到账，请联系客服QQ：100000000，或致电：4000000000。");
        addInfo(" 8. 充值异常时，怎么处理?", "可以重试几次，如果仍然失败，请留意系统的通知消息。或联系客服QQ：100000000。");
        addInfo(" 9. 下载失败，怎么处理?", "可以尝试重试，如果仍然失败，请检查网络连接是否正常，或联系客服QQ：100000000。");
        addInfo(" 10. 如何反馈问题，以及建议?", "在每本书的介绍页面，以及阅读章节时，点击中间位置，会出现问题反馈按钮。您可以将意见和问题，反馈给我们，以改进，为您提供更好的服务。");
        addInfo(" 11. 书籍下架后，怎么找回?", "作品下架，通常由于各种不可抗力或暂时修订，请稍等再试，或联系客服了解进展。");
        addInfo(" 12. 如何删除书架中的书籍?", "长按某一本作品，会弹出删除确认，点击删除即可。");
        addInfo(" 13. 账户异常，如何处理?", "账户异常时，通常是由于网络或APP识别问题，建议您退出重新打开，若问题仍然存在，请联系客服QQ:100000000。");
    }

    /**
     * Appends the question and wraps its answer in a new single-element list, so both lists grow
     * by one together and their indexes stay aligned.
     */
    private void addInfo(String group, String child) {
        GroupData.add(group);
        List<String> childItem = new ArrayList<>();
        childItem.add(child);
        ChildrenData.add(childItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
