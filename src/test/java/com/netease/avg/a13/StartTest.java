package com.netease.avg.a13;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private AppHarness app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void startsToMainScreen() throws Exception {
        app = new AppHarness(AppHarness.sampleData());
        app.launch();
        app.tap(R.id.skip);
        AppHarness.settle(3000);
        app.screenshot("start");
        List<String> texts = AppHarness.texts(app.root());
        System.out.println("TEXTS " + texts);
        System.out.println("LOGS " + app.server.logs("/"));
        assertTrue(texts.size() > 0);
    }
}
