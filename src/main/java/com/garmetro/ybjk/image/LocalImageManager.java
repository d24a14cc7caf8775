/*
 * Builds an in-memory index of device images from MediaStore, grouped into buckets by bucket id,
 * behind one lazily created instance. setContext must be called before the first scan, because
 * both queries use the ContentResolver taken from it. A scan first maps image ids to thumbnail
 * paths, then walks the image table, counting every row per bucket but listing only images wider
 * or taller than 100 pixels, each with its thumbnail path when one was found. getImageBuckets
 * scans once, or again on refresh, and returns the buckets as a new list.
 */
package com.garmetro.ybjk.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.image.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalImageManager {
    ContentResolver contentResolver;
    Context context;
    private static LocalImageManager instance;
    private List<ImageBucket> allImageBucketList=new ArrayList<ImageBucket>();
    HashMap<String, ImageBucket> imageBuckets=new HashMap<String, ImageBucket>();
    /**
     * Maps the original image id, written as a String, to its thumbnail path. It is not cleared on
     * refresh, so entries from earlier scans are kept or overwritten.
     */
    HashMap<String, String> thumbnailPaths=new HashMap<>();

    /**
     * Creates the instance on the first call with no locking; every later call returns that same
     * object and its cached buckets.
     */
    public static LocalImageManager getInstance() {
        if (instance == null) {
            instance = new LocalImageManager();
        }
        return instance;
    }

    private LocalImageManager() {

    }

    /**
     * Only the first call takes effect; later calls keep the original context and resolver.
     */
    public void setContext(Context context) {
        if (this.context == null) {
            this.context = context;
            contentResolver = context.getContentResolver();
        }
    }

    private void queryThumbnails() {
        String [] thumbColumns = {
                "",
                "",
                ""
        };
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                null,
                null,
                null);
        readThumbnails(cursor);
    }
    /**
     * Set after a completed scan so that getImageBuckets(false) does not query again.
     */
    boolean loaded=false;
    private void readThumbnails(Cursor cursor) {
        // An empty thumbnail table leaves the map unchanged.
        if(cursor.moveToFirst()){
            int thumbIndex = cursor.getColumnIndex("");//缩略图ID
            int imgId = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);//被缩略的原始图的id
            int path = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);//文件路径
            do {
                int tid=cursor.getInt(thumbIndex);
                int iid=cursor.getInt(imgId);
                String thumbPath=cursor.getString(path);
                // A later row for the same image id replaces the earlier path.
                thumbnailPaths.put(iid+"", thumbPath);
            } while (cursor.moveToNext());

            RLog.d("Thum-size:" + thumbnailPaths.size());
        }
    }


    void scanImages(){
        long start=System.currentTimeMillis();
        queryThumbnails();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        String [] projection={
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""};
        Cursor cursor=contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
         if(cursor.moveToFirst())
         {
               int idIndex=cursor.getColumnIndexOrThrow("");
               int pathIndex=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
               int displayIndex=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
               int titleIndex=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
               int sizeIndex=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
               int buckNameIndex=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
               int buckIdIndex=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
               int picasaIdIndex=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.PICASA_ID);

            int  picCount = cursor.getCount();
            do {
                 String id = cursor.getString(idIndex);
                 String displayName = cursor.getString(displayIndex);
                 String path = cursor.getString(pathIndex);
                 String title = cursor.getString(titleIndex);
                 String size = cursor.getString(sizeIndex);
                 String buckName = cursor.getString(buckNameIndex);
                 String buckId = cursor.getString(buckIdIndex);
                 String picasaId = cursor.getString(picasaIdIndex);
                 // Keyed by bucket id, so two folders with the same display name stay separate;
                 // the name is taken from the first row seen.
                 ImageBucket imageBucket = imageBuckets.get(buckId);
                 if(imageBucket==null) {
                     imageBucket = new ImageBucket();
                     imageBuckets.put(buckId, imageBucket);
                     imageBucket.imageList = new ArrayList<>();
                     imageBucket.bucketName = buckName;
                 }
                 // count includes every row, even images filtered out below, so it can exceed
                 // imageList.size(); for example, three rows where one decodes as 80x60 give a
                 // count of 3 and two list entries.
                 imageBucket.count++;

                 BitmapFactory.decodeFile(path, options);
                 // An image is kept if either side exceeds 100 pixels: 120x50 is kept, but 100x100
                 // is not.
                 if(options.outWidth>100||options.outHeight>100){
                     ImageItem imageItem=new ImageItem();
                     imageItem.setImageId(id);
                     imageItem.setImagePath(path);
                     // Null when no thumbnail row matched this id.
                     String thumb=thumbnailPaths.get(id);
                     imageItem.setThumbnailPath(thumb);
                     // Inserting at index 0 reverses the cursor order within each bucket.
                     imageBucket.imageList.add(0,imageItem);
                 }

             }while (cursor.moveToNext());
         }

        for(Map.Entry<String,ImageBucket> bucket:imageBuckets.entrySet()){
            ImageBucket imageBucket=bucket.getValue();
            for(int i=0;i<imageBucket.imageList.size();i++) {
                ImageItem imageItem=imageBucket.imageList.get(i);
            }
        }
        loaded=true;
        long end=System.currentTimeMillis();
    }

    /**
     * refresh clears the buckets first so counts start from zero; rescanning into existing buckets
     * would add each row again.
     */
    public List<ImageBucket> getImageBuckets(boolean refresh) {
        if(refresh) {
            imageBuckets.clear();
            scanImages();
        }else{
            if(!loaded){
                scanImages();
            }
        }

        // The new list follows HashMap order, which is unspecified, and the ImageBucket objects in
        // it are the cached ones, so changes to them carry over to later calls.
        List<ImageBucket> list=new ArrayList<>();
        for(Map.Entry<String,ImageBucket> bucket:imageBuckets.entrySet()){
            ImageBucket imageBucket=bucket.getValue();
            list.add(imageBucket);
        }
        return list;
    }
}
