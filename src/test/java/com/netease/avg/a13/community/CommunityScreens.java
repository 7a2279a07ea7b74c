/*
 * Signs the app in, then keeps a stack of the activities it starts so a test can walk from screen
 * to screen. The constructor drives the sign-in and waits for the signed-in name. After that, each
 * open() takes the intent the app started last, pauses the current top and pushes a fully set-up
 * activity for it. top(), root(), shown() and tapText() all work on whatever is now last on that
 * stack. close() tears the stack down from newest to oldest and then closes the harness, so call
 * it once, after the last open().
 */
package com.netease.avg.a13.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app on the server stand-in, signed in, with the screens that it opens stacked as Android does. */
class CommunityScreens {

    /**
     * Owns the launched main activity's controller and the server data that tests read back; it
     * stays the top screen until the first open().
     */
    final AppHarness app;
    /**
     * Controllers pushed by open(), oldest first; the last one is the top screen.
     */
    private final List<ActivityController<? extends Activity>> mOpened = new ArrayList<>();

    /**
     * Sign-in runs here so every screen opened afterwards already sees the signed-in user.
     */
    CommunityScreens(String data) throws Exception {
        app = new AppHarness(data);
        app.launch();
        app.tap(R.id.skip);
        app.tap(R.id.user_center_layout);
        app.tap(R.id.login_out_layout);
        AppHarness.waitFor("the sign-in", () -> AppHarness.shownTexts(app.root()).contains("星野"));
    }

    /** The activity that the app started last: the shown one pauses, the new one starts on top. */
    Activity open() throws Exception {
        // Peeking does not consume the intent, so the wait only ends once the app has really
        // queued a start; the get below then removes it so the next open() finds the next intent.
        AppHarness.waitFor("an activity to start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Class.forName gives Class<?>, hence the unchecked cast; the intent must name its
        // component explicitly, or getComponent() is null here.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        (mOpened.isEmpty() ? app.controller : mOpened.get(mOpened.size() - 1)).pause();
        // The previous top was paused first, so only one activity is resumed; setup() then
        // creates, starts and resumes the new one.
        mOpened.add(Robolectric.buildActivity(type, intent).setup());
        AppHarness.settle(1500);
        return top();
    }

    /**
     * Falls back to the main activity while nothing has been opened.
     */
    Activity top() {
        return mOpened.isEmpty() ? app.controller.get() : mOpened.get(mOpened.size() - 1).get();
    }

    View root() {
        return top().getWindow().getDecorView();
    }

    /** The texts on screen in the top window. */
    List<String> shown() {
        return AppHarness.shownTexts(root());
    }

    void waitShown(String text) throws Exception {
        AppHarness.waitFor(text, () -> shown().contains(text));
    }

    /** Taps the clickable view that holds the first text on screen equal to text. */
    void tapText(String text) {
        // Depth-first search: the first visible TextView in child order whose text matches wins.
        View view = shownText(root(), text);
        if (view == null) {
            throw new AssertionError("no text on screen: " + text + " in " + shown());
        }
        // A text often sits inside a clickable row, so the climb stops at the nearest clickable
        // ancestor; if there is none, the topmost view reached is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHarness.settle(1500);
    }

    private static View shownText(View view, String text) {
        // Returns null for a whole subtree that is hidden or has no on-screen area, so texts
        // scrolled out of sight never match.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void close() {
        // Reverse order of opening, newest first.
        for (int i = mOpened.size() - 1; i >= 0; i--) {
            mOpened.get(i).pause().stop().destroy();
        }
        app.close();
    }
}
