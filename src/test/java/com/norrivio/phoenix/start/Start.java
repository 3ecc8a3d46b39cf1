package com.norrivio.phoenix.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric as Android would, like `am`:
 * <pre>
 *   start [-n COMPONENT] [-a ACTION] [-d DATA] [-t TYPE] [--es K V] [--ei K V] [--ez K V] [-o OUT.png] [--site FOLDER] [--login]
 *   broadcast -n RECEIVER [same intent options]
 *   startservice -n SERVICE [same intent options]
 * </pre>
 * With no component, `start` opens the launcher activity. The Application (Phoenix) is created
 * first; the screen is written to a PNG and what ran to a log beside it. With --site, the site
 * stand-in (stubs/site) serves FOLDER to the app and the log lists the requests it got. --login
 * starts as a user who has passed the intro and logged in.
 */
public class Start {
    public static void main(String[] args) {
        if (args.length == 1) {
            args = args[0].trim().split("\\s+");
        }
        // The run happens in Robolectric's own class loader: hand the arguments on as a property.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("phoenix.start", String.join("\n", args));
        Result result = new JUnitCore().run(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
