package com.netease.avg.sdk.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.avg.sdk.db.entity.LocalStorageBean;
import com.netease.avg.sdk.util.AvgFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The game page's localStorage, kept as one JSON file of key/value pairs.
 */
public class LocalStorageFileUtils {

    private static LinkedHashMap<String, String> sItems;

    private static File getFile() {
        return new File(AvgFileUtils.getOtherDir() + "local_storage.json");
    }

    private static LinkedHashMap<String, String> getItems() {
        if (sItems == null) {
            LinkedHashMap<String, String> items = null;
            File file = getFile();
            if (file.exists()) {
                try {
                    items = new Gson().fromJson(AvgFileUtils.readFileText(file),
                            new TypeToken<LinkedHashMap<String, String>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sItems = items != null ? items : new LinkedHashMap<String, String>();
        }
        return sItems;
    }

    private static boolean save() {
        boolean flag = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getFile());
            out.write(new Gson().toJson(sItems).getBytes("UTF-8"));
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

    public static synchronized boolean insertData(LocalStorageBean bean) {
        getItems().put(bean.getKey(), bean.getValue());
        return save();
    }

    public static synchronized boolean deleteOne(String key) {
        if (getItems().remove(key) == null) {
            return true;
        }
        return save();
    }

    public static synchronized LocalStorageBean queryOne(String key) {
        if (!getItems().containsKey(key)) {
            return null;
        }
        return new LocalStorageBean(key, getItems().get(key));
    }

    public static synchronized List<LocalStorageBean> queryAll() {
        List<LocalStorageBean> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : getItems().entrySet()) {
            list.add(new LocalStorageBean(entry.getKey(), entry.getValue()));
        }
        return list;
    }
}
