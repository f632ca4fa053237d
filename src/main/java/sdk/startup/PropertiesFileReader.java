/*
 * Parses a sectioned key=value file into static state: a map from section name to a Properties
 * object, plus the section currently being filled. loadFile must run before getProperty or
 * parseLine, because it creates the map that both use. loadFile feeds each line to parseLine,
 * which either opens a section or adds a pair to the current one.
 */
package sdk.startup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

/**
 * 用来读取分节的配置文件内容。
 *
 */
public class PropertiesFileReader {
    /**
     * Stays null until the first header line is seen, so key=value lines before any header are
     * skipped.
     */
    public static Properties currentSection;
    public static HashMap<String, Properties> propertiesBySection;

    /**
     * 根据section与对应对象的名字来获取该对象的配置值
     */
    public static String getProperty(String objName,String section){
        String proValue = null;
        // Returns null when the section or key is absent. Throws NullPointerException if loadFile
        // has never run.
        if(propertiesBySection.containsKey(section)){
            if(propertiesBySection.get(section).containsKey(objName)){
                Properties obj = propertiesBySection.get(section);
                proValue = String.valueOf(obj.get(objName));
            }
        }
        return proValue;
    }

    public static void loadFile(File file) throws IOException {
        // Each load starts from a new, empty map.
        propertiesBySection = new HashMap<String, Properties>();
        FileInputStream fis = new FileInputStream(file);
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader reader = new BufferedReader(isr);
        String line;
        while((line = reader.readLine()) != null){
            parseLine(line);
        }
        fis.close();
    }

    public static void parseLine(String line){
        // Trimming lets headers and pairs be indented.
        line = line.trim();

        // 开始一个新的section
        if(line.matches(Base64DecryptUtils.decrypt(new byte[] {}, 184))){
            String sectionName = line.replaceFirst(Base64DecryptUtils.decrypt(new byte[] {}, 26), Base64DecryptUtils.decrypt(new byte[] {}, 142));
            currentSection = new Properties();
            // A repeated section name replaces the earlier section's Properties, dropping its
            // pairs.
            propertiesBySection.put(sectionName,currentSection);
        }
        // 当前section中的 key=value 行
        else if(line.matches(HexDecryptUtils.decrypt(new byte[] {}, 147)) && currentSection != null){
            // Splits at the first '=', so a value may contain '=': "a = b=c" gives key "a" and
            // value "b=c".
            int assignIndex = line.indexOf('=');
            String key = line.substring(0,assignIndex).trim();
            String value = line.substring(assignIndex+1).trim();
            // A repeated key in one section keeps the last value.
            currentSection.put(key,value);
        }
    }
}
