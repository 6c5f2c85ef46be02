/*
 * A small stand-in for the xUtils 2 library (com.lidroid.xutils), which no package registry here serves.
 * Written for this app's calls only.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
