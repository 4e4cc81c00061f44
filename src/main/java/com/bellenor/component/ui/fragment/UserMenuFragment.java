/*
 * Drives the user menu: it shows the masked mobile number and the avatar, and opens other screens
 * in a common activity. Tapping the avatar offers camera or album. Each choice first checks
 * runtime permissions, asking with request code 4 or 5 and resuming in onRequestPermissionsResult.
 * A camera shot or an album pick comes back through onActivityResult and is cropped to a 256x256
 * square. The finished crop is uploaded, bound to the account as the avatar, and then reloaded.
 * photoUri and cropUri carry the files between these asynchronous steps.
 */
package com.bellenor.component.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellenor.app.R;
import com.bellenor.app.BellenorApplication;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseFragment;
import com.bellenor.bean.FileUploadModel;
import com.bellenor.common.ErrorCallback;
import com.bellenor.common.TaggedErrorCallback;
import com.bellenor.component.module.testify.exercise.fragment.ExercisesFragment;
import com.bellenor.component.module.testify.paper.fragment.PapersFragment;
import com.bellenor.component.ui.activity.MainActivity;
import com.bellenor.component.ui.fragment.cache.MyCacheFragment;
import com.bellenor.component.ui.widget.CircleImageView;
import com.bellenor.component.ui.widget.ListDialog;
import com.bellenor.utils.PhotoHelper;
import com.bellenor.utils.ImageLoaderManager;
import com.bellenor.utils.ToastUtils;
import com.bellenor.utils.imageloader.LoaderOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UserMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Fixed paths at the external storage root: each new shot overwrites photo.jpg and each crop
     * overwrites crop_photo.jpg.
     */
    private File photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg"), cropPhotoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    /**
     * photoUri is set before the camera starts and read when the shot returns; cropUri is set
     * before cropping and read by uploadAvatar after the crop returns.
     */
    private Uri photoUri, cropUri;
    private CircleImageView avatarView;

    private void loadAvatar(Context context) {
        // The URL comes from the logged-in user's model. The default portrait is used for error,
        // placeholder and fallback, so a missing URL still shows an image.
        LoaderOptions loaderOptions = new LoaderOptions<>(context, BellenorApplication.getInstance().getLoginModel().getAvatarUrl(), avatarView);
        loaderOptions.setErrorResId(R.drawable.ic_default_portrait)
                .setPlaceholderResId(R.drawable.ic_default_portrait)
                .setFallbackResId(R.drawable.ic_default_portrait)
                .setDontAnimate(true)
                .setMemoryCacheEnabled(true)
                .setBitmapConfig(Bitmap.Config.RGB_565);
        ImageLoaderManager.getInstance().displayImage(loaderOptions);
        // Also refreshes the avatar held by the host; the cast requires the host to be a
        // MainActivity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).loadAvatar();
        }
    }

    private void takePhoto() {
        int cameraPermission = ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), Manifest.permission.CAMERA);
        int readPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both camera and storage-read permissions are required; if either is missing, both are
        // requested with code 4, and onRequestPermissionsResult continues the flow.
        if (cameraPermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
            if (PhotoHelper.isSdCardAvailable()) {
                photoUri = Uri.fromFile(photoFile);
                if (Build.VERSION.SDK_INT >= 24)
                    photoUri = FileProvider.getUriForFile(getActivity(), "com.bellenor.apk.fileprovider", photoFile);
                PhotoHelper.startCamera(this, photoUri);
            } else {
                ToastUtils.showToast(getActivity(), "设备没有SD卡！");
            }
        } else {
            // The toast appears only after an earlier denial; the request is made either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                ToastUtils.showToast(getActivity(), "您已经拒绝过一次");
            }
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        }
    }

    private void pickFromAlbum() {
        int readPermission = ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), Manifest.permission.READ_EXTERNAL_STORAGE);
        // Without read permission it asks with code 5 and returns; the album opens from
        // onRequestPermissionsResult once permission is granted.
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
            return;
        }
        PhotoHelper.pickImage(this);
    }

    private void uploadAvatar() {
        showBusyStatus("");
        // Uploads the file at cropUri, so this must run only after a crop has written it.
        BellenorApplication.getInstance().getAccountService().uploadImage(new File(cropUri.getPath()),
                new TaggedErrorCallback() {
                    @Override
                    public void onError(String err) {
                        // A non-empty error ends the flow after the busy status is cleared; an
                        // empty or null error means the upload succeeded.
                        if (!TextUtils.isEmpty(err)) {
                            cancelBusyStatus();
                            ToastUtils.showToast(getActivity(), err);
                            return;
                        }
                        // On success the callback's tag holds the upload result, and its file id
                        // is what updateAvatar binds to the account.
                        FileUploadModel model = (FileUploadModel) getTag();
                        BellenorApplication.getInstance().getAccountService().updateAvatar(model.getFileId(), new ErrorCallback() {
                            @Override
                            public void onError(String err) {
                                // The busy status is cleared before the result is checked, so it
                                // ends on both the error and success paths.
                                cancelBusyStatus();
                                if (!TextUtils.isEmpty(err)) {
                                    ToastUtils.showToast(getActivity(), err);
                                    return;
                                }
                                UserMenuFragment.this.loadAvatar(getActivity());
                            }
                        });
                    }
                });
    }

    public void showAvatarPicker() {
        List<ListDialog.ListItem> list = new ArrayList<>();
        ListDialog.ListItem item = new ListDialog.ListItem();
        item.setText("相机");
        // The codes are set, but the click handler below branches on the row position, not on the
        // code.
        item.setCode(0);
        item.setChecked(false);
        list.add(item);
        item = new ListDialog.ListItem();
        item.setText("从相册选择");
        item.setCode(1);
        item.setChecked(false);
        list.add(item);
        final ListDialog dialog = new ListDialog(getActivity(), list);
        dialog.setTitle("修改头像");
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 opens the camera; every other row opens the album.
                if (i == 0) {
                    takePhoto();
                } else {
                    pickFromAlbum();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.usermenu_fragment;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, View rootView,
                                     BaseActivity activity) {
        avatarView = (CircleImageView) Objects.requireNonNull(getView()).findViewById(R.id.userHead);
        TextView nameTextView = (TextView) getView().findViewById(R.id.tvName);
        avatarView.setOnClickListener(this);
        getView().findViewById(R.id.mySubject).setOnClickListener(this);
        getView().findViewById(R.id.myMessage).setOnClickListener(this);
        getView().findViewById(R.id.myCache).setOnClickListener(this);
        getView().findViewById(R.id.myExercises).setOnClickListener(this);
        getView().findViewById(R.id.myPapers).setOnClickListener(this);
        getView().findViewById(R.id.mySetting).setOnClickListener(this);
        loadAvatar(rootView.getContext());
        String mobile = BellenorApplication.getInstance().getLoginModel().getMobile();
        // Masks characters 3 to 7 and needs a number of at least 8 characters. Example:
        // "13812345678" gives substring "12345" and the label "138*****678".
        nameTextView.setText(mobile.replace(mobile.substring(3, 8), "*****"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The album pick: the picked image is cropped to a 1:1, 256x256 file.
                case PhotoHelper.REQUEST_PICK:
                    if (PhotoHelper.isSdCardAvailable()) {
                        cropUri = Uri.fromFile(cropPhotoFile);
                        // Turns the picked content URI into a file path, and on API 24+ wraps that
                        // file in a FileProvider URI for the crop app.
                        Uri uri = Uri.parse(PhotoHelper.getPathFromUri(getActivity(), intent.getData()));
                        if (Build.VERSION.SDK_INT >= 24)
                            uri = FileProvider.getUriForFile(Objects.requireNonNull(getActivity()), "com.bellenor.apk.fileprovider", new File(uri.getPath()));
                        PhotoHelper.cropImage(this, uri, cropUri, 1, 1, 256, 256);
                    } else {
                        Toast.makeText(getActivity(), "设备没有SD卡!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The finished crop, uploaded from cropUri.
                case PhotoHelper.REQUEST_CROP:
                    uploadAvatar();
                    break;
                // The camera shot, cropped from photoUri set before the camera started.
                case PhotoHelper.REQUEST_CAMERA:
                    cropUri = Uri.fromFile(cropPhotoFile);
                    PhotoHelper.cropImage(this, photoUri, cropUri, 1, 1, 256, 256);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for ids with no target, such as myMessage, so those clicks open nothing.
        Class<? extends android.support.v4.app.Fragment> targetClazz = null;
        switch (v.getId()) {
            case R.id.mySubject:
                targetClazz = MySubjectFragment.class;
                break;
            case R.id.userHead:
                showAvatarPicker();
                // Returns early because the avatar opens a dialog rather than a screen.
                return;
            case R.id.mySetting:
                targetClazz = SettingFragment.class;
                break;
            case R.id.myExercises:
                targetClazz = ExercisesFragment.class;
                break;
            case R.id.myPapers:
                targetClazz = PapersFragment.class;
                break;
            case R.id.myMessage:
                break;
            case R.id.myCache:
                targetClazz = MyCacheFragment.class;
                break;
        }
        if (targetClazz != null) {
            gotoCommonActivity(targetClazz, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4:
                // Mirrors the granted branch of takePhoto. The first result belongs to CAMERA, the
                // first permission takePhoto requests.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PhotoHelper.isSdCardAvailable()) {
                        photoUri = Uri.fromFile(photoFile);
                        if (Build.VERSION.SDK_INT >= 24)
                            photoUri = FileProvider.getUriForFile(Objects.requireNonNull(getActivity()), "com.bellenor.apk.fileprovider", photoFile);
                        PhotoHelper.startCamera(this, photoUri);
                    } else {
                        ToastUtils.showToast(getActivity(), "设备没有SD卡！");
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "请允许打开相机！！");
                }
                break;
            case 5:
                // Opens the album only if the read permission requested by pickFromAlbum was
                // granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoHelper.pickImage(this);
                } else {
                    ToastUtils.showToast(getActivity(), "请允许打操作SDCard！");
                }
                break;
        }
    }
}
