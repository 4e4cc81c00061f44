/*
 * Lists saved downloaders, one row each with a title and a ProgressButton. Tapping a row plays the
 * video only when its status shows it finished. In normal mode the button stops, resumes, plays or
 * deletes through DownLoadService. In select mode it becomes a check box that syncs
 * selectedDownloaders and records each shown downloader in downloadList. sourceType picks the list
 * tag handed to ProgressButton.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellenor.app.Downloader;
import com.bellenor.app.R;
import com.bellenor.component.ui.activity.FullScreenPlayer;
import com.bellenor.common.DownloadList;
import com.bellenor.common.ObservableCollection;
import com.bellenor.common.VideoStorageChecker;
import com.bellenor.component.service.DownLoadService;
import com.bellenor.component.ui.widget.ProgressButton;
import com.bellenor.db.entity.DownloadInformation;
import com.bellenor.utils.ToastUtils;

import java.util.List;

public class MyCacheAdapter extends RecyclerView.Adapter {

    private List<Downloader> downloads;
    private LayoutInflater inflater;
    private boolean selectMode = false;
    private Context context;
    private DownLoadService downloadService;
    /**
     * 3 maps to the "LivingList" tag, 2 to "Casebase", and any other value to "KnowledgePoint".
     */
    private final int sourceType;
    private ObservableCollection<Downloader> selectedDownloaders;
    private DownloadList<Downloader> downloadList;

    public MyCacheAdapter(Context context, List<Downloader> downloads, DownLoadService downloadService, int sourceType, ObservableCollection<Downloader> selectedDownloaders, DownloadList<Downloader> downloadList) {
        this.context = context;
        this.downloads = downloads;
        this.downloadService = downloadService;
        inflater = LayoutInflater.from(context);
        this.sourceType = sourceType;
        this.selectedDownloaders = selectedDownloaders;
        this.downloadList = downloadList;
    }

    public MyCacheViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item's root layout params from XML are not applied.
        View view = inflater.inflate(R.layout.mycache_item, null, false);
        return new MyCacheViewHolder(view);
    }

    public void bindViewHolder(MyCacheViewHolder holder, int position) {
        Downloader model = downloads.get(position);
        final DownloadInformation info = model.getDownloadInformation();
        // Rows whose downloader has no information get no title and no row tap handler in this
        // bind.
        if (info != null) {
            holder.getTitleView().setText(info.getName());
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 5371 marks a finished download
                    if (info.getStatus().intValue() != 5371){
                        ToastUtils.show(context,"下载尚未完成");
                        return;
                    }
                    FullScreenPlayer.startThisActivity(context, info.getName(), info.getVid(), true);
                }
            });
        }

        if (selectMode){

            if(!downloadList.contains(model))
                downloadList.add(model);

            // Sets the check state both ways from the shared selection, so a recycled holder does
            // not keep an old check.
            holder.getProgressButton().setChecked(selectedDownloaders.contains(model));
            holder.getProgressButton().setCurrentModel(2);

            holder.getProgressButton().setCheckListener(new ProgressButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(Downloader downloader, boolean isChecked) {
                    if (isChecked) selectedDownloaders.add(downloader);
                    else selectedDownloaders.remove(downloader);
                }
            });
        }else{

            // Listeners from earlier bindings are cleared before setDownloader attaches this row's
            // button.
            if (model.getListener() != null) {
                model.getListener().clear();
            }

            holder.getProgressButton().setCurrentModel(1);
            final Downloader downloader = model;
            final DownloadInformation downloadInformation = info;
            holder.getProgressButton().setDownloader(downloader, position, sourceType == 3 ? "LivingList" : sourceType == 2 ? "Casebase" : "KnowledgePoint");
            holder.getProgressButton().setOnClickListener(new ProgressButton.OnDownloadClickListener() {
                @Override
                public void stopDownload() {
                    downloadService.stopDownloader(downloader);
                    notifyDataSetChanged();
                }

                @Override
                public void startDownload() {
                    // Without information there is no vid to check, so start does nothing.
                    if (downloadInformation == null) {
                        return;
                    }
                    // Here the checker runs on the stored vid, not on a URL, and its callback only
                    // resumes the existing downloader.
                    new VideoStorageChecker(context, new VideoStorageChecker.StorageCallback() {
                        @Override
                        public void onSpaceChecked(int videoSize) {
                            downloadService.switchDownloader(downloader);
                            notifyDataSetChanged();
                        }
                    }, true).execute(downloadInformation.getVid());
                }

                @Override
                public void finishDownload() {
                    if (info != null) {
                        FullScreenPlayer.startThisActivity(context, info.getName(), info.getVid(), true);
                    }
                }

                @Override
                public void errorDownload() {
                    // Deletes the failed download and rebuilds the list.
                    downloadService.deleteDownloader(downloader);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Only sets the flag; rows change mode when they are next bound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MyCacheViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public class MyCacheViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ProgressButton progressButton;
        public View rootView;

        public MyCacheViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.titleText);
            progressButton = (ProgressButton) itemView.findViewById(R.id.mProgressButton);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public ProgressButton getProgressButton() {
            return progressButton;
        }

        public View getRootView() {
            return rootView;
        }
    }
}
