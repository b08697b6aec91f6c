package sg.dravanix.desheng;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Tests' support: the stub server on the port that desheng.host names, and waiting for replies. */
public final class TestSupport {

    private static StubServer server;

    private TestSupport() {
    }

    /**
     * Starts the stub server once for the whole run. Each Robolectric sandbox (tests with a Config or
     * GraphicsMode of their own) loads this class again: there it answers null, the server started
     * by the first sandbox serving every test on the same port.
     */
    public static synchronized StubServer server() throws IOException {
        if (server == null && System.getProperties().put("desheng.stubserver", "started") == null) {
            String host = System.getProperty("desheng.host");
            server = StubServer.start(Integer.parseInt(host.substring(host.indexOf(':') + 1)));
        }
        return server;
    }

    /** Idles the main looper until the condition holds: ApiClient answers from worker threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }
}
