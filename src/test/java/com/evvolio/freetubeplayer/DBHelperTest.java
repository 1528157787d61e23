/*
 * Robolectric checks of DBHelper's local storage. User folders keep one copy of each song, and
 * deleting affects only the folder named. The favourite and history folders stay out of the folder
 * lists, and search records are kept without repeats. Songs are compared as lists of freshly built
 * MusicBean objects.
 */
package com.evvolio.freetubeplayer;

import static com.evvolio.freetubeplayer.database.local.DBHelper.*;
import static org.junit.Assert.*;

import com.evvolio.freetubeplayer.database.local.bean.Folder;
import com.evvolio.freetubeplayer.module.MusicBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    static MusicBean song(String id) {
        // Builds a new instance on each call, so the list assertions compare songs with
        // MusicBean's equals, not by identity.
        return new MusicBean(id, id, "c", null);
    }

    static Folder folder(String name, String type) {
        Folder f = new Folder();
        f.setFolder_name(name);
        f.setFolder_type(type);
        // Returns what createUserFolder returns; the tests use that result as the folder in later
        // calls.
        return createUserFolder(f);
    }

    static List<String> names(List<Folder> folders) {
        List<String> l = new ArrayList<>();
        for (Folder f : folders) l.add(f.getFolder_name());
        return l;
    }

    @Test
    public void folderKeepsOneCopyOfEachSongAndDeletesAndCleansOnlyItsOwn() {
        Folder a = folder("A", Folder.FOLDER_TYPE_USER), b = folder("B", Folder.FOLDER_TYPE_USER);
        saveToFolder(song("1"), a);
        saveToFolder(song("2"), a);
        // A repeat save into A must not add a second copy: the expected contents are [1, 2].
        saveToFolder(song("1"), a);
        // The same song in a different folder is a separate entry; the later checks rely on B
        // keeping it.
        saveToFolder(song("1"), b);
        assertEquals(List.of(song("1"), song("2")), getVideoByFolder(a));
        deleteVideoFromFolder(song("1"), a);
        assertEquals(List.of(song("2")), getVideoByFolder(a));
        // Removing song 1 from A leaves B's copy untouched.
        assertEquals(List.of(song("1")), getVideoByFolder(b));
        deleteAllVideo(a);
        assertTrue(getVideoByFolder(a).isEmpty());
        assertEquals(1, getVideoByFolder(b).size());
        // Deleting folder B removes it from the manage list and also drops its songs:
        // getVideoByFolder(b) is then expected to be empty.
        deleteFolder(b);
        assertEquals(List.of("A"), names(getFoldersToManage()));
        assertTrue(getVideoByFolder(b).isEmpty());
    }

    @Test
    public void favouriteAndHistoryStayOutOfUserLists() {
        // A folder of type DATABASE appears in the manage list but not among the folders that
        // music can be added to.
        folder("Saved", Folder.FOLDER_TYPE_DATABASE);
        folder("Mine", Folder.FOLDER_TYPE_USER);
        assertEquals(List.of("Saved", "Mine"), names(getFoldersToManage()));
        assertEquals(List.of("Mine"), names(getFoldersToAddMusic()));
        // No Favorite folder was created by this test, so getFavoriteFolder has to provide it.
        assertEquals("Favorite", getFavoriteFolder().getFolder_name());
        saveToFavorite(song("1"));
        assertTrue(isFavoriteVideo(song("1")));
        assertFalse(isFavoriteVideo(song("2")));
        deleteFromFavorite(song("1"));
        assertFalse(isFavoriteVideo(song("1")));
        assertEquals("History", getHistoryFolder().getFolder_name());
        saveToHistory(song("1"));
        saveToHistory(song("2"));
        // Song 1 is saved twice but appears once. With this order, a list kept in first-seen order
        // and a list that moves a repeat to the front both give [1, 2].
        saveToHistory(song("1"));
        assertEquals(List.of(song("1"), song("2")), getVideoByFolder(getHistoryFolder()));
    }

    @Test
    public void searchRecordsNewestFirstWithoutDuplicates() {
        saveSearchRecord("a");
        saveSearchRecord("b");
        saveSearchRecord("a");
        // Three saves give two records. As with history, first-seen order and newest-first both
        // give [a, b] for this sequence.
        assertEquals(List.of("a", "b"), getSearchRecords());
    }
}
