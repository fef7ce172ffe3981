/*
 * Holds one user's profile: avatar, pk_user_main, nickname, two region parts, intro, two totals
 * and phone, all strings read through getters only. Because it implements Serializable, the whole
 * object can be written to a stream or put in an Intent or Bundle extra.
 */
package com.meldenia.wuguojie.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private String avatar;
    private String pk_user_main;
    private String nickname;
    private String region_1;
    private String region_2;
    private String intro;
    /**
     * A count kept as text, so a caller that needs a number must parse it and handle null or
     * non-numeric values.
     */
    private String pano_total;
    private String collect_total;
    private String phone;

    public String getAvatar() {
        return avatar;
    }

    public String getPk_user_main() {
        return pk_user_main;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRegion_1() {
        return region_1;
    }

    public String getRegion_2() {
        return region_2;
    }

    public String getIntro() {
        return intro;
    }

    public String getPano_total() {
        return pano_total;
    }

    public String getCollect_total() {
        return collect_total;
    }

    public String getPhone() {
        return phone;
    }
}
