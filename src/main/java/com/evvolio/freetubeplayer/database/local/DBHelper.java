package com.evvolio.freetubeplayer.database.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvolio.freetubeplayer.database.local.bean.Folder;
import com.evvolio.freetubeplayer.module.MusicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Static access to the local database: folders, the videos in each folder, and search records.
 * init(Context) must run first (App does it).
 * "Favorite" and "History" are folders too, created with the database and kept out of the user's
 * folder lists by their own folder_type.
 */
public class DBHelper {

    private static final String DB_NAME = "freetube.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_FOLDER = "folders";
    private static final String TABLE_VIDEO = "folder_videos";
    private static final String TABLE_SEARCH = "search_records";

    private static final String COL_ID = "_id";
    private static final String COL_FOLDER_NAME = "folder_name";
    private static final String COL_FOLDER_TYPE = "folder_type";
    private static final String COL_DB_TYPE = "db_type";
    private static final String COL_UNIQUE_ID = "unique_id";
    private static final String COL_THUMBNAIL = "thumbnail";
    private static final String COL_CREATE_TIME = "create_time";
    private static final String COL_UPDATE_TIME = "update_time";

    private static final String COL_FOLDER_ID = "folder_id";
    private static final String COL_VIDEO_ID = "video_id";
    private static final String COL_TITLE = "title";
    private static final String COL_CHANNEL_TITLE = "channel_title";
    private static final String COL_THUMBNAILS = "thumbnails";

    private static final String COL_KEYWORD = "keyword";

    private static final String TYPE_FAVORITE = "FOLDER_TYPE_FAVORITE";
    private static final String TYPE_HISTORY = "FOLDER_TYPE_HISTORY";
    private static final String NAME_FAVORITE = "Favorite";
    private static final String NAME_HISTORY = "History";

    private static OpenHelper sOpenHelper;

    public static void init(Context appContext) {
        sOpenHelper = new OpenHelper(appContext.getApplicationContext());
    }

    private static SQLiteDatabase db() {
        return sOpenHelper.getWritableDatabase();
    }

    /* Folders */

    /**
     * Stores the folder and returns it with its id set.
     */
    public static Folder createUserFolder(Folder folder) {
        long id = db().insert(TABLE_FOLDER, null, toValues(folder));
        folder.setId(String.valueOf(id));
        return folder;
    }

    public static void deleteFolder(Folder folder) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(TABLE_VIDEO, COL_FOLDER_ID + "=?", new String[]{folder.getId()});
            db.delete(TABLE_FOLDER, COL_ID + "=?", new String[]{folder.getId()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Every folder the user made or saved (not Favorite or History), oldest first.
     */
    public static List<Folder> getFoldersToManage() {
        return queryFolders(COL_FOLDER_TYPE + "!=? AND " + COL_FOLDER_TYPE + "!=?",
                new String[]{TYPE_FAVORITE, TYPE_HISTORY});
    }

    /**
     * The folders a video can be added to: the user's own folders.
     */
    public static List<Folder> getFoldersToAddMusic() {
        return queryFolders(COL_FOLDER_TYPE + "=?", new String[]{Folder.FOLDER_TYPE_USER});
    }

    public static Folder getFavoriteFolder() {
        return getSpecialFolder(TYPE_FAVORITE);
    }

    public static Folder getHistoryFolder() {
        return getSpecialFolder(TYPE_HISTORY);
    }

    private static Folder getSpecialFolder(String type) {
        return queryFolders(COL_FOLDER_TYPE + "=?", new String[]{type}).get(0);
    }

    private static List<Folder> queryFolders(String selection, String[] selectionArgs) {
        List<Folder> folders = new ArrayList<>();
        try (Cursor c = db().query(TABLE_FOLDER, null, selection, selectionArgs,
                null, null, COL_ID + " ASC")) {
            while (c.moveToNext()) {
                Folder folder = new Folder();
                folder.setId(c.getString(c.getColumnIndexOrThrow(COL_ID)));
                folder.setFolder_name(c.getString(c.getColumnIndexOrThrow(COL_FOLDER_NAME)));
                folder.setFolder_type(c.getString(c.getColumnIndexOrThrow(COL_FOLDER_TYPE)));
                folder.setDb_type(c.getString(c.getColumnIndexOrThrow(COL_DB_TYPE)));
                folder.setUnique_id(c.getString(c.getColumnIndexOrThrow(COL_UNIQUE_ID)));
                folder.setThumbnail(c.getString(c.getColumnIndexOrThrow(COL_THUMBNAIL)));
                folder.setCreate_time(c.getString(c.getColumnIndexOrThrow(COL_CREATE_TIME)));
                folder.setUpdate_time(c.getString(c.getColumnIndexOrThrow(COL_UPDATE_TIME)));
                folders.add(folder);
            }
        }
        return folders;
    }

    private static ContentValues toValues(Folder folder) {
        ContentValues values = new ContentValues();
        values.put(COL_FOLDER_NAME, folder.getFolder_name());
        values.put(COL_FOLDER_TYPE, folder.getFolder_type());
        values.put(COL_DB_TYPE, folder.getDb_type());
        values.put(COL_UNIQUE_ID, folder.getUnique_id());
        values.put(COL_THUMBNAIL, folder.getThumbnail());
        values.put(COL_CREATE_TIME, folder.getCreate_time());
        values.put(COL_UPDATE_TIME, folder.getUpdate_time());
        return values;
    }

    /* Videos in folders */

    /**
     * The folder's videos in the order they were added; History lists the last played first.
     */
    public static List<MusicBean> getVideoByFolder(Folder folder) {
        String order = TYPE_HISTORY.equals(folder.getFolder_type()) ? " DESC" : " ASC";
        List<MusicBean> videos = new ArrayList<>();
        try (Cursor c = db().query(TABLE_VIDEO, null, COL_FOLDER_ID + "=?",
                new String[]{folder.getId()}, null, null, COL_ID + order)) {
            while (c.moveToNext()) {
                videos.add(new MusicBean(
                        c.getString(c.getColumnIndexOrThrow(COL_VIDEO_ID)),
                        c.getString(c.getColumnIndexOrThrow(COL_TITLE)),
                        c.getString(c.getColumnIndexOrThrow(COL_CHANNEL_TITLE)),
                        c.getString(c.getColumnIndexOrThrow(COL_THUMBNAILS))));
            }
        }
        return videos;
    }

    /**
     * Adds the video to the folder; a video already in it is left where it is.
     */
    public static void saveToFolder(MusicBean musicBean, Folder folder) {
        ContentValues values = new ContentValues();
        values.put(COL_FOLDER_ID, folder.getId());
        values.put(COL_VIDEO_ID, musicBean.getVideoId());
        values.put(COL_TITLE, musicBean.getTitle());
        values.put(COL_CHANNEL_TITLE, musicBean.getChannelTitle());
        values.put(COL_THUMBNAILS, musicBean.getThumbnails());
        db().insertWithOnConflict(TABLE_VIDEO, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static void deleteVideoFromFolder(MusicBean musicBean, Folder folder) {
        db().delete(TABLE_VIDEO, COL_FOLDER_ID + "=? AND " + COL_VIDEO_ID + "=?",
                new String[]{folder.getId(), musicBean.getVideoId()});
    }

    public static void deleteAllVideo(Folder folder) {
        db().delete(TABLE_VIDEO, COL_FOLDER_ID + "=?", new String[]{folder.getId()});
    }

    public static void saveToFavorite(MusicBean musicBean) {
        saveToFolder(musicBean, getFavoriteFolder());
    }

    public static void deleteFromFavorite(MusicBean musicBean) {
        deleteVideoFromFolder(musicBean, getFavoriteFolder());
    }

    public static boolean isFavoriteVideo(MusicBean musicBean) {
        try (Cursor c = db().query(TABLE_VIDEO, new String[]{COL_ID},
                COL_FOLDER_ID + "=? AND " + COL_VIDEO_ID + "=?",
                new String[]{getFavoriteFolder().getId(), musicBean.getVideoId()},
                null, null, null)) {
            return c.moveToFirst();
        }
    }

    /**
     * Records a played video; playing it again moves it to the top of History.
     */
    public static void saveToHistory(MusicBean musicBean) {
        Folder history = getHistoryFolder();
        deleteVideoFromFolder(musicBean, history);
        saveToFolder(musicBean, history);
    }

    /* Search records */

    /**
     * Saves a search; a key searched before moves to the top.
     */
    public static void saveSearchRecord(String key) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(TABLE_SEARCH, COL_KEYWORD + "=?", new String[]{key});
            ContentValues values = new ContentValues();
            values.put(COL_KEYWORD, key);
            db.insert(TABLE_SEARCH, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The saved searches, newest first.
     */
    public static List<String> getSearchRecords() {
        List<String> records = new ArrayList<>();
        try (Cursor c = db().query(TABLE_SEARCH, new String[]{COL_KEYWORD}, null, null,
                null, null, COL_ID + " DESC")) {
            while (c.moveToNext()) {
                records.add(c.getString(0));
            }
        }
        return records;
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_FOLDER + " ("
                    + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_FOLDER_NAME + " TEXT, "
                    + COL_FOLDER_TYPE + " TEXT, "
                    + COL_DB_TYPE + " TEXT, "
                    + COL_UNIQUE_ID + " TEXT, "
                    + COL_THUMBNAIL + " TEXT, "
                    + COL_CREATE_TIME + " TEXT, "
                    + COL_UPDATE_TIME + " TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_VIDEO + " ("
                    + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_FOLDER_ID + " INTEGER NOT NULL, "
                    + COL_VIDEO_ID + " TEXT NOT NULL, "
                    + COL_TITLE + " TEXT, "
                    + COL_CHANNEL_TITLE + " TEXT, "
                    + COL_THUMBNAILS + " TEXT, "
                    + "UNIQUE (" + COL_FOLDER_ID + ", " + COL_VIDEO_ID + "))");
            db.execSQL("CREATE TABLE " + TABLE_SEARCH + " ("
                    + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_KEYWORD + " TEXT NOT NULL UNIQUE)");

            String now = String.valueOf(System.currentTimeMillis());
            for (String[] special : new String[][]{{NAME_FAVORITE, TYPE_FAVORITE}, {NAME_HISTORY, TYPE_HISTORY}}) {
                ContentValues values = new ContentValues();
                values.put(COL_FOLDER_NAME, special[0]);
                values.put(COL_FOLDER_TYPE, special[1]);
                values.put(COL_CREATE_TIME, now);
                values.put(COL_UPDATE_TIME, now);
                db.insert(TABLE_FOLDER, null, values);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
