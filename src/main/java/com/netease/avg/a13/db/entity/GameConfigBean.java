/*
 * Holds per-game record data in public fields that also have getters and setters. num and totalNum
 * feed two percentage methods that truncate num/totalNum to a whole percent and clamp it for
 * display. The two methods differ only at the top end. Equality is decided by gameId alone.
 */
package com.netease.avg.a13.db.entity;

public class GameConfigBean {
    public long gameId;
    public String json;
    public long size;//总字节数
    public int totalNum;//总数量
    public int num;
    /**
     * The no-arg constructor leaves status at 1 and every other number at 0; the full constructor
     * overwrites it.
     */
    public int status = 1;
    public int queueId;
    public int hasPlay;
    public int hasNew;
    public String gameName;
    public String gameCover;
    public long time;
    public String resource;
    public int gameVersion;
    public int gameVersion1;
    public String config;
    public String scene;
    public int sceneNum;
    public int sceneTotalNum;
    public int nettype;
    public boolean hadError;
    public boolean saveUrlIds;

    public GameConfigBean() {

    }

    /**
     * Takes all 22 fields in declaration order. Neighbouring ints such as status, queueId, hasPlay
     * and hasNew can be swapped without a compile error.
     */
    public GameConfigBean(long gameId, String json, long size, int totalNum, int num, int status, int queueId, int hasPlay, int hasNew, String gameName, String gameCover, long time, String resource, int gameVersion, int gameVersion1, String config,String scene, int sceneNum, int sceneTotalNum, int nettype, boolean hadError, boolean saveUrlIds) {
        this.gameId = gameId;
        this.json = json;
        this.size = size;
        this.totalNum = totalNum;
        this.num = num;
        this.status = status;
        this.queueId = queueId;
        this.hasPlay = hasPlay;
        this.hasNew = hasNew;
        this.gameName = gameName;
        this.gameCover = gameCover;
        this.time = time;
        this.resource = resource;
        this.gameVersion = gameVersion;
        this.gameVersion1 = gameVersion1;
        this.config = config;
        this.scene = scene;
        this.sceneNum = sceneNum;
        this.sceneTotalNum = sceneTotalNum;
        this.nettype = nettype;
        this.hadError = hadError;
        this.saveUrlIds = saveUrlIds;
    }

    /**
     * isSaveUrlIds and getSaveUrlIds both read the same field.
     */
    public boolean isSaveUrlIds() {
        return saveUrlIds;
    }

    public void setSaveUrlIds(boolean saveUrlIds) {
        this.saveUrlIds = saveUrlIds;
    }

    public int getGameVersion1() {
        return gameVersion1;
    }

    public void setGameVersion1(int gameVersion1) {
        this.gameVersion1 = gameVersion1;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(int gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameCover() {
        return gameCover;
    }

    public void setGameCover(String gameCover) {
        this.gameCover = gameCover;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The integer percent of num over totalNum, truncated from float, then clamped to 1..99. For
     * example, a totalNum of 0 gives 1, 1 of 200 (0.5) gives 1, and 37 of 50 gives 74. Both 50 of
     * 50 and 60 of 50 give 99.
     */
    public int getBaiFen() {
        if (totalNum == 0) {
            return 1;
        }
        if ((int) ((num / (float) totalNum) * 100) > 1) {
            if ((int) ((num / (float) totalNum) * 100) >= 99) {
                return 99;
            }
            return (int) ((num / (float) totalNum) * 100);
        }
        return 1;
    }

    /**
     * Same as getBaiFen except that any value of 99 or more becomes 100; for example, 99 of 100
     * gives 100, while 1 of 200 still gives 1.
     */
    public int getBaiFen1() {
        if (totalNum == 0) {
            return 1;
        }
        if ((int) ((num / (float) totalNum) * 100) > 1) {
            if ((int) ((num / (float) totalNum) * 100) >= 99) {
                return 100;
            }
            return (int) ((num / (float) totalNum) * 100);
        }
        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares gameId only, so two beans for the same game with different progress or names
        // are equal. List.contains, indexOf and remove will therefore match them.
        return getGameId() == ((GameConfigBean) obj).getGameId();
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getNettype() {
        return nettype;
    }

    public void setNettype(int nettype) {
        this.nettype = nettype;
    }

    public int getQueueId() {
        return queueId;
    }

    public void setQueueId(int queueId) {
        this.queueId = queueId;
    }

    public int getHasPlay() {
        return hasPlay;
    }

    public void setHasPlay(int hasPlay) {
        this.hasPlay = hasPlay;
    }

    public int getHasNew() {
        return hasNew;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }

    public int getSceneNum() {
        return sceneNum;
    }

    public void setSceneNum(int sceneNum) {
        this.sceneNum = sceneNum;
    }

    public int getSceneTotalNum() {
        return sceneTotalNum;
    }

    public void setSceneTotalNum(int sceneTotalNum) {
        this.sceneTotalNum = sceneTotalNum;
    }

    public boolean getHadError() {
        return hadError;
    }

    public void setHadError(boolean hadError) {
        this.hadError = hadError;
    }

    public boolean getSaveUrlIds() {
        return saveUrlIds;
    }
}
