/*
 * Wraps RxPermissions runtime requests together with the actions that need them: camera capture,
 * photo picking, gallery picking and phone calls. requestPermissions drops permissions already
 * asked for in this process, using the static requestedPermissions list, and reports one boolean.
 * requestPermissionsForResult reports each permission on its own. The photo helpers count grants
 * in the static grantedPermissions list and launch only once every requested permission has come
 * back granted. On a denial where no rationale should be shown, a dialog offers to open the app's
 * system settings page; a static field holds that dialog so only one is shown at a time.
 */
package com.garmetro.ybjk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.bean.CustomDialogBean;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjkxc.R;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tbruyelle.rxpermissions.Permission;
import me.iwf.photopicker.PhotoPicker;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 描述：动态加载 权限 帮助类
 */
public class PermissionUtils {
    /**
     * The last settings dialog shown; it is checked to avoid stacking dialogs and used by the
     * button listener to dismiss itself.
     */
    private static CustomDialog permissionDialog;

    /**
     * A record of every permission asked for through requestPermissionsInternal in this process;
     * it is never cleared in this class.
     */
    public static List<String> requestedPermissions = new ArrayList<>();

    //选用拍照或相册的时候可能用到，所以声明在这里了
    private static List<String> grantedPermissions = new ArrayList<>();

    /**
     * Checks against the application context and returns false at the first denied permission; an
     * empty argument list gives true.
     */
    public static boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(BaseApplication.getApplication(), permission) == PackageManager.PERMISSION_DENIED)
                return false;
        }
        return true;
    }

    /**
     * 根据传入的权限列表筛选出未申请过的权限并申请
     *
     * @param activity
     * @param action
     * @param permissions
     */
    public static void requestPermissions(Activity activity, Action1<Boolean> action, String... permissions) {
        // With filtering on, each permission is asked for through this method at most once per
        // process.
        requestPermissionsInternal(activity, action, true, permissions);
    }

    /**
     * 弹出权限提醒弹框
     *
     * @param activity
     * @param permissionName
     */
    public static void showPermissionTip(Activity activity, String permissionName) {
        showPermissionDialog(activity, permissionName, null);
    }

    /**
     * With filtering, permissions already in requestedPermissions are skipped. Without it, all of
     * them are asked for again but still recorded. For example, a first call with CAMERA and
     * STORAGE asks for both, and a second with CAMERA and CONTACTS asks only for CONTACTS. A third
     * call with only CAMERA asks for nothing and reports true, even if CAMERA was denied before.
     */
    public static void requestPermissionsInternal(Activity activity, Action1<Boolean> action, boolean needFilterRequestedPermission, String... permissions) {
        List<String> tempPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (needFilterRequestedPermission) {
                if (!requestedPermissions.contains(permission)) {
                    tempPermissions.add(permission);
                    requestedPermissions.add(permission);
                }
            } else {
                if (!requestedPermissions.contains(permission)) {
                    requestedPermissions.add(permission);
                }
                tempPermissions.add(permission);
            }
        }
        // RxPermissions.request emits a single boolean, which is true only when every requested
        // permission is granted.
        int length = tempPermissions.size();
        try {
            RxPermissions rxPermissions = new RxPermissions(activity);
            String[] tempPermissionsArr = new String[length];
            if (length == 0) {//没有一个需要申请的权限，用户之前已经申请过，允许或者拒绝了
                action.call(true);
            } else
                rxPermissions.request(tempPermissions.toArray(tempPermissionsArr)).subscribe(action);
        } catch (Exception e) {
            // Any exception while creating RxPermissions or starting the request reports false.
            action.call(false);
        }
    }

    /**
     * 根据传入的权限列表申请权限，返回的参数带权限值
     *
     * @param activity
     * @param action
     * @param permissions
     */
    public static void requestPermissionsForResult(Activity activity, Action1<Permission> action, String... permissions) {

        // requestEach emits one Permission result per name. Exceptions are swallowed, and in that
        // case the action is never called.
        try {
            RxPermissions rxPermissions = new RxPermissions(activity);
            rxPermissions.requestEach(permissions).subscribe(action);
        } catch (Exception e) {

        }
    }

    public static void showPermissionDialog(final Activity activity, String name, DialogInterface.OnDismissListener dismissListener) {
        // When a dialog is already showing, this call returns early and its dismissListener is not
        // attached.
        if (permissionDialog != null && permissionDialog.isShowing())
            return;
        CustomDialogBean customDialogBean = new CustomDialogBean();
        customDialogBean.setTitle(activity.getString(R.string.warm_prompt));
        customDialogBean.setContent("当前应用缺少【" + name + "】权限。\n请在系统设置中打开");
        customDialogBean.setLeftButton("确定");
        customDialogBean.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // This action with a package: URI opens the system details screen for the package
                // named in BaseVariable, where the user can turn permissions on.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + BaseVariable.PACKAGE_NAME));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                activity.startActivity(intent);
                // The dialog is dismissed after the settings screen is started.
                permissionDialog.dismiss();
            }
        });
        permissionDialog = new CustomDialog(activity, customDialogBean);
        permissionDialog.show();
        // The listener is set after show, but it still fires when the dialog is dismissed later.
        if (dismissListener != null)
            permissionDialog.setOnDismissListener(dismissListener);
    }

    /**
     * 一次获取所有权限才能执行拍照的功能(包含申请过和没申请过的)
     * 拍照权限：相机，存储
     *
     * @param activity
     * @param outPutUri
     * @param requestCode
     */
    public static void takePhoto(final Activity activity, final Uri outPutUri, final int requestCode) {
        takePhotoWithFragment(null, activity, outPutUri, requestCode);
    }

    public static void takePhotoWithFragment(final Fragment fragment, final Activity activity, final Uri outPutUri, final int requestCode) {
        // Both camera and storage must be granted before the capture starts.
        String[] permissionsForPhoto = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        final int permissionsForPhotoLength = permissionsForPhoto.length;
        // Cleared so that counting starts again for this request; pickPhotosWithFragment uses the
        // same list.
        grantedPermissions.clear();
        PermissionUtils.requestPermissionsForResult(activity, new Action1<Permission>() {
            @Override
            public void call(Permission permissionResult) {
                if (permissionResult.granted) {//允许权限
                    grantedPermissions.add(permissionResult.name);
                    // Launches when the count reaches the number requested. For example, CAMERA
                    // granted makes 1 with no launch, then STORAGE granted makes 2 and the capture
                    // starts. If either is denied, the count never reaches 2.
                    if (grantedPermissions.size() == permissionsForPhotoLength) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                        // On API 24 and above the intent also grants read access to outPutUri.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        // With a fragment the result goes to the fragment's onActivityResult,
                        // otherwise to the activity's.
                        if (fragment != null) {
                            fragment.startActivityForResult(intent, requestCode);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    }
                } else {//拒绝权限
                    // shouldShowRequestPermissionRationale false after a denial means the system will not ask
                    // again. The user is pointed to settings instead.
                    if (!permissionResult.shouldShowRequestPermissionRationale) {//拒绝并且勾选“总不再询问”
                        // The dialog names the denied permission.
                        if (Manifest.permission.CAMERA.equals(permissionResult.name)) {
                            PermissionUtils.showPermissionTip(activity, "相机");
                        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionResult.name)) {
                            PermissionUtils.showPermissionTip(activity, "存储");
                        }
                    }
                }
            }
        }, permissionsForPhoto);
    }

    /**
     * 一次获取所有权限才能执行相册的功能(包含申请过和没申请过的)
     * 相册权限：相机，存储
     *
     * @param activity
     * @param maxCount       最大图片张数
     * @param isShowCamera   是否显示拍照图标
     * @param originalPhotos
     */
    public static void pickPhotos(final Activity activity, final int maxCount, final boolean isShowCamera, final ArrayList<String> originalPhotos) {
        pickPhotosWithFragment(null, activity, maxCount, isShowCamera, originalPhotos);
    }

    /**
     * Same grant counting as takePhotoWithFragment. Once both are granted, PhotoPicker opens with
     * the maximum count, the camera option and the preselected photos. Its result goes to the
     * fragment when one is given, otherwise to the activity.
     */
    public static void pickPhotosWithFragment(final Fragment fragment, final Activity activity, final int maxCount, final boolean isShowCamera, final ArrayList<String> originalPhotos) {
        String[] permissionsForPhoto = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        final int permissionsForPhotoLength = permissionsForPhoto.length;
        grantedPermissions.clear();
        PermissionUtils.requestPermissionsForResult(activity, new Action1<Permission>() {
            @Override
            public void call(Permission permissionResult) {
                if (permissionResult.granted) {//允许权限
                    grantedPermissions.add(permissionResult.name);
                    if (grantedPermissions.size() == permissionsForPhotoLength) {
                        if (fragment != null) {
                            PhotoPicker.PhotoPickerBuilder alumBuilder = PhotoPicker.builder();
                            alumBuilder.setPhotoCount(maxCount);
                            alumBuilder.setShowCamera(isShowCamera);
                            alumBuilder.setSelected(originalPhotos);
                            alumBuilder.start(activity, fragment);
                        } else {
                            PhotoPicker.PhotoPickerBuilder alumBuilder = PhotoPicker.builder();
                            alumBuilder.setPhotoCount(maxCount);
                            alumBuilder.setShowCamera(isShowCamera);
                            alumBuilder.setSelected(originalPhotos);
                            alumBuilder.start(activity);
                        }
                    }
                } else {//拒绝权限
                    // As in takePhotoWithFragment, the settings dialog is shown only for a denial
                    // where the system will not ask again.
                    if (!permissionResult.shouldShowRequestPermissionRationale) {//拒绝并且勾选“总不再询问”
                        if (Manifest.permission.CAMERA.equals(permissionResult.name)) {
                            PermissionUtils.showPermissionTip(activity, "相机");
                        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionResult.name)) {
                            PermissionUtils.showPermissionTip(activity, "存储");
                        }

                    }
                }
            }
        }, permissionsForPhoto);
    }


    /**
     * 一次获取权限才能执行相册的功能(包含申请过和没申请过的)
     * 只用到存储权限，不用拍照只用选取
     *
     * @param activity
     * @param requestCode
     */
    public static void pickImage(final Activity activity, final int requestCode) {
        pickImageWithFragment(null, activity, requestCode);
    }

    public static void pickImageWithFragment(final Fragment fragment, final Activity activity, final int requestCode) {
        PermissionUtils.requestPermissionsForResult(activity, new Action1<Permission>() {
            @Override
            public void call(Permission permissionResult) {
                if (permissionResult.granted) {//允许权限
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, requestCode);
                    } else {
                        activity.startActivityForResult(intent, requestCode);
                    }
                } else {//拒绝权限
                    if (!permissionResult.shouldShowRequestPermissionRationale) {//拒绝并且勾选“总不再询问”
                        PermissionUtils.showPermissionTip(activity, "存储");
                    }
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void dialPhone(final Activity activity, final String phone) {
        // An empty number, or one that fails both StringUtils.isPhone and checkTelephone, shows a
        // toast and asks for no permission.
        if (StringUtils.isEmpty(phone) || (!(StringUtils.isPhone(phone) || StringUtils.checkTelephone(phone)))) {
            CustomToast.getInstance(activity).showToast("您所拨的号码是空号！");
            return;
        }
        PermissionUtils.requestPermissionsForResult(activity, new Action1<Permission>() {
            @Override
            public void call(Permission permissionResult) {
                if (permissionResult.granted) {//允许
                    Intent intent = new Intent();
                    // 给Intent设置Action,用于指定用户意图行为为打电话操作
                    intent.setAction(Intent.ACTION_CALL);
                    // ACTION_CALL with a tel: URI places the call directly, which is why
                    // CALL_PHONE is requested first.
                    intent.setData(Uri.parse("tel:" + phone));
                    activity.startActivity(intent);
                } else {
                    if (!permissionResult.shouldShowRequestPermissionRationale) {//拒绝并且勾选“总不再询问”
                        PermissionUtils.showPermissionTip(activity, "电话");
                    }
                }
            }
        }, Manifest.permission.CALL_PHONE);
    }


    /**
     * callPhone, selectPhotos and showPermissionDeniedDialog are aliases of dialPhone, pickPhotos
     * and showPermissionTip.
     */
    public static void callPhone(Activity activity, String phone) {
        dialPhone(activity, phone);
    }

    public static void selectPhotos(Activity activity, int maxCount, boolean isShowCamera, ArrayList<String> originalPhotos) {
        pickPhotos(activity, maxCount, isShowCamera, originalPhotos);
    }

    public static void showPermissionDeniedDialog(Activity activity, String permissionName) {
        showPermissionTip(activity, permissionName);
    }
}
