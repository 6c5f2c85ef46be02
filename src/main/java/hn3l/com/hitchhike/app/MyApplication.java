package hn3l.com.hitchhike.app;

import android.app.Application;
import android.os.Handler;

import org.xutils.x;

/**
 * 描述:应用入口, 初始化 xUtils, 并在页面之间传递一个 Handler
 */
public class MyApplication extends Application {

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }
}
