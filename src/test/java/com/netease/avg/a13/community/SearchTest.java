/*
 * Signs in, opens the community, then opens search from its icon. It types 星 to get prompts and
 * runs the search. It checks that the result view holds posts, users, games and topics, and that
 * the server stored the word as the user's history. Back shows that history, and clearing it
 * empties the server copy. Finally, the keyboard's action key runs a search too.
 */
package com.netease.avg.a13.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.dynamic.DynamicSearchResultView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Community search: hot words, prompts, results by kind, history kept and cleared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class SearchTest {

    private CommunityScreens screens;

    @After
    public void tearDown() {
        if (screens != null) {
            screens.close();
        }
    }

    @Test
    public void searchShowsPromptsResultsAndKeepsHistory() throws Exception {
        // Every step below works on the activities that screens pushes.
        screens = new CommunityScreens(AppHarness.sample().toString());
        screens.app.tap(R.id.community_layout);
        // The community tab must be showing before its search icon exists to be tapped.
        AppHarness.waitFor("the community", () -> screens.shown().contains("热门话题"));
        AppHarness.tap(screens.root(), R.id.ic_search);
        screens.open();
        // The hot words appear before anything is typed.
        screens.waitShown("樱花坡道");

        EditText edit = (EditText) AppHarness.find(screens.root(), R.id.search_text_edit);
        edit.setText("星");
        // Typing alone, without pressing search, brings up the prompt.
        screens.waitShown("星遥手书");
        AppHarness.tap(screens.root(), R.id.go_search);

        // Every result page searches at once: posts, users, games and topics.
        AppHarness.waitFor("the results", () -> results().contains("星遥手书") && results().contains("星野")
                && results().contains("回响工作室"));
        // Checked after the wait, since every kind of result has already loaded by then.
        assertTrue(results().contains("星之回响"));
        assertFalse(results().contains("雾中古镇第三章线索汇总"));
        JsonObject user = AppHarness.record(screens.app.server.data(), "users", 1);
        // The history is compared as JSON text, so one entry gives ["星"].
        assertEquals("[\"星\"]", user.get("searchHistory").toString());

        // Back shows the history from the server; clearing empties it there too.
        AppHarness.tap(screens.root(), R.id.ic_back);
        // The history entry shows as the bare typed word.
        screens.waitShown("星");
        AppHarness.tap(screens.root(), R.id.del_his);
        // Polls the record fetched earlier until its searchHistory array is empty.
        AppHarness.waitFor("the history cleared", () -> user.getAsJsonArray("searchHistory").size() == 0);
        assertFalse(screens.shown().contains("星"));

        // The keyboard's search key searches too.
        edit.setText("星");
        // Passing the field's own IME action has the same effect as pressing the keyboard's search
        // key.
        edit.onEditorAction(edit.getImeOptions());
        AppHarness.waitFor("the results", () -> results().contains("星遥手书"));
    }

    /**
     * All texts under the result view, not only the visible ones.
     */
    private List<String> results() {
        return AppHarness.texts(resultView(screens.root()));
    }

    /**
     * Unlike shownText, this search ignores visibility and returns the first
     * DynamicSearchResultView found depth-first, so results on off-screen pages count as well.
     */
    private static View resultView(View view) {
        if (view instanceof DynamicSearchResultView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = resultView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
