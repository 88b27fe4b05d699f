/*
 * Holds one gallery picture's image url, the poster's avatar url, nickname and post time as public
 * strings, and lets the picture pass between screens as a Parcelable by writing and reading those
 * four strings in one fixed order.
 */
package com.veldania.priritor.i1898.net.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * One picture of the community gallery, an item of CommunityPhotoDayListBean.piclist.
 */
public class CommunityPhotoBean implements Parcelable,DontObfuscateInterface{
    public String img_url;
    public String head_url;
    public String nick_name;
    public String create_time;

    public String getImg_url() {
        return img_url;
    }
    public String getHead_url() {
        return head_url;
    }
    public String getNick_name() {
        return nick_name;
    }
    public String getCreate_time() {
        return create_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor below; a new
        // field has to go in at the same position in both.
        dest.writeString(img_url);
        dest.writeString(head_url);
        dest.writeString(nick_name);
        dest.writeString(create_time);
    }

    public CommunityPhotoBean() {
    }
    /**
     * Rebuilds an instance from a parcel made by writeToParcel, reading img_url, head_url,
     * nick_name and create_time back in that order.
     */
    protected CommunityPhotoBean(Parcel in) {
        img_url = in.readString();
        head_url = in.readString();
        nick_name = in.readString();
        create_time = in.readString();
    }
    /**
     * Android looks up this static CREATOR field to rebuild parcelled instances; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<CommunityPhotoBean> CREATOR = new Creator<CommunityPhotoBean>() {
        @Override
        public CommunityPhotoBean createFromParcel(Parcel source) {
            return new CommunityPhotoBean(source);
        }
        @Override
        public CommunityPhotoBean[] newArray(int size) {
            return new CommunityPhotoBean[size];
        }
    };
}
