/*
 * Checks IntentResolver.setResolvedPackage, which picks one package from the handlers the package
 * manager lists for a VIEW intent and writes it into the intent. Handlers are faked with
 * addResolveInfoForIntent, each built by handler on the demo scheme and optionally one host. The
 * tests show the order of choice: a handler whose filter names the link's host wins, failing that
 * the handler first by name, and a single handler is simply taken. An intent with no handlers, or
 * with no data URI, is left without a package.
 */
package app.intent.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class IntentResolverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Resolve infos added through this shadow are what the context's package manager returns when
     * queried for the matching intent.
     */
    private final ShadowPackageManager packages = shadowOf(context.getPackageManager());

    /**
     * Builds a fake handler whose activity and application are in pkg, with label as its
     * non-localized label and a VIEW filter on scheme demo. A non-null host is added as the
     * filter's authority with no port, so only those handlers declare a host.
     */
    private static ResolveInfo handler(String pkg, String label, String host) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".OpenActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        info.filter = new IntentFilter(Intent.ACTION_VIEW);
        info.filter.addDataScheme("demo");
        if (host != null) {
            info.filter.addDataAuthority(host, null);
        }
        return info;
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void deepLinkGoesToTheAppThatDeclaresItsHost() {
        Intent intent = link("demo://shop.example/item/7");
        packages.addResolveInfoForIntent(intent, handler("com.first.viewer", "Alpha", null));
        // Alpha, with no host and the lower label, was added first. The shop.example handler still
        // wins because its filter names the link's host.
        packages.addResolveInfoForIntent(intent, handler("com.shop.app", "Zed", "shop.example"));

        IntentResolver.setResolvedPackage(intent, context);

        assertEquals("com.shop.app", intent.getPackage());
    }

    @Test
    public void fallsBackToFirstByNameOrOnlyHandlerAndLeavesUnmatchedIntentsAlone() {
        // other.example matches no declared host, so the choice falls to name order, where Alpha
        // precedes Zed even though it was added second.
        Intent noHostMatch = link("demo://other.example/x");
        packages.addResolveInfoForIntent(noHostMatch, handler("com.zed.viewer", "Zed", "shop.example"));
        packages.addResolveInfoForIntent(noHostMatch, handler("com.alpha.viewer", "Alpha", null));
        IntentResolver.setResolvedPackage(noHostMatch, context);
        assertEquals("com.alpha.viewer", noHostMatch.getPackage());

        Intent single = link("demo://single.example/x");
        packages.addResolveInfoForIntent(single, handler("com.only.viewer", "Only", null));
        IntentResolver.setResolvedPackage(single, context);
        assertEquals("com.only.viewer", single.getPackage());

        // No resolve info is registered for this intent, so there are no handlers and the package
        // stays null.
        Intent nobody = link("nobody://nowhere.example/x");
        IntentResolver.setResolvedPackage(nobody, context);
        assertNull(nobody.getPackage());

        // This intent has a handler but no data URI, and it is still left without a package.
        Intent noScheme = new Intent(Intent.ACTION_VIEW);
        packages.addResolveInfoForIntent(noScheme, handler("com.only.viewer", "Only", null));
        IntentResolver.setResolvedPackage(noScheme, context);
        assertNull(noScheme.getPackage());
    }
}
