/*
 * Checks Singleton.getInstance, which returns one object per requested class and keeps it in
 * InstanceCache; for a class it cannot construct it returns null and adds no cache entry.
 */
package app.base.singleton;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.asset.secure.AssetUtils;

public class SingletonTest {

    public static class Other extends Singleton {
    }

    public static class Hidden extends Singleton {
        /**
         * The only constructor is private, and the test expects getInstance to return null for
         * this class.
         */
        private Hidden() {
        }
    }

    /**
     * Abstract, so no instance of this class can be built at all.
     */
    public abstract static class Partial extends Singleton {
    }

    @Test
    public void keepsOneInstancePerClass() {
        Singleton assets = Singleton.getInstance(AssetUtils.class);

        assertTrue(assets instanceof AssetUtils);
        // A second call returns the cached object, not a new one.
        assertSame(assets, Singleton.getInstance(AssetUtils.class));
        Singleton other = Singleton.getInstance(Other.class);
        assertTrue(other instanceof Other);
        // Each class gets its own entry, so two different classes never share an object.
        assertNotSame(assets, other);
        assertSame(other, Singleton.getInstance(Other.class));
    }

    @Test
    public void givesNullAndCachesNothingForAClassItCannotCreate() {
        assertNull(Singleton.getInstance(Hidden.class));
        assertNull(Singleton.getInstance(Partial.class));
        assertFalse(Singleton.InstanceCache.getInstances().containsKey(Hidden.class));
        assertFalse(Singleton.InstanceCache.getInstances().containsKey(Partial.class));
    }
}
