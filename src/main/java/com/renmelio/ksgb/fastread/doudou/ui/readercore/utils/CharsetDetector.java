/*
 * Guesses the text encoding of a file or stream with the jchardet nsDetector, falling back to
 * UTF-8. The path and File overloads both lead to the stream overload, which reads the whole
 * stream in 1024-byte chunks and closes it at the end. A charset reported through the detector's
 * callback wins. Otherwise pure-ASCII input gives UTF-8, then the first probable charset unless it
 * is "nomatch", and then UTF-8.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.mozilla.intl.chardet.nsDetector;

public class CharsetDetector {
    private static final String DEFAULT_CHARSET = "UTF-8";

    private CharsetDetector() {
    }

    public static String detectCharset(String path) {
        return detectCharset(new File(path));
    }

    public static String detectCharset(File file) {
        String charset;
        try {
            charset = detectCharset(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            charset = DEFAULT_CHARSET;
        }
        return charset;
    }

    public static String detectCharset(InputStream stream) {
        if (stream == null) {
            return DEFAULT_CHARSET;
        }
        nsDetector detector = new nsDetector();

        // One-element arrays let the callback lambda store results that the method reads after the
        // loop.
        boolean[] found = new boolean[]{false};
        String[] charset = new String[1];
        detector.Init(c -> {
            found[0] = true;
            charset[0] = c;
        });
        BufferedInputStream bufferedStream = new BufferedInputStream(stream);
        try {
            boolean isAscii = true;
            boolean done = false;
            byte[] buf = new byte[1024];
            int len;
            try {
                while ((len = bufferedStream.read(buf, 0, buf.length)) != -1) {
                    // Chunks are checked only until the first non-ASCII one, after which isAscii
                    // stays false. An empty stream never enters the loop, so isAscii stays true
                    // and the result is UTF-8.
                    if (isAscii) isAscii = detector.isAscii(buf, len);
                    // Feeding stops once DoIt reports done, but reading still runs to the end of
                    // the stream.
                    if (!isAscii && !done) done = detector.DoIt(buf, len, false);
                }
                detector.DataEnd();
            } catch (IOException e) {
                // After a read error, DataEnd is skipped and the result comes from the chunks read
                // so far.
                e.printStackTrace();
            }
            if (found[0]) {
                return charset[0];
            }
            if (isAscii) {
                return DEFAULT_CHARSET;
            }
            String[] probableCharsets = detector.getProbableCharsets();
            if (probableCharsets.length > 0 && !"nomatch".equals(probableCharsets[0])) {
                return probableCharsets[0];
            } else return DEFAULT_CHARSET;
        } finally {
            try {
                // Closing the wrapper also closes the stream the caller passed in.
                bufferedStream.close();
            } catch (IOException ignore) {

            }
        }
    }

}
