/*
 * Plain data for a home playlist with id, title, thumbnail, type and rank, filled through setters
 * or rebuilt from a Parcel. writeToParcel and the Parcel constructor must use the same field
 * order.
 */
package com.evvolio.freetubeplayer.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A playlist of a home section, read from Firestore and paged by rank.
 */
public class HomePlaylist implements Parcelable {

    private String id;
    private String title;
    private String thumbnail;
    private String type;
    private int rank;

    /**
     * Builds an empty playlist whose fields the setters fill one by one.
     */
    public HomePlaylist() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; changing one method without the
     * other shifts every later field.
     */
    protected HomePlaylist(Parcel in) {
        id = in.readString();
        title = in.readString();
        thumbnail = in.readString();
        type = in.readString();
        // The rank is written and read as an int, so it is never null after a round trip.
        rank = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeString(type);
        dest.writeInt(rank);
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds only strings and an int.
        return 0;
    }

    /**
     * Android finds this field by name when it rebuilds the object from a Parcel; newArray serves
     * arrays of the type.
     */
    public static final Creator<HomePlaylist> CREATOR = new Creator<HomePlaylist>() {
        @Override
        public HomePlaylist createFromParcel(Parcel in) {
            return new HomePlaylist(in);
        }

        @Override
        public HomePlaylist[] newArray(int size) {
            return new HomePlaylist[size];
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

    /**
     * Returns the int field boxed, so the result is never null.
     */
    public Integer getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
