// Stand-in for the evrovan feed-ads SDK (not available here): an ad error.
package com.evrovan.feedads.api.opensdk;

public class SGAdError {
    private final int errorCode;
    private final String errorMessage;

    public SGAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorMessage() { return errorMessage; }
}
