/*
 * Stand-in for the ad network SDK's rewarded video page of the newer templates
 * (com.miui.zeus.mimo.sdk.ad.reward), drawn as RewardVideoAdActivity.
 */
package com.miui.zeus.mimo.sdk.ad.reward;

public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
}
