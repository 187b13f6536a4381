package com.renmelio.common.fastread.doudou.common.business.commonbean;

import android.text.TextUtils;

import com.dl7.recycler.entity.MultiItemEntity;

import java.util.List;

/**
 * Item type comes from style_type, not the constructor argument; getItemType overwrites itemType
 * on every call.
 */
public class MessageBean implements MultiItemEntity {
    //消息类型 4消息推送
    public final static int TYPE_MESSAGE_ONE = 1;
    public final static int TYPE_MESSAGE_TWO = 2;
    public final static int TYPE_MESSAGE_THREE = 3;
    /**
     * Type 4 entries are shown as system notifications by MessageCenter and are never stored.
     */
    public final static int TYPE_MESSAGE_NOTIFY = 4;
    public String img_url;
    public String title;
    public String link_type;
    public String url;
    public String style_type;
    public List<SubMessageBean> messages;
    public NotifyBean notify;
    public String message_id;
    public long createtime;
    public int is_read;
    public String extras;
    public int msg_type;
    public String id;
    public String user_id;
    public String nick_name;
    public String head_img_url;
    public String small_icon;
    public String user_rank;
    public int user_flag;
    public int is_followed;
    public String jump_url;
    public String reference_content;
    public String reply_content;
    public String reply_user_nickname;

    public int itemType = 1;

    public MessageBean() {
    }

    public MessageBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        // Null or empty style_type falls back to type 3; a non-numeric value throws
        // NumberFormatException.
        if (TextUtils.isEmpty(style_type)) {
            itemType = TYPE_MESSAGE_THREE;
        } else {
            itemType = Integer.parseInt(style_type);
        }
        return itemType;
    }

    public static final class SubMessageBean {
        public String img_url;
        public String title;
        public String link_type;
        public String url;
    }
}
