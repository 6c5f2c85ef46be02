/*
 * Holds one Handler on the application object, so one screen can set it and another can fetch it;
 * it is null until the first set and then the last value set.
 */
package hn3l.com.hitchhike.app;

import android.app.Application;
import android.os.Handler;

/**
 * 描述:应用入口, 在页面之间传递一个 Handler
 */
public class MyApplication extends Application {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }
}
