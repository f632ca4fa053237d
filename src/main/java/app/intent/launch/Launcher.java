package app.intent.launch;

import android.content.Context;

/**
 * 应用启动器接口
 * 该接口定义了应用程序启动的规范，包括通过URL和包名两种方式启动应用
 */
public interface Launcher {

    /**
     * 启动应用程序
     *
     * @param context 上下文对象，用于启动活动或服务
     * @param url     应用程序的URL标识符，可以是网页URL或应用内部的URI
     * @param pkg     应用程序的包名，用于标识特定的应用程序
     * @return 如果启动成功则返回true，否则返回false
     */
    boolean launch(Context context, String url, String pkg);
}
