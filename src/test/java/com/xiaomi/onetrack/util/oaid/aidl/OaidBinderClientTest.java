/*
 * Exercises the binder proxies for the vendor ID services inside the test process. A local Stub
 * implementation is reached through asInterface, and a hand-written Binder answers by transaction
 * code. A shared DEAD binder throws DeadObjectException on every transaction. The tests check that
 * the proxies marshal calls and replies, that asInterface returns a local object or wraps any
 * other binder, and that against a dead service each proxy call tried returns null or false rather
 * than throwing, with every parcel recycled once.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OaidBinderClientTest {

    /** The ID service's side, answering through the project's own Stub. */
    private static class IdService extends IOaidRemote.Stub {
        /**
         * Fixed answers, with the package calls echoing their argument, let each value be checked
         * after its round trip through the proxy.
         */
        @Override public String getOaid() { return "oaid-1"; }
        @Override public String getAaid() { return "aaid-2"; }
        @Override public boolean isTrackingLimited() { return true; }
        @Override public String getOaidByPackage(String pkg) { return "oaid:" + pkg; }
        @Override public String getVaidByPackage(String pkg) { return "vaid:" + pkg; }
        @Override public IBinder asBinder() { return this; }
    }

    /** A bound service whose process has gone. */
    private static final IBinder DEAD = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Thrown for every transaction code, so each proxy call fails as it would after the
            // service's process had died.
            throw new DeadObjectException();
        }
    };

    @Test
    public void readsTheIdsFromTheServiceThroughTheProxy() {
        IOaidRemote remote = IOaidRemote.Stub.asInterface(new IdService());

        // asInterface gives the Proxy2 wrapper here even for a Stub in this process, so every call
        // below goes through parcels; a null binder gives null.
        assertTrue(remote instanceof IOaidRemote.Stub.Proxy2);
        assertEquals("oaid-1", remote.getOaid());
        assertEquals("aaid-2", remote.getAaid());
        assertTrue(remote.isTrackingLimited());
        assertEquals("oaid:com.app", remote.getOaidByPackage("com.app"));
        assertEquals("vaid:com.app", remote.getVaidByPackage("com.app"));
        assertNull(IOaidRemote.Stub.asInterface(null));
    }

    /** The supplier's two calls go to the service under their own codes. */
    @Test
    public void theSupplierProxyAsksForTheIdAndTheTrackingStateApart() {
        IOaidSupplier supplier = new IOaidSupplier.Proxy2(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The reply writes no exception first and then the result: code 1 is the id call
                // and gets a string, and any other code gets int 0.
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("oaid-1");
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        });
        assertEquals("oaid-1", supplier.getOaid());
        // The reply held 0, and the proxy reports tracking as enabled.
        assertTrue(supplier.isTrackingEnabled());
    }

    @Test
    public void theProviderStubGivesALocalProviderItselfAndWrapsAnyOtherBinder() {
        OaidProvider.Stub local = new OaidProvider.Stub() {
            @Override public String getOaid() { return "oaid-1"; }
            @Override public IBinder asBinder() { return this; }
        };
        // A local Stub's asInterface returns the same object, while a plain Binder is wrapped in a
        // proxy whose asBinder returns that binder.
        assertSame(local, local.asInterface(local));
        Binder remote = new Binder();
        assertSame(remote, local.asInterface(remote).asBinder());
    }

    @Test
    public void aServiceThatHasDiedAnswersNoIdInsteadOfThrowing() {
        IOaidRemote remote = IOaidRemote.Stub.asInterface(DEAD);
        assertNull(remote.getOaid());
        assertNull(remote.getAaid());
        assertFalse(remote.isTrackingLimited());
        assertNull(remote.getOaidByPackage("com.app"));
        assertNull(remote.getVaidByPackage("com.app"));

        // Each remaining proxy family is run against the same DEAD binder: calls that return an id
        // give null, and boolean calls give false.
        assertNull(((IOaidQueryRemote.Stub.Proxy2) IOaidQueryRemote.Stub.asInterface(DEAD)).getIdentifier("com.app", "a", "v"));
        assertNull(((OaidQuery.Stub.Proxy2) OaidQuery.Stub.asInterface(DEAD)).queryOaid("com.app", "a", "v"));
        assertNull(new OaidProvider.Proxy2(DEAD).getOaid());
        assertNull(new IOaidService.Proxy2(DEAD).getOaid());
        IOaidSupplier supplier = new IOaidSupplier.Proxy2(DEAD);
        assertNull(supplier.getOaid());
        assertFalse(supplier.isTrackingEnabled());
        IdStatusService status = new IdStatusService.Stub.Proxy2(DEAD);
        assertNull(status.getIdentifier());
        assertFalse(status.isSupported());
        // release also returns normally against the dead binder.
        status.release();
        // each parcel went back to the pool once: Parcel logs a second recycle as a terrible failure
        assertEquals(0, ShadowLog.getLogsForTag("Parcel").size());
    }
}
