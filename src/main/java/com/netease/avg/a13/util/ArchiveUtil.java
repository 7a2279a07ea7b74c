/*
 * Saves and reads game archives and answers every call with a JSON status string built by Gson.
 * saveArchive stores the screenshot and save data through GameSaveUtils under the keys "image_"+id
 * and "save_"+id. It then stores a record holding just those keys through ArchiveDaoUtil.
 * getOneArchive and getArchiveList read records back and replace such keys with the stored
 * content. Each method starts at status 500, sets 200 only on success, and turns a caught
 * exception into a 500 response.
 */
package com.netease.avg.a13.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.avg.a13.bean.ListArchiveBean;
import com.netease.avg.a13.bean.OneArchiveBean;
import com.netease.avg.a13.bean.SaveArchiveBean;
import com.netease.avg.a13.db.ArchiveDaoUtil;
import com.netease.avg.a13.db.entity.ArchiveDataBean;
import com.netease.avg.sdk.db.GameSaveUtils;
import com.netease.avg.sdk.util.AvgFileUtils;
import com.netease.avg.sdk.util.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

public class ArchiveUtil {

    /**
     * Result: status 200 with "OK" when the insert succeeds, or 500 with "ERROR" when it fails or
     * throws. It is 500 with no data when space is short or gameId, archiveId or the DAO is
     * missing.
     */
    public static String saveArchive(ArchiveDaoUtil archiveDaoUtil, String gameId, String archiveId, String shotImage, String data, String archiveName, int isAuto, int isZip, long createTime, long modifyTime, Integer position) {
        SaveArchiveBean saveArchiveBean = new SaveArchiveBean();
        saveArchiveBean.setStatus(500);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = "";
        try {
            // 20971520 is 20 × 1024 × 1024 bytes. Below that the save is refused with a toast.
            if (AvgFileUtils.getAvailableExternalBytes() < 20971520) {
                ToastUtil2.getInstance().showErrorToast("容量空间不足，请清理空间");
                json = gson.toJson(saveArchiveBean);
            } else {
                if (!TextUtils.isEmpty(archiveId) && !TextUtils.isEmpty(gameId) && archiveDaoUtil != null) {
                    ArchiveDataBean archiveDataBean = new ArchiveDataBean(gameId, archiveId, shotImage, data, archiveName, createTime, modifyTime, isAuto, isZip, position);
                    // The content is written to GameSaveUtils first, and the record keeps only the
                    // keys. For archiveId "7" the record holds "image_7" and "save_7".
                    GameSaveUtils.insertData("image_" + archiveId, shotImage);
                    GameSaveUtils.insertData("save_" + archiveId, data);
                    archiveDataBean.setImage("image_" + archiveId);
                    archiveDataBean.setSave("save_" + archiveId);
                    boolean result = archiveDaoUtil.insertData(archiveDataBean);
                    if (result) {
                        saveArchiveBean.setStatus(200);
                        saveArchiveBean.setData("OK");

                    } else {
                        saveArchiveBean.setStatus(500);
                        saveArchiveBean.setData("ERROR");
                    }
                    json = gson.toJson(saveArchiveBean);

                } else {
                    json = gson.toJson(saveArchiveBean);
                }
            }
        } catch (Exception e) {
            saveArchiveBean.setStatus(500);
            saveArchiveBean.setData("ERROR");
            json = gson.toJson(saveArchiveBean);
        }
        return json;
    }

    /**
     * data carries only the save content. The image is resolved but not copied into the response.
     */
    public static String getOneArchive(ArchiveDaoUtil archiveDaoUtil, String archiveId) {
        OneArchiveBean oneArchiveBean = new OneArchiveBean();
        oneArchiveBean.setStatus(500);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = "";
        try {
            if (!TextUtils.isEmpty(archiveId) && archiveDaoUtil != null) {

                ArchiveDataBean archiveDataBean = archiveDaoUtil.queryOne(archiveId);

                // A field is resolved only when it starts with its own key. For id "7", "image_7"
                // is replaced with the stored image; any other value is left as it is.
                if (!TextUtils.isEmpty(archiveDataBean.getImage()) && archiveDataBean.getImage().startsWith("image_" + archiveId)) {
                    archiveDataBean.setImage(GameSaveUtils.queryOne("image_" + archiveId));
                }

                if (!TextUtils.isEmpty(archiveDataBean.getSave()) && archiveDataBean.getSave().startsWith("save_" + archiveId)) {
                    archiveDataBean.setSave(GameSaveUtils.queryOne("save_" + archiveId));
                }

                if (archiveDataBean != null) {
                    oneArchiveBean.setStatus(200);
                    OneArchiveBean.DataBean dataBean = new OneArchiveBean.DataBean();
                    dataBean.setSave(archiveDataBean.getSave());
                    oneArchiveBean.setData(dataBean);
                } else {

                    oneArchiveBean.setStatus(500);
                }
                json = gson.toJson(oneArchiveBean);
            } else {
                json = gson.toJson(oneArchiveBean);
            }
        } catch (Exception e) {
            oneArchiveBean.setStatus(500);
            oneArchiveBean.setData(null);
            json = gson.toJson(oneArchiveBean);
        }
        return json;
    }

    /**
     * Status 200 with one entry per non-null record. Status 500 when gameId or the DAO is missing,
     * the query returns null, or something throws.
     */
    public static String getArchiveList(ArchiveDaoUtil archiveDaoUtil, String gameId) {
        ListArchiveBean listArchiveBean = new ListArchiveBean();
        listArchiveBean.setStatus(500);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = "";
        try {
            if (!TextUtils.isEmpty(gameId) && archiveDaoUtil != null) {
                List<ArchiveDataBean> archiveDataBeanList = archiveDaoUtil.queryAll(gameId);
                if (archiveDataBeanList != null) {
                    listArchiveBean.setStatus(200);
                    List<ListArchiveBean.DataBean> dataBeanList = new ArrayList<>();
                    for (ArchiveDataBean archiveDataBean : archiveDataBeanList) {
                        if (archiveDataBean != null) {
                            ListArchiveBean.DataBean dataBean = new ListArchiveBean.DataBean();
                            dataBean.setImage(archiveDataBean.getImage());
                            dataBean.setSaveId(archiveDataBean.getId());
                            dataBean.setSaveName(archiveDataBean.getSavename());
                            dataBean.setIsAuto(archiveDataBean.getIsauto());
                            dataBean.setIsZip(archiveDataBean.getIszip());
                            dataBean.setCreateTime(archiveDataBean.getCreattime());
                            dataBean.setModifyTime(archiveDataBean.getModifytime());
                            dataBean.setSave(archiveDataBean.getSave());
                            dataBean.setPosition(archiveDataBean.getPosition());
                            archiveDataBean.setModifytime(archiveDataBean.getModifytime());
                            // The image key is resolved the same way as in getOneArchive, matched
                            // against the entry's saveId.
                            if (!TextUtils.isEmpty(dataBean.getImage()) && dataBean.getImage().startsWith("image_" + dataBean.getSaveId())) {
                                dataBean.setImage(GameSaveUtils.queryOne("image_" + dataBean.getSaveId()));
                            }

                            // save is cleared on every entry, so the list carries images and
                            // metadata but never save data; getOneArchive is the way to read it.
                            dataBean.setSave("");
                            dataBeanList.add(dataBean);
                        }
                    }
                    listArchiveBean.setData(dataBeanList);
                } else {
                    listArchiveBean.setStatus(500);
                }
                json = gson.toJson(listArchiveBean);
            } else {
                json = gson.toJson(listArchiveBean);
            }
        } catch (Exception e) {
            listArchiveBean.setStatus(500);
            listArchiveBean.setData(null);
            json = gson.toJson(listArchiveBean);
        }
        return json;
    }
}
