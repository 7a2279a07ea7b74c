/*
 * Keeps an in-memory cache of game configs and removes game files together with their resource
 * records. The static list is filled from NTAvg.mOnDataOperateListener on first read.
 * updateOneBean and deleteOneBean change the list and mirror the change to that listener, and
 * EventBus events tell listeners what changed. The delete methods remove files under the resource
 * root's game/filedone or game/filetemp folders and delete or update resource rows inside one DAO
 * session transaction.
 */
package com.netease.avg.sdk.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.netease.avg.sdk.NTAvg;
import com.netease.avg.a13.bean.GameTotalConfigBean;
import com.netease.avg.a13.db.DaoManager;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.db.entity.ResourceBean;
import com.netease.avg.sdk.download.DownLoadService;
import com.netease.avg.sdk.download.DownloadListener;
import com.netease.avg.sdk.state.GameConfigEvent;
import com.netease.avg.sdk.state.ListUpdateEvent;
import com.netease.avg.sdk.util.AvgFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class DBCacheManager {

    /**
     * CopyOnWriteArrayList lets callers iterate the list returned by getGameConfigBeanList while
     * updates insert or replace entries; writes in this class are also grouped under the instance
     * lock.
     */
    public static List<GameConfigBean> list = new CopyOnWriteArrayList<>();

    /**
     * Warms the cache by loading the config list through the listener.
     */
    public static void init() {
        getInstance().getGameConfigBeanList();
    }

    private DBCacheManager() {
    }

    public static DBCacheManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Scans the cache by gameId. On a miss it asks the listener directly, casting the id to int,
     * and does not add the result to the cache. It returns null when neither source has the
     * config.
     */
    public synchronized GameConfigBean getGameConfigBean(long gameId) {
        GameConfigBean bean = null;
        for (GameConfigBean temp : list) {
            if (temp.getGameId() == gameId) {
                bean = temp;
                break;
            }
        }
        if (bean == null && NTAvg.mOnDataOperateListener != null) {
            bean = NTAvg.mOnDataOperateListener.getGameConfig((int) gameId);
        }
        return bean;
    }

    public synchronized List<GameConfigBean> getGameConfigBeanList() {
        // Loads only while the cache is empty, so a fetch that returns nothing or null is tried
        // again on the next call.
        if (list.size() == 0) {
            List<GameConfigBean> temp = new ArrayList<>();
            if (NTAvg.mOnDataOperateListener != null) {
                temp = NTAvg.mOnDataOperateListener.getGameConfigList();
            }
            if (temp != null && temp.size() > 0) {
                list.addAll(temp);
            }
        }
        return list;
    }

    /**
     * Runs on a new thread: it pauses downloads, deletes the listener's free resources (files
     * first, then records), then resumes downloads and notifies the listener. The listener is
     * called on a background thread.
     */
    public void deleteFreeFile(final DeleteFileListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Pausing first keeps downloads from writing to the files removed below.
                if (DownLoadService.getInstance() != null) {
                    DownLoadService.getInstance().pauseAll();
                }
                final List<ResourceBean> list = new ArrayList<>();
                if (NTAvg.mOnDataOperateListener != null) {
                    list.addAll(NTAvg.mOnDataOperateListener.getFreeResourceList());
                }
                for (ResourceBean temp : list) {
                    if (temp != null) {
                        // A resource url is treated as a path relative to the done folder; the
                        // temp folder is tried only when no finished file exists.
                        File file = new File(AvgFileUtils.getGameResourceDir() + "/game/filedone/" + temp.getUrl());
                        if (file.exists()) {
                            file.delete();
                        } else {
                            file = new File(AvgFileUtils.getGameResourceDir() + "/game/filetemp/" + temp.getUrl());
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
                try {
                    // All record deletions run in one transaction; a failure is printed and
                    // downloads are still resumed afterwards.
                    DaoManager.getInstance().getDaoSession().runInTx(new Runnable() {
                        @Override
                        public void run() {
                            for (ResourceBean temp : list) {
                                if (NTAvg.mOnDataOperateListener != null) {
                                    NTAvg.mOnDataOperateListener.deleteResource(temp);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (DownLoadService.getInstance() != null) {
                    // Here the caller's listener fires only once resumeAll reports finish; without
                    // a download service it is called right away.
                    DownLoadService.getInstance().resumeAll(new DownloadListener.DownloadFinishListener() {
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
     * updateAll chooses which events to post: 1 posts ListUpdateEvent, 2 posts GameConfigEvent, 3
     * posts both, and any other value posts none.
     */
    public void updateOneBean(GameConfigBean bean, int updateAll, boolean isNeedUpdateBackUpData) {
        if (bean == null) {
            return;
        }
        synchronized (this) {
            // contains and indexOf rely on GameConfigBean equality, so an equal cached entry is
            // swapped for the passed object at the same index. For example, a match at index 3 is
            // removed and the new bean is added at index 3. An unknown bean goes to the front.
            if (list.contains(bean)) {
                int index = list.indexOf(bean);
                list.remove(bean);
                list.add(index, bean);
            } else {
                list.add(0, bean);
            }
        }
        switch (updateAll) {
            case 1:
                EventBus.getDefault().post(new ListUpdateEvent(null));
                break;
            case 2:
                EventBus.getDefault().post(new GameConfigEvent(bean));
                break;
            case 3:
                EventBus.getDefault().post(new ListUpdateEvent(null));
                EventBus.getDefault().post(new GameConfigEvent(bean));
                break;
        }
        // A status of 2 calls resumeAll with no finish callback.
        if (bean.getStatus() == 2) {
            if (DownLoadService.getInstance() != null) {
                DownLoadService.getInstance().resumeAll(null);
            }
        }
        // The bean is written back through the listener only when isNeedUpdateBackUpData is true;
        // otherwise only the cache changes.
        if (isNeedUpdateBackUpData) {
            if (NTAvg.mOnDataOperateListener != null) {
                NTAvg.mOnDataOperateListener.saveGameConfig(bean);
            }
        }
    }

    /**
     * The listener is asked to remove the stored config even when the bean was not in the cache.
     */
    public void deleteOneBean(GameConfigBean bean) {
        if (bean == null) {
            return;
        }
        synchronized (this) {
            if (list.contains(bean)) {
                list.remove(bean);
            }
        }

        if (NTAvg.mOnDataOperateListener != null) {
            NTAvg.mOnDataOperateListener.removeGameConfig(bean);
        }
    }


    /**
     * Deletes each config's resources in turn on the caller's thread. If the loop throws, it stops
     * there, but the listener is still notified.
     */
    public void deleteFile(final List<GameConfigBean> list, final DeleteFileListener listener) {
        try {
            if (list != null && list.size() > 0) {
                for (GameConfigBean temp : list) {
                    if (temp != null) {
                        deleteFile(temp);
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
     * Removes only config-level files: the saved resource JSON under other/, and the config and
     * scene files in game/filedone, named from gameId, scene id and gameVersion. The JSON is
     * parsed first because the scene ids come from it. For example, gameId 7, scene 3 and version
     * 2 give scene_7_3_2. If parsing fails, scene files are left alone.
     */
    public void deleteGameConfig(GameConfigBean config) {
        Gson gson = new Gson();
        GameTotalConfigBean totalConfigBean = null;
        if (config != null) {
            try {
                String resource = AvgFileUtils.readOtherFile(config.gameId + "_resource");
                totalConfigBean = gson.fromJson(resource, GameTotalConfigBean.class);
            } catch (Exception e) {

            }
        }

        if (config != null) {
            File file = new File(AvgFileUtils.getGameResourceDir() + "/other/" + config.getGameId() + "_resource");
            if (file.exists()) {
                file.delete();
            }


            File gameConfigFile = new File(AvgFileUtils.getGameResourceDir() + "/game/filedone/config_" + config.getGameId() + "_" + config.gameVersion);
            if (gameConfigFile.exists()) {
                gameConfigFile.delete();
            }
            if (totalConfigBean != null) {
                for (Integer temp : totalConfigBean.getScene()) {
                    File sceneFile = new File(AvgFileUtils.getGameResourceDir() + "/game/filedone/scene_" + config.getGameId() + "_" + temp + "_" + config.gameVersion);
                    if (sceneFile.exists()) {
                        sceneFile.delete();
                    }
                }
            }
        }


    }

    /**
     * Removes one game's resources while keeping those it shares with other games. Resources not
     * in the shared list lose both record and file. Shared ones only have this game's id removed
     * and are saved again. Matching uses ResourceBean equality through contains.
     */
    private void deleteFile(final GameConfigBean config) {

        Log.e("del", "1WW:" + System.currentTimeMillis());
        File file = new File(AvgFileUtils.getGameResourceDir() + "/other/" + config.getGameId() + "_resource");
        if (file.exists()) {
            file.delete();
        }
        try {
            final List<String> fileList = new ArrayList<>();
            final List<ResourceBean> delBeanList = new ArrayList<>();
            final List<ResourceBean> shareBeanList = new ArrayList<>();
            Log.e("del", "1WW:" + fileList.size());
            List<ResourceBean> tempBeanList = new ArrayList<>();
            if (NTAvg.mOnDataOperateListener != null) {
                tempBeanList.addAll(NTAvg.mOnDataOperateListener.getGameResourceList(String.valueOf(config.gameId)));
            }
            Log.e("del", "2WW:" + tempBeanList.size());
            if (NTAvg.mOnDataOperateListener != null) {
                shareBeanList.addAll(NTAvg.mOnDataOperateListener.getSharedResourceList(String.valueOf(config.gameId)));
            }
            Log.e("del", "2WW:" + shareBeanList.size());
            // 只删除未被其他游戏共享的资源
            for (ResourceBean bean : tempBeanList) {
                if (bean != null) {
                    if (!shareBeanList.contains(bean)) {
                        fileList.add(bean.getUrl());
                        delBeanList.add(bean);
                    }
                }
            }
            Log.e("del", "3WW:" + fileList.size());
            Log.e("del", "4WW:" + System.currentTimeMillis());
            // Records are changed in one transaction before any file is touched; if the
            // transaction throws, the outer catch skips the file deletion.
            DaoManager.getInstance().getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (ResourceBean temp : delBeanList) {
                        if (NTAvg.mOnDataOperateListener != null) {
                            NTAvg.mOnDataOperateListener.deleteResource(temp);
                        }
                    }
                    for (ResourceBean temp : shareBeanList) {
                        try {
                            if (temp != null) {
                                // delId takes an int, so the long gameId is narrowed; a failure on
                                // one shared resource is skipped so the rest still update.
                                temp.delId((int) config.gameId);
                                if (NTAvg.mOnDataOperateListener != null) {
                                    NTAvg.mOnDataOperateListener.updateResource(temp);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            });
            Log.e("del", "5WW:" + System.currentTimeMillis());
            Log.e("del", "5WW:" + fileList.size());
            // Empty urls are skipped; as in deleteFreeFile, the temp folder is tried only when no
            // finished file exists.
            for (String temp : fileList) {
                if (!TextUtils.isEmpty(temp)) {
                    File tempFile = new File(AvgFileUtils.getGameResourceDir() + "/game/filedone/" + temp);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    } else {
                        tempFile = new File(AvgFileUtils.getGameResourceDir() + "/game/filetemp/" + temp);
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Completion callback for deleteFreeFile and the list form of deleteFile; deleteFreeFile calls
     * it from its worker thread or from the resume callback.
     */
    public interface DeleteFileListener {
        void finish();
    }

    /**
     * Holder class gives lazy, once-only creation of the instance on the first getInstance call.
     */
    private static class SingletonHolder {
        private static DBCacheManager sInstance = new DBCacheManager();
    }
}
