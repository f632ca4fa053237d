/*
 * Holds one package's last known download state code and progress, plus an active flag that starts
 * true, and prints the three in toString.
 */
package app.download.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DownloadStatus {

    /**
     * DownloadReceiver stores 1 for started, 2 for paused, 3 for in progress and 5 for cancelled;
     * these differ from the status codes in the broadcast.
     */
    public int state;

    public boolean active = true;

    public int progress;
    public DownloadStatus(int type, int progress) {
        this.state = type;
        this.progress = progress;
    }

    @Override
    public String toString() {
        return
                Base64DecryptUtils.decrypt(
                        new byte[]{},
                        75) + progress +
                        HexDecryptUtils.decrypt(
                                new byte[]{},
                                122) + active +
                        Base64DecryptUtils.decrypt(
                                new byte[]{},
                                145) + state + '}';
    }
}
