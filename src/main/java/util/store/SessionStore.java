/*
 * Keeps a session id string in the SharedPreferences file named SessionConfig. getPrefs and
 * getEditor use the instance fields when they are set. Otherwise they reopen the preferences
 * through DataSDK.application on each call, so that application must already be available.
 * saveSessionId commits synchronously, and getSessionId returns an empty string when no id is
 * stored.
 */
package util.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/**
 * 用于存储会话信息的类，通过持有类提供共享实例。
 * 提供会话ID的保存和获取功能。
 */
public class SessionStore {
    /**
     * Both fields start null and nothing in this class assigns them, so the fallbacks in getPrefs
     * and getEditor run unless the fields are set elsewhere.
     */
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;

    /**
     * 单例持有类，确保单例的延迟加载。
     */
    public static class Holder {
        /**
         * Created when Holder is first loaded, which is the first getInstance call.
         */
        public static SessionStore instance = new SessionStore();

        /**
         * 获取SessionStore的单例实例。
         *
         * @return SessionStore的单例实例。
         */
        public static SessionStore get() {
            return instance;
        }
    }

    /**
     * 获取SessionStore的单例实例。
     *
     * @return SessionStore的单例实例。
     */
    public static SessionStore getInstance() {
        return SessionStore.Holder.get();
    }

    /**
     * 获取SessionStore的编辑器实例。
     *
     * @return SessionStore的编辑器实例。
     */
    public static SharedPreferences.Editor getEditor() {
        SharedPreferences.Editor _editor = getInstance().editor;
        return _editor == null ? getPrefs().edit() : _editor;
    }

    /**
     * 获取SharedPreferences实例。
     *
     * @return SharedPreferences实例。
     */
    public static SharedPreferences getPrefs() {
        SharedPreferences prefs = getInstance().prefs;
        return prefs == null ? DataSDK.application.getSharedPreferences("SessionConfig", Context.MODE_PRIVATE) : prefs;
    }

    /**
     * 保存会话ID到SharedPreferences中。
     *
     * @param id 要保存的会话ID。
     */
    public static void saveSessionId(String id) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("SessionId", id);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * 从SharedPreferences中获取会话ID。
     *
     * @return 会话ID，如果不存在则返回空字符串。
     */
    public static String getSessionId() {
        return getPrefs().getString("SessionId", "");
    }
}
