package com.renmelio.common.fastread.doudou.common.business.commonbean;

import android.text.TextUtils;

import com.dl7.recycler.entity.MultiItemEntity;

import java.util.List;

/**
 * A message of the message centre, as pushed: msg_type 1 like, 2 reply, 3 notification. A
 * notification's style_type (1 to 3) picks its layout, plain or with sub-messages (messages).
 * createtime is in seconds.
 */
public class MessageBean extends MultiItemEntity {
    public String message_id;
    public int msg_type;
    public String style_type;
    public long createtime;
    public int is_read;
    public String user_id;
    public String nick_name;
    public String head_img_url;
    public String title;
    public String content;
    public String img_url;
    public String link_type;
    public String url;
    public String jump_url;
    public String reply_content;
    public String reference_content;
    public String reference_nick_name;
    public List<SubMessageBean> messages;

    @Override
    public int getItemType() {
        return TextUtils.isEmpty(style_type) ? 3 : Integer.parseInt(style_type);
    }

    public static final class SubMessageBean {
        public String img_url;
        public String title;
        public String link_type;
        public String url;
    }
}
