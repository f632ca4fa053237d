/*
 * Lazily creates a single SdkInitializer that reads a sectioned file from the app's external files
 * directory through PropertiesFileReader. Each value found is passed to a static az method. The
 * file name, section names and keys are decrypted at run time. A mode of 1 also builds an
 * EventConfig and applies its options to LogManager and SdkManager. The public fields keep what
 * was read, and a field is null when its key or section is absent.
 */
package sdk.startup;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.asset.secure.LogUtils;
import app.log.LogManager;
import app.startup.bootstrap.EventConfig;
import app.startup.bootstrap.SdkManager;

import java.io.File;

public class SdkInitializer {
    public static SdkInitializer instance;

    /**
     * Stays -1 until a non-empty mode value is read.
     */
    public int mode = -1;
    public String serverUrl;
    public String trackingTag;
    public String userTag;
    public String startReadyValue;
    public String sdkVersion;
    public String deviceTag;
    public String secretValue;
    public String channelName;
    public String reportHost;
    public String clientKey;

    /**
     * The first call constructs the instance and loads the file. Later calls return the cached
     * instance and do not read the file again, even if no file was found.
     */
    public static SdkInitializer getInstance(){
        if(instance == null){
            instance = new SdkInitializer();
            instance.loadConfig();
        }
        return instance;
    }

    public int getMode() {
        return mode;
    }

    public final void loadConfig(){
        String path = "";
        File file;
        // If the context or its external files directory is null, path stays empty and only a
        // debug message is logged.
        if (SdkManager.instance().getContext() != null) {
            if (SdkManager.instance().getContext().getExternalFilesDir(null) != null){
                path = SdkManager.instance().getContext().getExternalFilesDir(null).getAbsolutePath();
            } else {
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 201), Base64DecryptUtils.decrypt(new byte[] {}, 98));
            }
        } else {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 92), Base64DecryptUtils.decrypt(new byte[] {}, 68));
        }

        if(TextUtils.isEmpty(path)){
            path="";
        }
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 132), Base64DecryptUtils.decrypt(new byte[] {}, 31) + path);

        // With an empty path, File(String, String) resolves the name against a system-dependent
        // default directory instead of the app's files directory.
        file = new File(path,HexDecryptUtils.decrypt(new byte[] {}, 93));
        if(file.exists()){
            try {
                // Load errors are printed and ignored. Because loadFile creates its map before
                // opening the file, a failed open leaves an empty map, so every lookup below
                // returns null.
                PropertiesFileReader.loadFile(file);
            }catch (Exception e){
                e.printStackTrace();
            }

            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 15), Base64DecryptUtils.decrypt(new byte[] {}, 173) + file.getPath());

            Boolean.parseBoolean(PropertiesFileReader.getProperty(HexDecryptUtils.decrypt(new byte[] {}, 137), HexDecryptUtils.decrypt(new byte[] {}, 108)));

            // A non-numeric value makes Integer.valueOf throw NumberFormatException, which nothing
            // here catches. It escapes from getInstance after instance has been assigned, leaving
            // a partly loaded instance cached.
            String modeStr = PropertiesFileReader.getProperty(HexDecryptUtils.decrypt(new byte[] {}, 19), HexDecryptUtils.decrypt(new byte[] {}, 45));
            if(!TextUtils.isEmpty(modeStr)) {
                mode = Integer.valueOf(modeStr);
                az.kxLGoYY(mode);
            }

            // Only mode 1 builds an EventConfig. Builder calls run in order: defaults first, then
            // enabling, then applySettings, then build.
            if(mode == 1){
                EventConfig.Builder builder = new EventConfig.Builder();
                builder.initDefaults();
                builder.setEnabled(true);
                builder.applySettings();
                EventConfig config = builder.build();
                if(config != null) {
                    LogManager.getInstance().configure(config.getOptions());
                }
                SdkManager.instance().applyOptions(config.getOptions());
            }

            // This and each block below store the value, which may be null, in its field. az is
            // called only when the value is non-empty, so a missing key leaves az untouched.
            String tempStr = PropertiesFileReader.getProperty(HexDecryptUtils.decrypt(new byte[] {}, 79), HexDecryptUtils.decrypt(new byte[] {}, 75));
            serverUrl = tempStr;
            if(!TextUtils.isEmpty(tempStr)) {
                az.MiWA(serverUrl);
            }

            tempStr = PropertiesFileReader.getProperty(HexDecryptUtils.decrypt(new byte[] {}, 85), Base64DecryptUtils.decrypt(new byte[] {}, 57));
            trackingTag = tempStr;
            if(!TextUtils.isEmpty(tempStr)) {
                az.EsCkQABsZ(trackingTag);
            }

            tempStr = PropertiesFileReader.getProperty(HexDecryptUtils.decrypt(new byte[] {}, 238), Base64DecryptUtils.decrypt(new byte[] {}, 89));
            userTag = tempStr;
            if(!TextUtils.isEmpty(tempStr)) {
                az.i11iii1I(userTag);
            }

            tempStr = PropertiesFileReader.getProperty(HexDecryptUtils.decrypt(new byte[] {}, 109), Base64DecryptUtils.decrypt(new byte[] {}, 243));
            startReadyValue = tempStr;
            if(!TextUtils.isEmpty(tempStr)) {
                az.iIii1Ii1(startReadyValue);
            }

            tempStr = PropertiesFileReader.getProperty(Base64DecryptUtils.decrypt(new byte[] {}, 192), HexDecryptUtils.decrypt(new byte[] {}, 121));
            sdkVersion = tempStr;
            if(!TextUtils.isEmpty(tempStr)) {
                az.iiI1Iii1(sdkVersion);
            }

            tempStr = PropertiesFileReader.getProperty(Base64DecryptUtils.decrypt(new byte[] {}, 219), HexDecryptUtils.decrypt(new byte[] {}, 47));
            deviceTag = tempStr;
            if(!TextUtils.isEmpty(tempStr)) {
                az.i1111(deviceTag);
            }

            tempStr = PropertiesFileReader.getProperty(HexDecryptUtils.decrypt(new byte[] {}, 128), HexDecryptUtils.decrypt(new byte[] {}, 251));
            secretValue = tempStr;
            if(!TextUtils.isEmpty(tempStr)) {
                az.iIIII(secretValue);
            }

            tempStr = PropertiesFileReader.getProperty(Base64DecryptUtils.decrypt(new byte[] {}, 148), HexDecryptUtils.decrypt(new byte[] {}, 57));
            channelName = tempStr;
            if(!TextUtils.isEmpty(tempStr)) {
                az.iiI11iiI(channelName);
            }

            tempStr = PropertiesFileReader.getProperty(Base64DecryptUtils.decrypt(new byte[] {}, 135), Base64DecryptUtils.decrypt(new byte[] {}, 237));
            reportHost = tempStr;
            if(!TextUtils.isEmpty(tempStr)) {
                az.I1IIII1(reportHost);
            }

            tempStr = PropertiesFileReader.getProperty(Base64DecryptUtils.decrypt(new byte[] {}, 253), HexDecryptUtils.decrypt(new byte[] {}, 35));
            clientKey = tempStr;
            if(!TextUtils.isEmpty(tempStr)) {
                az.i1I11I(clientKey);
            }
        }else {
            // When the file is absent, the fields keep their defaults: mode -1 and every string
            // null.
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 248), HexDecryptUtils.decrypt(new byte[] {}, 12));
        }
    }
}
