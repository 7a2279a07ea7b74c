package com.netease.avg.sdk.util;

import com.netease.avg.a13.db.ArchiveDaoUtil;
import com.netease.avg.a13.util.ArchiveUtil;

/**
 * Game saves in the app's own database, as the JSON answers the engine expects (ArchiveUtil).
 */
public class SaveDataUtils {

    public static String saveGame(ArchiveDaoUtil daoUtil, String gameId, String saveId, String image, String save,
                                  String saveName, int isAuto, int isZip, long createTime, long modifyTime, int index) {
        return ArchiveUtil.saveArchive(daoUtil, gameId, saveId, image, save, saveName, isAuto, isZip,
                createTime, modifyTime, index);
    }

    public static String getSaveList(ArchiveDaoUtil daoUtil, String gameId) {
        return ArchiveUtil.getArchiveList(daoUtil, gameId);
    }

    public static String getSave(ArchiveDaoUtil daoUtil, String saveId) {
        return ArchiveUtil.getOneArchive(daoUtil, saveId);
    }
}
