/*
 * Pages through the current user's stored messages with zero-based page numbers. Each call opens a
 * MessageDao scoped to the user id read from the app context: one call counts rows to derive a
 * page count, and the other fetches a single page by limit and offset.
 */
package com.renmelio.ksgb.fastread.module.message.presenter;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;
import com.renmelio.ksgb.fastread.module.message.manager.MessageDao;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import java.util.List;

public class MessagePageLoader  {
    public static final int DEFAULT_NUM = 20;

    /**
     * 的到内容总页数
     * @param pageNum 一页展示条数
     */
    public  int getTotalpage(int pageNum) {
        MessageDao messageDao = new MessageDao(UserUtils.getUserId(Xutils.getContext()));
        int totalCount = messageDao.getMessageCount();
        // Rounds up. For 45 messages at 20 per page, 45/20 is 2 and the remainder 5 adds a third
        // page. Zero messages gives zero pages.
        int totalpage = totalCount / pageNum;
        if ((totalCount > 0) && ((totalCount % pageNum) > 0)) {
            totalpage++;
        }
        return totalpage;
    }

    public int getTotalpage() {
        return getTotalpage(DEFAULT_NUM);
    }

    /**
     * 读取某页的内容
     * @param page 页码
     * @param pageNum 每页多少内容
     */
    public List<MessageBean> loadPage(int page, int pageNum) {
        MessageDao messageDao = new MessageDao(UserUtils.getUserId(Xutils.getContext()));
        int offset = page * pageNum;
        List<MessageBean> contentList = messageDao.queryByLimitOffset(pageNum, offset);

        return contentList;
    }

    public List<MessageBean> loadPage(int page) {
        return loadPage(page, DEFAULT_NUM);
    }
}
