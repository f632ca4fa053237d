package com.xiaomi.gamecenter.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

import org.dordaza.w.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/** The host's part for the SDK's tests: the game's init, its launcher, the game-center app and the server. */
public final class SdkTestHost {
    /** The launcher of the last start, to take it through its lifecycle. */
    public static ActivityController<AppActivity> controller;

    private SdkTestHost() {
    }

    /** Inits the SDK as the game does, with the game-center app's service bound (or absent, for null), then resumes the launcher. */
    public static AppActivity start(HostGameCenterService service, MockWebServer server) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        if (service != null) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent().setPackage(AppDeviceInfo.hostPackageName), new ComponentName("host", "GameCenterService"), service);
        } else {
            shadowOf(app).declareActionUnbindable(null);
        }
        MessageFactory.serverUrl = server == null ? "" : server.url("").toString().replaceAll("/$", "");
        MiAntiConstants.antiEnabled = false;
        MiAntiSDK.setUserInfo(null);
        MiAntiSDK.setActivity(null);
        MiCommplatform.IS_LOGGED_IN = false;
        MiFloatManager.getInstance().release();
        SDKPaymentUtil.resetPayState();
        MiAppInfo info = new MiAppInfo();
        info.setAppId("2882303761517");
        info.setAppKey("5601751766517");
        MiCommplatform.init(app, info, null);
        ShadowLooper.idleMainLooper();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity launcher = controller.get();
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    /** The game-center server: each path answers its JSON, other paths 404. */
    public static MockWebServer server(String... pathsAndBodies) throws java.io.IOException {
        java.util.Map<String, String> bodies = new java.util.HashMap<>();
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            bodies.put("/" + pathsAndBodies[i], pathsAndBodies[i + 1]);
        }
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                String body = bodies.get(request.getPath());
                return body == null ? new okhttp3.mockwebserver.MockResponse().setResponseCode(404)
                        : new okhttp3.mockwebserver.MockResponse().setBody(body);
            }
        });
        server.start();
        return server;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The next activity of this type that the app starts, built and resumed as the system would. */
    public static <T extends Activity> T launchStarted(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildActivity(type, intent).setup().get();
            }
            if (intent == null) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        }
        throw new AssertionError("not started: " + type.getName());
    }
}
