/*
 * Holds a channel's title, thumbnail, channel id and channel title as strings, and carries them
 * between Android components as a Parcelable.
 */
package com.evvolio.freetubeplayer.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Home channel
 */
public class HomeChannel implements Parcelable {

    String mTitle;

    String mThumbnail;

    String mChannelId;

    String mChannelTitle;

    public String getTitle() {
        return mTitle;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getChannelTitle() {
        return mChannelTitle;
    }

    public HomeChannel() {
    }

    /**
     * Fields are read in the exact order writeToParcel writes them; reordering either side would
     * swap values between fields.
     */
    protected HomeChannel(Parcel in) {
        mTitle = in.readString();
        mThumbnail = in.readString();
        mChannelId = in.readString();
        mChannelTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mThumbnail);
        dest.writeString(mChannelId);
        dest.writeString(mChannelTitle);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<HomeChannel> CREATOR = new Creator<HomeChannel>() {
        @Override
        public HomeChannel createFromParcel(Parcel in) {
            return new HomeChannel(in);
        }

        @Override
        public HomeChannel[] newArray(int size) {
            return new HomeChannel[size];
        }
    };
}
