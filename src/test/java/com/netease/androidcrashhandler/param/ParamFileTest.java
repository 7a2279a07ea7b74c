package com.netease.androidcrashhandler.param;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.androidcrashhandler.AndroidCrashHandler;
import com.netease.avg.a13.AppHarness;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crash parameters are written to the app's files and the last run's are read back. */
@RunWith(RobolectricTestRunner.class)
public class ParamFileTest {

    @Test
    public void keepsLastRunAndWritesEachAcceptedParam() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "param.acparamcfg");
        Files.write(file.toPath(), "{\"scene\":\"last run\"}".getBytes("UTF-8"));
        AndroidCrashHandler.getInstance().init(context);
        ParamFile params = ParamFile.getInstance();
        assertEquals("last run", params.getOriParamJson().getString("scene"));

        params.addParam("gameId", "1");
        params.addParam("gameId", "2");
        params.addParam("", "dropped");
        params.addParam("scene", "");
        params.addParam("engine", "h5");
        // The consumer truncates the file before each rewrite, so a read can meet an empty file.
        AppHarness.waitFor("the written params", () -> {
            JSONObject written = params.readParamFile();
            return written != null && written.length() == 2;
        });
        assertEquals("2", params.readParamFile().getString("gameId"));
        assertEquals("h5", params.readParamFile().getString("engine"));
    }
}
