/*
 * Checks campaign rules against incoming stats events and accumulated active time, and once every
 * rule a campaign needs has fired, it notifies a listener, reports the result over HTTP and resets
 * the rule state. onEvent is the entry point. It filters the event, records any amount it carries
 * and starts a 5-second timer that feeds tick events back into onEvent. It then sends every rule
 * of every campaign through processRule, which offers the rule to each type handler; the handler
 * whose type matches adds the rule to its all- or any-triggered map. isCampaignSatisfied reads
 * those maps, and onCampaignComplete acts on the result and clears them. Counters, timestamps, the
 * stored date and active times persist in PreferenceStore under decoded keys, and init must run
 * first so lastTickSeconds is non-zero.
 */
package app.stats.sync;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.lorviza.EventReporter;

import ads.sdk.core.AdManager;
import app.asset.secure.Base64Codec;
import app.asset.secure.LogUtils;
import app.asset.secure.PreferenceStore;
import app.core.task.TaskExecutor;
import app.http.HttpClient;
import app.http.HttpResponse;
import tracking.model.CampaignItem;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计模块
 */
public class StatsManager {
    /**
     * Shared singleton, created by getInstance on its first call and reused afterwards.
     */
    public static StatsManager     instance;
    /**
     * Receives onTriggered from onCampaignComplete; when null, that step is skipped.
     */
    public        LaunchStats      launchStats;
    /**
     * Created and scheduled only once, in startTimer.
     */
    public        Timer            timer;
    /**
     * When null, onCampaignComplete sends no notification, but in the non-forced path it still
     * reports and clears triggered rules.
     */
    public        CampaignListener campaignListener;
    /**
     * Set before the timer is created and never cleared here, so a second startTimer call returns
     * at once.
     */
    public        boolean          timerStarted      = false; //用来设置定时器只启动一次标志
    /**
     * All-time active seconds, loaded in init and saved after each updateActiveTime.
     */
    public        long             totalActiveTime   = 0L;
    /**
     * Active seconds for the stored day; they grow only while isSameDay holds.
     */
    public        long             dailyActiveTime   = 0L;
    /**
     * Active seconds since this instance was created; kept only in memory, so each new process
     * starts from 0.
     */
    public        long             sessionActiveTime = 0L;
    /**
     * Active seconds counted only while isWithinActiveWindow holds; init resets it to 0 when the
     * window has expired.
     */
    public        long             windowActiveTime  = 0L;
    /**
     * Wall-clock seconds of the last accumulation; while it stays 0 (before init),
     * updateActiveTime adds nothing.
     */
    public        long             lastTickSeconds   = 0L;

    /**
     * Lazily builds the single instance that the timer task and callers share.
     */
    public static StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    /**
     * 判断项目的所有规则是否都已满足
     */
    public final boolean isCampaignSatisfied(CampaignItem item) {
        // Both flags start true and only turn false, so a campaign with no rules, or whose rules
        // have null maps, counts as satisfied; example: a rule with 3 all-rules and 2
        // all-triggered entries sets allSatisfied to false.
        boolean allSatisfied = true;
        boolean anySatisfied = true;
        for (CampaignItem.CampaignRule rule : item.getRules()) {
            ConcurrentHashMap<String, CampaignItem.CampaignRule> allRules = rule.getAllRules();
            ConcurrentHashMap<String, CampaignItem.CampaignRule> allTriggered = rule.getAllTriggered();
            if (allRules != null && allTriggered != null) {
                // required is the number of rules in the all-group; triggered is how many of them
                // the handlers have added so far.
                int required = allRules.size();
                int triggered = allTriggered.size();
                LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 174),
                        HexDecryptUtils.decrypt(new byte[]{}, 207));
                LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 63),
                        Base64DecryptUtils.decrypt(new byte[]{}, 69));
                LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 202),
                        Base64DecryptUtils.decrypt(new byte[]{}, 235));
                String message = rule.getProjectId() + HexDecryptUtils.decrypt(new byte[]{},
                        240) + required + Base64DecryptUtils.decrypt(new byte[]{}, 191) + triggered;
                LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 205), message);
                // A rule with an empty all-group adds no condition here.
                if (required > 0) {
                    if (required > triggered) {
                        LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 107),
                                Base64DecryptUtils.decrypt(new byte[]{}, 152));
                        allSatisfied = false;
                    }
                }
            }
            ConcurrentHashMap<String, CampaignItem.CampaignRule> anyRules = rule.getAnyRules();
            ConcurrentHashMap<String, CampaignItem.CampaignRule> anyTriggered = rule.getAnyTriggered();
            if (anyRules != null && anyTriggered != null) {
                int required = anyRules.size();
                int triggered = anyTriggered.size();
                String message = rule.getProjectId() + Base64DecryptUtils.decrypt(new byte[]{}, 253) + required + Base64DecryptUtils.decrypt(new byte[]{}, 165) + triggered;
                LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 48), message);
                // Unlike the all-group, the any-group is met by a single triggered entry, whatever
                // its size.
                if (required > 0) {
                    if (triggered <= 0) {
                        LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 221),
                                HexDecryptUtils.decrypt(new byte[]{}, 113));
                        anySatisfied = false;
                    }
                }
            }
        }
        String message = item.getName() + HexDecryptUtils.decrypt(new byte[]{}, 18) + allSatisfied + HexDecryptUtils.decrypt(new byte[]{}, 56) + anySatisfied;
        LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 41), message);
        // The campaign completes only when every rule's all-group is full and every non-empty
        // any-group has at least one hit.
        return allSatisfied && anySatisfied;
    }

    /**
     * 处理规则类型为2
     */
    public final boolean handleCountRule(CampaignItem.CampaignRule rule, String eventName,
            HashMap<String, String> params) {
        // isTargetEvent already returns false for null params; non-target events and non-type-2
        // rules fall through to return true, meaning "no objection".
        if (isTargetEvent(eventName, params) && params != null) {
            int ruleType = rule.getRuleType();
            String ruleId = rule.getRuleId();
            String projectId = rule.getProjectId();
            if (ruleType == 2) {
                int countMode = rule.getCountMode();
                // Yields -1 when the network field is missing, and the rule's network type is then
                // compared with it exactly.
                int networkType = getNetworkType(params);
                // checkCountMode parses a numeric field with Integer.parseInt, so a non-numeric
                // value there throws NumberFormatException up through onEvent.
                boolean hasValue = params.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 76));
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 125) + projectId
                        + Base64DecryptUtils.decrypt(new byte[]{}, 142) + ruleId + Base64DecryptUtils.decrypt(new byte[]{}, 252) + countMode
                        + HexDecryptUtils.decrypt(new byte[]{}, 43) + networkType
                        + Base64DecryptUtils.decrypt(new byte[]{}, 252) + hasValue;
                LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 67), message);
                // countMode 0 turns counting off, and the rule's network type must equal the
                // event's exactly; unlike handleNetworkRule, 0 is not accepted as "any network".
                if (countMode != 0 && rule.getNetworkType() == networkType && hasValue) {
                    // The counters inside checkCountMode advance on every call that reaches this
                    // point, whether or not the limits pass later.
                    boolean countMatched = checkCountMode(countMode, rule, params);
                    if (countMatched) {
                        String relation = rule.getRelation();
                        // Checks channel and probability only; the count itself was already
                        // decided by checkCountMode.
                        boolean limitsPassed = checkCountRuleLimits(rule, eventName, params);
                        String result = Base64DecryptUtils.decrypt(new byte[]{}, 4) + countMatched
                                + HexDecryptUtils.decrypt(new byte[]{}, 163) + projectId + Base64DecryptUtils.decrypt(new byte[]{}, 254) + ruleId
                                + Base64DecryptUtils.decrypt(new byte[]{}, 141) + limitsPassed;
                        LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 216), result);
                        if (limitsPassed) {
                            // A relation equal to the decoded value puts the rule in the
                            // any-group; any other relation, null included, puts it in the
                            // all-group.
                            if (HexDecryptUtils.decrypt(new byte[]{}, 96).equals(relation)) {
                                rule.addAnyTriggered(ruleId, rule);
                            } else {
                                rule.addAllTriggered(ruleId, rule);
                            }
                            String success = Base64DecryptUtils.decrypt(new byte[]{}, 35) + projectId
                                    + HexDecryptUtils.decrypt(new byte[]{}, 82)
                                    + ruleId;
                            LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 29), success);
                            return true;
                        }
                        String failure = HexDecryptUtils.decrypt(new byte[]{}, 36) + projectId
                                + Base64DecryptUtils.decrypt(new byte[]{}, 238) + ruleId;
                        LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 10), failure);
                        // Count reached but channel or probability failed; the counters keep their
                        // advanced values.
                        return false;
                    }
                    // Reached only when countMatched is false, so the count threshold was not met.
                    return countMatched;
                }
                // Logged when the mode, network or value field rules the event out; the method
                // then returns true.
                LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 41),
                        Base64DecryptUtils.decrypt(new byte[]{}, 163));
            }
        }
        return true;
    }

    /**
     * 处理规则类型为1(按活跃时长触发)
     */
    public final void handleDurationRule(CampaignItem.CampaignRule rule, String eventName,
            HashMap<String, String> params) {
        // Ignores eventName, so every call, including the 5-second ticks, re-checks a type-1 rule.
        int ruleType = rule.getRuleType();
        boolean triggered = true;
        if (1 == ruleType) {
            // Brings the four active-time fields up to now before they are compared below.
            updateActiveTime();
            int times = rule.getTriggerTimes();
            int timeScope = rule.getTimeScope();
            String ruleId = rule.getRuleId();
            String relation = rule.getRelation();
            // Runs on every call, even when no time threshold is met, so it can record a
            // first-trigger timestamp for frequency 5 or 6 early.
            boolean probabilityPassed = checkProbability(rule, params);
            String ruleInfo = Base64DecryptUtils.decrypt(new byte[]{}, 160) + ruleId
                    + Base64DecryptUtils.decrypt(new byte[]{}, 144)
                    + relation
                    + HexDecryptUtils.decrypt(new byte[]{}, 225)
                    + timeScope
                    + Base64DecryptUtils.decrypt(new byte[]{}, 12)
                    + times;
            LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 251), ruleInfo);
            String timeInfo = HexDecryptUtils.decrypt(new byte[]{}, 75) + totalActiveTime + HexDecryptUtils.decrypt(new byte[]{}, 139) + dailyActiveTime + HexDecryptUtils.decrypt(new byte[]{}, 29) + sessionActiveTime + HexDecryptUtils.decrypt(new byte[]{}, 42) + windowActiveTime + Base64DecryptUtils.decrypt(new byte[]{}, 148) + probabilityPassed;
            LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 170), timeInfo);
            // timeScope selects the counter: 1 all-time, 2 daily on the same stored day, 3
            // session, 4 window. Example: times 60 and totalActiveTime 75 with scope 1 trigger the
            // rule.
            if (timeScope == 1 && totalActiveTime >= times && probabilityPassed) {
                if (!HexDecryptUtils.decrypt(new byte[]{}, 230).equals(relation)) {
                    rule.addAllTriggered(ruleId, rule);
                } else {
                    rule.addAnyTriggered(ruleId, rule);
                }
            } else if (timeScope == 2 && isSameDay() && dailyActiveTime >= times && probabilityPassed) {
                if (!HexDecryptUtils.decrypt(new byte[]{}, 58).equals(relation)) {
                    rule.addAllTriggered(ruleId, rule);
                } else {
                    rule.addAnyTriggered(ruleId, rule);
                }
            } else if (timeScope == 3 && sessionActiveTime >= times && probabilityPassed) {
                if (!HexDecryptUtils.decrypt(new byte[]{}, 3).equals(relation)) {
                    rule.addAllTriggered(ruleId, rule);
                } else {
                    rule.addAnyTriggered(ruleId, rule);
                }
            } else if (timeScope != 4 || windowActiveTime <= times || !probabilityPassed) {
                triggered = false;
            } else if (!HexDecryptUtils.decrypt(new byte[]{}, 139).equals(relation)) {
                rule.addAllTriggered(ruleId, rule);
            } else {
                rule.addAnyTriggered(ruleId, rule);
            }
            // triggered is only logged; callers get nothing back from this method.
            String result = HexDecryptUtils.decrypt(new byte[]{}, 93) + triggered;
            LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 109), result);
        }
    }

    /**
     * 按计数方式检查是否达到配置的数量
     */
    public final boolean checkCountMode(int countMode, CampaignItem.CampaignRule rule,
            HashMap<String, String> params) {
        // The field must hold a decimal integer; a missing or malformed value throws
        // NumberFormatException.
        int value = Integer.parseInt(params.get(HexDecryptUtils.decrypt(new byte[]{}, 233)));
        // Per-project counter, advanced on every call in every mode; only mode 3 reads it.
        int projectCount = incrementInt(Base64DecryptUtils.decrypt(new byte[]{}, 24)
                + rule.getProjectId(), 0);
        // Mode 1 counts consecutive qualifying events. A miss stores -1, so the next hit gives 0;
        // with triggerTimes 3, a fresh start needs 3 hits in a row, but after a miss it needs 4.
        if (countMode == 1) {
            String key = Base64DecryptUtils.decrypt(new byte[]{}, 153)
                    + rule.getProjectId() + rule.getRuleId();
            if (value >= rule.getTargetValue()) {
                if (incrementInt(key, 0) >= rule.getTriggerTimes()) {
                    return true;
                }
            } else {
                setInt(key, -1);
            }
        } else if (countMode == 2) {
            String key = HexDecryptUtils.decrypt(new byte[]{}, 115) + rule.getProjectId() + rule.getRuleId();
            // Mode 2 counts qualifying events without resetting on a miss; because of &&, the
            // counter only advances when value reaches the target.
            if (value >= rule.getTargetValue() && incrementInt(key, 0) >= rule.getTriggerTimes()) {
                return true;
            }
        } else if (countMode == 3) {
            // Mode 3 compares the running sum divided by triggerTimes with the target, and only
            // while the project counter is at most triggerTimes. Example: triggerTimes 4, target
            // 50, values summing to 200 give 50.0 and pass.
            if (projectCount <= rule.getTriggerTimes() && addInt(Base64DecryptUtils.decrypt(new byte[]{}, 8) + rule.getCountMode() + rule.getRuleId(), value, 0) * 1.0F / rule.getTriggerTimes()
                    >= rule.getTargetValue()) {
                return true;
            }
        } else if (countMode == 4 && addInt(HexDecryptUtils.decrypt(new byte[]{}, 86) + rule.getCountMode() + rule.getRuleId(), value, 0)
                >= rule.getTargetValue()) {
            return true;
        }
        return false;
    }

    /**
     * 判断key中保存的时间戳距今是否在一天以内
     */
    public final boolean isWithinOneDay(String key) {
        // A missing key reads as 0, so elapsed is the whole epoch time and the result is false; a
        // future timestamp gives a negative difference, which counts as within.
        long elapsed = System.currentTimeMillis() - PreferenceStore.getLong(key, 0L);
        String message = HexDecryptUtils.decrypt(new byte[]{}, 33) + elapsed;
        LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 114), message);
        // 86400000 ms is 24 hours.
        return elapsed <= 86400000L;
    }

    /**
     * Because of &&, the trigger counter advances on every call, while the probability check, with
     * its timestamp side effect, runs only once the count is reached.
     */
    public final boolean checkPrefixRuleLimits(CampaignItem.CampaignRule rule, String eventName,
            HashMap<String, String> params) {
        return checkTriggerCount(rule, eventName, params) && checkProbability(rule, params);
    }

    /**
     * 处理规则类型为7
     */
    public final boolean handleChainRule(CampaignItem.CampaignRule rule, String eventName,
            HashMap<String, String> params) {
        // Only one decoded event name can fire type 7, and isTargetEvent plays no part here; any
        // other event returns true.
        if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 56)) && params != null) {
            // Read before the type test and used only in the log text.
            int ruleType = rule.getRuleType();
            String ruleId = rule.getRuleId();
            String projectId = rule.getProjectId();
            if (7 == rule.getRuleType()) {
                String relation = rule.getRelation();
                // Channel, trigger count and probability are checked in that order and
                // short-circuit.
                boolean passed = checkChainRuleLimits(rule, eventName, params);
                String message = HexDecryptUtils.decrypt(new byte[]{},
                        55) + projectId + Base64DecryptUtils.decrypt(new byte[]{}, 74) + ruleType
                        + HexDecryptUtils.decrypt(new byte[]{}, 79) + ruleId
                        + Base64DecryptUtils.decrypt(new byte[]{}, 39) + passed;
                LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 135), message);
                if (passed) {
                    if (HexDecryptUtils.decrypt(new byte[]{}, 238).equals(relation)) {
                        rule.addAnyTriggered(ruleId, rule);
                    } else {
                        rule.addAllTriggered(ruleId, rule);
                    }
                    String success = HexDecryptUtils.decrypt(new byte[]{},
                            75) + projectId
                            + HexDecryptUtils.decrypt(new byte[]{}, 134)
                            + ruleId;
                    LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 44), success);
                    return true;
                }
                String failure = Base64DecryptUtils.decrypt(new byte[]{},
                        97) + projectId + HexDecryptUtils.decrypt(new byte[]{}, 40)
                        + ruleId;
                LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 162), failure);
                return false;
            }
        }
        return true;
    }

    /**
     * 构造带有设备参数的上报URL
     */
    public final String buildReportUrl(String eventName) {
        try {
            // Builds a JSON object from five values supplied by az, a fixed decoded pair and the
            // event name.
            JSONObject object = new JSONObject();
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 44), az.ZppmZu());
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), az.nHfsbuTmvgys());
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 71), az.FEBX());
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 213), az.pZCRKc());
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 32), az.GpQIOzceFL());
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 39),
                    HexDecryptUtils.decrypt(new byte[]{}, 186));
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 106), eventName);
            // Appends the Base64 form of the JSON text to the prefix string returned by az;
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            return az.JAGzLGoORO(Base64DecryptUtils.decrypt(new byte[]{}, 25),
                    HexDecryptUtils.decrypt(new byte[]{}, 236))
                    + Base64Codec.encode(object.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the caller gets an empty string instead of a URL.
            return "";
        }
    }

    /**
     * Trigger count first, probability second, so the counter advances even when the probability
     * fails.
     */
    public final boolean checkEventRuleLimits(CampaignItem.CampaignRule rule, String eventName,
            HashMap<String, String> params) {
        return checkTriggerCount(rule, eventName, params) && checkProbability(rule, params);
    }

    /**
     * 判断是否是当天
     */
    public final boolean isSameDay() {
        // A missing value reads as the empty default and is compared by plain string equality with
        // getToday's output, so both sides depend on the same date pattern.
        String savedDate = PreferenceStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 200), "");
        String today = getToday();
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 157)
                + savedDate + HexDecryptUtils.decrypt(new byte[]{}, 86) + today;
        LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 47), message);
        return savedDate.equals(today);
    }

    /**
     * 从统计字段中解析网络类型,无法识别时返回-1
     */
    public final int getNetworkType(HashMap<String, String> params) {
        // A missing network field gives -1 without any matching.
        String type = params.get(HexDecryptUtils.decrypt(new byte[]{}, 99));
        if (type == null) {
            return -1;
        }
        // Lower-casing makes the substring tests below case-insensitive.
        type = type.toLowerCase();
        boolean contains = type.contains(Base64DecryptUtils.decrypt(new byte[]{}, 44));
        // Tests run in order and the first match wins. 6 is kept only when none of the earlier
        // substrings match but one of the last two does; -1 means nothing matched at all.
        int networkType = 6;
        if (contains) {
            networkType = 2;
        } else if (type.contains(HexDecryptUtils.decrypt(new byte[]{}, 135))) {
            networkType = 3;
        } else if (type.contains(Base64DecryptUtils.decrypt(new byte[]{}, 98))) {
            networkType = 4;
        } else if (type.contains(HexDecryptUtils.decrypt(new byte[]{}, 6))
                && !type.contains(Base64DecryptUtils.decrypt(new byte[]{}, 133))) {
            networkType = 1;
        } else if (!type.contains(Base64DecryptUtils.decrypt(new byte[]{}, 101))
                && !type.contains(HexDecryptUtils.decrypt(new byte[]{}, 228))) {
            if (!type.contains(Base64DecryptUtils.decrypt(new byte[]{}, 185))
                    && !type.contains(HexDecryptUtils.decrypt(new byte[]{}, 62))) {
                networkType = -1;
            }
        } else {
            networkType = 5;
        }
        // Only the unrecognised case is logged, along with the lower-cased raw value.
        if (networkType == -1) {
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 129) + type;
            LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 166), message);
        }
        return networkType;
    }

    /**
     * 累加规则的触发次数并检查是否达到配置次数
     */
    public final boolean checkTriggerCount(CampaignItem.CampaignRule rule, String eventName,
            HashMap<String, String> params) {
        // triggerTimes 0 passes at once without touching the stored counter.
        int times = rule.getTriggerTimes();
        if (times == 0) {
            return true;
        }
        String projectId = rule.getProjectId();
        String ruleId = rule.getRuleId();
        // Persistent per project and rule, advanced on every call that gets here. Example: times 3
        // fails on calls 1 and 2 and passes from call 3 until something resets the key.
        int count = incrementInt(HexDecryptUtils.decrypt(new byte[]{}, 161) + projectId + ruleId, 0);
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 211) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 73) + ruleId
                + HexDecryptUtils.decrypt(new byte[]{}, 129) + count
                + HexDecryptUtils.decrypt(new byte[]{}, 187) + times;
        LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 243), message);
        if (count >= times) {
            return true;
        }
        String failure = HexDecryptUtils.decrypt(new byte[]{}, 13) + eventName
                + HexDecryptUtils.decrypt(new byte[]{}, 143) + ruleId
                + Base64DecryptUtils.decrypt(new byte[]{}, 103)
                + count
                + Base64DecryptUtils.decrypt(new byte[]{}, 227)
                + times;
        LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 94), failure);
        return false;
    }

    /**
     * 启动定时器,每5s触发一次统计事件
     */
    public final void startTimer() {
        // The flag makes later calls no-ops, even though they come from every onEvent that has
        // campaigns.
        if (timerStarted) {
            return;
        }
        timerStarted = true;
        if (timer == null) {
            timer = new Timer();
            LogUtils.i(Base64DecryptUtils.decrypt(new byte[]{}, 81),
                    Base64DecryptUtils.decrypt(new byte[]{}, 73));
            // Runs on the Timer's own thread after 5 s and then every 5 s, so onEvent and all the
            // shared counters are also used off the caller's thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Passes null fields, so handlers that need params skip the tick; duration
                    // rules, which ignore the event name, still get re-checked as long as the tick
                    // name gets past onEvent's filter.
                    StatsManager.this.onEvent(Base64DecryptUtils.decrypt(new byte[]{}, 57), null);
                }
            }, 5000L, 5000L);
        }
    }

    /**
     * Channel, trigger count and probability, with each later check skipped once an earlier one
     * fails.
     */
    public final boolean checkPushRuleLimits(CampaignItem.CampaignRule rule, String eventName,
            HashMap<String, String> params) {
        return checkChannel(rule, eventName, params) && checkTriggerCount(rule, eventName, params) && checkProbability(rule, params);
    }

    public void setLaunchStats(LaunchStats launchStats) {
        // Replaces any earlier receiver; null turns off the onTriggered callbacks.
        this.launchStats = launchStats;
    }

    /**
     * 初始化
     */
    public void init() {
        // Seeds a stored date with today's date only when the read returns empty, so an existing
        // date is kept.
        if (TextUtils.isEmpty(PreferenceStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 109), ""))) {
            String today = getToday();
            PreferenceStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 240), today);
        }
        // Starting the clock now means time before init is never counted.
        lastTickSeconds = System.currentTimeMillis() / 1000L;
        // Total, daily and window times come back from storage; session time does not and keeps
        // its in-memory value.
        totalActiveTime = PreferenceStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 103), 0L);
        dailyActiveTime = PreferenceStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 176), 0L);
        windowActiveTime = PreferenceStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 76), 0L);
        // A window value whose 24-hour window has lapsed, or was never started, is zeroed both in
        // memory and in storage.
        if (!isWithinActiveWindow()) {
            windowActiveTime = 0L;
            PreferenceStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 27), 0L);
        }
        String message = HexDecryptUtils.decrypt(new byte[]{}, 126) + lastTickSeconds + Base64DecryptUtils.decrypt(new byte[]{}, 31) + totalActiveTime + HexDecryptUtils.decrypt(new byte[]{}, 170) + dailyActiveTime
                + Base64DecryptUtils.decrypt(new byte[]{}, 72) + windowActiveTime;
        LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 170), message);
    }

    /**
     * 给外部类使用的接口,触发统计事件,eventName是触发的事件标识,extFields是在事件触发时输入的统计字段
     */
    public void onEvent(String eventName, HashMap<String, String> extFields) {
        // Nothing happens, not even recording, while the shared request object is disabled.
        if (!AdRequest.getInstance().enabled) {
            return;
        }
        //不产生统计的事件有少数几个
        if (!eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 210)) && !eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 102))
                && !eventName.equals(HexDecryptUtils.decrypt(new byte[]{},
                118)) && !eventName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 110))
                && !eventName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 239))) {
            // Runs before the campaign check, so amounts are recorded even when no campaigns are
            // loaded.
            recordEventValue(eventName, extFields);
            // Iterating a CopyOnWriteArrayList walks a snapshot, so campaigns added or removed
            // meanwhile don't break the loop.
            CopyOnWriteArrayList<CampaignItem> campaigns = AdRequest.getInstance().campaigns;
            if (campaigns.size() > 0) {
                LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 105));
                LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 87));
                String message = HexDecryptUtils.decrypt(new byte[]{}, 98) + eventName;
                LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 66), message);
                // The timer starts with the first non-excluded event that arrives while campaigns
                // exist.
                startTimer();
                for (CampaignItem item : campaigns) {
                    List<CampaignItem.CampaignRule> rules = item.getRules();
                    LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 77),
                            Base64DecryptUtils.decrypt(new byte[]{}, 200));
                    String itemInfo = HexDecryptUtils.decrypt(new byte[]{}, 151) + item.getName();
                    LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 9), itemInfo);
                    for (CampaignItem.CampaignRule rule : rules) {
                        // Every rule sees the event before the campaign is judged, so one event
                        // can complete a campaign.
                        processRule(eventName, extFields, rule);
                    }
                    if (isCampaignSatisfied(item)) {
                        // force is false, so the non-forced path reports and clears the triggered
                        // maps.
                        onCampaignComplete(false, item);
                    }
                }
            }
        }
    }

    /**
     * 处理规则类型 6
     */
    public final boolean handlePushRule(CampaignItem.CampaignRule rule, String eventName,
            HashMap<String, String> params) {
        // Type 6 needs a target event, non-null params and a decoded key in params; every other
        // case logs and returns true.
        if (isTargetEvent(eventName, params) && params != null) {
            int ruleType = rule.getRuleType();
            String ruleId = rule.getRuleId();
            String projectId = rule.getProjectId();
            String message;
            String tag;
            if (6 == ruleType && params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 100))) {
                String ruleInfo = Base64DecryptUtils.decrypt(new byte[]{}, 221) + projectId
                        + HexDecryptUtils.decrypt(new byte[]{}, 213)
                        + ruleId;
                LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 117), ruleInfo);
                // The numeric field is parsed without a check and throws NumberFormatException
                // when missing or malformed.
                int value = Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 123)));
                // The sum grows on every qualifying event, before any other check. Example: target
                // 100 with values 40 then 70 gives 40 (return false), then 110, which moves on to
                // the limit checks.
                int total = addInt(HexDecryptUtils.decrypt(new byte[]{}, 233) + rule.getRuleId(), value,
                        0);
                int target = rule.getTargetValue();
                String totalInfo = Base64DecryptUtils.decrypt(new byte[]{}, 17)
                        + total + HexDecryptUtils.decrypt(new byte[]{}, 134) + target;
                LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 143), totalInfo);
                // Below the target the rule is not triggered, but the added amount stays in the
                // sum.
                if (total < target) {
                    message = Base64DecryptUtils.decrypt(new byte[]{}, 232) + projectId
                            + Base64DecryptUtils.decrypt(new byte[]{}, 145) + ruleId;
                    tag = Base64DecryptUtils.decrypt(new byte[]{}, 129);
                    LogUtils.d(tag, message);
                    return false;
                }
                String relation = rule.getRelation();
                // The trigger counter inside checkPushRuleLimits only advances once the sum has
                // reached the target.
                boolean passed = checkPushRuleLimits(rule, eventName, params);
                String result = Base64DecryptUtils.decrypt(new byte[]{}, 125) + projectId
                        + Base64DecryptUtils.decrypt(new byte[]{}, 240) + ruleId + Base64DecryptUtils.decrypt(new byte[]{}, 126) + relation + Base64DecryptUtils.decrypt(new byte[]{}, 74) + passed;
                LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 223), result);
                if (!passed) {
                    message = HexDecryptUtils.decrypt(new byte[]{}, 240) + projectId + Base64DecryptUtils.decrypt(new byte[]{}, 179) + ruleId;
                    tag = HexDecryptUtils.decrypt(new byte[]{}, 13);
                    LogUtils.d(tag, message);
                    return false;
                }
                // The decoded relation value selects the any-group; anything else selects the
                // all-group.
                if (HexDecryptUtils.decrypt(new byte[]{}, 154).equals(relation)) {
                    rule.addAnyTriggered(ruleId, rule);
                } else {
                    rule.addAllTriggered(ruleId, rule);
                }
                message = Base64DecryptUtils.decrypt(new byte[]{},
                        106) + projectId
                        + HexDecryptUtils.decrypt(new byte[]{}, 207)
                        + ruleId;
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 76);
            } else {
                message = HexDecryptUtils.decrypt(new byte[]{}, 175) + projectId + Base64DecryptUtils.decrypt(new byte[]{}, 33) + ruleId;
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 200);
            }
            LogUtils.d(tag, message);
            return true;
        }
        return true;
    }

    /**
     * 在后台上报项目结果,请求失败时最多重试3次
     */
    public final void reportCampaign(final String eventName, final String name, final HashMap<String, Object> params,
            final AdError callback) {
        // The request runs on TaskExecutor, so the caller never waits for the network.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // At most three GETs are made; a non-200 status retries at once, with no
                    // pause.
                    int retries = 3;
                    while (retries > 0) {
                        String url = buildReportUrl(eventName);
                        String tag = HexDecryptUtils.decrypt(new byte[]{}, 51);
                        LogUtils.d(tag,
                                HexDecryptUtils.decrypt(new byte[]{}, 87) + eventName
                                + Base64DecryptUtils.decrypt(new byte[]{}, 146) + url);
                        // The URL is rebuilt on each attempt, so device values are read afresh.
                        HttpResponse response = HttpClient.getInstance().get(url);
                        if (response.getCode() != 200) {
                            retries--;
                            continue;
                        }
                        String resultTag = Base64DecryptUtils.decrypt(new byte[]{}, 189);
                        LogUtils.i(resultTag,
                                HexDecryptUtils.decrypt(new byte[]{}, 40) + response.getUrl());
                        // optInt returns 0 when the field is missing; text that is not JSON throws
                        // and lands in the catch, which reports 204.
                        int result = new JSONObject(response.getUrl())
                                .optInt(Base64DecryptUtils.decrypt(new byte[]{}, 35));
                        callback.onResult(result, eventName, name, params);
                        break;
                    }
                    // The pause comes after the loop, not between attempts. If all three attempts
                    // fail, the callback is never called.
                    Thread.sleep(2000L);
                } catch (Throwable e) {
                    // Any exception, including a failed parse or a failed callback, is turned into
                    // result 204 with a null name, provided a callback exists.
                    AdError resultCallback = callback;
                    if (resultCallback != null) {
                        resultCallback.onResult(204, eventName, null, params);
                    }
                    String message = Base64DecryptUtils.decrypt(new byte[]{},
                            2) + e;
                    LogUtils.e(HexDecryptUtils.decrypt(new byte[]{}, 61), message);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 累加活跃时间并保存
     */
    public final void updateActiveTime() {
        // Example: last tick at 1000 s and now 1012 s add 12 s to session and total, and to daily
        // and window when their conditions hold.
        if (lastTickSeconds > 0L) {
            long elapsed = System.currentTimeMillis() / 1000L - lastTickSeconds;
            // A zero or negative gap (a clock moved back) adds nothing, but the tick below still
            // moves, so that gap is dropped.
            if (elapsed > 0L) {
                sessionActiveTime += elapsed;
                // The compound assignment updates the field and gives the new total for storage in
                // one step.
                long total = totalActiveTime += elapsed;
                PreferenceStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 37), total);
                // Daily time grows only while the stored date is today.
                if (isSameDay()) {
                    long daily = dailyActiveTime += elapsed;
                    PreferenceStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 207), daily);
                }
                // Window time grows only while isWithinActiveWindow holds.
                if (isWithinActiveWindow()) {
                    long window = windowActiveTime += elapsed;
                    PreferenceStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 103), window);
                }
            }
            // Updated even when nothing was added, so the next gap is measured from now.
            lastTickSeconds = System.currentTimeMillis() / 1000L;
        }
    }

    /**
     * 频率为5或6时记录第一次触发的时间
     */
    public final void markFirstTriggerTime(String key, int frequency) {
        // Only frequencies 5 and 6 use a first-trigger time, and an existing non-zero timestamp is
        // never overwritten, so the first write stands until the key is reset to 0.
        if ((5 == frequency || 6 == frequency) && PreferenceStore.getLong(key, 0L) == 0L) {
            PreferenceStore.putLong(key, System.currentTimeMillis());
        }
    }

    /**
     * 项目满足条件后通知监听者,上报并清除已触发的规则
     */
    public void onCampaignComplete(boolean force, CampaignItem item) {
        // Any non-zero active flag returns before notifying, reporting or clearing.
        int activeFlag = AdManager.getInstance().getActiveFlag();
        if (activeFlag != 0) {
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 94) + activeFlag + Base64DecryptUtils.decrypt(new byte[]{}, 204);
            LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 159), message);
            return;
        }
        // The forced path notifies with a fixed decoded name and returns without reporting or
        // clearing triggered rules; the stored boolean is set only when a listener exists.
        if (force) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 11)
                    + force;
            LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 167), message);
            if (campaignListener != null) {
                PreferenceStore.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 7), true);
                campaignListener.onCampaignTriggered(Base64DecryptUtils.decrypt(new byte[]{}, 200));
            }
            LaunchStats stats = this.launchStats;
            if (stats != null) {
                stats.onTriggered();
            }
            return;
        }
        // A non-forced call needs an item; null returns without effect.
        if (item == null) {
            return;
        }
        List<CampaignItem.CampaignRule> rules = item.getRules();
        if (campaignListener != null) {
            String name = item.getName();
            String message = HexDecryptUtils.decrypt(new byte[]{}, 246) + name;
            LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 241), message);
            campaignListener.onCampaignTriggered(name);
            // onTriggered is only called for one decoded campaign name, and only when a listener
            // is set.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 6).equals(name)) {
                LaunchStats stats = this.launchStats;
                if (stats != null) {
                    stats.onTriggered();
                }
            }
        }
        // Reports before clearing, so reportIfNeeded still sees the campaign as it was.
        reportIfNeeded(item);
        for (CampaignItem.CampaignRule rule : rules) {
            ConcurrentHashMap<String, CampaignItem.CampaignRule> allTriggered = rule.getAllTriggered();
            if (allTriggered != null && allTriggered.size() > 0) {
                for (String key : ((AbstractMap<String, CampaignItem.CampaignRule>) allTriggered).keySet()) {
                    // Entries hold their own rule, so the project and rule ids come from the
                    // stored entry.
                    CampaignItem.CampaignRule triggered = allTriggered.get(key);
                    String projectId = triggered.getProjectId();
                    String ruleId = triggered.getRuleId();
                    if (HexDecryptUtils.decrypt(new byte[]{}, 99).equals(projectId)) {
                        PreferenceStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 40), true);
                    }
                    // Resets a per-project-and-rule counter to 0 so counting starts over.
                    setInt(Base64DecryptUtils.decrypt(new byte[]{}, 205) + projectId + ruleId, 0);
                    // Removing keys while iterating is allowed, since ConcurrentHashMap iterators
                    // don't throw ConcurrentModificationException.
                    rule.removeAllTriggered(key);
                    String flagKey = HexDecryptUtils.decrypt(new byte[]{}, 116) + projectId + ruleId;
                    // The frequency comes from the outer rule; 1, 2 and 5 get a stored flag of 1.
                    // These are the same frequencies whose check in checkProbability requires a
                    // zero flag.
                    if (1 != rule.getFrequency() && 2 != rule.getFrequency() && 5 != rule.getFrequency()) {
                        continue;
                    }
                    PreferenceStore.putInt(flagKey, 1);
                }
            }
            ConcurrentHashMap<String, CampaignItem.CampaignRule> anyTriggered = rule.getAnyTriggered();
            if (anyTriggered != null && anyTriggered.size() > 0) {
                for (String key : ((AbstractMap<String, CampaignItem.CampaignRule>) anyTriggered).keySet()) {
                    CampaignItem.CampaignRule triggered = anyTriggered.get(key);
                    String projectId = triggered.getProjectId();
                    String ruleId = triggered.getRuleId();
                    if (HexDecryptUtils.decrypt(new byte[]{}, 64).equals(projectId)) {
                        PreferenceStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 87), true);
                    }
                    setInt(Base64DecryptUtils.decrypt(new byte[]{}, 101)
                            + projectId + ruleId, 0);
                    // Same cleanup as the all-group: reset the counter, drop the entry, and set a
                    // flag for frequencies 1, 2 and 5.
                    rule.removeAnyTriggered(key);
                    String flagKey = Base64DecryptUtils.decrypt(new byte[]{}, 189) + projectId + ruleId;
                    if (1 != rule.getFrequency() && 2 != rule.getFrequency() && 5 != rule.getFrequency()) {
                        continue;
                    }
                    PreferenceStore.putInt(flagKey, 1);
                }
            }
        }
    }

    /**
     * 获取今天的日期
     */
    public final String getToday() {
        // A fresh SimpleDateFormat on each call means the timer thread and callers never share
        // one; that class keeps mutable state.
        Locale locale = Locale.CHINA;
        String pattern = HexDecryptUtils.decrypt(new byte[]{}, 206);
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        long currentTimeMillis = System.currentTimeMillis();
        return format.format(new Date(currentTimeMillis));
    }

    public final boolean checkNetworkRuleLimits(CampaignItem.CampaignRule rule, String eventName,
            HashMap<String, String> params) {
        // Channel, trigger count and probability, short-circuiting in that order.
        return checkChannel(rule, eventName, params) && checkTriggerCount(rule, eventName, params) && checkProbability(rule, params);
    }

    public final boolean checkChainRuleLimits(CampaignItem.CampaignRule rule, String eventName,
            HashMap<String, String> params) {
        // Same three checks as checkNetworkRuleLimits, in the same order.
        return checkChannel(rule, eventName, params) && checkTriggerCount(rule, eventName, params) && checkProbability(rule, params);
    }

    /**
     * 根据统计字段判断事件是否需要参与统计
     */
    public final boolean isTargetEvent(String eventName, HashMap<String, String> params) {
        // Null params, or a missing or empty field, make every event a non-target.
        if (params != null) {
            String value = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 112));
            if (!TextUtils.isEmpty(value)) {
                // The field's content picks which one decoded event name counts: one when it
                // contains the decoded substring, another otherwise.
                if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 157))) {
                    if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 184))) {
                        return true;
                    }
                } else if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 242))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Read, add and write back. A missing key starts from defaultValue; example: stored 5 with
     * delta 3 writes and returns 8.
     */
    public final int addInt(String key, int delta, int defaultValue) {
        int value = PreferenceStore.getInt(key, defaultValue) + delta;
        PreferenceStore.putInt(key, value);
        return value;
    }

    /**
     * 处理规则类型为3
     */
    public final boolean handleNetworkRule(CampaignItem.CampaignRule rule, String eventName,
            HashMap<String, String> params) {
        // Non-target events, and rules that aren't type 3, return true after logging.
        if (isTargetEvent(eventName, params) && params != null) {
            int ruleType = rule.getRuleType();
            String ruleId = rule.getRuleId();
            String projectId = rule.getProjectId();
            int requiredNetwork = rule.getNetworkType();
            // Computed before the type test but pure apart from a log line, so other rule types
            // are left unchanged.
            int networkType = getNetworkType(params);
            if (3 == ruleType) {
                // A required network of 0 accepts any network; otherwise the types must match
                // exactly. Example: required 2 with a detected 3 returns false.
                if (requiredNetwork != 0 && requiredNetwork != networkType) {
                    String message = HexDecryptUtils.decrypt(new byte[]{}, 107) + projectId
                            + HexDecryptUtils.decrypt(new byte[]{}, 149)
                            + ruleId;
                    LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 2), message);
                    return false;
                }
                String relation = rule.getRelation();
                // Runs the channel, trigger-count and probability checks once the network matches.
                boolean passed = checkNetworkRuleLimits(rule, eventName, params);
                String result = Base64DecryptUtils.decrypt(new byte[]{},
                        16) + projectId + Base64DecryptUtils.decrypt(new byte[]{}, 81) + ruleId + Base64DecryptUtils.decrypt(new byte[]{}, 144) + ruleType
                        + HexDecryptUtils.decrypt(new byte[]{}, 159)
                        + networkType + Base64DecryptUtils.decrypt(new byte[]{}, 27) + requiredNetwork
                        + HexDecryptUtils.decrypt(new byte[]{}, 9) + passed;
                LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 67), result);
                if (passed) {
                    // The decoded relation value selects the any-group; any other value selects
                    // the all-group.
                    if (HexDecryptUtils.decrypt(new byte[]{}, 82).equals(relation)) {
                        rule.addAnyTriggered(ruleId, rule);
                    } else {
                        rule.addAllTriggered(ruleId, rule);
                    }
                    String success = Base64DecryptUtils.decrypt(new byte[]{}, 204) + projectId + Base64DecryptUtils.decrypt(new byte[]{}, 195) + ruleId;
                    LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 86), success);
                    return true;
                }
                String failure = HexDecryptUtils.decrypt(new byte[]{}, 235) + projectId
                        + HexDecryptUtils.decrypt(new byte[]{}, 148)
                        + ruleId;
                LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 43), failure);
                return false;
            }
            LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 200),
                    Base64DecryptUtils.decrypt(new byte[]{}, 54));
        }
        return true;
    }

    /**
     * 检查统计字段中的渠道是否与规则配置的渠道一致
     */
    public final boolean checkChannel(CampaignItem.CampaignRule rule, String eventName,
            HashMap<String, String> params) {
        String ruleId = rule.getRuleId();
        // The event's channel is read from params without a null check, so callers pass non-null
        // params.
        String channel = params.get(HexDecryptUtils.decrypt(new byte[]{}, 204));
        String ruleChannel = rule.getChannel();
        // The check passes at once when the event has no channel, when the rule's channel is
        // empty, or when it equals a decoded value; only otherwise must the two match exactly.
        if (!TextUtils.isEmpty(channel) && !ruleChannel.equals(HexDecryptUtils.decrypt(new byte[]{}, 152))
                && !TextUtils.isEmpty(ruleChannel)) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 207) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 190) + ruleId
                    + Base64DecryptUtils.decrypt(new byte[]{}, 165) + ruleChannel + Base64DecryptUtils.decrypt(new byte[]{}, 61) + channel;
            LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 129), message);
            // The match is case-sensitive.
            if (channel.equals(ruleChannel)) {
                LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 185),
                        Base64DecryptUtils.decrypt(new byte[]{}, 79));
                return true;
            }
            String failure = HexDecryptUtils.decrypt(new byte[]{}, 251) + ruleId;
            LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 54), failure);
            return false;
        }
        return true;
    }

    /**
     * A missing key gives defaultValue plus 1, so the first call with 0 returns 1; example: stored
     * 2 writes and returns 3.
     */
    public final int incrementInt(String key, int defaultValue) {
        int value = PreferenceStore.getInt(key, defaultValue) + 1;
        PreferenceStore.putInt(key, value);
        return value;
    }

    /**
     * 判断当前时间是否在保存的时间戳之后的一天以内
     */
    public final boolean isWithinActiveWindow() {
        // A missing timestamp reads as 0 and gives false, and unlike isWithinOneDay, a future
        // timestamp also gives false.
        long elapsed = System.currentTimeMillis() - PreferenceStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 234), 0L);
        // Strictly after the stored time and within 86400000 ms, or 24 hours.
        return elapsed > 0L && elapsed <= 86400000L;
    }

    /**
     * 进行带有概率的统计类型判断
     */
    public boolean checkProbability(CampaignItem.CampaignRule rule,
            HashMap<String, String> params) {
        // Values at or below 0, or at or above 100, become 100, so a probability of 0 means
        // "always" rather than "never".
        int probability = rule.getProbability();
        if (probability <= 0 || probability >= 100) {
            probability = 100;
        }
        //生成从0到100的随机数
        double random = Math.random() * 100.0;
        int frequency = rule.getFrequency();
        String ruleId = rule.getRuleId();
        String projectId = rule.getProjectId();
        String firstTriggerKey = HexDecryptUtils.decrypt(new byte[]{}, 151) + projectId + ruleId;
        // Stores the first-trigger time before reading it, so on the first call withinOneDay is
        // true for frequencies 5 and 6.
        markFirstTriggerTime(firstTriggerKey, frequency);
        // A non-zero stored flag blocks frequencies 1, 2 and 5.
        int triggeredFlag = PreferenceStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 3) + projectId + ruleId, 0);
        boolean sameDay = isSameDay();
        boolean withinOneDay = isWithinOneDay(firstTriggerKey);
        String message = HexDecryptUtils.decrypt(new byte[]{}, 148) + ruleId + Base64DecryptUtils.decrypt(new byte[]{}, 210) + probability + Base64DecryptUtils.decrypt(new byte[]{}, 231) + random
                + HexDecryptUtils.decrypt(new byte[]{}, 219) + frequency
                + HexDecryptUtils.decrypt(new byte[]{}, 120) + triggeredFlag
                + Base64DecryptUtils.decrypt(new byte[]{}, 90) + sameDay
                + HexDecryptUtils.decrypt(new byte[]{}, 43) + withinOneDay;
        LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 45), message);
        boolean passed;
        // Besides random <= probability, frequency 1 needs the same day and flag 0; 2 needs flag
        // 0; 3 needs the same day; 4 needs nothing more; 5 needs within one day and flag 0; 6
        // needs within one day. Any other frequency fails. Example: probability 30 with random
        // 42.7 fails for every frequency.
        if (1 == frequency && random <= probability && sameDay && triggeredFlag == 0 || 2 == frequency && random <= probability && triggeredFlag == 0
                || 3 == frequency && random <= probability && sameDay || 4 == frequency && random <= probability
                || 5 == frequency && random <= probability && withinOneDay && triggeredFlag == 0 || 6 == frequency && random <= probability && withinOneDay) {
            passed = true;
        } else {
            passed = false;
        }
        String result = HexDecryptUtils.decrypt(new byte[]{},
                104) + ruleId + HexDecryptUtils.decrypt(new byte[]{}, 82) + passed;
        LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 97), result);
        return passed;
    }

    /**
     * 上报类型为1,2,5的项目上报结果,成功后发送跟踪事件
     */
    public final void reportIfNeeded(CampaignItem item) {
        try {
            // Only report types 1, 2 and 5 are sent; the rest are logged and skipped.
            int reportType = item.getReportType();
            if (1 != reportType && 2 != reportType && 5 != reportType) {
                String tag = HexDecryptUtils.decrypt(new byte[]{}, 26);
                LogUtils.d(tag,
                        HexDecryptUtils.decrypt(new byte[]{},
                        203) + item.getName() + HexDecryptUtils.decrypt(new byte[]{}, 214));
                return;
            }
            // The campaign name and id become the params handed back to the callback.
            HashMap<String, Object> map = new HashMap<>();
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 33), item.getName());
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 54), item.getId());
            reportCampaign(item.getName(), item.getName(), map, new AdError() {
                @Override
                public void onResult(int code, String eventName, String name, HashMap<String, Object> params) {
                    String message = HexDecryptUtils.decrypt(new byte[]{}, 43) + code
                            + HexDecryptUtils.decrypt(new byte[]{}, 103)
                            + name + Base64DecryptUtils.decrypt(new byte[]{}, 82) + params;
                    LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 64), message);
                    // The code is the server's parsed result, or 204 after an exception; only 200
                    // sends the tracking event with the same params.
                    if (code == 200) {
                        EventReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 52), params);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The int default is widened to long, so totals can pass the int range while each delta stays
     * an int.
     */
    public final long addLong(String key, int delta, int defaultValue) {
        long value = PreferenceStore.getLong(key, defaultValue) + delta;
        PreferenceStore.putLong(key, value);
        return value;
    }

    /**
     * 处理规则类型为4
     */
    public final boolean handleEventRule(CampaignItem.CampaignRule rule, String eventName,
            HashMap<String, String> params) {
        // Rules that aren't type 4 return true. A type-4 rule returns false on any path that
        // doesn't trigger, including a different event name.
        if (4 == rule.getRuleType()) {
            String ruleEvent = rule.getEventName();
            String ruleId = rule.getRuleId();
            String projectId = rule.getProjectId();
            String message;
            String tag;
            // Names are compared case-insensitively.
            if (ruleEvent.equalsIgnoreCase(eventName)) {
                // Checks the trigger count and probability; the counter advances on every matching
                // event.
                boolean passed = checkEventRuleLimits(rule, eventName, params);
                String result = HexDecryptUtils.decrypt(new byte[]{}, 158) + projectId
                        + Base64DecryptUtils.decrypt(new byte[]{}, 68) + ruleId + HexDecryptUtils.decrypt(new byte[]{}, 155) + ruleEvent + Base64DecryptUtils.decrypt(new byte[]{}, 151)
                        + passed;
                LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 124), result);
                if (passed) {
                    String relation = rule.getRelation();
                    // The decoded relation value selects the any-group; anything else selects the
                    // all-group.
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 209).equals(relation)) {
                        rule.addAnyTriggered(ruleId, rule);
                    } else {
                        rule.addAllTriggered(ruleId, rule);
                    }
                    String success = Base64DecryptUtils.decrypt(new byte[]{}, 174) + projectId
                            + Base64DecryptUtils.decrypt(new byte[]{}, 204) + ruleId;
                    LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 155), success);
                    return true;
                }
                message = Base64DecryptUtils.decrypt(new byte[]{},
                        201) + projectId + HexDecryptUtils.decrypt(new byte[]{}, 119) + ruleId;
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 218);
            } else {
                message = HexDecryptUtils.decrypt(new byte[]{}, 149) + ruleEvent;
                tag = HexDecryptUtils.decrypt(new byte[]{}, 183);
            }
            LogUtils.d(tag, message);
            return false;
        }
        return true;
    }

    /**
     * 处理规则类型为5(按事件前缀匹配)
     */
    public final boolean handlePrefixRule(CampaignItem.CampaignRule rule, String eventName,
            HashMap<String, String> params) {
        // Rules that aren't type 5 log and return true.
        int ruleType = rule.getRuleType();
        String ruleId = rule.getRuleId();
        if (5 == ruleType) {
            String target = "";
            int matchMode;
            // The markers are tested in order and the first one found sets matchMode (2, 3 or 1).
            // A decoded string is then removed from the name to leave the target; with no marker,
            // the mode is 0 and the target stays empty.
            if (eventName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 235))) {
                matchMode = 2;
                target = eventName.replace(Base64DecryptUtils.decrypt(new byte[]{}, 76), "");
            } else if (eventName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 14))) {
                matchMode = 3;
                target = eventName.replace(HexDecryptUtils.decrypt(new byte[]{}, 210), "");
            } else if (eventName.contains(HexDecryptUtils.decrypt(new byte[]{}, 78))) {
                target = eventName.replace(Base64DecryptUtils.decrypt(new byte[]{}, 129), "");
                matchMode = 1;
            } else {
                matchMode = 0;
            }
            // An empty target, whether no marker was found or nothing was left after removal, logs
            // and returns true.
            if (!TextUtils.isEmpty(target)) {
                String projectId = rule.getProjectId();
                int ruleMatchMode = rule.getMatchMode();
                String ruleTarget = rule.getTargetName();
                String matchInfo = HexDecryptUtils.decrypt(new byte[]{}, 161) + target
                        + HexDecryptUtils.decrypt(new byte[]{}, 205) + ruleTarget + HexDecryptUtils.decrypt(new byte[]{}, 153) + matchMode + Base64DecryptUtils.decrypt(new byte[]{},
                        52) + ruleMatchMode;
                LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 139), matchInfo);
                // Both the mode and the target must match, the target case-insensitively; a
                // mismatch returns false without touching any counter.
                if (matchMode == ruleMatchMode && target.equalsIgnoreCase(ruleTarget)) {
                    String relation = rule.getRelation();
                    // Trigger count first, then probability, through checkPrefixRuleLimits.
                    boolean passed = checkPrefixRuleLimits(rule, eventName, params);
                    String result = Base64DecryptUtils.decrypt(new byte[]{}, 199) + passed;
                    LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 249), result);
                    if (passed) {
                        // The decoded relation value selects the any-group; anything else selects
                        // the all-group.
                        if (Base64DecryptUtils.decrypt(new byte[]{}, 170).equals(relation)) {
                            rule.addAnyTriggered(ruleId, rule);
                        } else {
                            rule.addAllTriggered(ruleId, rule);
                        }
                        String success = HexDecryptUtils.decrypt(new byte[]{}, 98) + projectId
                                + Base64DecryptUtils.decrypt(new byte[]{}, 199) + ruleId + Base64DecryptUtils.decrypt(new byte[]{}, 126) + relation;
                        LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 181), success);
                        return true;
                    }
                    String failure = Base64DecryptUtils.decrypt(new byte[]{}, 193) + projectId
                            + Base64DecryptUtils.decrypt(new byte[]{}, 125) + ruleId;
                    LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 21), failure);
                    return false;
                }
                return false;
            }
            String message = HexDecryptUtils.decrypt(new byte[]{}, 225) + ruleId
                    + HexDecryptUtils.decrypt(new byte[]{}, 112);
            LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 110), message);
            return true;
        }
        String message = Base64DecryptUtils.decrypt(new byte[]{},
                46) + ruleId + Base64DecryptUtils.decrypt(new byte[]{}, 245);
        LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 153), message);
        return true;
    }

    public final void setInt(String key, int value) {
        // Overwrites without reading; onCampaignComplete uses it to reset counters, and mode 1
        // uses it to store -1 after a miss.
        PreferenceStore.putInt(key, value);
    }

    /**
     * 把事件携带的数量累加保存
     */
    public final void recordEventValue(String eventName, HashMap<String, String> params) {
        // Only one decoded event name with non-null params is recorded; all others pass through
        // untouched.
        if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{},
                153)) && params != null) {
            String value = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 205));
            if (!TextUtils.isEmpty(value)) {
                // A non-numeric value throws NumberFormatException, which propagates out of
                // onEvent.
                int amount = Integer.parseInt(value);
                // Added to a persistent long total, starting from 0 when the key is missing.
                long total = addLong(HexDecryptUtils.decrypt(new byte[]{}, 210), amount, 0);
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 109)
                        + total;
                LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 3), message);
            } else {
                LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 1),
                        Base64DecryptUtils.decrypt(new byte[]{}, 95));
            }
        }
    }

    /**
     * 依次按每种规则类型处理一条规则
     */
    public void processRule(String eventName, HashMap<String, String> params,
            CampaignItem.CampaignRule rule) {
        // Every handler runs whatever the earlier results were. Each tests the rule type first, so
        // only the handler matching this rule's type changes any state.
        boolean networkResult = handleNetworkRule(rule, eventName, params);
        boolean countResult = handleCountRule(rule, eventName, params);
        boolean pushResult = handlePushRule(rule, eventName, params);
        boolean chainResult = handleChainRule(rule, eventName, params);
        boolean prefixResult = handlePrefixRule(rule, eventName, params);
        boolean eventResult = handleEventRule(rule, eventName, params);
        // Runs last and returns nothing; the other results are only logged.
        handleDurationRule(rule, eventName, params);
        String message = HexDecryptUtils.decrypt(new byte[]{}, 204) + networkResult + HexDecryptUtils.decrypt(new byte[]{}, 173) + countResult
                + Base64DecryptUtils.decrypt(new byte[]{}, 210)
                + pushResult
                + Base64DecryptUtils.decrypt(new byte[]{}, 196)
                + prefixResult + Base64DecryptUtils.decrypt(new byte[]{}, 50) + eventResult
                + Base64DecryptUtils.decrypt(new byte[]{}, 244)
                + chainResult;
        LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 134), message);
    }

    public final boolean checkCountRuleLimits(CampaignItem.CampaignRule rule, String eventName,
            HashMap<String, String> params) {
        // No trigger-count check here, because type 2 counting is done by checkCountMode.
        return checkChannel(rule, eventName, params) && checkProbability(rule, params);
    }
}
