/*
 * Keeps an in-memory cache of the game config rows held by GameConfigDaoUtils, and deletes the
 * files and resource rows downloaded for games. The static list is filled from the database on its
 * first read (init only triggers that read). updateOneBean and deleteOneBean change the list and
 * the table together, and updateOneBean posts EventBus events so screens can refresh. The deletion
 * methods remove resource rows in one greenDAO transaction and delete files under game/filedone or
 * game/filetemp below RichTextPaths' root. Every method that changes the list locks
 * DBCacheManager.class, while readers iterate the copy-on-write list without that lock.
 */
package com.netease.avg.a13.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.netease.avg.a13.bean.GameTotalConfigBean;
import com.netease.avg.a13.common.download.DownLoadManager;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.db.DaoManager;
import com.netease.avg.a13.db.GameConfigDaoUtils;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.db.entity.ResourceBean;
import com.netease.avg.a13.event.CacheReloadEvent;
import com.netease.avg.a13.event.GameConfigChangedEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class DBCacheManager {

    /**
     * Shared by every caller. Because it is copy-on-write, the loops at getGameConfigBean and the
     * copy in getGameConfigBeanList iterate a snapshot, so a concurrent add or remove does not
     * throw ConcurrentModificationException. Beans first seen by updateOneBean go to index 0, so
     * newer entries come first.
     */
    public static List<GameConfigBean> list = new CopyOnWriteArrayList<>();

    /**
     * The context is not used. The call only warms the cache by loading every stored row once.
     */
    public static void init(Context context) {
        getInstance().getGameConfigBeanList();
    }

    private DBCacheManager() {
    }

    /**
     * The instance is created on the first getInstance call, and JVM class initialization makes
     * that creation happen only once across threads.
     */
    private static class SingletonHolder {
        private static DBCacheManager sInstance = new DBCacheManager();
    }

    public static DBCacheManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Scans the cache first and falls back to a single-row query on a miss. The row found that way
     * is not added to list, so a later miss for the same id queries again. Returns null if the
     * scan throws, or if neither source has the id, because query exceptions are swallowed. This
     * lock is on the instance, not on DBCacheManager.class, which the writers use.
     */
    public synchronized GameConfigBean getGameConfigBean(long gameId) {
        GameConfigBean item = null;
        try {
            for (GameConfigBean temp : list) {
                if (temp.getGameId() == gameId) {
                    item = temp;
                    break;
                }
            }
        } catch (Exception e) {
            return null;
        }
        if (item == null) {
            try {
                item = GameConfigDaoUtils.getInstance().queryOneData(gameId);
            } catch (Exception e) {

            }
        }

        return item;
    }


    /**
     * Queries the database only while the cache is empty, so an empty table is queried again on
     * every call. The returned ArrayList is a fresh copy, and callers may change it without
     * touching the cache. The copy is taken after the lock is released.
     */
    public List<GameConfigBean> getGameConfigBeanList() {
        List<GameConfigBean> tempList = new ArrayList<>();
        synchronized (DBCacheManager.class) {
            if (list.size() == 0) {
                List<GameConfigBean> listTemp = GameConfigDaoUtils.getInstance().queryAllData();
                if (listTemp != null && listTemp.size() > 0) {
                    list.addAll(listTemp);
                }
            }
        }
        tempList.addAll(list);
        return tempList;
    }

    /**
     * Returns the id of the first bean whose status is 1, or 0 if there is none. Example: beans
     * with ids 7, 8, 9 and statuses 2, 1, 1 give 8.
     */
    public int getDownloadingGameId() {
        List<GameConfigBean> list = getGameConfigBeanList();
        if (list != null) {
            for (GameConfigBean bean : list) {
                if (bean != null && bean.getStatus() == 1) {
                    return (int) bean.gameId;
                }
            }
        }
        return 0;
    }

    /**
     * Runs on a new background thread. It first stops the current download, then deletes the file
     * of each free resource, then deletes those rows in one transaction, and finally restarts
     * pending games. listener is optional. When a download manager exists, it is called from that
     * manager's finish callback; otherwise it is called on this background thread.
     */
    public void deleteFreeFile(final DeleteFileListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (DownLoadService.getDownLoadManager() != null) {
                    DownLoadService.getDownLoadManager().stopCurrentGameDownload();
                }
                final List<ResourceBean> freeList = ResourceIdManager.getGameIdsDaoUtils().queryFreeUrls();
                // Probes three locations in order and deletes at most one file per URL:
                // filedone/url, then filedone/url.mp3, then filetemp/url. Example: URL "a1" with
                // only filedone/a1.mp3 on disk removes that file.
                for (ResourceBean resourceBean : freeList) {
                    if (resourceBean != null) {
                        File file = new File(RichTextPaths.getRootPath() + "/game/filedone/" + resourceBean.getUrl());
                        if (file.exists()) {
                            file.delete();
                        } else {
                            file = new File(RichTextPaths.getRootPath() + "/game/filedone/" + resourceBean.getUrl() + ".mp3");
                            if (file.exists()) {
                                file.delete();
                            } else {
                                file = new File(RichTextPaths.getRootPath() + "/game/filetemp/" + resourceBean.getUrl());
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                    }
                }
                // Files are deleted before their rows. The transaction commits all row deletions
                // together, and if it throws, the trace is printed and the listener is still
                // reached.
                try {
                    DaoManager.getInstance().getDaoSession().runInTx(new Runnable() {
                        @Override
                        public void run() {
                            for (ResourceBean resourceBean : freeList) {
                                ResourceIdManager.getGameIdsDaoUtils().deleteData(resourceBean);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (DownLoadService.getDownLoadManager() != null) {

                    DownLoadService.getDownLoadManager().startPendingGame(new DownLoadManager.OperateListener() {
                        @Override
                        public void finish() {
                            if (listener != null) {
                                listener.finish();
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        listener.finish();
                    }
                }
            }
        }).start();

    }

    /**
     * Replaces a bean that is already cached, keeping its position, or otherwise puts it at the
     * front. tpye chooses the events: 1 posts a cache reload, 2 posts a config change for this
     * bean, 3 posts both, and any other value posts none. A bean with status 2 makes the download
     * manager start pending games. The bean is written to the database only when isInsert is true,
     * after the events are posted. Every exception is swallowed.
     */
    public void updateOneBean(GameConfigBean bean, int tpye, boolean isInsert) {
        try {
            if (bean != null) {
                synchronized (DBCacheManager.class) {
                    // contains and indexOf rely on GameConfigBean.equals, so a new object equal to
                    // a cached one replaces it. Example: list [A, B, C] updated with B' equal to B
                    // gives index 1, then [A, C] after remove, then [A, B', C] after add(1, B').
                    if (list.contains(bean)) {
                        int index = list.indexOf(bean);
                        list.remove(bean);
                        list.add(index, bean);
                    } else {
                        list.add(0, bean);
                    }
                }
                switch (tpye) {
                    case 1:
                        EventBus.getDefault().post(new CacheReloadEvent(null));
                        break;
                    case 2:
                        EventBus.getDefault().post(new GameConfigChangedEvent(bean));
                        break;
                    case 3:
                        EventBus.getDefault().post(new CacheReloadEvent(null));
                        EventBus.getDefault().post(new GameConfigChangedEvent(bean));
                        break;
                }
                if (bean.getStatus() == 2) {
                    if (DownLoadService.getDownLoadManager() != null) {
                        DownLoadService.getDownLoadManager().startPendingGame(null);
                    }
                }
                if (isInsert) {
                    GameConfigDaoUtils.getInstance().insertOne(bean);
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Removes the bean from the cache and then its row. Errors from either step are swallowed, so
     * the cache may already be changed when the row delete fails.
     */
    public void deleteOneBean(GameConfigBean gameConfigBean) {
        if (gameConfigBean != null) {
            try {
                synchronized (DBCacheManager.class) {
                    if (list.contains(gameConfigBean)) {
                        list.remove(gameConfigBean);
                    }
                }
                GameConfigDaoUtils.getInstance().deleteOne(gameConfigBean);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Runs on the caller's thread. listener.finish is called after the loop even when an exception
     * stopped the loop partway, so it signals that the call ended, not that every game was
     * deleted.
     */
    public void deleteFile(List<GameConfigBean> beanList, DeleteFileListener listener) {
        try {
            if (beanList != null && beanList.size() > 0) {
                for (GameConfigBean gameConfigBean : beanList) {
                    if (gameConfigBean != null) {
                        deleteFile(gameConfigBean);
                    }
                }
            }
        } catch (Exception e) {

        }

        if (listener != null) {
            listener.finish();
        }

    }

    /**
     * The game's _resource JSON is read before it is deleted, because its scene ids name the scene
     * files to remove. If parsing fails, only the resource file and the config file are deleted.
     * Example: game 12, version 3 and scenes [5, 6] delete config_12_3, scene_12_5_3 and
     * scene_12_6_3.
     */
    public void deleteGameConfig(GameConfigBean downBean) {
        Gson gson = new Gson();
        GameTotalConfigBean gameTotalConfigBean = null;
        if (downBean != null) {
            try {
                gameTotalConfigBean = gson.fromJson(RichTextPaths.readFile(downBean.gameId + "_resource"),
                        GameTotalConfigBean.class);
            } catch (Exception e) {

            }
        }
        if (downBean != null) {
            File file = new File(RichTextPaths.getRootPath() + "/other/" + downBean.getGameId() + "_resource");
            if (file.exists()) {
                file.delete();
            }
            file = new File(RichTextPaths.getRootPath() + "/game/filedone/" + "config_" + downBean.getGameId() + "_" + downBean.gameVersion);
            if (file.exists()) {
                file.delete();
            }
            if (gameTotalConfigBean != null) {
                for (Integer sceneId : gameTotalConfigBean.getScene()) {
                    file = new File(RichTextPaths.getRootPath() + "/game/filedone/" + "scene_" + downBean.getGameId() + "_" + sceneId + "_" + downBean.gameVersion);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Deletes one game's _resource file and splits its resource rows in two. Rows not shared with
     * another game lose both the row and the file. Shared rows drop this game's id through delId
     * and are written back. All row changes run in one transaction before any resource file is
     * touched. Any exception ends the method silently.
     */
    private void deleteFile(final GameConfigBean downBean) {
        Log.e("del", "1WW:" + System.currentTimeMillis());
        File file = new File(RichTextPaths.getRootPath() + "/other/" + downBean.getGameId() + "_resource");
        if (file.exists()) {
            file.delete();
        }
        try {
            List<String> url = new ArrayList<>();
            Log.e("del", "1WW:" + url.size());
            final List<ResourceBean> allList = ResourceIdManager.getGameIdsDaoUtils().queryAll(String.valueOf(downBean.gameId));
            final List<ResourceBean> delBeanList = new ArrayList<>();
            Log.e("del", "2WW:" + allList.size());
            final List<ResourceBean> shareSet = ResourceIdManager.getGameIdsDaoUtils().queryAllShare(String.valueOf(downBean.gameId));
            Log.e("del", "2WW:" + shareSet.size());
            // Sharing is tested with List.contains, which uses equals. Example: allList [r1, r2,
            // r3] with shareSet [r2] deletes r1 and r3 with their files, and r2 only loses this
            // game's id.
            for (ResourceBean resSetBean : allList) {
                if (resSetBean != null && !shareSet.contains(resSetBean)) {
                    url.add(resSetBean.getUrl());
                    delBeanList.add(resSetBean);
                }
            }
            Log.e("del", "3WW:" + url.size());
            Log.e("del", "4WW:" + System.currentTimeMillis());
            DaoManager.getInstance().getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (ResourceBean resourceBean : delBeanList) {
                        ResourceIdManager.getGameIdsDaoUtils().deleteData(resourceBean);
                    }
                    for (ResourceBean resourceBean : shareSet) {
                        if (resourceBean != null) {
                            try {
                                resourceBean.delId((int) downBean.gameId);
                                ResourceIdManager.getGameIdsDaoUtils().insertData(resourceBean);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            });
            Log.e("del", "5WW:" + System.currentTimeMillis());
            Log.e("del", "5WW:" + url.size());
            // Uses the same three-location probe as deleteFreeFile. Empty URLs are skipped so that
            // no directory path is deleted.
            for (String urlTemp : url) {
                if (!TextUtils.isEmpty(urlTemp)) {
                    file = new File(RichTextPaths.getRootPath() + "/game/filedone/" + urlTemp);
                    if (file.exists()) {
                        file.delete();
                    } else {
                        file = new File(RichTextPaths.getRootPath() + "/game/filedone/" + urlTemp + ".mp3");
                        if (file.exists()) {
                            file.delete();
                        } else {
                            file = new File(RichTextPaths.getRootPath() + "/game/filetemp/" + urlTemp);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called once a deletion method ends. The thread it runs on depends on the method: the
     * caller's thread for deleteFile, and a background or download-manager thread for
     * deleteFreeFile.
     */
    public interface DeleteFileListener {
        void finish();
    }

}
