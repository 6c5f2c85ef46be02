/*
 * A small stand-in for the xUtils 3 library (org.xutils), which no package registry here serves.
 * Written for this app's calls only.
 */
package org.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> {

        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    class CancelledException extends RuntimeException {
    }
}
