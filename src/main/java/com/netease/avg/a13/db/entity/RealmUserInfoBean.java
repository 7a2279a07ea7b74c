/*
 * Carries a set of user profile values under a nullable Long id; the full constructor and the
 * setters store each value as given, with no checks or conversion, and the getters return it
 * unchanged.
 */
package com.netease.avg.a13.db.entity;

public class RealmUserInfoBean {

    private Long id;
    private String avatar;
    /**
     * coin and gender are primitive ints, so a bean built with the no-argument constructor reports
     * 0 for both until they are set.
     */
    private int coin;
    private String userName;
    private String authorIntroduction;
    private String mobile;
    /**
     * birthday is a primitive long, so an unset value reads as 0 rather than null; this class does
     * not fix its unit.
     */
    private long birthday;
    private int gender;

    public RealmUserInfoBean() {

    }

    /**
     * Arguments follow the field declaration order, which matters to any caller passing values
     * positionally.
     */
    public RealmUserInfoBean(Long id, String avatar, int coin, String userName, String authorIntroduction, String mobile, long birthday, int gender) {
        this.id = id;
        this.avatar = avatar;
        this.coin = coin;
        this.userName = userName;
        this.authorIntroduction = authorIntroduction;
        this.mobile = mobile;
        this.birthday = birthday;
        this.gender = gender;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuthorIntroduction() {
        return authorIntroduction;
    }

    public void setAuthorIntroduction(String authorIntroduction) {
        this.authorIntroduction = authorIntroduction;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
