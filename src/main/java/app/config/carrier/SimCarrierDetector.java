/*
 * Reads the SIM's operator code, a mobile country code followed by a network code, and maps it to
 * a carrier number.
 */
package app.config.carrier;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM's carrier by its operator code: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none
 * or another.
 */
public class SimCarrierDetector {
    public static int getCarrierType(Application application) {
        String operator;
        // A missing telephony service or a runtime error while asking, such as a
        // SecurityException, both count as no SIM and give 0.
        try {
            TelephonyManager manager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            operator = manager == null ? null : manager.getSimOperator();
        } catch (RuntimeException e) {
            operator = null;
        }
        if (operator == null) {
            return 0;
        }
        // For example, "46001" returns 2, and any code not listed returns 0.
        switch (operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
