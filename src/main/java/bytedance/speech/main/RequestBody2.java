package bytedance.speech.main;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody2 {




    /**
     * Returns the Content-Length of this body. That is, the number of bytes it
     * emits when written to an {@link OutputStream}.
     */
    long contentLength();

    public void writeTo(OutputStream out) throws IOException;

    /**
     * Hex MD5 of the body bytes. FormBody2 returns null when hashing fails.
     */
    String md5();

    public String getContentType();

    public String getContentEncoding();




}
