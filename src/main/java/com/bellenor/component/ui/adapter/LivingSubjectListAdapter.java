/*
 * Builds a timeline list of live-course entries, one row per model, where each row is a vertical
 * LinearLayout that is emptied and refilled on every bind: first a header for the period, then one
 * view per attached resource. The service object checks validity, returning null when an item may
 * be used or a message to show otherwise, and it looks up any existing Downloader for an item. In
 * normal mode each ProgressButton starts, stops, retries or plays downloads through
 * DownLoadService, then rebinds the whole list. In edit mode, rows without a finished download are
 * hidden. The rest add their downloaders to the caller's selectList, and their checkboxes add
 * entries to or remove them from the caller's deleteList.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenor.app.Downloader;
import com.bellenor.app.R;
import com.bellenor.bean.LivingSubjectModel;
import com.bellenor.bean.ResourceModel;
import com.bellenor.bean.SubjectResourcesModel;
import com.bellenor.bean.TapedBean;
import com.bellenor.common.DownloadCheckTask;
import com.bellenor.common.DownloadList;
import com.bellenor.common.ObservableCollection;
import com.bellenor.component.service.DownLoadService;
import com.bellenor.component.service.PolyvService;
import com.bellenor.component.ui.activity.FullScreenPlayer;
import com.bellenor.component.ui.activity.LiveDetailActivity;
import com.bellenor.component.ui.widget.ProgressButton;
import com.bellenor.service.impl.LiveSubjectDetailServiceImpl;
import com.bellenor.utils.Converters;
import com.bellenor.utils.NetworkUtils;
import com.bellenor.utils.DateUtils;
import com.bellenor.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LivingSubjectListAdapter extends RecyclerView.Adapter<LivingSubjectListAdapter.ViewHolder> {
    private List<LivingSubjectModel> datas;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Read at bind time to choose the button mode, and read again at click time by the row
     * listeners, which ignore clicks while it is true.
     */
    private boolean isEdit = false;
    private DownLoadService mDownLoadService;
    /**
     * Downloaders ticked for deletion, shared with the caller; because it outlives bindings, a
     * rebound row restores its ticked state from it.
     */
    private ObservableCollection<Downloader> deleteList;
    /**
     * Each downloader shown in edit mode is added here once; this class never removes entries from
     * it.
     */
    private DownloadList<Downloader> selectList;
    /**
     * Supplies validation messages, the course id and course model handed to the download service,
     * and the lookup of existing downloaders.
     */
    private LiveSubjectDetailServiceImpl service;

    public LivingSubjectListAdapter(Context context, List<LivingSubjectModel> courseModels, LiveSubjectDetailServiceImpl service, DownLoadService mdDownLoadService, ObservableCollection<Downloader> deleteList, DownloadList<Downloader> selectList) {
        super();
        this.datas = courseModels;
        inflater = LayoutInflater.from(context);
        this.context = context;
        mDownLoadService = mdDownLoadService;
        this.deleteList = deleteList;
        this.selectList = selectList;
        this.service = service;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder casts the item root to LinearLayout, so this layout's root must be a
        // LinearLayout.
        View view = inflater.inflate(R.layout.layout_templete, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LivingSubjectModel model = datas.get(position);
        // Holders are recycled, so views from the previous binding must be removed first;
        // otherwise the new header and children would be appended after them.
        holder.getParentLayout().removeAllViews();
        // Null is passed as parent, so every inflate in getGroupView and getItemView runs without
        // a root view.
        setDatas(model, holder.getParentLayout(), null, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Only flips the flag. Rows already bound keep their old mode until they are rebound, for
     * example by notifyDataSetChanged.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView;
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }
    }

    /**
     * Fills one row: the period header, the children that getItemView returns, and then hides the
     * timeline connector lines at the two ends of the list.
     */
    private void setDatas(LivingSubjectModel model, LinearLayout linearLayout, ViewGroup parent, int position) {
        final boolean isPeriodValid;
        // A null message means the period passed validation; any non-null text is kept and shown
        // as a toast when the header is clicked.
        String msg = service.isLiveSubjectValidate(model);
        if (msg == null) {
            isPeriodValid = true;
        } else {
            isPeriodValid = false;
        }

        // The play status doubles as the header type; 0, 1 and 2 select the layouts and title
        // prefixes in getGroupView.
        View groupView = getGroupView(model.getPlayStatus(), parent, model, position, isPeriodValid);
        final LivingSubjectModel m = model;
        // The first row hides its upper connector so the timeline does not extend above the first
        // entry.
        if (position == 0) {
            View line1View = groupView.findViewById(R.id.line1);
            line1View.setVisibility(View.INVISIBLE);
        }
        // Taped periods (type 1) get their own click listener inside getGroupView, so this one is
        // attached only to other periods; a null period gets no header listener at all.
        if (model.getPeriod() != null && model.getPeriod().getType() != 1) {
            groupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isEdit is read when the click happens, not when the row was bound.
                    if (isEdit) {
                        return;
                    }
                    if (!NetworkUtils.isNetworkConnected(context)) {
                        ToastUtils.show(context, "网络连接失败");
                        return;
                    }
                    // Status 1 opens the live detail screen for the course id, and status 2
                    // streams the recording. Every other path ends at the toast below, including
                    // an invalid period and any other status.
                    if (isPeriodValid) {
                        switch (m.getPlayStatus()) {
                            case 1:
                                LiveDetailActivity.startLiveDetail(context, service.getId());
                                return;
                            case 2:
                                // A replay without a record returns without any feedback.
                                if (m.getRecord() == null) return;
                                // The vid is derived from the record URL. Streaming starts in this
                                // class pass false; only finishDownload passes true, together with
                                // the downloaded vid.
                                String vid = PolyvService.getVid(m.getRecord().getVideo_url());
                                String name = m.getPeriod().getName();
                                FullScreenPlayer.startThisActivity(context, name, vid, false);
                                return;
                        }
                    }
                    ToastUtils.show(context, msg);
                }
            });
        }
        linearLayout.addView(groupView);
        // Starts as an empty list so that a null period yields no children; getResources may still
        // return null, which the next check covers.
        List<SubjectResourcesModel> childModels = new ArrayList<>();
        if (model.getPeriod() != null)
            childModels = model.getPeriod().getResources();
        View lastView = null;
        if (childModels != null) {
            for (int i = 0; i < childModels.size(); i++) {
                final String msg1;
                // Each resource is validated on its own, and its message is what that child shows
                // when clicked.
                String msg2 = service.isSubjectValidate(childModels.get(i).getResource());
                final boolean isResouceValid;
                if (msg2 == null) {
                    isResouceValid = true;
                } else {
                    isResouceValid = false;
                }
                // The resource's own validity fills the slot that getItemView names isPeriodValid.
                // In edit mode getItemView returns null for resources without a finished download,
                // and those are skipped entirely.
                View childView = getItemView(model.getPlayStatus(), parent, childModels.get(i).getResource(), position, isResouceValid);
                if (childView != null) {
                    // Name and vid are computed at bind time, so the listener captures fixed
                    // values rather than reading the model again.
                    final String name = childModels.get(i).getResource().getName();
                    final String url = childModels.get(i).getResource().getVideo_url();
                    final String vid = PolyvService.getVid(url);
                    // Copied into a final local so the anonymous listener can use it.
                    msg1 = msg2;
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isEdit) {
                                return;
                            }
                            if (!NetworkUtils.isNetworkConnected(context)) {
                                ToastUtils.show(context, "网络连接失败");
                                return;
                            }
                            if (isResouceValid) {
                                FullScreenPlayer.startThisActivity(context, name, vid, false);
                            } else {
                                ToastUtils.show(context, msg1);
                            }
                        }
                    });
                    // Only children that were actually added count as the last view.
                    lastView = childView;
                    linearLayout.addView(childView);
                }
            }
        }
        // On the last row, the lower connector is hidden on the bottom-most view: the last child
        // added, or the header when no child was added. Example: if only the first two of three
        // resources are added in edit mode, line2 is hidden on the second one.
        if (position == datas.size() - 1) {
            if (lastView != null) {
                View line2View = lastView.findViewById(R.id.line2);
                line2View.setVisibility(View.INVISIBLE);
            } else {
                View line2View = groupView.findViewById(R.id.line2);
                line2View.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Example: type 2 at position 4 gives "5. " followed by the replay tag, because position + 1
     * is evaluated as integer addition before the string is joined. Type 1 has no number, and any
     * type other than 0, 1 or 2 yields an empty prefix.
     */
    private String getMainViewTitlePrefix(int type, int position) {
        String prefix = "";
        switch (type) {
            case 0:
                prefix = position + 1 + ". [直播课程]   ";
                break;
            case 1:
                prefix = "[正在直播]   ";
                break;
            case 2:
                prefix = position + 1 + ". [直播回放]   ";
                break;
            default:
                break;
        }
        return prefix;
    }

    /**
     * 获取分组视图
     */
    private View getGroupView(int type, ViewGroup parent, LivingSubjectModel model, int position, boolean isPeriodValid) {
        // Builds the header. A taped period uses the taped layout and its own download button. All
        // other cases pick a layout by type, fill in the title and date, and on past entries wire
        // up the recording's download button.
        View pView = null;
        String prefix = getMainViewTitlePrefix(type, position);
        final TapedBean tapedBean;
        // Only a period of type 1 with non-null taped data takes the taped branch. A type 1 period
        // whose taped data is null falls through to the play-status layouts.
        if (model.getPeriod() != null && model.getPeriod().getType() == 1) {
            tapedBean = model.getPeriod().getTaped();
        } else
            tapedBean = null;
        if (tapedBean != null) {
            pView = inflater.inflate(R.layout.living_subject_taped_list_item, parent, false);
            TextView titleText = (TextView) pView.findViewById(R.id.titleText);
            // The taped title is a fixed tag plus the period name, with no position number.
            final String name = "[录播]   " + model.getPeriod().getName();
            titleText.setText(name);
            final String vid = tapedBean.getVid();
            // Validity here is checked on the taped data itself, not on the period.
            String msg = service.isLiveSubjectValidate(tapedBean);
            final boolean isTapedValid;
            if (msg == null) {
                isTapedValid = true;
            } else {
                isTapedValid = false;
            }
            final String msg2 = msg;
            // Unlike the other row listeners, this one checks neither isEdit nor the network
            // state.
            pView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!isTapedValid) {
                        ToastUtils.show(context, msg2);
                        return;
                    } else {
                        FullScreenPlayer.startThisActivity(context, name, vid, false);
                    }
                }
            });
            final ProgressButton progressButton = (ProgressButton) pView.findViewById(R.id.mProgressButton);
            if (isTapedValid) {
                progressButton.setVisibility(View.VISIBLE);
                // Returns the downloader already created for this item, or null when there is
                // none.
                final Downloader downloader = service.checkSubjectExists(tapedBean);
                progressButton.setDownloader(downloader, position, "LivingList");
                // In edit mode, only items whose downloader has download information stay visible.
                // Each is registered in selectList, pre-ticked if it is already in deleteList, and
                // switched to mode 2 to show its checkbox.
                if (isEdit) {
                    if (downloader == null) {
                        pView.setVisibility(View.GONE);
                    } else if (downloader.getDownloadInformation() == null) {
                        pView.setVisibility(View.GONE);
                    } else {
                        // The contains check stops repeated bindings from adding the same
                        // downloader twice.
                        if (!selectList.contains(progressButton.getDownloader()))
                            selectList.add(progressButton.getDownloader());
                        if (deleteList.contains(downloader))
                            progressButton.setChecked(true);
                        progressButton.setCurrentModel(2);
                        // The parameter shadows the outer downloader, so deleteList receives
                        // whichever downloader the button reports.
                        progressButton.setCheckListener(new ProgressButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(Downloader downloader, boolean isChecked) {
                                if (isChecked)
                                    deleteList.add(downloader);
                                else deleteList.remove(downloader);
                            }
                        });
                    }
                } else {
                    // Mode 1 is the download control. Stop, start and error each end with
                    // notifyDataSetChanged, so every row is rebound and its button picks up the
                    // current downloader from checkSubjectExists.
                    progressButton.setCurrentModel(1);
                    final TapedBean finalTapedBean = tapedBean;
                    progressButton.setOnClickListener(new ProgressButton.OnDownloadClickListener() {
                        @Override
                        public void stopDownload() {
                            mDownLoadService.stopDownloader(downloader);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void startDownload() {
                            // The task is executed with the video URL. When it calls run with an
                            // index, a missing downloader is created with type 3 and that index
                            // plus one, registered under the course id and model, and passed to
                            // switchDownloader; an existing one is only passed to
                            // switchDownloader.
                            new DownloadCheckTask(context, new DownloadCheckTask.DownloadRunnable() {
                                @Override
                                public void run(int index) {
                                    if (downloader == null) {
                                        Downloader downloader1 = mDownLoadService.createDownloader(finalTapedBean.getId(), finalTapedBean.getVideo_url(),
                                                finalTapedBean.getName(), service.getId(), 3, progressButton, index + 1);
                                        mDownLoadService.addDownloader(service.getId(), downloader1, service.getCourseModel());
                                        mDownLoadService.switchDownloader(downloader1);
                                    } else {
                                        mDownLoadService.switchDownloader(downloader);
                                    }
                                    notifyDataSetChanged();
                                }
                            }, false).execute(finalTapedBean.getVideo_url());
                        }

                        @Override
                        public void finishDownload() {
                            // Plays the downloaded copy, using the vid stored in the downloader's
                            // download information.
                            FullScreenPlayer.startThisActivity(context, finalTapedBean.getName(), downloader.getDownloadInformation().getVid(), true);
                        }

                        @Override
                        public void errorDownload() {
                            // On error, the same downloader is passed to switchDownloader again
                            // and the list is rebound.
                            mDownLoadService.switchDownloader(downloader);
                            notifyDataSetChanged();
                        }
                    });
                }
            } else {
                // An invalid taped item shows no download control at all.
                progressButton.setVisibility(View.GONE);
            }
        } else {
            // The play status picks the header layout; only 0, 1 and 2 have one.
            switch (type) {
                case 0:
                    pView = inflater.inflate(R.layout.living_subject_no_comming_play_list_item, parent, false);
                    break;
                case 1:
                    pView = inflater.inflate(R.layout.living_subject_living_play_list_item, parent, false);
                    // The live layout gets an animated GIF from the assets, added to fill its
                    // timePoint container. If the asset cannot be read, the stack trace is printed
                    // and the row is shown without the animation.
                    try {
                        RelativeLayout timePoint= (RelativeLayout)pView.findViewById(R.id.timePoint);
                        GifDrawable gifDrawable = new GifDrawable(Converters.assetToByteArray(context.getAssets(), "living_gif.gif"));
                        GifImageView gifImageView = new GifImageView(context);
                        gifImageView.setLayoutParams( new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        gifImageView.setImageDrawable(gifDrawable);
                        timePoint.addView(gifImageView);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    pView = inflater.inflate(R.layout.living_subject_past_play_list_item, parent, false);
                    break;
            }
            // In edit mode only past entries can stay visible, since in this branch only they
            // carry a downloadable recording.
            if (isEdit && type != 2) {
                pView.setVisibility(View.GONE);
            } else {
                TextView titleText = (TextView) pView.findViewById(R.id.titleText);
                TextView dateText = (TextView) pView.findViewById(R.id.dateText);
                if (type == 2) {
                    // A record whose URL is null or empty, like a missing record further down,
                    // gets the greyed no-record style. Its prefix is cut to just the number, and
                    // the button is made invisible but still takes up its space.
                    if (model.getRecord() != null) {
                        if (TextUtils.isEmpty(model.getRecord().getVideo_url())) {
                            ImageView timePoint = (ImageView) pView.findViewById(R.id.timePoint);
                            timePoint.setImageResource(R.drawable.pastliving_norecord);
                            // Opaque grey in ARGB form, also used for the date line.
                            titleText.setTextColor(0xff8f8f8f);
                            dateText.setTextColor(0xff8f8f8f);
                            prefix = position + 1 + ". ";
                            pView.findViewById(R.id.mProgressButton).setVisibility(View.INVISIBLE);
                        } else {
                            final ProgressButton progressButton = (ProgressButton) pView.findViewById(R.id.mProgressButton);
                            // This is the period's validation result computed in setDatas.
                            if(isPeriodValid) {
                                progressButton.setVisibility(View.VISIBLE);
                                // Here the lookup uses the whole model, while taped items and
                                // children use their own beans.
                                final Downloader downloader = service.checkSubjectExists(model);
                                progressButton.setDownloader(downloader, position, "LivingList");
                                // Same edit rules as the taped header, except that a hidden row
                                // returns at once, leaving its title and date unset.
                                if (isEdit) {
                                    if (downloader == null) {
                                        pView.setVisibility(View.GONE);
                                        return pView;
                                    } else if (downloader.getDownloadInformation() == null) {
                                        pView.setVisibility(View.GONE);
                                        return pView;
                                    } else {
                                        if (!selectList.contains(progressButton.getDownloader()))
                                            selectList.add(progressButton.getDownloader());
                                        if (deleteList.contains(downloader))
                                            progressButton.setChecked(true);
                                        progressButton.setCurrentModel(2);
                                        progressButton.setCheckListener(new ProgressButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(Downloader downloader, boolean isChecked) {
                                                if (isChecked)
                                                    deleteList.add(downloader);
                                                else deleteList.remove(downloader);
                                            }
                                        });
                                    }
                                } else {
                                    progressButton.setCurrentModel(1);
                                    progressButton.setOnClickListener(new ProgressButton.OnDownloadClickListener() {
                                        @Override
                                        public void stopDownload() {
                                            mDownLoadService.stopDownloader(downloader);
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void startDownload() {
                                            // Works as in the taped header, except that the new
                                            // downloader takes the model id, the record URL and
                                            // the period name, still with type 3.
                                            new DownloadCheckTask(context, new DownloadCheckTask.DownloadRunnable() {
                                                @Override
                                                public void run(int index) {
                                                    if (downloader == null) {
                                                        Downloader downloader1 = mDownLoadService.createDownloader(model.getId(), model.getRecord().getVideo_url(),
                                                                model.getPeriod().getName(), service.getId(), 3, progressButton, index + 1);
                                                        mDownLoadService.addDownloader(service.getId(), downloader1, service.getCourseModel());
                                                        mDownLoadService.switchDownloader(downloader1);
                                                    } else {
                                                        mDownLoadService.switchDownloader(downloader);
                                                    }
                                                    notifyDataSetChanged();
                                                }
                                            }, false).execute(model.getRecord().getVideo_url());
                                        }

                                        @Override
                                        public void finishDownload() {
                                            // Plays the local copy under the period name.
                                            FullScreenPlayer.startThisActivity(context, model.getPeriod().getName(), downloader.getDownloadInformation().getVid(), true);
                                        }

                                        @Override
                                        public void errorDownload() {
                                            mDownLoadService.switchDownloader(downloader);
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            }else {
                                // An invalid past period shows no control, and in edit mode the
                                // whole row is hidden.
                                progressButton.setVisibility(View.GONE);
                                if (isEdit) {
                                    pView.setVisibility(View.GONE);
                                    return pView;
                                }
                            }
                        }
                    } else {
                        // With no record there is nothing to download, so edit mode hides the row
                        // before any text is set.
                        if (isEdit) {
                            pView.setVisibility(View.GONE);
                            return pView;
                        }
                        ImageView timePoint = (ImageView) pView.findViewById(R.id.timePoint);
                        timePoint.setImageResource(R.drawable.pastliving_norecord);
                        prefix = position + 1 + ". ";
                        titleText.setTextColor(0xff8f8f8f);
                        dateText.setTextColor(0xff8f8f8f);
                        pView.findViewById(R.id.mProgressButton).setVisibility(View.INVISIBLE);
                    }
                }
                // A null period contributes no name to the title.
                if (model.getPeriod() != null) prefix += model.getPeriod().getName();
                // The title is the prefix, possibly cut to just the number above, plus the period
                // name when present.
                titleText.setText(prefix);
                // The start time is formatted by DateUtils for the date line; rows that returned
                // early never reach this.
                String date = DateUtils.formatTime(model.getStart_time());
                dateText.setText(date);
            }
        }
        // A taped header hidden in edit mode reaches this return with its visibility set to GONE
        // rather than returning early.
        return pView;
    }

    /**
     * Type 1 is labelled as a knowledge point; every other value, including 0, is labelled as a
     * case.
     */
    private String getChildViewTitlePrefix(int study) {
        String childPrefix = "";
        if (study == 1) {
            childPrefix = "[知识点]   ";
        } else childPrefix = "[案例]   ";
        return childPrefix;
    }

    /**
     * 获取具体的课程table  item的视图
     */
    private View getItemView(int type, ViewGroup parent, ResourceModel resourceModel, int position, boolean isPeriodValid) {
        // Builds one resource child. In edit mode it returns null when the resource has no
        // finished download, so that setDatas can skip it.
        View childView = inflater.inflate(R.layout.living_subject_past_type_list_item, parent, false);
        final ResourceModel model = resourceModel;
        int study = model.getType();
        String childPrefix = getChildViewTitlePrefix(study);
        ImageView timePoint = (ImageView) childView.findViewById(R.id.timePoint);
        // getDimension returns pixels as a float; the cast truncates it, and the icon becomes a
        // square of that size.
        int size = (int) context.getResources().getDimension(R.dimen.px28);
        ViewGroup.LayoutParams layoutParams = timePoint.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        timePoint.setLayoutParams(layoutParams);
        // Type 0 gets point_type1 and every other type gets point_type2. This split differs from
        // the title rule, where type 1 is the special case.
        if (study == 0) {
            timePoint.setImageResource(R.drawable.point_type1);
        } else {
            timePoint.setImageResource(R.drawable.point_type2);
        }
        TextView titleText = (TextView) childView.findViewById(R.id.titleText);
        String title = childPrefix + model.getName();
        titleText.setText(title);
        final ProgressButton progressButton = (ProgressButton) childView.findViewById(R.id.mProgressButton);
        // Despite its name, this holds the resource's own validation result.
        if (isPeriodValid) {
            progressButton.setVisibility(View.VISIBLE);
            final Downloader downloader = service.checkSubjectExists(model);
            progressButton.setDownloader(downloader, position, "LivingList");
            // A null childView is the edit-mode signal to the caller. The button has already been
            // given its downloader by this point, but the view is never added.
            if (isEdit) {
                if (downloader == null) {
                    childView = null;
                } else if (downloader.getDownloadInformation() == null) {
                    childView = null;
                } else {
                    // The contains check prevents duplicates across repeated bindings.
                    if (!selectList.contains(progressButton.getDownloader()))
                        selectList.add(progressButton.getDownloader());
                    if (deleteList.contains(downloader))
                        progressButton.setChecked(true);
                    progressButton.setCurrentModel(2);
                    progressButton.setCheckListener(new ProgressButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(Downloader downloader, boolean isChecked) {
                            if (isChecked)
                                deleteList.add(downloader);
                            else deleteList.remove(downloader);
                        }
                    });
                }
            } else {

                // Mode 1 shows the download control; the listener below mirrors the header ones.
                progressButton.setCurrentModel(1);
                progressButton.setOnClickListener(new ProgressButton.OnDownloadClickListener() {
                    @Override
                    public void stopDownload() {
                        mDownLoadService.stopDownloader(downloader);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void startDownload() {
                        new DownloadCheckTask(context, new DownloadCheckTask.DownloadRunnable() {
                            @Override
                            public void run(int index) {
                                if (downloader == null) {
                                    // Unlike the headers, which pass 3, this passes the resource's
                                    // own type to createDownloader.
                                    Downloader downloader1 = mDownLoadService.createDownloader(model.getId(), model.getVideo_url(),
                                            model.getName(), service.getId(), model.getType(), progressButton, index + 1);
                                    mDownLoadService.addDownloader(service.getId(), downloader1, service.getCourseModel());
                                    mDownLoadService.switchDownloader(downloader1);
                                } else {
                                    mDownLoadService.switchDownloader(downloader);
                                }
                                notifyDataSetChanged();
                            }
                        }, false).execute(model.getVideo_url());
                    }

                    @Override
                    public void finishDownload() {
                        // Plays the downloaded copy under the resource name, using the vid from
                        // the download information.
                        FullScreenPlayer.startThisActivity(context, model.getName(), downloader.getDownloadInformation().getVid(), true);
                    }

                    @Override
                    public void errorDownload() {
                        mDownLoadService.switchDownloader(downloader);
                        notifyDataSetChanged();
                    }
                });

            }
        } else {
            // An invalid resource shows no control but stays visible, even in edit mode.
            progressButton.setVisibility(View.GONE);
        }

        // Null only when edit mode found no finished download for a valid resource.
        return childView;
    }
}
