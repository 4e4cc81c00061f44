/*
 * Binds a list of Downloader objects to cache rows, each with a title and a ProgressButton, in one
 * of two modes chosen by setEdit. In edit mode every bound row is added to selectList, and its
 * check box both shows and updates deleteList; both collections are shared with the caller.
 * Otherwise the button is attached to the downloader, and its clicks go to the DownLoadService to
 * switch, stop or delete the download, each followed by notifyDataSetChanged so the rows redraw.
 * Tapping a row opens FullScreenPlayer only when the record's status equals the value checked in
 * onBindViewHolder.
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
import com.bellenor.common.DownloadCheckTask;
import com.bellenor.common.DownloadList;
import com.bellenor.common.ObservableCollection;
import com.bellenor.component.service.DownLoadService;
import com.bellenor.component.ui.activity.FullScreenPlayer;
import com.bellenor.component.ui.widget.ProgressButton;
import com.bellenor.db.entity.DownloadInformation;
import com.bellenor.utils.ToastUtils;

import java.util.List;

public class MyCacheDetailAdapter extends RecyclerView.Adapter<MyCacheDetailAdapter.ViewHolder> {
    private List<Downloader> list;
    private LayoutInflater layoutInflate;
    private DownLoadService service;
    private boolean isEdit = false;
    private Context context;
    /**
     * Picks the label passed to setDownloader: 3 gives "LivingList", 2 gives "Casebase", and any
     * other value gives "KnowledgePoint".
     */
    private final int type;
    /**
     * Owned by the caller; the adapter only adds to it and removes from it through the check
     * listener.
     */
    private ObservableCollection<Downloader> deleteList;
    private DownloadList<Downloader> selectList;

    public MyCacheDetailAdapter(Context context, List<Downloader> list, DownLoadService service, int type, ObservableCollection<Downloader> deleteList, DownloadList<Downloader> selectList) {
        this.context = context;
        this.list = list;
        this.service = service;
        layoutInflate = LayoutInflater.from(context);
        this.type = type;
        this.deleteList = deleteList;
        this.selectList = selectList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflate.inflate(R.layout.mycache_item, null, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Only stores the flag and does not redraw; rows switch mode only when they are bound again.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Downloader downloader = list.get(position);
        final DownloadInformation downloadInformation = downloader.getDownloadInformation();
        // The title and the row click are set only when the download has an information record.
        if (downloadInformation != null) {
            holder.getTitleText().setText(downloadInformation.getName());
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any status other than 0x14fb shows a toast instead of opening the player.
                    if (downloadInformation.getStatus() != 0x14fb) {
                        ToastUtils.show(context, "下载尚未完成");
                    } else {
                        FullScreenPlayer.startThisActivity(context, downloadInformation.getName(), downloadInformation.getVid(), true);
                    }
                }
            });
        }
        if (isEdit) {
            // The contains check keeps selectList free of duplicates when scrolling binds the same
            // row more than once.
            if (!selectList.contains(downloader)) {
                selectList.add(downloader);
            }
            // The checked state is set from deleteList on every bind, so a recycled holder
            // shows the state of the row it now displays.
            holder.getProgressButton().setChecked(deleteList.contains(downloader));
            // Model 2 goes with the check listener in edit mode; model 1 below goes with
            // setDownloader in normal mode.
            holder.getProgressButton().setCurrentModel(2);

            holder.getProgressButton().setCheckListener(new ProgressButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(Downloader d, boolean isChecked) {
                    // The listener receives the Downloader from the button and adds it to or
                    // removes it from the shared deleteList.
                    if (isChecked) {
                        deleteList.add(d);
                    } else {
                        deleteList.remove(d);
                    }
                }
            });
        } else {
            // Listeners left on the downloader from earlier binds are cleared before the button is
            // attached to it again.
            if (downloader.getListener() != null) {
                downloader.getListener().clear();
            }
            holder.getProgressButton().setCurrentModel(1);
            holder.getProgressButton().setDownloader(downloader, position, (type == 3 ? "LivingList" : (type == 2 ? "Casebase" : "KnowledgePoint")));
            holder.getProgressButton().setOnClickListener(new ProgressButton.OnDownloadClickListener() {

                @Override
                public void errorDownload() {
                    // The downloader is deleted through the service, then every row is redrawn.
                    service.deleteDownloader(downloader);
                    notifyDataSetChanged();
                }

                @Override
                public void startDownload() {
                    // Without an information record there is no vid to check, so the start is
                    // dropped.
                    if (downloadInformation == null) {
                        return;
                    }
                    (new DownloadCheckTask(context, new DownloadCheckTask.DownloadRunnable() {
                        @Override
                        public void run(int source) {
                            service.switchDownloader(downloader);
                            notifyDataSetChanged();
                        }
                    }, true)).execute(downloadInformation.getVid());
                }

                @Override
                public void stopDownload() {
                    service.stopDownloader(downloader);
                    notifyDataSetChanged();
                }

                @Override
                public void finishDownload() {
                    // Unlike the row click, this opens the player without checking the status.
                    FullScreenPlayer.startThisActivity(context, downloadInformation.getName(), downloadInformation.getVid(), true);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the title and button by id once for each inflated row view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private ProgressButton progressButton;
        public View rootView;

        public TextView getTitleText() {
            return titleText;
        }

        public ProgressButton getProgressButton() {
            return progressButton;
        }

        public View getRootView() {
            return rootView;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.titleText);
            progressButton = ((ProgressButton) itemView.findViewById(R.id.mProgressButton));
        }
    }
}
