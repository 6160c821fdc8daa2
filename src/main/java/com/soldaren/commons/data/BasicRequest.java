package com.soldaren.commons.data;

/**
 * A request to the operations server: the public fields of a subclass are its parameters.
 */
public class BasicRequest {
    private String urlAddr;
    private final String method;

    public BasicRequest(String url, String method) {
        this.urlAddr = url;
        this.method = method;
    }

    public void setUrlAddr(String url) {
        this.urlAddr = url;
    }

    String getUrlAddr() {
        return urlAddr;
    }

    String getMethod() {
        return method;
    }
}
