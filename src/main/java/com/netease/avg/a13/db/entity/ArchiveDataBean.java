/*
 * Holds an archive record as plain fields with getters and setters and no logic of its own. A
 * no-arg instance starts with empty strings, zeros and a null position. Two full constructors fill
 * every field but take the arguments in different orders.
 */
package com.netease.avg.a13.db.entity;

public class ArchiveDataBean {

    /**
     * The string fields default to empty strings rather than null, so a bean built with the no-arg
     * constructor returns "" from these getters until they are set.
     */
    private String id = "";
    private String gameid = "";
    private String image = "";
    private String save = "";
    private String savename = "";
    private int isauto = 0;
    private int iszip = 0;
    private long modifytime = 0;
    private long creattime = 0;
    /**
     * The only boxed field, so null (no position set) is kept apart from 0.
     */
    private Integer position = null;

    public ArchiveDataBean() {

    }

    /**
     * Argument order here is id, gameid, then isauto and iszip before modifytime and creattime.
     */
    public ArchiveDataBean(String id, String gameid, String image, String save, String savename, int isauto, int iszip, long modifytime, long creattime, Integer position) {
        this.id = id;
        this.gameid = gameid;
        this.image = image;
        this.save = save;
        this.savename = savename;
        this.isauto = isauto;
        this.iszip = iszip;
        this.modifytime = modifytime;
        this.creattime = creattime;
        this.position = position;
    }

    /**
     * Same fields as the constructor above, but gameid comes before id and the times come before
     * the flags. Both start with five Strings, so swapping the first two arguments silently swaps
     * id and gameid. A call whose four numeric arguments are all int matches both constructors and
     * does not compile.
     */
    public ArchiveDataBean(String gameid, String id, String image, String save, String savename, long creattime, long modifytime, int isauto, int iszip, Integer position) {
        this.gameid = gameid;
        this.id = id;
        this.image = image;
        this.save = save;
        this.savename = savename;
        this.creattime = creattime;
        this.modifytime = modifytime;
        this.isauto = isauto;
        this.iszip = iszip;
        this.position = position;
    }


    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGameid() {
        return this.gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSave() {
        return this.save;
    }

    public void setSave(String save) {
        this.save = save;
    }

    public String getSavename() {
        return this.savename;
    }

    public void setSavename(String savename) {
        this.savename = savename;
    }

    public int getIsauto() {
        return this.isauto;
    }

    public void setIsauto(int isauto) {
        this.isauto = isauto;
    }

    public int getIszip() {
        return this.iszip;
    }

    public void setIszip(int iszip) {
        this.iszip = iszip;
    }

    public long getModifytime() {
        return this.modifytime;
    }

    public void setModifytime(long modifytime) {
        this.modifytime = modifytime;
    }

    public long getCreattime() {
        return this.creattime;
    }

    public void setCreattime(long creattime) {
        this.creattime = creattime;
    }

    public Integer getPosition() {
        return this.position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
