/*
 * Guesses the character set of a file or stream with nsDetector. It falls back to UTF-8 when the
 * input is missing, plain ASCII or unmatched.
 */
package com.renmelio.common.fastread.doudou.common.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.mozilla.intl.chardet.nsDetector;

/**
 * 检测文本的字符编码
 */

public class CharsetDetector {
    private static final String DEFAULT_CHARSET = "UTF-8";

    private CharsetDetector() {
    }

    public static String detectCharset(String path) {
        return detectCharset(new File(path));
    }

    /**
     * A missing file is reported and yields UTF-8 rather than an exception.
     */
    public static String detectCharset(File file) {
        String charset = DEFAULT_CHARSET;
        try {
            charset = detectCharset(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return charset;
    }

    public static String detectCharset(InputStream is) {
        if (is == null) {
            return DEFAULT_CHARSET;
        }

        nsDetector chardet = new nsDetector();
        boolean ascii = true;
        // One-element arrays let the detector's callback lambda record its result, since captured
        // locals must be effectively final.
        boolean itemFound[] = new boolean[] {
                false
        };
        String itemCharset[] = new String[] {
                null
        };
        chardet.Init((String charset) -> {
            itemFound[0] = true;
            itemCharset[0] = charset;
        });
        byte[] buf = new byte[1024];
        int len;
        boolean done = false;

        BufferedInputStream reader = new BufferedInputStream(is);
        try {
            try {
                // ASCII checking stops at the first buffer that holds a non-ASCII byte. From then
                // on, buffers go to DoIt until it reports it is done, and any later buffers are
                // only read. An empty stream stays ASCII.
                while ((len = reader.read(buf, 0, buf.length)) != -1) {
                    if (ascii) {
                        ascii = chardet.isAscii(buf, len);
                    }

                    if (!ascii) {
                        if (!done) {
                            done = chardet.DoIt(buf, len, false);
                        }
                    }
                }
                chardet.DataEnd();

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Results are chosen in this order: a charset reported by the callback, then UTF-8 for
            // all-ASCII input, then the first probable charset unless it is nomatch. After an
            // IOException the same checks run on whatever was read.
            if (itemFound[0]) {
                return itemCharset[0];
            }
            if (ascii) {
                return DEFAULT_CHARSET;
            }

            String[] probableCharsets = chardet.getProbableCharsets();
            String charset;
            if (probableCharsets.length > 0 && !"nomatch".equals(probableCharsets[0])) {
                charset = probableCharsets[0];
            } else {
                charset = DEFAULT_CHARSET;
            }
            return charset;
        } finally {
            try {
                // Closing the buffered reader also closes the stream that was passed in.
                reader.close();
            } catch (IOException e) {

            }
        }
    }
}
