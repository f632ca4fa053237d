package app.net.request;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The consent screen's remote settings, as the host sets them from its server: the result code that
 * decides which buttons ask again (-1 where none came), and for each company the addresses of its
 * user agreement, privacy policy and extra policy, which the screen's links open.
 */
public class RemoteConfig {
    public static final RemoteConfig SHARED = new RemoteConfig();

    public int resultCode = -1;
    public final List<String[]> companyPages = new ArrayList<>();

    public static RemoteConfig getShared() {
        return SHARED;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void reportClick(Context context, int companyIndex) {
        openPage(context, companyIndex, 0);
    }

    public void reportStart(Context context, int companyIndex) {
        openPage(context, companyIndex, 1);
    }

    public void reportEnd(Context context, int companyIndex) {
        openPage(context, companyIndex, 2);
    }

    void openPage(Context context, int companyIndex, int page) {
        if (companyIndex < 0 || companyIndex >= companyPages.size() || page >= companyPages.get(companyIndex).length) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(companyPages.get(companyIndex)[page])));
        } catch (ActivityNotFoundException e) {
            // no browser
        }
    }
}
