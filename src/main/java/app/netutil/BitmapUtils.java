/*
 * Provides one lazily created, shared set of bitmap decode options and a density-based conversion
 * from dp to pixels.
 */
package app.netutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class BitmapUtils {

    public static BitmapFactory.Options sharedOptions=null;

    /**
     * The options are built on the first call, and that same mutable instance is returned
     * afterwards, so a change by any caller is seen by all. RGB_565 stores two bytes per pixel,
     * and on KitKat or older an inSampleSize of 2 halves each dimension.
     */
    public static BitmapFactory.Options getDecodeOptions(){
        if(sharedOptions==null){
            sharedOptions=new BitmapFactory.Options();
            sharedOptions.inPreferredConfig= Bitmap.Config.RGB_565;
            if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
                sharedOptions.inSampleSize=2;
            }
        }
        return sharedOptions;
    }

    public static int dpToPx(Context context, int dp) {
        // Example: 10 dp at density 1.5 gives round(15.0) = 15 pixels.
        return Math.round(dp * (context.getResources().getDisplayMetrics().density));
    }
}
