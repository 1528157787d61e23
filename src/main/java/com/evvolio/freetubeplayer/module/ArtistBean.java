/*
 * Plain data for an artist with id, title, thumbnail and view count, all held as strings and moved
 * between components as a Parcel. Write and read order must match field for field.
 */
package com.evvolio.freetubeplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

public class ArtistBean implements Parcelable {

    /**
     * The view count is kept as a String, so it is shown as given and never parsed.
     */
    private String id;
    private String title;
    private String thumbnail;
    private String viewCount;

    /**
     * Builds an empty artist whose fields the setters fill one by one.
     */
    public ArtistBean() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; reordering one side assigns
     * values to the wrong fields.
     */
    protected ArtistBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        thumbnail = in.readString();
        viewCount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeString(viewCount);
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds only strings.
        return 0;
    }

    /**
     * Android finds this field by name when it rebuilds an ArtistBean from a Parcel.
     */
    public static final Creator<ArtistBean> CREATOR = new Creator<ArtistBean>() {
        @Override
        public ArtistBean createFromParcel(Parcel in) {
            return new ArtistBean(in);
        }

        @Override
        public ArtistBean[] newArray(int size) {
            return new ArtistBean[size];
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

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
