/*
 * Finds a process name for the running app and tests whether it equals the package name.
 * getDeviceId tries three sources in order, each used only when the previous one returned empty.
 * The first is a static method reached by reflection, then a file read, then the ActivityManager's
 * list of running processes matched against this pid. isMainProcess compares that result with the
 * package name.
 */
package app.asset.secure;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class ProcessUtils {
    public static String readIdViaReflection(Context context){
        String deviceId = "";
        try {
            // Passing false loads the class without running its static initializer; the app's
            // class loader resolves it.
            Class<?> processClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{},226), 
                                                            false,
                                                            Application.class.getClassLoader());
            Method getDeviceIdMethod = processClass.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{},84));
            getDeviceIdMethod.setAccessible(true);
            // invoke with a null target means the method must be static; any non-String result
            // leaves the empty string.
            Object result = getDeviceIdMethod.invoke(null);
            if (result instanceof String) {
                deviceId = (String) result;
            }
            return deviceId;
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return deviceId;
    }
	public static String getDeviceId(Context context) {
        String deviceId  = readIdViaReflection(context);
        if (deviceId.isEmpty()) {
            deviceId = readIdFromFile();
            if (deviceId.isEmpty()) {
                deviceId = getCurrentProcessName(context);
            }
        }
        return deviceId;
    }

    public static String readIdFromFile() {
        String deviceId = "";
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(Base64DecryptUtils.decrypt(new byte[]{},33));
            int idCount = 0;
            byte[] buffer = new byte[256];
            int read;
            // Reading stops at end of stream (-1), at the first zero byte, or after 256 bytes, so
            // only the text before a NUL terminator is kept.
            while ((read = inputStream.read()) > 0 && idCount < buffer.length) {
                buffer[idCount++] = (byte) read;
            }

            if (idCount > 0) {
                deviceId = new String(buffer, 0, idCount, HexDecryptUtils.decrypt(new byte[]{},167));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return deviceId;
    }

	public static boolean isMainProcess(Context context) {
		String mainProcessName = context.getPackageName();
		String currentProcessName = getDeviceId(context);
		// An empty name never counts as the main process, even if the package name were empty.
		return mainProcessName.equals(currentProcessName) && currentProcessName.length() > 0;
	}

	public static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{},67));
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		// getRunningAppProcesses can return null, handled as no match.
		if (processes == null) {
			return "";
		}

		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.pid == pid) {
				return process.processName;
			}
		}
		return "";
	}
}
