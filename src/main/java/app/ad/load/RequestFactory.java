/*
 * Supplies the ReportRequest that AdRequest executes, creating a new one on each call.
 */
package app.ad.load;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.util.AppContextHolder;

public class RequestFactory {


    public static ReportRequest create() {
        // The tracking flag only chooses which of two fixed strings the request is constructed
        // with.
        if(AppContextHolder.isTrackingEnabled()){
            return new ReportRequest(Base64DecryptUtils.decrypt(new byte[]{},161));
        }else{
            return new ReportRequest(HexDecryptUtils.decrypt(new byte[]{},124));
        }
    }
}
