/*
 * Model for one work in the pictures list, filled by Gson and passed between components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so any field that is added or reordered must be changed in both places together. Setters
 * exist only for the praise count, recommend, comment count, praise flag and collect flag, so a
 * bean can be updated in place after a user action.
 */
package com.meldenia.wuguojie.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PanoListBean implements Parcelable {
    private String pk_works_main;
    private String name;
    private String tag_name;
    private String praised_num;
    private String recommend;
    private String nickname;
    private String avatar;
    private String preview;
    private String pk_user_main;
    private String view_uuid;
    private String url;
    private String thumb_path;
    /**
     * comment_num is the only int field; it travels with writeInt and readInt, while the counts
     * above stay strings.
     */
    private int comment_num;
    private boolean praise_flag;
    private boolean collect_flag;

    /**
     * Used only by CREATOR. It reads twelve strings, then the int, then the two flag bytes, in the
     * same order as writeToParcel.
     */
    protected PanoListBean(Parcel in) {
        pk_works_main = in.readString();
        name = in.readString();
        tag_name = in.readString();
        praised_num = in.readString();
        recommend = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        preview = in.readString();
        pk_user_main = in.readString();
        view_uuid = in.readString();
        url = in.readString();
        thumb_path = in.readString();
        comment_num = in.readInt();
        // Each boolean travels as one byte; true is written as 1, and any non-zero byte reads back
        // as true.
        praise_flag = in.readByte() != 0;
        collect_flag = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pk_works_main);
        dest.writeString(name);
        dest.writeString(tag_name);
        dest.writeString(praised_num);
        dest.writeString(recommend);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(preview);
        dest.writeString(pk_user_main);
        dest.writeString(view_uuid);
        dest.writeString(url);
        dest.writeString(thumb_path);
        dest.writeInt(comment_num);
        dest.writeByte((byte) (praise_flag ? 1 : 0));
        // Any new field has to be written here at the same position where the Parcel constructor
        // reads it, or every later value shifts.
        dest.writeByte((byte) (collect_flag ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field named CREATOR to rebuild single beans and arrays of beans
     * from a parcel.
     */
    public static final Creator<PanoListBean> CREATOR = new Creator<PanoListBean>() {
        @Override
        public PanoListBean createFromParcel(Parcel in) {
            return new PanoListBean(in);
        }

        @Override
        public PanoListBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the parcel code to fill.
            return new PanoListBean[size];
        }
    };

    public String getPk_works_main() {
        return pk_works_main;
    }

    public String getName() {
        return name;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getPraised_num() {
        return praised_num;
    }

    /**
     * Replaces the stored count text; nothing in this class recomputes it from praise_flag.
     */
    public void setPraised_num(String praised_num) {
        this.praised_num = praised_num;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPreview() {
        return preview;
    }

    public String getPk_user_main() {
        return pk_user_main;
    }

    public String getView_uuid() {
        return view_uuid;
    }

    public String getUrl() {
        return url;
    }

    public String getThumb_path() {
        return thumb_path;
    }

    public int getComment_num() {
        return comment_num;
    }

    /**
     * Only the value changes; the matching comment list is not touched.
     */
    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public boolean isPraise_flag() {
        return praise_flag;
    }

    /**
     * Independent of praised_num, so callers update both when a praise changes.
     */
    public void setPraise_flag(boolean praise_flag) {
        this.praise_flag = praise_flag;
    }

    public boolean isCollect_flag() {
        return collect_flag;
    }

    public void setCollect_flag(boolean collect_flag) {
        this.collect_flag = collect_flag;
    }
}
