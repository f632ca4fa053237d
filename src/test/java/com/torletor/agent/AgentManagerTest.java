package com.torletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.dordaza.w.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.lifecycle.bridge.ConfigStore;

import app.startup.bootstrap.SdkManager;

/**
 * The social agents: the launcher's creation starts AgentManager; the agents' list is hidden asset
 * XML, so none loads, and a login is answered with no agent's result.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentManagerTest {
    /** The activities it started leave the app's activity list, as if destroyed. */
    @After
    public void forgetActivities() {
        SdkManager.instance().activities.clear();
        SdkManager.instance().currentActivity = null;
    }


    @Test
    public void theLauncherStartsItAndALoginWithNoAgentIsAnsweredWithNothing() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AgentManager agents = AgentManager.getInstance();
        List<ConfigStore> answers = new ArrayList<>();

        agents.login(1, answers::add);
        ShadowLooper.idleMainLooper();

        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertNull(agents.getDefaultAgent());
        assertFalse(agents.isLogined(1));
    }
}
