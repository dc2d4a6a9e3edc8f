/*
 * Serializable holder for one HTTP request's details (URL, method, status, content type, timings
 * and host), whose fields are set and read directly, with no accessors.
 */
package com.efs.sdk.net.model;

import java.io.Serializable;

public final class OkHttpInterceptorModel implements Serializable {
    String requestId;
    public String url;
    public String method;
    public int status;
    public String contentType;
    long createTime;
    public String curl;
    public long duration;
    public long timestamp;
    public String host;

    @Override
    public final String toString() {
        // Prints only seven fields, and leaves out duration, timestamp and host.
        return "OkHttpInterceptorModle{mRequestId='" + this.requestId + "', mUrl='" + this.url + "', mMethod='" + this.method + "', mStatus=" + this.status + ", mContentType='" + this.contentType + "', mCreateTime=" + this.createTime + ", mCURL='" + this.curl + "'}";
    }
}
