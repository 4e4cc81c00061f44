/*
 * Renders each LivingSubjectModel as one RecyclerView row that is built by hand. bindViewHolder
 * empties the holder's LinearLayout, then bindItem adds a period view made by createPeriodView and
 * one view per attached resource made by createResourceView. Rows work in two modes chosen by
 * selectMode. In normal mode each ProgressButton drives DownLoadService (start, stop, finish,
 * error). In select mode the button becomes a check box that registers its downloader in the
 * shared downloadList and adds it to or removes it from selectedDownloaders. Play and download
 * permission comes from CourseLearningRepository messages, where a null message means allowed.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellenor.api.impl.CourseLearningRepository;
import com.bellenor.app.Downloader;
import com.bellenor.app.R;
import com.bellenor.app.router.RouterCenter;
import com.bellenor.bean.LivingSubjectModel;
import com.bellenor.bean.ResourceModel;
import com.bellenor.bean.SubjectResourcesModel;
import com.bellenor.bean.TapedBean;
import com.bellenor.common.DownloadList;
import com.bellenor.common.ObservableCollection;
import com.bellenor.common.VideoUrlProvider;
import com.bellenor.common.VideoStorageChecker;
import com.bellenor.component.service.DownLoadService;
import com.bellenor.component.service.PolyvService;
import com.bellenor.component.ui.activity.LiveDetailActivity;
import com.bellenor.component.ui.widget.ProgressButton;
import com.bellenor.utils.DateUtils;
import com.bellenor.utils.ImageLoaderManager;
import com.bellenor.utils.NetworkUtils;
import com.bellenor.utils.ToastUtils;

import java.util.List;

public class LivingSubjectAdapter extends RecyclerView.Adapter {

    /**
     * Row source: the adapter position indexes this list, and its last index decides which row
     * hides its trailing connector line2.
     */
    private List<LivingSubjectModel> models;
    private LayoutInflater inflater;
    /**
     * Read both while views are built and later inside click handlers, so a change affects taps at
     * once but changes the layout only on the next bind.
     */
    private boolean selectMode = false;
    private Context context;
    private DownLoadService downloadService;
    /**
     * Supplies the permission messages, looks up existing downloaders for periods, taped videos
     * and resources, and provides the subject id and course used to register new downloaders.
     */
    private CourseLearningRepository downloadResolver;
    /**
     * Shared with the caller; this adapter only adds or removes entries as check boxes change, and
     * reads it to restore checked state.
     */
    private ObservableCollection<Downloader> selectedDownloaders;
    /**
     * Collects every downloader shown in select mode; the contains check before each add keeps it
     * free of duplicates across repeated binds.
     */
    private DownloadList<Downloader> downloadList;
    public LivingSubjectAdapter(Context context, List<LivingSubjectModel> models, CourseLearningRepository downloadResolver, DownLoadService downloadService, ObservableCollection<Downloader> selectedDownloaders, DownloadList<Downloader> downloadList) {
        this.models = models;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.downloadService = downloadService;
        this.selectedDownloaders = selectedDownloaders;
        this.downloadList = downloadList;
        this.downloadResolver = downloadResolver;
    }

    /**
     * Builds the view for a period. A period of type 1 with taped data takes its own branch and
     * returns early; otherwise the play status type (0, 1, 2) picks the layout. In select mode the
     * taped branch returns null when there is nothing downloaded, which bindItem treats as no
     * view. isVip gates the download button on replay rows.
     */
    private View createPeriodView(int type, ViewGroup viewGroup, LivingSubjectModel model, int indexInList, boolean isVip) {
        // Example: type 2 at indexInList 0 gives "1. [直播回放]   ", and the period name is appended
        // just before the title is set.
        String tips = getPlayStatusLabel(type, indexInList);

        TapedBean tapedBean = null;
        // Only period type 1 counts as taped; bindItem attaches its own click listener only to
        // periods of other types, so the listener set below is the only one on a taped row.
        if (model.getPeriod() != null && model.getPeriod().getType() == 1) tapedBean = model.getPeriod().getTaped();
        if (tapedBean != null) {
            View view = inflater.inflate(R.layout.living_subject_taped_list_item, viewGroup, false);
            TextView titleText = (TextView) view.findViewById(R.id.titleText);

            final String playTips = downloadResolver.getTapedPlayMessage(tapedBean);
            // A null message means the taped video may be played; otherwise the message is shown
            // as a toast on tap.
            final boolean isAllow = playTips == null;
            final String title = "[录播]   " + model.getPeriod().getName();
            titleText.setText(title);
            final String vid = tapedBean.getVid();
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isAllow) {
                        RouterCenter.navigateToPolyvActivity(vid, title);
                    } else {
                        ToastUtils.show(context, playTips);
                    }
                }
            });

            final ProgressButton progressButton = (ProgressButton) view.findViewById(R.id.mProgressButton);
            // A disallowed taped row returns before any downloader lookup, so it has no button
            // and, even in select mode, stays visible.
            if (isAllow){
                progressButton.setVisibility(View.VISIBLE);
            }else{
                progressButton.setVisibility(View.GONE);
                return view;
            }

            // May be null when the video was never downloaded; startDownload then creates and
            // registers a new downloader.
            final Downloader downloader = downloadResolver.getDownloader(tapedBean);
            final TapedBean bean = tapedBean;
            progressButton.setDownloader(downloader, indexInList, "LivingList");
            if (selectMode) {

                // In select mode, taped rows with no downloader or no download information are
                // left out entirely.
                if (downloader == null) return null;
                if (downloader.getDownloadInformation() == null) return null;

                if (!downloadList.contains(progressButton.getDownloader()))
                    downloadList.add(progressButton.getDownloader());

                // Views are inflated fresh on every bind, so the checked state has to be restored
                // from the shared selection.
                if (selectedDownloaders.contains(downloader))
                    progressButton.setChecked(true);
                // Model 2 is used for select mode and model 1 for normal download mode throughout
                // this adapter.
                progressButton.setCurrentModel(2);

                progressButton.setCheckListener(new ProgressButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(Downloader downloader, boolean isChecked) {
                        if (isChecked) selectedDownloaders.add(downloader);
                        else selectedDownloaders.remove(downloader);
                    }
                });
            } else {
                progressButton.setCurrentModel(1);
                progressButton.setOnClickListener(new ProgressButton.OnDownloadClickListener() {
                    @Override
                    public void stopDownload() {
                        downloadService.stopDownloader(downloader);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void startDownload() {
                        // The download starts or resumes only from the checker's onSpaceChecked
                        // callback, which receives the video size for the URL.
                        new VideoStorageChecker(context, new VideoStorageChecker.StorageCallback() {
                            @Override
                            public void onSpaceChecked(int videoSize) {
                                if (downloadService == null) return;

                                // With no downloader yet, a new one is created for this taped
                                // video sized videoSize + 1, added under the subject and course,
                                // and only then switched on.
                                if (downloader == null) {
                                    Downloader newDownloader = downloadService.createDownloader(bean.getId(),
                                            bean.getVideo_url(),
                                            bean.getName(),
                                            downloadResolver.getSubjectId(),
                                            3,
                                            progressButton,
                                            videoSize + 1);
                                    downloadService.addDownloader(downloadResolver.getSubjectId(), newDownloader, downloadResolver.getCourse());
                                    downloadService.switchDownloader(newDownloader);
                                } else {
                                    downloadService.switchDownloader(downloader);
                                }
                                // Rebuilds every row so that each button shows the new download
                                // state.
                                notifyDataSetChanged();
                            }
                        }, false).execute(bean.getVideo_url());
                    }

                    @Override
                    public void finishDownload() {
                        RouterCenter.navigateToPolyvActivity(vid, title);
                    }

                    @Override
                    public void errorDownload() {
                        // A failed download is deleted, so the next start creates a fresh
                        // downloader.
                        downloadService.deleteDownloader(downloader);
                        notifyDataSetChanged();
                    }
                });
            }
            return view;
        }
        View view = null;
        // 1 is live (with an animated icon), 0 is upcoming and 2 is a past replay; any other value
        // leaves view null.
        switch (type) {
            case 1:
                view = inflater.inflate(R.layout.living_subject_living_play_list_item, viewGroup, false);
                ImageView icon = (ImageView) view.findViewById(R.id.timePoint);
                ImageLoaderManager.getInstance().load(context, R.drawable.living_gif, icon);
                break;
            case 0:
                view = inflater.inflate(R.layout.living_subject_no_comming_play_list_item, viewGroup, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.living_subject_past_play_list_item, viewGroup, false);
                break;
        }
        // In select mode only replays can hold downloads, so live and upcoming rows are still
        // returned but hidden with GONE.
        if (selectMode && type != 2) {
            view.setVisibility(View.GONE);
            return view;
        }

        TextView titleText = (TextView) view.findViewById(R.id.titleText);
        TextView dateText = (TextView) view.findViewById(R.id.dateText);
        if (type == 2) {
            if (model.getRecord() != null) {
                String videoUrl = model.getRecord().getVideo_url();
                // A record with an empty URL is greyed out, keeps only its number as the prefix,
                // and makes the button INVISIBLE so the row keeps its width.
                if (TextUtils.isEmpty(videoUrl)) {
                    ImageView icon = (ImageView) view.findViewById(R.id.timePoint);
                    icon.setImageResource(R.drawable.pastliving_norecord);
                    titleText.setTextColor(0xff8f8f8f);
                    dateText.setTextColor(0xff8f8f8f);
                    // Integer addition runs before concatenation, so indexInList 2 gives "3. ".
                    tips = indexInList + 1 + ". ";
                    ProgressButton button = (ProgressButton) view.findViewById(R.id.mProgressButton);
                    button.setVisibility(View.INVISIBLE);
                } else {
                    ProgressButton button = (ProgressButton) view.findViewById(R.id.mProgressButton);
                    // isVip is the period permission computed in bindItem; without it the replay
                    // has no download button.
                    if (isVip) {
                        button.setVisibility(View.VISIBLE);

                        final Downloader downloader = downloadResolver.getDownloader(model);
                        button.setDownloader(downloader, indexInList, "LivingList");
                        // Unlike the taped branch, replay rows without a usable downloader are
                        // hidden rather than returned as null, so they are still added to the
                        // layout.
                        if (selectMode) {
                            if (downloader == null) {
                                view.setVisibility(View.GONE);
                                return view;
                            }
                            if (downloader.getDownloadInformation() == null) {
                                view.setVisibility(View.GONE);
                                return view;
                            }

                            if (!downloadList.contains(button.getDownloader()))
                                downloadList.add(button.getDownloader());

                            if (selectedDownloaders.contains(downloader))
                                button.setChecked(true);
                            button.setCurrentModel(2);

                            button.setCheckListener(new ProgressButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(Downloader downloader, boolean isChecked) {
                                    if (isChecked) selectedDownloaders.add(downloader);
                                    else selectedDownloaders.remove(downloader);
                                }
                            });
                        } else {
                            button.setCurrentModel(1);
                            button.setOnClickListener(new ProgressButton.OnDownloadClickListener() {
                                @Override
                                public void stopDownload() {
                                    downloadService.stopDownloader(downloader);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void startDownload() {
                                    new VideoStorageChecker(context, new VideoStorageChecker.StorageCallback() {
                                        @Override
                                        public void onSpaceChecked(int videoSize) {
                                            if (downloadService == null) return;

                                            if (downloader == null) {
                                                // A new replay downloader uses the model id, the
                                                // record URL and the period name, with the same type
                                                // value 3 as taped videos.
                                                Downloader newDownloader = downloadService.createDownloader(model.getId(),
                                                        model.getRecord().getVideo_url(),
                                                        model.getPeriod().getName(),
                                                        downloadResolver.getSubjectId(),
                                                        3,
                                                        button,
                                                        videoSize + 1);
                                                downloadService.addDownloader(downloadResolver.getSubjectId(), newDownloader, downloadResolver.getCourse());
                                                downloadService.switchDownloader(newDownloader);
                                            } else {
                                                downloadService.switchDownloader(downloader);
                                            }
                                            notifyDataSetChanged();
                                        }
                                    }, false).execute(model.getRecord().getVideo_url());
                                }

                                @Override
                                public void finishDownload() {
                                    // The finished file is opened by the vid stored in its
                                    // download information.
                                    RouterCenter.navigateToPolyvActivity(downloader.getDownloadInformation().getVid(), model.getPeriod().getName());
                                }

                                @Override
                                public void errorDownload() {
                                    downloadService.deleteDownloader(downloader);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                        button.setVisibility(View.GONE);
                        // With no permission there is nothing to select, so the row is hidden in
                        // select mode.
                        if (selectMode) {
                            view.setVisibility(View.GONE);
                            return view;
                        }
                    }
                }
            } else {
                // A replay with no record at all is hidden in select mode and otherwise shown
                // greyed out with only its number.
                if (selectMode) {
                    view.setVisibility(View.GONE);
                    return view;
                }

                ImageView icon = (ImageView) view.findViewById(R.id.timePoint);
                icon.setImageResource(R.drawable.pastliving_norecord);
                tips = indexInList + 1 + ". ";
                titleText.setTextColor(0xff8f8f8f);
                dateText.setTextColor(0xff8f8f8f);
                View button = view.findViewById(R.id.mProgressButton);
                button.setVisibility(View.INVISIBLE);
            }
        }

        // A null period contributes no name to the title.
        if (model.getPeriod() != null) tips += model.getPeriod().getName();
        titleText.setText(tips);
        // The date row shows the period's start time as formatted by DateUtils.
        String time = DateUtils.formatTime(model.getStart_time());
        dateText.setText(time);
        return view;
    }

    /**
     * Builds one row for a resource attached to a period. The label and icon come from the
     * resource type, and the icon is resized to the px28 dimension. isVip false returns the row
     * without a button, and in select mode the method returns null when the resource has no usable
     * downloader.
     */
    private View createResourceView(int type, ViewGroup viewGroup, ResourceModel resourceModel, int indexInList, boolean isVip) {
        View view = inflater.inflate(R.layout.living_subject_past_type_list_item, viewGroup, false);

        int resourceType = resourceModel.getType();

        String tips = getResourceTypeLabel(resourceType);

        ImageView icon = (ImageView) view.findViewById(R.id.timePoint);
        // getDimension returns pixels as a float; the cast truncates it to whole pixels.
        int dimen = (int) context.getResources().getDimension(R.dimen.px28);
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        params.width = dimen;
        params.height = dimen;
        icon.setLayoutParams(params);
        // PLAY_CASE gets point_type1, and every other type gets point_type2.
        icon.setImageResource(resourceType == PLAY_CASE ? R.drawable.point_type1 : R.drawable.point_type2);
        TextView titleText = (TextView) view.findViewById(R.id.titleText);
        tips += resourceModel.getName();
        titleText.setText(tips);


        final ProgressButton button = (ProgressButton) view.findViewById(R.id.mProgressButton);
        if (isVip) {
            button.setVisibility(View.VISIBLE);
        }else{
            button.setVisibility(View.GONE);
            return view;
        }

        // Looked up by resource; null until the resource is first downloaded.
        final Downloader downloader = downloadResolver.getDownloader(resourceModel);
        final ResourceModel resource = resourceModel;
        button.setDownloader(downloader, indexInList, "LivingList");
        if (selectMode) {

            // Returning null makes bindItem skip this resource in select mode.
            if (downloader == null) return null;
            if (downloader.getDownloadInformation() == null) return null;

            if (!downloadList.contains(button.getDownloader()))
                downloadList.add(button.getDownloader());

            if (selectedDownloaders.contains(downloader))
                button.setChecked(true);
            button.setCurrentModel(2);

            button.setCheckListener(new ProgressButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(Downloader downloader, boolean isChecked) {
                    if (isChecked) selectedDownloaders.add(downloader);
                    else selectedDownloaders.remove(downloader);
                }
            });
        } else {
            button.setCurrentModel(1);
            button.setOnClickListener(new ProgressButton.OnDownloadClickListener() {
                @Override
                public void stopDownload() {
                    downloadService.stopDownloader(downloader);
                    notifyDataSetChanged();
                }

                @Override
                public void startDownload() {
                    new VideoStorageChecker(context, new VideoStorageChecker.StorageCallback() {
                        @Override
                        public void onSpaceChecked(int videoSize) {
                            if (downloadService == null) return;

                            if (downloader == null) {
                                // Resource downloaders pass the resource's own type, whereas
                                // period downloaders pass 3.
                                Downloader newDownloader = downloadService.createDownloader(resource.getId(),
                                        resource.getVideo_url(),
                                        resource.getName(),
                                        downloadResolver.getSubjectId(),
                                        resource.getType(),
                                        button,
                                        videoSize + 1);
                                downloadService.addDownloader(downloadResolver.getSubjectId(), newDownloader, downloadResolver.getCourse());
                                downloadService.switchDownloader(newDownloader);
                            } else {
                                downloadService.switchDownloader(downloader);
                            }
                            notifyDataSetChanged();
                        }
                    }, false).execute(resource.getVideo_url());
                }

                @Override
                public void finishDownload() {
                    // Plays the downloaded copy under its stored vid, titled with the resource
                    // name.
                    RouterCenter.navigateToPolyvActivity(downloader.getDownloadInformation().getVid(), resource.getName());
                }

                @Override
                public void errorDownload() {
                    downloadService.deleteDownloader(downloader);
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    /**
     * PLAY_POINT (1) gets the knowledge point label; PLAY_CASE (0) and every unknown type get the
     * case label.
     */
    private String getResourceTypeLabel(int type) {
        String tips;
        switch (type) {
            case PLAY_POINT:
                tips = "[知识点]   ";
                break;
            case PLAY_CASE:
                tips = "[案例]   ";
                break;
            default:
                tips = "[案例]   ";
        }
        return tips;
    }

    /**
     * Live rows (1) get a label with no number; upcoming (0) and replay (2) rows are numbered from
     * 1, so index 4 of type 0 gives "5. [直播课程]   ". Any other type gives an empty prefix.
     */
    private String getPlayStatusLabel(int type, int indexInList) {
        String tips = "";
        switch (type) {
            case 1:
                tips = "[正在直播]   ";
                break;
            case 0:
                tips = indexInList + 1 + ". [直播课程]   ";
                break;
            case 2:
                tips = indexInList + 1 + ". [直播回放]   ";
                break;
        }
        return tips;
    }

    /**
     * Compared against ResourceModel.getType() for both the label and the icon.
     */
    private static final int PLAY_POINT = 1;
    private static final int PLAY_CASE = 0;


    /**
     * Fills one row's LinearLayout: the period view first, then the views for its resources in
     * list order. It then hides connector lines so that they start below the first row and stop
     * after the last view of the last row. Permission for the period is worked out once here and
     * passed down as isVip.
     */
    private void bindItem(final LivingSubjectModel model, final LinearLayout layout, ViewGroup viewGroup, int indexInList) {
        final String playTips = downloadResolver.getPeriodPlayMessage(model);
        final boolean isAllow = playTips == null;
        View v = createPeriodView(model.getPlayStatus(), viewGroup, model, indexInList, isAllow);
        // The first row hides its upper connector.
        if (indexInList == 0 && v != null) {
            v.findViewById(R.id.line1).setVisibility(View.INVISIBLE);
        }
        if (model.getPeriod() != null && model.getPeriod().getType() != 1){
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored in select mode, and nothing opens without a network
                    // connection.
                    if (selectMode) return;
                    if (!NetworkUtils.isNetworkConnected(context)) {
                        ToastUtils.show(context, "网络连接失败");
                        return;
                    }
                    if (isAllow) {
                        // Live periods open the live detail screen and replays open the player
                        // with an id parsed from the record URL. Every other case, including a
                        // denied permission, falls through to the toast.
                        switch (model.getPlayStatus()) {
                            case 1:
                                LiveDetailActivity.startLiveDetail(context, downloadResolver.getSubjectId());
                                return;
                            case 2:
                                if (model.getRecord() != null)
                                    RouterCenter.navigateToPolyvActivity(PolyvService.parseVideoId(model.getRecord().getVideo_url()), model.getPeriod().getName());
                                return;
                        }
                    }
                    ToastUtils.show(context, playTips);
                }
            });
        }
        if (v != null) {
            layout.addView(v);
        }

        // Holds the last resource view added, so the bottom connector is hidden on the lowest view
        // in the row.
        View vPool = null;
        if (model.getPeriod() != null) {
            List<SubjectResourcesModel> lists = model.getPeriod().getResources();

            if (lists != null) {
                for (int i = 0; i < lists.size(); i++) {
                    // Each resource is cast to VideoUrlProvider, so every resource type has to
                    // implement it.
                    String tapedPlayTips = downloadResolver.getCourseVideoMessage((VideoUrlProvider) lists.get(i).getResource());
                    final boolean isResourceAllow = tapedPlayTips == null;
                    View resourceView = createResourceView(model.getPlayStatus(), viewGroup, lists.get(i).getResource(), indexInList, isResourceAllow);
                    if (resourceView != null) {
                        final String title = lists.get(i).getResource().getName();
                        // The video id is parsed once at bind time and captured by the click
                        // listener.
                        final String videoId = PolyvService.parseVideoId(lists.get(i).getResource().getVideo_url());
                        resourceView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (selectMode) return;
                                if (!NetworkUtils.isNetworkConnected(context)) {
                                    ToastUtils.show(context, "网络连接失败");
                                    return;
                                }
                                if (isResourceAllow)
                                    RouterCenter.navigateToPolyvActivity(videoId, title);
                                else ToastUtils.show(context, tapedPlayTips);
                            }
                        });
                        layout.addView(resourceView);
                        vPool = resourceView;
                    }
                }
            }
        }

        // For the last row, line2 is hidden on the last resource view if there is one, otherwise
        // on the period view.
        if (indexInList == models.size() - 1) {
            if (vPool != null) {
                vPool.findViewById(R.id.line2).setVisibility(View.INVISIBLE);
            } else {
                // Without any view there is no line to hide.
                if (v == null) return;
                v.findViewById(R.id.line2).setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Only sets the flag; rows switch mode when they are next bound, but click handlers see the
     * new value at once.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public LivingSubjectAdapter.LivingSubjectViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The holder casts this root to LinearLayout, so layout_templete has to have a
        // LinearLayout at its root.
        View v = inflater.inflate(R.layout.layout_templete, null, false);
        return new LivingSubjectAdapter.LivingSubjectViewHolder(v);
    }

    public void bindViewHolder(LivingSubjectAdapter.LivingSubjectViewHolder holder, int position) {
        LivingSubjectModel model = models.get(position);
        // A recycled holder still holds the previous row's child views, so they are removed before
        // rebuilding.
        holder.getLayout().removeAllViews();
        // The children are inflated with a null parent, so their layout params from XML are not
        // applied.
        bindItem(model, holder.getLayout(), null, position);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((LivingSubjectAdapter.LivingSubjectViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public class LivingSubjectViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;

        public LivingSubjectViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView;
        }

        public LinearLayout getLayout() {
            return layout;
        }
    }
}
