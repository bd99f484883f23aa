/*
 * Launches the app under Robolectric and checks that MainActivity is on top and shows the login
 * screen, with no action bar menu image, after tapping OK on a Google Play services notice if one
 * appears.
 */
package com.melverix.khq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void mainActivityShowsTheLoginScreen() {
        AppHost host = AppHost.launch();
        String screen = host.screen();
        if (screen.contains("Google Play services")) { // this phone has none: the SDK may say so first
            host.tap("\"OK\"");
            screen = host.screen();
        }
        assertTrue(host.top() instanceof MainActivity);
        // The screen text is the assertion message, so a failed check prints the whole screen.
        assertTrue(screen, screen.contains("txtLogIn TextView \"LOG IN\""));
        assertTrue(screen, screen.contains("pagerLogIn ViewPager"));
        assertTrue(screen, screen.contains("\"© 2015 Study Service. All rights reserved.\""));
        assertFalse(screen, screen.contains("imageActionBarMenue"));
    }
}
