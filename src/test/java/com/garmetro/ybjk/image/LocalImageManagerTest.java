package com.garmetro.ybjk.image;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The albums of the phone's pictures, as the picture chooser reads them from the media store.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalImageManagerTest {

    /** A media store holding one picture, in the album "Camera", and no thumbnails. */
    public static class OnePicture extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                return new MatrixCursor(new String[]{""});
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"", MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.PICASA_ID});
            cursor.addRow(new Object[]{"1", "/sdcard/DCIM/Camera/1.jpg", "1.jpg", "1", "1000", "Camera", "7", null});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aRefreshCountsEachPictureOnce() {
        Robolectric.setupContentProvider(OnePicture.class, MediaStore.AUTHORITY);
        LocalImageManager manager = LocalImageManager.getInstance();
        manager.setContext(RuntimeEnvironment.getApplication());
        assertEquals(1, manager.getImageBuckets(false).get(0).count);

        List<ImageBucket> albums = manager.getImageBuckets(true);
        assertEquals(1, albums.size());
        assertEquals(1, albums.get(0).count);
    }
}
