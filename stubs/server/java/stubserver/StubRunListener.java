/*
 * Stand-in server support (not app code): surefire's JUnit listener that starts the stand-in
 * servers once per test JVM, before Robolectric's first set-up adds Conscrypt, whose provider
 * order would break the servers' TLS handshakes if they started later.
 */
package stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StubRunListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StubServer.start();
    }
}
