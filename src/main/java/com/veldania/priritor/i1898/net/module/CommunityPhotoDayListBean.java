/*
 * Holds one titled group of CommunityPhotoBean entries and lets it travel through an Android
 * Parcel. writeToParcel writes the title and then the typed list, and the Parcel constructor reads
 * them back in that same order, so the two must change together. The getters hand back an empty
 * string or a fresh empty list in place of null.
 */
package com.veldania.priritor.i1898.net.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldania.priritor.DontObfuscateInterface;

import java.util.ArrayList;

/**
 * 功能：图片列表bean
 * 
 */
public class CommunityPhotoDayListBean implements Parcelable,DontObfuscateInterface{
    public String title;
    public ArrayList<CommunityPhotoBean> piclist;
    
    public String getTitle() {
        return title == null ? "" : title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
   public ArrayList<CommunityPhotoBean> getPiclist() {
        // The empty list made for a null piclist is not stored, so items added to it never reach
        // the bean; use setPiclist instead.
        return piclist == null ? new ArrayList<CommunityPhotoBean>() : piclist;
    }
    public void setPiclist(ArrayList<CommunityPhotoBean> piclist) {
        this.piclist = piclist;
    }
    
    
  
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(piclist);
    }
    
    
    
    public CommunityPhotoDayListBean() {
    }
    protected CommunityPhotoDayListBean(Parcel in) {
        title = in.readString();
        // Needs CommunityPhotoBean.CREATOR to read back exactly what writeTypedList wrote for each
        // element; a null list written above comes back as null.
        piclist = in.createTypedArrayList(CommunityPhotoBean.CREATOR);
    }
    public static final Creator<CommunityPhotoDayListBean> CREATOR = new Creator<CommunityPhotoDayListBean>() {
        @Override
        public CommunityPhotoDayListBean createFromParcel(Parcel source) {
            return new CommunityPhotoDayListBean(source);
        }
        @Override
        public CommunityPhotoDayListBean[] newArray(int size) {
            return new CommunityPhotoDayListBean[size];
        }
    };
}
