/*
 * Serializable update description passed to UpdateActivity as an Intent extra: the APK download
 * address, whether the update is forced, release notes and the version number, each with a plain
 * getter and setter.
 */
package com.meldenia.toolslibrary.library.update;

import java.io.Serializable;

public class ApkUpdate implements Serializable {
    private String apk;
    private boolean forceUpdate;
    private String remark;
    private String versionNo;

    public String getApk() {
        return apk;
    }

    public void setApk(String apk) {
        this.apk = apk;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
