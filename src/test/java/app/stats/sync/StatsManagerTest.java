package app.stats.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.reyun.tracking.utils.az;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.asset.secure.PreferenceStore;
import app.startup.bootstrap.HttpHelperTest;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import tracking.model.CampaignItem;
import tracking.model.CampaignItem.CampaignRule;

/**
 * The campaign engine's keys and event names are hidden, so all are the same empty text. The store
 * is emptied first: the stats SDK, started with the Application, keeps an int under that key.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {
    MockWebServer server;
    final List<String> triggered = new ArrayList<>();

    @Before
    public void start() throws Exception {
        PreferenceStore.getMMKV().prefs.edit().clear().commit();
        server = new MockWebServer();
        server.start();
        az.config.put("", server.url("/campaign?d=").toString());
        StatsManager.getInstance().campaignListener = triggered::add;
    }

    @After
    public void stop() throws Exception {
        az.config.clear();
        server.shutdown();
        StatsManager.instance = null;
        AdRequest.getInstance().enabled = false;
        AdRequest.getInstance().campaigns.clear();
    }

    /** A campaign of the rules, which share its maps of rules and of rules met. */
    static CampaignItem campaign(String name, CampaignRule... rules) {
        CampaignItem item = new CampaignItem();
        item.id = name + "-id";
        item.name = name;
        item.reportType = 1;
        for (CampaignRule rule : rules) {
            item.rules.add(rule);
            rule.allRules = rules[0].allRules;
            rule.anyRules = rules[0].anyRules;
            rule.allTriggered = rules[0].allTriggered;
            rule.anyTriggered = rules[0].anyTriggered;
            (rule.relation.equals("") ? rule.anyRules : rule.allRules).put(rule.ruleId, rule);
        }
        return item;
    }

    /** A rule that must be met (relation "and"), any frequency, sure probability. */
    static CampaignRule rule(String id, int type) {
        CampaignRule rule = new CampaignRule();
        rule.projectId = "p";
        rule.ruleId = id;
        rule.ruleType = type;
        rule.relation = "and";
        rule.frequency = 4;
        rule.channel = "";
        return rule;
    }

    /**
     * Job: campaigns. The entry, onEvent, stops at its filter of events that make no statistics:
     * every name contains the hidden (empty) text. A campaign whose event rule the event meets is
     * complete: its listener is told, it is reported to the campaign server (the config gives its
     * address, and the report carries the device's facts in Base64), the server's 200 goes on as an
     * app event to the analytics services, and its met rules are cleared. (All JSON keys are
     * empty too, so the facts and the event's fields fall together into one.)
     */
    @Test
    public void aCampaignWhoseRulesAreMetIsReported() throws Exception {
        CampaignRule buy = rule("r1", 4);
        buy.eventName = "buy";
        CampaignItem item = campaign("first-buy", buy);
        AdRequest.getInstance().enabled = true;
        AdRequest.getInstance().campaigns.add(item);
        StatsManager stats = StatsManager.getInstance();

        stats.onEvent("buy", new HashMap<String, String>());
        assertTrue(buy.allTriggered.isEmpty());

        stats.processRule("buy", new HashMap<String, String>(), buy);
        assertTrue(stats.isCampaignSatisfied(item));
        server.enqueue(new MockResponse().setBody("{\"\":200}"));
        stats.onCampaignComplete(false, item);

        assertEquals("[first-buy]", triggered.toString());
        assertTrue(buy.allTriggered.isEmpty());
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        String facts = request.getPath().substring("/campaign?d=".length());
        assertEquals("{\"\":\"first-buy\"}", new String(Base64.decode(facts, Base64.DEFAULT)));
        long end = System.currentTimeMillis() + 5000;
        while (!HttpHelperTest.logs("bpob").contains("event  {=first-buy-id}") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(HttpHelperTest.logs("bpob").contains("event  {=first-buy-id}"));
    }

    /**
     * The rule types: a count rule adds the event's values until they reach its target; a prefix
     * rule matches the event's name; a duration rule the active time; a chain rule its (hidden,
     * empty) event. A campaign needs all its "and" rules and one of its other rules.
     */
    @Test
    public void eachRuleTypeMeetsItsOwnCondition() {
        StatsManager stats = StatsManager.getInstance();
        HashMap<String, String> value = new HashMap<>();
        value.put("", "5");

        CampaignRule count = rule("count", 2);
        count.countMode = 4;
        count.networkType = 2;
        count.targetValue = 10;
        stats.processRule("", value, count);
        assertTrue(count.allTriggered.isEmpty());
        stats.processRule("", value, count);
        assertTrue(count.allTriggered.containsKey("count"));

        CampaignRule prefix = rule("prefix", 5);
        prefix.matchMode = 2;
        prefix.targetName = "shop_open";
        stats.processRule("shop_close", null, prefix);
        assertTrue(prefix.allTriggered.isEmpty());
        stats.processRule("shop_open", null, prefix);
        assertTrue(prefix.allTriggered.containsKey("prefix"));

        CampaignRule duration = rule("duration", 1);
        duration.timeScope = 1;
        duration.triggerTimes = 60;
        stats.processRule("tick", null, duration);
        assertTrue(duration.allTriggered.isEmpty());
        stats.totalActiveTime = 60;
        stats.processRule("tick", null, duration);
        assertTrue(duration.allTriggered.containsKey("duration"));

        CampaignRule chain = rule("chain", 7);
        chain.relation = "";
        CampaignRule other = rule("other", 4);
        other.relation = "";
        other.eventName = "never";
        CampaignItem item = campaign("chained", chain, other);
        assertFalse(stats.isCampaignSatisfied(item));
        stats.processRule("", new HashMap<String, String>(), chain);
        assertTrue(chain.anyTriggered.containsKey("chain"));
        assertTrue(stats.isCampaignSatisfied(item));
    }

    /** Each rule's group of "and" rules counts: one group unmet leaves the campaign unmet, whichever comes last. */
    @Test
    public void aCampaignIsUnmetWhileAnEarlierRuleGroupIsUnmet() {
        CampaignRule first = rule("first", 4);
        first.allRules.put("a", first);
        first.allRules.put("b", first);
        first.allTriggered.put("a", first);
        CampaignRule last = rule("last", 4);
        last.allRules.put("c", last);
        last.allTriggered.put("c", last);
        CampaignItem item = new CampaignItem();
        item.rules.add(first);
        item.rules.add(last);
        assertFalse(StatsManager.getInstance().isCampaignSatisfied(item));
    }

    /** A rule for a channel is met by the events of that channel only. */
    @Test
    public void aChannelsRuleIsMetByItsChannelOnly() {
        StatsManager stats = StatsManager.getInstance();
        CampaignRule chain = rule("chain", 7);
        chain.channel = "oppo";
        HashMap<String, String> event = new HashMap<>();

        event.put("", "huawei");
        stats.processRule("", event, chain);
        assertTrue(chain.allTriggered.isEmpty());
        event.put("", "oppo");
        stats.processRule("", event, chain);
        assertTrue(chain.allTriggered.containsKey("chain"));
    }
}
