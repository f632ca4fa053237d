/*
 * Stand-in for the analytics vendor's game SDK (com.umeng.analytics.game), which no registry serves:
 * the called members only. Each logs what it is given under the tag "UMeng" and sends nothing.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    static final String TAG = "UMeng";

    public static void init(Context context) {
        Log.i(TAG, "game init");
    }

    /**
     * The level is logged and not kept, so no later call carries it, whereas the vendor's game SDK
     * keeps it as the player's level for the events that follow.
     */
    public static void setPlayerLevel(int level) {
        Log.i(TAG, "setPlayerLevel " + level);
    }

    public static void startLevel(String level) {
        Log.i(TAG, "startLevel " + level);
    }

    public static void finishLevel(String level) {
        Log.i(TAG, "finishLevel " + level);
    }

    public static void failLevel(String level) {
        Log.i(TAG, "failLevel " + level);
    }

    public static void pay(double money, double coin, int source) {
        Log.i(TAG, "pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        Log.i(TAG, "pay " + money + " " + item + " " + number + " " + price + " " + source);
    }

    public static void buy(String item, int number, double price) {
        Log.i(TAG, "buy " + item + " " + number + " " + price);
    }

    public static void use(String item, int number, double price) {
        Log.i(TAG, "use " + item + " " + number + " " + price);
    }

    public static void bonus(double coin, int trigger) {
        Log.i(TAG, "bonus " + coin + " " + trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        Log.i(TAG, "bonus " + item + " " + number + " " + price + " " + trigger);
    }
}
