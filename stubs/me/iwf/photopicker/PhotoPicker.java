// Stand-in for the PhotoPicker library (me.iwf.photopicker, not served): the builder opens
// PhotoPickerActivity for result (request code 233); the result holds the chosen photos' file
// paths under "SELECTED_PHOTOS".
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;
        private ArrayList<String> selected = new ArrayList<>();

        public PhotoPickerBuilder setPhotoCount(int count) {
            photoCount = count;
            return this;
        }

        // 拍照入口由系统选图界面决定
        public PhotoPickerBuilder setShowCamera(boolean show) {
            return this;
        }

        public PhotoPickerBuilder setSelected(ArrayList<String> photos) {
            selected = photos == null ? new ArrayList<String>() : new ArrayList<>(photos);
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(intent(activity), REQUEST_CODE);
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(intent(context), REQUEST_CODE);
        }

        private Intent intent(Context context) {
            Intent intent = new Intent(context, PhotoPickerActivity.class);
            intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
            intent.putStringArrayListExtra(PhotoPickerActivity.EXTRA_ORIGINAL_PHOTOS, selected);
            return intent;
        }
    }
}
