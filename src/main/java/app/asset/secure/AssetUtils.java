/*
 * Checks whether a file is among the app's packaged assets and reads such a file whole into a
 * String. readAssetText calls assetExists first, which lists the parent folder through the
 * AssetManager and compares entry names, and opens the asset only when that check passes. An
 * IOException in either step is printed and yields false or an empty string.
 */
package app.asset.secure;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.base.singleton.Singleton;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetUtils extends Singleton {

    public static boolean assetExists(String path,Context context){
        if(TextUtils.isEmpty(path)) return false;
        AssetManager assetManager = context.getAssets();
        try {
            String par = "";
            // A separator at index 0 or absent leaves par empty, so the root asset folder is
            // listed and the whole path is compared; otherwise the text before the last separator
            // becomes the folder and the text after it becomes the name.
            if(path.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{},161)) > 0)  {
                par = path.substring(0,path.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{},30)));
                path = path.substring(path.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{},223)) + 1,path.length());
            }
            String arr[] = assetManager.list(par);
            if(arr!=null)  {
                String str=null;
                // The loop keeps scanning after a match, but any match is enough for true.
                for (String string : arr) {
                    if (string.equals(path)) {
                        str = string;
                    }
                }
                if(str!=null) return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    public static String readAssetText(String fileName,Context context) {
        if(assetExists(fileName,context)){
            try {
                InputStream inputStream = context.getAssets().open(fileName);
                // The buffer is sized from available() and filled by a single read call.
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                // Below KITKAT the StandardCharsets constant is not used, and the charset is
                // looked up by name instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return new String(buffer, StandardCharsets.UTF_8);
                }
                return new String(buffer, Charset.forName(HexDecryptUtils.decrypt(new byte[]{},169)));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }

}
