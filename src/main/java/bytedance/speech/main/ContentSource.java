/*
 * Describes a readable content source: a stream opener, a content type and a content length.
 */
package bytedance.speech.main;

import java.io.IOException;
import java.io.InputStream;

public interface ContentSource {

    public InputStream openStream() throws IOException;

    public String getContentType();

    public long getContentLength();

}
