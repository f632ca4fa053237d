package com.gamesdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.qq.e.base.IBase;

/**
 * The game's base activity: per-build switches read from the manifest's meta-data, and a plain
 * view in place of the game engine's surface. It is a host activity (IBase), whose page time the
 * stats SDK measures.
 */
public class ChannelActivity extends Activity implements IBase {
    public static final String CHANNEL_KEY = "CHANNEL";
    public static final String PRJID_KEY = "PRJID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout engineSurface = new FrameLayout(this);
        engineSurface.setBackgroundColor(Color.DKGRAY);
        setContentView(engineSurface);
    }

    public String getChannel() {
        return getMetaData(CHANNEL_KEY);
    }

    public String getPrjid() {
        return getMetaData(PRJID_KEY);
    }

    public boolean LOGENABLE() {
        return false;
    }

    public boolean IsOppo() {
        return false;
    }

    public String getMetaData(String key) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
