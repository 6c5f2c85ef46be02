/*
 * A small stand-in for the xUtils 2 library (com.lidroid.xutils), which no package registry here serves.
 * Written for this app's calls only.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Reply of HttpUtils.send, called on the main thread.
 */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
