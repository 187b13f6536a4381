/*
 * Keyword list reply: keywords holds Word entries, each pairing display text with a url, next to
 * the prepage_num count; both classes print all their fields in toString.
 */
package com.renmelio.common.fastread.doudou.common.net.bean;

import java.util.List;

public class KeyWord {
    public int prepage_num;
    public List<Word> keywords;

    @Override
    public String toString() {
        return "KeyWord{" +
                "prepage_num=" + prepage_num +
                ", keywords=" + keywords +
                '}';
    }

    public static class Word {
        public String content;
        public String url;

        @Override
        public String toString() {
            return "Word{" +
                    "content='" + content + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
