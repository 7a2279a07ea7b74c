/*
 * Keeps topic drafts per user in the local database through the shared DaoManager session, storing
 * each draft's detail object as JSON with the time it was saved. Inserts and deletes both post a
 * DraftChangeEvent on the default EventBus, whether or not the database call succeeded. Deleting a
 * draft also removes the local media files named in its image, video and audio JSON arrays. Any
 * path that CommonUtil reports as a network file is skipped.
 */
package com.netease.avg.a13.db;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.avg.a13.bean.AudioInfoBean;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.db.gen.TopicDraftDataBeanDao;
import com.netease.avg.a13.event.DraftChangeEvent;
import com.netease.avg.a13.util.CommonUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopicDraftDaoUtils {
    private DaoManager mManager;

    public TopicDraftDaoUtils(Context context) {
        // Every instance calls init on the shared manager with its own context, and every method
        // takes its session from that manager.
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 插入或替换一条草稿，并发出草稿变更事件
     */
    public boolean insertData(int userId, String draftId, TopicDetailBean.DataBean dataBean) {
        // The draft id is written into the bean before it is serialised, so the stored JSON
        // carries the same id that the row is saved and loaded under.
        dataBean.setDraftId(draftId);
        TopicDraftDataBean bean = new TopicDraftDataBean(userId, draftId, new Gson().toJson(dataBean), System.currentTimeMillis());
        boolean flag = false;
        try {
            // insertOrReplace returns the row id, and -1 counts as failure. Any exception is
            // swallowed, so the method then returns false.
            flag = mManager.getDaoSession().getTopicDraftDataBeanDao().insertOrReplace(bean) == -1 ? false : true;
        } catch (Exception e) {
        }
        // Posted even when the insert failed, so subscribers hear about every call.
        EventBus.getDefault().post(new DraftChangeEvent());
        return flag;
    }

    /**
     * 按草稿id查询草稿
     */
    public TopicDraftDataBean queryOne(String draftId) {
        // Loads by primary key; an unknown id gives null, which deleteItem(String) then hands to
        // the other overload.
        return mManager.getDaoSession().load(TopicDraftDataBean.class, draftId);
    }

    /**
     * 按草稿id删除草稿
     */
    public boolean deleteItem(String id) {
        boolean flag = false;
        try {
            // The overload below catches its own exceptions and its result is returned here.
            flag = deleteItem(queryOne(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除草稿box中的数据
     */
    public boolean deleteItem(TopicDraftDataBean bean) {
        boolean flag = false;
        try {
            // The row is deleted before its files, and flag is set first. A failure while removing
            // files is therefore only logged, and the method still returns true.
            mManager.getDaoSession().delete(bean);
            flag = true;

            deleteLocalFile(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posted on every call, including when the delete threw.
        EventBus.getDefault().post(new DraftChangeEvent());
        return flag;
    }

    /**
     * 删除这条草稿中的本地文件
     */
    private void deleteLocalFile(TopicDraftDataBean bean) {
        if (bean != null) {
            TopicDetailBean.DataBean dataBean = bean.toDataBean();
            // Only drafts of type 3 or 4 have their media cleaned up. A null bean, a null result
            // from toDataBean, or any other type leaves the disk untouched.
            if (dataBean != null && (dataBean.getType() == 3 || dataBean.getType() == 4)) {
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(dataBean.getImageInfo())) {
                    // Each media field holds a JSON array string. If it parses to anything else,
                    // getAsJsonArray throws and the caller's catch skips every later field.
                    JsonArray picArr = new JsonParser().parse(dataBean.getImageInfo()).getAsJsonArray();
                    for (JsonElement jsonElement : picArr) {
                        ImageInfoBean infoBean = gson.fromJson(jsonElement, ImageInfoBean.class);
                        if (infoBean != null) {
                            String filePath = infoBean.getRes();
                            // Only local paths are removed. The result of File.delete is ignored,
                            // so a file that is already gone causes no error.
                            if (!TextUtils.isEmpty(filePath) && !CommonUtil.isNetworkFile(filePath)) {
                                new File(filePath).delete();
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(dataBean.getVideoInfo())) {
                    JsonArray picArr = new JsonParser().parse(dataBean.getVideoInfo()).getAsJsonArray();
                    for (JsonElement jsonElement : picArr) {
                        VideoInfoBean infoBean = gson.fromJson(jsonElement, VideoInfoBean.class);
                        if (infoBean != null) {
                            String filePath = infoBean.getRes();
                            if (!TextUtils.isEmpty(filePath) && !CommonUtil.isNetworkFile(filePath)) {
                                new File(filePath).delete();
                                // Cover and thumbnail are removed only when the video file itself
                                // was local, and they get no network check of their own.
                                if (!TextUtils.isEmpty(infoBean.getCover())) {
                                    new File(infoBean.getCover()).delete();
                                }
                                if (!TextUtils.isEmpty(infoBean.getThumbnail())) {
                                    new File(infoBean.getThumbnail()).delete();
                                }
                            }
                        }
                    }
                }

                // The top-level video cover is handled apart from the per-video covers above and
                // is deleted only when it is not a network file.
                if (!TextUtils.isEmpty(dataBean.getVideoCover())) {
                    if (!CommonUtil.isNetworkFile(dataBean.getVideoCover())) {
                        new File(dataBean.getVideoCover()).delete();
                    }
                }

                if (!TextUtils.isEmpty(dataBean.getAudioInfo())) {
                    JsonArray picArr = new JsonParser().parse(dataBean.getAudioInfo()).getAsJsonArray();
                    for (JsonElement jsonElement : picArr) {
                        AudioInfoBean infoBean = gson.fromJson(jsonElement, AudioInfoBean.class);
                        if (infoBean != null) {
                            String filePath = infoBean.getRes();
                            if (!TextUtils.isEmpty(filePath) && !CommonUtil.isNetworkFile(filePath)) {
                                new File(filePath).delete();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 查询草稿box的所有数据
     *
     * @param userId：哪个用户的草稿
     */
    public List<TopicDraftDataBean> queryAll(int userId) {
        // Filters on the user id and sorts by edit time, newest first. For example, drafts of user
        // 7 saved at 100 and 300 come back as 300 then 100, and other users' drafts are excluded.
        return mManager.getDaoSession().queryBuilder(TopicDraftDataBean.class)
                .where(TopicDraftDataBeanDao.Properties.MUserId.eq(Integer.valueOf(userId)))
                .orderDesc(TopicDraftDataBeanDao.Properties.MEditTime)
                .build()
                .list();
    }
}
