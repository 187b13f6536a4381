// Stand-in for the Getui push SDK (com.igexin, not served by Maven Central): written from this app's callers.
package com.igexin.sdk.message;

/** A notification the push SDK showed: title and text. */
public class GTNotificationMessage {
    private final String title;
    private final String content;

    public GTNotificationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
