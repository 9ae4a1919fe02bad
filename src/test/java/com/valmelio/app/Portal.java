package com.valmelio.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/**
 * Test helpers: the portal stand-in on a free port with the app pointed at it, and a wait that
 * lets the main thread take the replies.
 */
class Portal {

    static PortalServer start() throws IOException {
        PortalServer portal = new PortalServer(0);
        System.setProperty("valmelio.api", "http://127.0.0.1:" + portal.getPort() + "/api/");
        return portal;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
