package com.netease.avg.sdk.db;

import com.netease.avg.sdk.util.AvgFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/**
 * Keeps the large parts of game saves (screenshot, save data) as one file per key.
 */
public class GameSaveUtils {

    private static File getFile(String key) throws Exception {
        File dir = new File(AvgFileUtils.getGameResourceDir() + File.separator + "save");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, URLEncoder.encode(key, "UTF-8"));
    }

    public static synchronized boolean insertData(String key, String value) {
        boolean flag = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getFile(key));
            out.write((value == null ? "" : value).getBytes("UTF-8"));
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
        return flag;
    }

    public static synchronized String queryOne(String key) {
        try {
            File file = getFile(key);
            if (file.exists()) {
                return AvgFileUtils.readFileText(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
