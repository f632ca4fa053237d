package app.intent.launch;

/**
 * 应用启动器工厂类
 * 该类提供了一个静态方法 create() 来创建 Launcher 实例
 */
public class LauncherFactory {

    /**
     * 创建Launcher实例
     *
     * @return 返回一个实现了Launcher接口的实例，具体实现为AppLauncher
     */
    public static Launcher create() {
        return new AppLauncher();
    }
}
