/*
 * Checks MessageStore on a worked case: user u1 saves replies a (time 100) and b (time 200) of
 * type 2 and c of type 1, and u2 saves one reply of type 2. With types 1 and 2 unread, u1's
 * unreadType reports 2. Querying type 2 returns b before a and drops that to 1, querying type 1
 * drops it to 0, and u2 still reports 2.
 */
package com.renmelio.novel.fastread.doudou.module.message.data;

import static org.junit.Assert.assertEquals;

import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Messages centre: pushed messages are kept per user and type, newest first, and reading them clears the unread mark. */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {

    private static MessageBean message(String id, int type, long time) {
        MessageBean bean = new MessageBean();
        bean.message_id = id;
        bean.msg_type = type;
        bean.createtime = time;
        // The title is built from the id, so the order can be checked by either field.
        bean.title = "title " + id;
        return bean;
    }

    @Test
    public void repliesComeNewestFirstAndReadingThemClearsTheUnreadType() {
        MessageStore store = new MessageStore(RuntimeEnvironment.getApplication());
        store.save("u1", message("a", 2, 100));
        store.save("u1", message("b", 2, 200));
        store.save("u1", message("c", 1, 50));
        store.save("u2", message("d", 2, 300));

        assertEquals(2, store.unreadType("u1"));
        List<MessageBean> replies = store.query("u1", 2);
        assertEquals(2, replies.size());
        assertEquals("b", replies.get(0).message_id);
        assertEquals("title a", replies.get(1).title);
        assertEquals(1, store.unreadType("u1"));
        store.query("u1", 1);
        assertEquals(0, store.unreadType("u1"));
        assertEquals(2, store.unreadType("u2"));
    }
}
