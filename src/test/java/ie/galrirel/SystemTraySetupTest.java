/*
 * Checks that SystemTraySetup leaves the given TrayApplication visible when the platform has no
 * system tray; the test is skipped wherever a tray is supported.
 */
package ie.galrirel;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.SystemTray;

import org.junit.Test;

public class SystemTraySetupTest
{
    @Test
    public void withNoTrayTheApplicationIsShown()
    {
        assumeFalse(SystemTray.isSupported());
        TrayApplication application = new TrayApplication();
        try
        {
            new SystemTraySetup(application);
            assertTrue(application.isVisible());
        }
        finally
        {
            // dispose is in finally so the window is released even when the assertion fails.
            application.dispose();
        }
    }
}
