package app.notice.dialog;

/**
 * A notice of the server's answer: its key (className), message (packageName), title (methodName),
 * id (flags, the order), frequency rule (timeout: 1001 once, 1002 daily, 1003 retries times) and
 * button (requestCode: 1 exit, 2 next).
 */
public class LaunchConfig {
    public String className;
    public String packageName;
    public String methodName;
    public int flags;
    public int timeout;
    public int retries;
    public int requestCode;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
