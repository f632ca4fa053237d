/*
 * Collects the text of each asset file directly inside a folder of the app's assets, decoded as
 * UTF-8. Anything that can't be opened as a file is skipped, folders included.
 */
package app.asset.secure;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app's asset files under a folder: the text of each, folders left out.
 */
public class AssetLoader {
    /**
     * The result is an empty list when the folder can't be listed; otherwise the texts keep the
     * order of the listing.
     */
    public static List<String> listResources(Context context, String path) {
        List<String> texts = new ArrayList<>();
        String[] names;
        try {
            names = context.getAssets().list(path);
        } catch (IOException e) {
            return texts;
        }
        if (names == null) {
            return texts;
        }
        for (String name : names) {
            // An empty path means the assets' root, so no leading slash is added.
            String file = path.isEmpty() ? name : path + "/" + name;
            try (InputStream in = context.getAssets().open(file)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // The loop ends when read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                texts.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // a folder, or a file that can't be read
            }
        }
        return texts;
    }
}
