/*
 * Builds the settings screen: back and logout, version check and update, clearing the image and
 * video caches, and choosing the video quality and the download storage. onActivityCreated wires
 * the click handlers first and only then creates the shared dialog and its two adapters, so the
 * handlers depend on those fields being set before a tap arrives. One Dialog holding a
 * RecyclerView serves both pickers; each row click swaps in the quality or storage adapter and
 * sets the title. Choices are kept in PrefsHelper under video_definition and videopath, and
 * onResume rereads the path label.
 */
package com.bellenor.component.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.bellenor.api.VersionService;
import com.bellenor.api.impl.VersionServiceImpl;
import com.bellenor.app.R;
import com.bellenor.app.BellenorApplication;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseFragment;
import com.bellenor.bean.DialogModel;
import com.bellenor.bean.VersionModel;
import com.bellenor.common.ErrorCallback;
import com.bellenor.common.format.QualityNames;
import com.bellenor.component.service.DownLoadService;
import com.bellenor.component.service.UpdateService;
import com.bellenor.component.ui.activity.FileManagerActivity;
import com.bellenor.component.ui.adapter.DefinitionAdapter;
import com.bellenor.component.ui.widget.CommonDialog2;
import com.bellenor.utils.AppVersionUtils;
import com.bellenor.utils.FileUtils;
import com.bellenor.utils.ImageLoaderManager;
import com.bellenor.utils.Logger;
import com.bellenor.utils.PrefsHelper;
import com.bellenor.utils.StorageUtil;
import com.bellenor.utils.ToastUtils;
import com.bellenor.utils.VideoCacheSizer;
import com.bellenor.utils.filecache.FileCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 当前的类名
     **/
    private static final String TAG = SettingFragment.class.getSimpleName();

    /**
     * 清晰度选择对话框
     **/
    Dialog definitionDialog;
    /**
     * Both adapters share the single definitionRecyclerView, and whichever row handler ran last
     * decides which one the dialog shows.
     */
    DefinitionAdapter definitionAdapter;
    DefinitionAdapter cachePathAdapter;
    RecyclerView definitionRecyclerView;

    /**
     * 清晰度选择对话框的标题
     **/
    TextView dialogTitle;

    /**
     * Service相关
     **/
    private DownLoadService downloadService;

    /**
     * 视频缓存大小、缓存路径、图片缓存大小、默认清晰度
     **/
    private TextView videoSizeText;
    private TextView cachePathText;
    private TextView imageSizeText;
    private TextView definitionText;

    /**
     * 版本信息
     **/
    private VersionService versionRepository = null;


    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.setting_fragment;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, View rootView, BaseActivity baseActivity) {

        //Service
        DownLoadService.launch(getActivity(), new DownLoadService.ServiceCallback() {
            @Override
            public void onCallback(DownLoadService service) {
                // The service arrives later through this callback, so downloadService stays null
                // until then; the video-cache task checks for that before using it.
                downloadService = service;
            }
        });
        //返回
        getView().findViewById(R.id.ivBack).setOnClickListener(this);
        //退出当前账号
        getView().findViewById(R.id.btnLogout).setOnClickListener(this);
        //当前缓存大小
        videoSizeText = (TextView) getView().findViewById(R.id.tvVideoSize);
        //缓存路径
        cachePathText = (TextView) getView().findViewById(R.id.tvCachePath);
        //图片缓存大小
        imageSizeText = (TextView) getView().findViewById(R.id.tvImageSize);
        //默认清晰度
        definitionText = (TextView) getView().findViewById(R.id.tvDefinitionText);
        //缓存路径设置
        getView().findViewById(R.id.rlCache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dialogTitle and definitionRecyclerView are set by initDefinitionDialog at the
                // end of onActivityCreated, which finishes before any click can be handled.
                dialogTitle.setText("缓存路径设置");
                definitionRecyclerView.setAdapter(cachePathAdapter);
                definitionDialog.show();
                // The picker dialog is shown and FileManagerActivity is started in the same click,
                // so both open together.
                FileManagerActivity.start(getActivity());
            }
        });
        //默认清晰度设置
        getView().findViewById(R.id.rlDefinition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTitle.setText("视频优先清晰度");
                definitionRecyclerView.setAdapter(definitionAdapter);
                definitionDialog.show();
            }
        });

        TextView tvVersion = (TextView) getView().findViewById(R.id.tvVersion);
        versionRepository = new VersionServiceImpl();
        VersionModel versionModel = BellenorApplication.getInstance().getVersionModel();
        int currentVersion = AppVersionUtils.getVersionCode(getActivity());
        // The update hint appears only when the application holds a version model whose code is
        // above the installed one; otherwise, including when no model is held, the current version
        // name is shown.
        if (versionModel != null && versionModel.getVersionCode() > currentVersion) {
            tvVersion.setText("有可用更新");
            tvVersion.setTextColor(getActivity().getResources().getColor(R.color.red));
        } else {
            tvVersion.setText("当前版本:v" + AppVersionUtils.getVersionName(getActivity()));
        }

        //版本检查设置
        getView().findViewById(R.id.rlVersion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null error means the check succeeded; the fetched model is then cached in the
                // application, where the label logic above reads it the next time this screen is
                // built.
                versionRepository.loadVersion(new ErrorCallback() {
                    @Override
                    public void onError(String error) {
                        if (error == null) {
                            VersionModel versionModel = versionRepository.getVersion();
                            BellenorApplication.getInstance().setVersionModel(versionModel);
                            int currentVersion = AppVersionUtils.getVersionCode(getActivity());
                            // Only a higher version code opens the prompt; an equal or lower code
                            // ends here without any message.
                            if (versionModel.getVersionCode() > currentVersion) {
                                String desc = versionModel.getUpdateCon();
                                CommonDialog2 dialog = new CommonDialog2(getActivity());
                                dialog.setTitle("提示");
                                dialog.setMessage(desc);
                                dialog.setConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        //开启服务升级
                                        Intent intent = new Intent(getActivity(), UpdateService.class);
                                        // The URL is trimmed and passed to UpdateService under the
                                        // updateUrl extra; a null URL would throw at trim.
                                        intent.putExtra("updateUrl", versionModel.getUrl().trim());
                                        getActivity().startService(intent);
                                    }
                                });
                                dialog.setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // For a forced update, cancelling ends the whole process
                                        // through System.exit(0) instead of just closing the
                                        // dialog.
                                        if (versionModel.getForce_update())
                                            System.exit(0);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        } else {
                            Logger.logWarn(TAG, error);
                        }
                    }
                });
            }
        });

        //清除图片缓存
        getView().findViewById(R.id.rlClean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The image cache is cleared only from the confirm button; cancel just closes the
                // dialog.
                CommonDialog2 dialog = new CommonDialog2(getActivity());
                dialog.setTitle("提示");
                dialog.setMessage("是否清除所有图片缓存");
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        clearImageCache();
                    }
                });
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        //清除视频cache设置
        getView().findViewById(R.id.rlVideoCache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CommonDialog2 dialog = new CommonDialog2(getActivity());
                dialog.setTitle("提示");
                dialog.setMessage("是否清除所有视频缓存");
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        showBusyStatus("");
                        // stopAll runs in doInBackground, off the main thread; the video size is
                        // refreshed only when stopAll returns true, and the busy status is
                        // cancelled in both cases.
                        new AsyncTask<Integer, Integer, String>() {
                            @Override
                            protected String doInBackground(Integer... params) {
                                if(downloadService != null && downloadService.stopAll()){
                                    refreshVideoSize();
                                }
                                cancelBusyStatus();
                                return null;
                            }
                        }.execute();
                    }
                });
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The labels are filled before the dialog and adapters are built; initDefinitionOptions
        // writes definitionText, so the view lookups above must already be done.
        refreshVideoSize();
        refreshCachePath();
        refreshImageSize();
        initDefinitionDialog();
        initDefinitionOptions();
        initCachePathOptions();
    }

    /**
     * 清除图片缓存
     **/
    private void clearImageCache() {
        try {
            // The loader's cache is cleared first; the size check below runs only when disk
            // caching is on, so otherwise neither the label nor a toast changes.
            ImageLoaderManager.getInstance().clearCache();
            if (ImageLoaderManager.getInstance().isDiskCacheEnabled()) {
                File imageDir = new File(BellenorApplication.getInstance().getCacheDir(), "XLBImage_Cache");
                long imageSize = StorageUtil.getDirSize(imageDir);
                // The cache counts as cleared once it is at or below 500 * 1024 = 512000 bytes.
                // Above that, the remaining size is shown.
                if (imageSize > 500 * 1024) {
                    refreshImageSize();
                } else {
                    imageSizeText.setText("0B");
                    ToastUtils.show(getActivity(), "清除成功");
                }
            }

        } catch (Exception e) {
            // Any failure is printed and swallowed, and the image size label keeps its previous
            // text.
            e.printStackTrace();
        }
    }

    /**
     * 实例化清晰度选择对话框
     **/
    private void initDefinitionDialog() {
        // One dialog serves both pickers; the row handlers change only its title and adapter, and
        // its list is laid out horizontally.
        definitionDialog = new Dialog(getActivity(), R.style.CustomDialog);
        definitionDialog.setCanceledOnTouchOutside(true);
        definitionDialog.setCancelable(true);
        definitionDialog.setContentView(R.layout.view_dialog_definition);
        definitionRecyclerView = (RecyclerView) definitionDialog.findViewById(R.id.RecyclerView);
        dialogTitle = (TextView) definitionDialog.findViewById(R.id.tvTitle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        definitionRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 清晰度选择对话框加载数据并设置监听
     **/
    private void initDefinitionOptions() {
        // Ids 0, 1 and 2 follow list order, and the listener stores the clicked position, so the
        // stored video_definition is the list index.
        List<DialogModel> list = new ArrayList<>();
        DialogModel dialogModel1 = new DialogModel();
        dialogModel1.setId(0);
        dialogModel1.setText("流畅");
        list.add(dialogModel1);
        DialogModel dialogModel2 = new DialogModel();
        dialogModel2.setId(1);
        dialogModel2.setText("高清");
        list.add(dialogModel2);
        DialogModel dialogModel3 = new DialogModel();
        dialogModel3.setId(2);
        dialogModel3.setText("超清");
        list.add(dialogModel3);
        // QualityNames turns the stored int into the label text, with 1 used when nothing is
        // stored.
        definitionText.setText(QualityNames.getQualityName(PrefsHelper.getInstance(getActivity()).getInt("video_definition", 1)));
        definitionAdapter = new DefinitionAdapter(getActivity(), list);
        definitionAdapter.setOnDefinitionClickListener(new DefinitionAdapter.OnDefinitionClickListener() {
            @Override
            public void onDefinitionClick(int position) {
                definitionAdapter.setSelectedPosition(position);
                // The clicked position is saved first and then read back to set the label, so the
                // label always shows the stored value.
                PrefsHelper.getInstance(getActivity()).putValue("video_definition", position);
                definitionAdapter.notifyDataSetChanged();
                definitionText.setText(QualityNames.getQualityName(PrefsHelper.getInstance(getActivity()).getInt("video_definition", 1)));
                definitionDialog.dismiss();
            }
        });
        // Restores the highlight from the stored value, with 0 used when nothing is stored.
        definitionAdapter.setSelectedPosition(PrefsHelper.getInstance(getActivity()).getInt("video_definition", 0));
    }

    /**
     * 缓存路径对话框加载数据并设置监听
     **/
    private void initCachePathOptions() {
        // items is final so the row listener can index into it, and its order must match the two
        // dialog entries built below.
        final List<FileUtils.FileItem> items = FileUtils.getStorageList(getActivity());
        List<DialogModel> list = new ArrayList<>();
        DialogModel dialogModel1 = new DialogModel();
        dialogModel1.setId(0);
        dialogModel1.setText("本机内存");
        list.add(dialogModel1);
        DialogModel dialogModel2 = new DialogModel();
        dialogModel2.setId(1);
        dialogModel2.setText("外置内存卡");
        list.add(dialogModel2);
        // Only a device reporting fewer than two storage roots gets setIsEnable(true) on the
        // external-card entry; with two or more roots the flag is not set.
        if (items.size() < 2) {
            dialogModel2.setIsEnable(true);
        }
        cachePathAdapter = new DefinitionAdapter(getActivity(), list);
        String videoPath = PrefsHelper.getInstance(getActivity()).getString("videopath", "");
        // When no path is stored, no item matches, since every candidate ends in /bellenor, and
        // the adapter's selection is left unset.
        for (int i = 0; i < items.size(); i++) {
            // Paths are stored as the storage root plus "/bellenor". The selected position is the
            // index of the matching storage item, so the two dialog entries must line up with the
            // storage list order.
            if (videoPath.equals(items.get(i).path + "/bellenor")) {
                cachePathAdapter.setSelectedPosition(i);
                break;
            }
        }
        cachePathAdapter.setOnDefinitionClickListener(new DefinitionAdapter.OnDefinitionClickListener() {
            @Override
            public void onDefinitionClick(int position) {
                // No storage item is taken when position is not below items.size().
                FileUtils.FileItem fileItem = position < items.size() ? items.get(position) : null;
                if (fileItem != null) {
                    cachePathAdapter.setSelectedPosition(position);
                    String path = fileItem.path + "/bellenor";
                    cachePathText.setText(path);
                    //设置路径，并且在sd卡下新建文件夹
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    PrefsHelper.getInstance(getActivity()).putValue("videopath", path);
                    // The same directory goes to the Polyv SDK as its download folder, so new
                    // downloads go where the stored preference points.
                    PolyvSDKClient.getInstance().setDownloadDir(dir);
                    cachePathAdapter.notifyDataSetChanged();
                    cachePathText.setText(path);
                }
                // The dialog closes on every click, including one on a position with no storage
                // item.
                definitionDialog.dismiss();
            }
        });
    }

    /**
     * 更新缓存路径
     **/
    private void refreshCachePath() {
        // Called at start and from onResume, so a path stored while another screen was in front
        // shows on return.
        String videoPath = PrefsHelper.getInstance(getActivity()).getString("videopath", "");
        cachePathText.setText(videoPath);
    }

    /**
     * 更新图片缓存大小
     **/
    private void refreshImageSize() {
        String size;
        try {
            // getCacheSize already returns display text; any exception falls back to showing 0B.
            size = ImageLoaderManager.getInstance().getCacheSize();
        } catch (Exception e) {
            e.printStackTrace();
            size = "0B";
        }
        imageSizeText.setText(size);
    }

    /**
     * 更新视频缓存大小
     **/
    private void refreshVideoSize(){
        // VideoCacheSizer returns the size text through onError, and that string is written
        // straight into the label.
        VideoCacheSizer.calculate(getActivity(),new ErrorCallback() {
            @Override
            public void onError(String error) {
                videoSizeText.setText(error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                ((BaseActivity) getActivity()).finish(true);
                break;
            case R.id.btnLogout:
                // The local file cache is cleared before the application logs out.
                FileCache.clearCache(getActivity());
                BellenorApplication.getInstance().loginOut();
                //退出登陆
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the path label is refreshed on resume; the size and quality labels keep their
        // earlier text.
        refreshCachePath();
    }
}
