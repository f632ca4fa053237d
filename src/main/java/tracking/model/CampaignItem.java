/*
 * Plain data holders for a campaign and its rules, with public fields and matching getters. Each
 * CampaignRule carries four ConcurrentHashMaps keyed by rule id: the rules that must all hold, the
 * rules of which one is enough, and which of each have been met so far. Only the two met-so-far
 * maps have add and remove methods. Each rule is created with its own four empty maps, so rules
 * share them only if the same map instances are assigned to each.
 */
package tracking.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A campaign: its rules, and how its completion is reported. The rules of one campaign share the
 * maps of the rules that must all be met and of those of which one is enough, and of those met so far.
 */
public class CampaignItem {
    public String id;
    public String name;
    public int reportType;
    /**
     * Final and created empty. getRules returns this live list, so callers fill it in place; the
     * field cannot be replaced.
     */
    public final List<CampaignRule> rules = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getReportType() {
        return reportType;
    }

    public List<CampaignRule> getRules() {
        return rules;
    }

    public static class CampaignRule {
        public String projectId;
        public String ruleId;
        public int ruleType;
        public String relation;
        public int countMode;
        public int networkType;
        public int targetValue;
        public int triggerTimes;
        public int timeScope;
        public String channel;
        public int probability;
        public int frequency;
        public String eventName;
        public int matchMode;
        public String targetName;
        /**
         * ConcurrentHashMap rejects null keys and values, so a rule with a null ruleId cannot be
         * put into any of these maps without a NullPointerException.
         */
        public ConcurrentHashMap<String, CampaignRule> allRules = new ConcurrentHashMap<>();
        public ConcurrentHashMap<String, CampaignRule> anyRules = new ConcurrentHashMap<>();
        /**
         * These two are the met-so-far maps that the add and remove methods change. allRules and
         * anyRules change only through their fields or getters.
         */
        public ConcurrentHashMap<String, CampaignRule> allTriggered = new ConcurrentHashMap<>();
        public ConcurrentHashMap<String, CampaignRule> anyTriggered = new ConcurrentHashMap<>();

        public String getProjectId() {
            return projectId;
        }

        public String getRuleId() {
            return ruleId;
        }

        public int getRuleType() {
            return ruleType;
        }

        public String getRelation() {
            return relation;
        }

        public int getCountMode() {
            return countMode;
        }

        public int getNetworkType() {
            return networkType;
        }

        public int getTargetValue() {
            return targetValue;
        }

        public int getTriggerTimes() {
            return triggerTimes;
        }

        public int getTimeScope() {
            return timeScope;
        }

        public String getChannel() {
            return channel;
        }

        public int getProbability() {
            return probability;
        }

        public int getFrequency() {
            return frequency;
        }

        public String getEventName() {
            return eventName;
        }

        public int getMatchMode() {
            return matchMode;
        }

        public String getTargetName() {
            return targetName;
        }

        public ConcurrentHashMap<String, CampaignRule> getAllRules() {
            return allRules;
        }

        public ConcurrentHashMap<String, CampaignRule> getAnyRules() {
            return anyRules;
        }

        public ConcurrentHashMap<String, CampaignRule> getAllTriggered() {
            return allTriggered;
        }

        public ConcurrentHashMap<String, CampaignRule> getAnyTriggered() {
            return anyTriggered;
        }

        /**
         * put replaces any rule already stored under that id, so triggering the same rule twice
         * still leaves one entry.
         */
        public void addAllTriggered(String ruleId, CampaignRule rule) {
            allTriggered.put(ruleId, rule);
        }

        public void addAnyTriggered(String ruleId, CampaignRule rule) {
            anyTriggered.put(ruleId, rule);
        }

        /**
         * Removing an id that is not present does nothing. A null id throws NullPointerException.
         */
        public void removeAllTriggered(String ruleId) {
            allTriggered.remove(ruleId);
        }

        public void removeAnyTriggered(String ruleId) {
            anyTriggered.remove(ruleId);
        }
    }
}
