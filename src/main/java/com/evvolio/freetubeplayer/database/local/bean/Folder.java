/*
 * Carries one folder row as eight string fields with plain getters and setters, and implements
 * Parcelable so a Folder can be written into a Parcel and rebuilt from it. The Parcel constructor
 * and writeToParcel must handle the fields in the same order, and CREATOR ties them together for
 * the platform. Nothing here checks folder_type against the FOLDER_TYPE_ constants or fills the
 * time fields.
 */
package com.evvolio.freetubeplayer.database.local.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A folder stored in the local database. id is the row id, as text; it is null until the folder
 * is stored.
 */
public class Folder implements Parcelable {

    /** Made by the user; its videos are stored locally. */
    public static final String FOLDER_TYPE_USER = "FOLDER_TYPE_USER";
    /** A saved remote playlist; db_type and unique_id say where to load it from. */
    public static final String FOLDER_TYPE_DATABASE = "FOLDER_TYPE_DATABASE";
    /** A saved search of the video site. */
    public static final String FOLDER_TYPE_YOUTUBE = "FOLDER_TYPE_YOUTUBE";

    private String id;
    private String folder_name;
    private String folder_type;
    private String db_type;
    private String unique_id;
    private String thumbnail;
    private String create_time;
    private String update_time;

    public Folder() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; if one side changes without
     * the other, every later field lands in the wrong slot.
     */
    protected Folder(Parcel in) {
        id = in.readString();
        folder_name = in.readString();
        folder_type = in.readString();
        db_type = in.readString();
        unique_id = in.readString();
        thumbnail = in.readString();
        create_time = in.readString();
        update_time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field may be null: writeString records a null and readString returns it as null, so
        // an unstored folder with a null id survives the round trip.
        dest.writeString(id);
        dest.writeString(folder_name);
        dest.writeString(folder_type);
        dest.writeString(db_type);
        dest.writeString(unique_id);
        dest.writeString(thumbnail);
        dest.writeString(create_time);
        dest.writeString(update_time);
    }

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android's Parcelable machinery finds this field by its name, CREATOR, to rebuild Folders, so
     * it must stay public, static and named so.
     */
    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            return new Folder(in);
        }

        @Override
        public Folder[] newArray(int size) {
            // Returns an array of nulls, which the Parcel code then fills.
            return new Folder[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getFolder_type() {
        return folder_type;
    }

    /**
     * Takes any string; callers are expected to pass one of the FOLDER_TYPE_ constants, but
     * nothing here enforces it.
     */
    public void setFolder_type(String folder_type) {
        this.folder_type = folder_type;
    }

    public String getDb_type() {
        return db_type;
    }

    public void setDb_type(String db_type) {
        this.db_type = db_type;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
