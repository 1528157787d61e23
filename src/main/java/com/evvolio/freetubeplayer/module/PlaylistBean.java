/*
 * Carries a playlist's string metadata and its list of videos, and can be passed between
 * components as a Parcelable. The parcel holds the seven strings followed by the video list,
 * written with MusicBean's creator. The Parcel constructor reads them back in the same order into
 * the list the field initializer creates. getMusicBeanList replaces a null list with an empty one,
 * so callers can add to its result without a null check.
 */
package com.evvolio.freetubeplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A playlist from Firestore or built by the app. musicBeanList is never null.
 */
public class PlaylistBean implements Parcelable {

    private String id;
    private String title;
    private String thumbnail;
    private String type;
    private String description;
    private String create_date;
    private String update_date;
    /**
     * Created here so both constructors start with an empty list; the Parcel constructor fills
     * this instance in place.
     */
    private List<MusicBean> musicBeanList = new ArrayList<>();

    public PlaylistBean() {
    }

    protected PlaylistBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        thumbnail = in.readString();
        type = in.readString();
        description = in.readString();
        create_date = in.readString();
        update_date = in.readString();
        // readTypedList fills the existing list; it must come after the seven strings, matching
        // the order in writeToParcel.
        in.readTypedList(musicBeanList, MusicBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeString(type);
        dest.writeString(description);
        dest.writeString(create_date);
        dest.writeString(update_date);
        // Goes through the getter, so a list nulled by setMusicBeanList is written as an empty
        // list rather than null.
        dest.writeTypedList(getMusicBeanList());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlaylistBean> CREATOR = new Creator<PlaylistBean>() {
        @Override
        public PlaylistBean createFromParcel(Parcel in) {
            return new PlaylistBean(in);
        }

        @Override
        public PlaylistBean[] newArray(int size) {
            return new PlaylistBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public List<MusicBean> getMusicBeanList() {
        // Gson may write an explicit null over the default list.
        if (musicBeanList == null) {
            musicBeanList = new ArrayList<>();
        }
        return musicBeanList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes through either reference are
     * shared. Null is allowed and becomes a fresh empty list on the next get.
     */
    public void setMusicBeanList(List<MusicBean> musicBeanList) {
        this.musicBeanList = musicBeanList;
    }
}
