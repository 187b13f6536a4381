package com.renmelio.books.fastread.doudou.module.bookcity.activity;

import kotlin.Metadata;

@Metadata(
        d1 = {"\0\u0012\n\0\n\u0002\u0010\u000e\n\u0002\b\u0007\n\u0002\u0010\t\n\u0002\b\u0002\u001a\u0011\u0010\b\u001a\u00020\u0001*\u0004\u0018\u00010\t\u00a2\u0006\u0002\u0010\n\"\u0014\u0010\0\u001a\u00020\u0001X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0002\u0010\u0003\"\u0014\u0010\u0004\u001a\u00020\u0001X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0003\"\u0014\u0010\u0006\u001a\u00020\u0001X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\u0003\u00a8\u0006\u000b"},
        d2 = {"KEY_AUDIO_ID", "", "getKEY_AUDIO_ID", "()Ljava/lang/String;", "KEY_COMMENT_ID", "getKEY_COMMENT_ID", "KEY_SHOW_COMMENT", "getKEY_SHOW_COMMENT", "toTime", "", "(Ljava/lang/Long;)Ljava/lang/String;", "module_book_release"}
)
public final class AudioPlayerDetailsActivityKt {
    private static final String KEY_AUDIO_ID = "audio_id";
    private static final String KEY_COMMENT_ID = "comment_id";
    private static final String KEY_SHOW_COMMENT = "key_show_comment";

    public static final String getKEY_AUDIO_ID() {
        return KEY_AUDIO_ID;
    }

    public static final String getKEY_SHOW_COMMENT() {
        return KEY_SHOW_COMMENT;
    }

    public static final String getKEY_COMMENT_ID() {
        return KEY_COMMENT_ID;
    }

    public static final String toTime(Long time) {
        String result;
        if (time == null) {
            result = "00:00";
        } else {
            long pre = time / (long) 60000;
            String s;
            if (pre >= (long) 10) {
                s = String.valueOf(pre);
            } else {
                s = "0" + pre;
            }

            pre = time / (long) 1000 % (long) 60;
            String seconds;
            if (pre >= (long) 10) {
                seconds = String.valueOf(pre);
            } else {
                seconds = "0" + pre;
            }

            result = s + ":" + seconds;
        }

        return result;
    }
}
