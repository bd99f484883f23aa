package com.melverix.khq;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start command: runs the app under Robolectric from MainActivity as a phone would, prints the
 * screen, then reads commands from standard input (one a line) and prints the screen after each:
 * tap ID [N] | tap "TEXT" [N] | type ID TEXT | item ID N | drag ID FROM TO | back | net off|on | show
 * | open ACTIVITY [KEY=VALUE ...].
 * Started by ./start (README); not a test (surefire runs *Test classes only).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppHost host = AppHost.launch();
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!host.closed() && (line = in.readLine()) != null) {
            if (line.trim().isEmpty()) continue;
            System.out.println("> " + line.trim());
            try {
                if (!host.command(line)) {
                    System.out.println("commands: tap ID [N] | tap \"TEXT\" [N] | type ID TEXT | item ID N"
                            + " | drag ID FROM TO | back | net off|on | show | open ACTIVITY [KEY=VALUE ...]");
                    continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            System.out.print(host.screen());
            System.out.flush();
        }
    }
}
