/*
 * Holds one message-center entry as a list item whose layout type is read from the style_type
 * string. An empty value maps to type 3 and any other value is parsed as the number, where type 4
 * marks a push notification carried in notify.
 */
package com.renmelio.ksgb.fastread.module.message.bean;

import android.text.TextUtils;

import com.dl7.recycler.entity.MultiItemEntity;

import java.util.List;

public class MessageBean extends MultiItemEntity {
    //消息类型 4消息推送
    public final static int TYPE_MESSAGE_ONE = 1;
    public final static int TYPE_MESSAGE_TWO = 2;
    public final static int TYPE_MESSAGE_THREE = 3;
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

    public MessageBean() {
        super(1);
    }

    public MessageBean(int itemType) {
        super(itemType);
    }

    @Override
    public int getItemType() {
        // The result always comes from style_type, never from a constructor argument. A
        // non-numeric value such as "a" throws NumberFormatException.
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
