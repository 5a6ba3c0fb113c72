/*
 * Runs examples/bridge.lua through StartTest.run with output captured in memory, then asserts that
 * the bridge printed both its flexi-view ready and visible hooks.
 */
package plugin.bubadu;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start's example of the kids-ad SDK's platform bridge, in a sandbox of its own: the SDK keeps the first bridge made. */
@RunWith(RobolectricTestRunner.class)
public class BridgeExampleTest {

    @Test
    public void theFlexiViewHooksArriveWithinTheExamplesWaits() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The script path is relative to the working directory; the autoflushing PrintStream
        // writes straight into the buffer.
        StartTest.run(new String(Files.readAllBytes(Paths.get("examples/bridge.lua")), StandardCharsets.UTF_8),
                new PrintStream(printed, true));
        // The whole printed output is the assertion message, so a failure shows what the script
        // did print.
        assertTrue(printed.toString(), printed.toString().contains("bridge onClbkFlexiViewReady")
                && printed.toString().contains("bridge onClbkFlexiViewVisible"));
    }
}
