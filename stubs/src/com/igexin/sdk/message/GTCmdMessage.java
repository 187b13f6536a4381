// Stand-in for the Getui push SDK (com.igexin, not served by Maven Central): written from this app's callers.
package com.igexin.sdk.message;

/** The result of a command sent to the push SDK. */
public class GTCmdMessage {
}
