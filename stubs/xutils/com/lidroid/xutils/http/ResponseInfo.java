/*
 * A small stand-in for the xUtils 2 library (com.lidroid.xutils), which no package registry here serves.
 * Written for this app's calls only.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
