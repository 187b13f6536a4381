/*
 * Collects form fields in an in-memory byte buffer as application/x-www-form-urlencoded text and
 * offers that buffer as a request body. contentLength, writeTo and md5 each read the buffer's
 * current bytes, so a pair added later changes all three.
 */
package bytedance.speech.main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

public final class FormBody2 implements RequestBody2 {


    final ByteArrayOutputStream buffer;

    public FormBody2() {
        buffer = new ByteArrayOutputStream();
    }

    /**
     * Add a new key-value pair to this body, and percent-encode the pair with
     * {@code application/x-www-form-urlencoded} encoding.
     */
    public void add(String name, String value) {

        // Both parts are encoded; for example, add("a b", "x&y") appends a+b=x%26y.
        addEncoded(name, true, value, true);
    }

    /**
     * Add a new key-value pair to this body, percent-encoding each component with
     * {@code application/x-www-form-urlencoded} encoding only when its flag is set.
     */
    public void addEncoded(String name, boolean nameIsApplicationXWWWUrl, String value, boolean valueIsApplicationXWWWUrl) {
        if (name == null) throw new NullPointerException("name");
        if (value == null) throw new NullPointerException("value");

        // A separator goes before every pair except the first. Each pair writes at least '=', so
        // the buffer is never empty after the first pair.
        if (buffer.size() > 0) {
            buffer.write('&');
        }
        try {
            String encodedName = nameIsApplicationXWWWUrl ? URLEncoder.encode(name,"UTF-8") : name;
            String  encodedValue = valueIsApplicationXWWWUrl? URLEncoder.encode(value,"UTF-8"): value;
            buffer.write(encodedName.getBytes("UTF-8"));
            buffer.write('=');
            buffer.write(encodedValue.getBytes("UTF-8"));
        } catch (IOException e) {

            // Checked exceptions from the charset lookup and the writes are rethrown unchecked, so
            // callers of add need not handle them. A failure here can leave a partly written pair
            // in the buffer.
            throw new RuntimeException(e);
        }

    }


    @Override
    public long contentLength() {
        return buffer.size();
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(buffer.toByteArray());
    }

    @Override
    public String md5() {

        return Md5Utils.md5(buffer.toByteArray());
    }

    @Override
    public String getContentType() {

        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public String getContentEncoding() {

        return null;
    }

}
