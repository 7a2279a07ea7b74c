/*
 * Runs the app on the JVM against the harness's data: the JSON named by a13.data, or the sample.
 * It then taps each view named in a13.tap, optionally opens one screen from a13.open, and saves a
 * screenshot with the texts shown. Tap names become view ids through the app's resources. An
 * a13.open class that is an Activity starts by intent; one under com.netease.a13. goes through
 * A13SdkFragmentManager, and any other through A13FragmentManager. The harness is closed in the
 * finally block even when a step throws.
 */
package com.netease.avg.a13;

import android.support.v4.app.Fragment;

import com.netease.a13.A13SdkFragmentManager;
import com.netease.avg.a13.manager.A13FragmentManager;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the server stand-in with the sample data (or -Da13.data=FILE), the app as
 * Android starts it, then -Da13.tap=id,id,... taps views by id name in turn and
 * -Da13.open=fragment.Class[:arg,...] opens a screen as the app does (an activity class: by its
 * intent; an account module fragment: in A13SdkFragmentActivity); target/start.png and
 * target/start.txt show the window and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHarness app = new AppHarness(System.getProperty("a13.data", AppHarness.sampleData()));
        try {
            app.launch();
            // An unset property splits into one empty string, and blanks between commas are
            // skipped, so "skip,,user_center_layout" taps just two views, in that order.
            for (String name : System.getProperty("a13.tap", "").split(",")) {
                if (!name.trim().isEmpty()) {
                    app.tap(RuntimeEnvironment.getApplication().getResources()
                            .getIdentifier(name.trim(), "id", RuntimeEnvironment.getApplication().getPackageName()));
                }
            }
            String open = System.getProperty("a13.open", "");
            if (!open.isEmpty()) {
                // The limit of 2 keeps any further colons in the argument part:
                // ".fragment.person.PersonInfoFragment:2" gives the class name and "2".
                String[] parts = open.split(":", 2);
                // A leading dot is short for the app package, so ".X" resolves as
                // "com.netease.avg.a13.X".
                Class<?> type = Class.forName(parts[0].startsWith(".") ? "com.netease.avg.a13" + parts[0] : parts[0]);
                if (android.app.Activity.class.isAssignableFrom(type)) {
                    app.controller.get().startActivity(new android.content.Intent(app.controller.get(), type));
                } else if (type.getName().startsWith("com.netease.a13.")) {
                    A13SdkFragmentManager.getInstance().startActivity(app.controller.get(),
                            newFragment(parts[0], parts.length > 1 ? parts[1].split(",") : new String[0]));
                } else {
                    A13FragmentManager.getInstance().startActivity(app.controller.get(),
                            newFragment(parts[0], parts.length > 1 ? parts[1].split(",") : new String[0]));
                }
                app.follow();
            }
            // Lets the last tap or opened screen finish loading before the window is captured.
            AppHarness.settle(2000);
            app.screenshot("start");
            System.out.println("Shown texts: " + AppHarness.texts(app.root()));
            System.out.println("Wrote target/start.png and target/start.txt");
        } finally {
            app.close();
        }
    }

    /**
     * Builds the fragment from the first public constructor whose parameter count equals the
     * argument count and whose parameters are all int or String. With "2", a
     * PersonInfoFragment(int) is called as new PersonInfoFragment(2); with no arguments the no-arg
     * constructor is used. A non-numeric value for an int parameter throws NumberFormatException
     * from Integer.valueOf rather than trying the next constructor.
     */
    private static Fragment newFragment(String name, String[] args) throws Exception {
        Class<?> type = Class.forName(name.startsWith(".") ? "com.netease.avg.a13" + name : name);
        for (Constructor<?> c : type.getConstructors()) {
            if (c.getParameterCount() != args.length) {
                continue;
            }
            Object[] values = new Object[args.length];
            Class<?>[] types = c.getParameterTypes();
            for (int i = 0; i < args.length && values != null; i++) {
                if (types[i] == int.class) {
                    values[i] = Integer.valueOf(args[i]);
                } else if (types[i] == String.class) {
                    values[i] = args[i];
                } else {
                    // Any other parameter type rules out this constructor; the null also ends the
                    // loop early.
                    values = null;
                }
            }
            if (values != null) {
                return (Fragment) c.newInstance(values);
            }
        }
        // Reached when no constructor fits the count and types, including when the class has no
        // public constructors.
        throw new IllegalArgumentException("no constructor of " + name + " takes " + args.length + " int/String arguments");
    }
}
