package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gamesdk.GameApplication;
import com.reyun.tracking.utils.az;

import org.dordaza.w.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.asset.secure.PreferenceStore;
import app.modules.ModuleManager;
import app.sdk.core.lib.service.api.LaunchService;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * The Application's start-up services: the start-up module has run the module loader, the
     * launch stages climb to the launcher's resume and never go back, and the tester's override file (its name is hidden) sets nothing.
     */
    @Test
    public void startUpModulesStagesAndOverridesRunFromTheApplication() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        List<LaunchService> launch = new ArrayList<>();
        app.each(LaunchService.class, launch::add);
        assertTrue(launch.get(0).getCurrentActivity() >= 1);
        assertTrue(ModuleManager.getInstance().initialized);

        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(3, launch.get(0).getCurrentActivity());
        launch.get(0).setStage(2);
        assertEquals(3, launch.get(0).getCurrentActivity());

        assertEquals(-1, sdk.startup.SdkInitializer.getInstance().getMode());
        assertNull(az.serverUrl);
    }

    /**
     * The first start: the start-up request fails (no server is set), which marks the app started
     * and syncs the config; the next start syncs it again at once.
     */
    @Test
    public void theFirstStartRequestMarksTheAppStartedAndSyncsTheConfig() throws Exception {
        PreferenceStore.store = null;
        RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceStore.NAME, 0).edit().clear().commit();
        ConfigSync.getInstance().synced = false;
        assertFalse(AppStarter.getInstance().isStarted());
        AppStarter.getInstance().launch();
        for (int i = 0; i < 250 && !ConfigSync.getInstance().synced; i++) {
            Thread.sleep(20);
        }
        assertTrue(ConfigSync.getInstance().synced);
        assertTrue(AppStarter.getInstance().isStarted());
    }
}
