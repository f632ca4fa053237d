/*
 * Round-trips a fully populated ShareParams through an Android Parcel and checks that every field
 * comes back. This catches writeToParcel and CREATOR reading fields in a different order or
 * skipping one. Each int field gets a distinct value from 2 to 7, so swapping any two of them
 * fails an assertion.
 */
package app.launch;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareParamsTest {

    @Test
    public void shareParamsSurviveTheParcelToTheShareScreen() {
        ShareParams params = new ShareParams();
        params.title = "Title";
        params.url = "https://share.example/p";
        params.shareType = 2;
        params.scene = 3;
        params.flags = 4;
        params.version = 5;
        params.priority = 6;
        params.content = "Body";
        params.imageUrl = "https://share.example/i.png";
        params.appId = "app-1";
        params.tag = "tag-1";
        params.subtitle = "Sub";
        // The thumbnail is compared only by its 4 by 3 size, not by its pixels.
        params.thumbnail = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        params.dialogMode = 7;

        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Rewinding is needed because after writing the position sits at the end of the data, and
        // createFromParcel would read from there.
        parcel.setDataPosition(0);
        ShareParams copy = ShareParams.CREATOR.createFromParcel(parcel);
        // Recycled only after the copy is built, since the copy is read out of this parcel's data.
        parcel.recycle();

        assertEquals("Title", copy.title);
        assertEquals("https://share.example/p", copy.url);
        assertEquals(2, copy.shareType);
        assertEquals(3, copy.scene);
        assertEquals(4, copy.flags);
        assertEquals(5, copy.version);
        assertEquals(6, copy.priority);
        assertEquals("Body", copy.content);
        assertEquals("https://share.example/i.png", copy.imageUrl);
        assertEquals("app-1", copy.appId);
        assertEquals("tag-1", copy.tag);
        assertEquals("Sub", copy.subtitle);
        assertEquals(4, copy.thumbnail.getWidth());
        assertEquals(3, copy.thumbnail.getHeight());
        assertEquals(7, copy.dialogMode);
    }
}
