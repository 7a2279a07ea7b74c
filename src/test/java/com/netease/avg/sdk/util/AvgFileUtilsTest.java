/*
 * Checks two ways AvgFileUtils writes lines, run under Robolectric. The first appends CRLF-ended
 * lines to a named file in a given folder, and writes nothing once that folder holds more than a
 * hundred files. The second writes to a separate "other" folder under externalStorageRoot, where
 * reading the file back gives only the last line written.
 */
package com.netease.avg.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvgFileUtilsTest {

    /**
     * TemporaryFolder gives each test a fresh, empty folder and deletes it afterwards, so the file
     * count starts at zero.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void appendLineLimitedAppendsAndStopsPastHundredFiles() throws Exception {
        // The separator is appended so that dir + name forms a path, as the read call below relies
        // on.
        String dir = tmp.newFolder("log").getPath() + File.separator;
        AvgFileUtils.appendLineLimited("first", "play.log", dir);
        AvgFileUtils.appendLineLimited("second", "play.log", dir);
        assertEquals("first\r\nsecond\r\n", read(dir + "play.log"));

        // After this loop the folder holds 101 files: play.log and f0 to f99.
        for (int i = 0; i < 100; i++) {
            new File(dir, "f" + i).createNewFile();
        }
        AvgFileUtils.appendLineLimited("third", "more.log", dir);
        assertFalse(new File(dir, "more.log").exists());
        // Once past the limit, even a file that already exists is not appended to, so play.log
        // keeps its two lines.
        AvgFileUtils.appendLineLimited("third", "play.log", dir);
        assertEquals("first\r\nsecond\r\n", read(dir + "play.log"));
    }

    @Test
    public void otherFileHoldsTheLastLineWritten() {
        AvgFileUtils.appendLineToOtherFile("one", "state.txt");
        AvgFileUtils.appendLineToOtherFile("two", "state.txt");
        // Only "two\r\n" comes back, so the second write replaced the first line instead of adding
        // to it.
        assertEquals("two\r\n", AvgFileUtils.readOtherFile("state.txt"));
        assertTrue(AvgFileUtils.getOtherDir().startsWith(AvgFileUtils.externalStorageRoot));
    }

    private static String read(String path) throws Exception {
        // The bytes are read and decoded as UTF-8 so the \r\n endings compare exactly.
        return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }
}
