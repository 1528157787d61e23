/*
 * Carries a video's id, title, channel title and thumbnail as strings, and can travel in an Intent
 * or Bundle as a Parcelable. Parceling writes and reads the four strings in one fixed order.
 * Equality and hashing look only at videoId, so two beans with different titles but the same id
 * count as one in lists and sets.
 */
package com.evvolio.freetubeplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One video. Two beans are equal when their videoId is, which the play queue relies on.
 */
public class MusicBean implements Parcelable {

    /**
     * The only field that equals and hashCode compare; two beans with null ids are equal, since
     * Objects.equals treats two nulls as equal.
     */
    private String videoId;
    private String title;
    private String channelTitle;
    private String thumbnails;

    public MusicBean() {
    }

    public MusicBean(String videoId, String title, String channelTitle, String thumbnails) {
        this.videoId = videoId;
        this.title = title;
        this.channelTitle = channelTitle;
        this.thumbnails = thumbnails;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other shifts every string into the wrong field.
     */
    protected MusicBean(Parcel in) {
        videoId = in.readString();
        title = in.readString();
        channelTitle = in.readString();
        thumbnails = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeString(channelTitle);
        dest.writeString(thumbnails);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; Parcel and getParcelableExtra use it to rebuild beans from the
     * written strings.
     */
    public static final Creator<MusicBean> CREATOR = new Creator<MusicBean>() {
        @Override
        public MusicBean createFromParcel(Parcel in) {
            return new MusicBean(in);
        }

        @Override
        public MusicBean[] newArray(int size) {
            return new MusicBean[size];
        }
    };

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MusicBean)) return false;
        return Objects.equals(videoId, ((MusicBean) o).videoId);
    }

    /**
     * Hashes the same field that equals compares, so equal beans land in the same hash bucket; a
     * null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(videoId);
    }
}
