package com.netease.avg.a13;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.StubServer;

/**
 * Starts the server stand-in and the app as Android would (the manifest's Application, then the
 * LAUNCHER activity), and lets the main looper run while the network answers.
 */
public class AppHarness {

    public final StubServer server;
    public ActivityController<MainActivity> controller;
    private Activity top;

    public AppHarness(String data) throws Exception {
        // Frames follow the clock that settle() advances, so endless animations can't spin.
        ShadowChoreographer.setPaused(true);
        server = StubServer.start(0, data);
        System.setProperty("a13.server", server.url());
        // A new app process: the main screen's last chosen tab, a static, starts at home again.
        com.netease.avg.a13.fragment.MainFragment.savedTab = 0;
    }

    public static String sampleData() {
        return new File(System.getProperty("user.dir"), "stubs/server/sample-data.json").getPath();
    }

    /** The sample data, for a test to change what it asserts on. */
    public static JsonObject sample() throws Exception {
        byte[] bytes = java.nio.file.Files.readAllBytes(new File(sampleData()).toPath());
        return JsonParser.parseString(new String(bytes, "UTF-8")).getAsJsonObject();
    }

    /** The fragment shown in the launcher's container. */
    public Fragment shown() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.container1);
    }

    public MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        top = null;
        settle(1500);
        return controller.get();
    }

    /** Runs the main looper for about the given time, letting background answers arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds, or fails after thirty seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            sleep(20);
        }
    }

    /** Taps the first shown view with this id, then lets the app answer. */
    public void tap(int id) {
        tap(root(), id);
    }

    public static View find(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** openStarted(), then lets the new activity settle. */
    public Activity follow() throws Exception {
        openStarted();
        settle(1500);
        return top;
    }

    public View root() {
        return (top != null ? top : controller.get()).getWindow().getDecorView();
    }

    /** The texts of the visible TextViews under the window, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public void screenshot(String name) throws Exception {
        View decor = root();
        Bitmap shot = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File dir = new File(System.getProperty("user.dir"), "target");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".txt"))) {
            out.write(String.join("\n", texts(decor)).getBytes("UTF-8"));
        }
    }

    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        System.clearProperty("a13.server");
    }

    /** The texts of the visible TextViews under view that lie (partly) on the screen. */
    public static List<String> shownTexts(View view) {
        List<String> out = new ArrayList<>();
        for (View text : shownViews(view)) {
            out.add(((TextView) text).getText().toString());
        }
        return out;
    }

    private static List<View> shownViews(View view) {
        List<View> out = new ArrayList<>();
        collectShown(view, out);
        return out;
    }

    private static void collectShown(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null && ((TextView) view).getText().length() > 0) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectShown(group.getChildAt(i), out);
            }
        }
    }

    /** Taps the first shown view with this id under root (another activity's window, a dialog). */
    public static void tap(View root, int id) {
        View view = find(root, id);
        if (view == null) {
            throw new AssertionError("no shown view " + RuntimeEnvironment.getApplication().getResources().getResourceName(id));
        }
        view.performClick();
        settle(1500);
    }

    /** The record with this id in the data's list key. */
    public static com.google.gson.JsonObject record(com.google.gson.JsonObject data, String key, int id) {
        for (com.google.gson.JsonElement element : data.getAsJsonArray(key)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + key + " " + id);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Taps the clickable view that holds the first shown text equal to text, then lets the app answer. */
    public void tapText(String text) {
        View view = findText(root(), text);
        if (view == null) {
            throw new AssertionError("no shown text " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(1500);
    }

    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Like follow(), but as Android orders it for the lifecycle: the shown activity pauses first,
     * then the new one is created and resumed and becomes the top. It waits for the app's answer
     * only while no activity was asked for yet; otherwise the looper's clock stays where it was
     * (settle after). Returns the new activity's controller.
     */
    public ActivityController<? extends Activity> openStarted() throws Exception {
        waitFor("an activity to start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            throw new AssertionError("no activity was started");
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        controller.pause();
        ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).setup();
        top = started.get();
        return started;
    }

    /** The stand-in's handler of a route, as StubServer.route was given it, for a test that wraps it. */
    @SuppressWarnings("unchecked")
    public StubServer.Handler handler(String method, String pattern) {
        return ((java.util.Map<String, StubServer.Handler>) org.robolectric.util.ReflectionHelpers.getField(server, "mRoutes"))
                .get(method + " " + pattern);
    }

    /**
     * As Android does when the process of a page left in the background died: the page's activity
     * is made again from its saved state alone, so the page comes back through its class's empty
     * constructor and what it saved. Returns the page that the new activity shows.
     */
    public static Fragment recreated(ActivityController<? extends Activity> page) throws Exception {
        android.os.Bundle state = new android.os.Bundle();
        page.saveInstanceState(state).pause().stop().destroy();
        com.netease.avg.a13.manager.A13FragmentManager.setCurrentFragment(null);
        java.lang.reflect.Field sdkPage = com.netease.a13.A13SdkFragmentManager.class.getDeclaredField("sCurrentFragment");
        sdkPage.setAccessible(true);
        sdkPage.set(null, null);
        Activity again = Robolectric.buildActivity(page.get().getClass(), page.getIntent()).setup(state).get();
        settle(500);
        return ((android.support.v4.app.FragmentActivity) again).getSupportFragmentManager().getFragments().get(0);
    }
}
