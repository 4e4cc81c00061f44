/*
 * Binds a timeline of subject videos in a RecyclerView; each row can play online and, when the
 * repository finds the video usable, can download it or be picked for deletion. For each row,
 * CourseLearningRepository decides validity and supplies the row's Downloader, while
 * DownLoadService creates, stops and switches downloads. In normal mode the ProgressButton drives
 * downloads and playback; in edit mode, set through setIsEdit, it becomes a checkbox whose state
 * is mirrored into deleteList, and each bound downloadable row is gathered into selectList.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenor.api.impl.CourseLearningRepository;
import com.bellenor.app.Downloader;
import com.bellenor.app.R;
import com.bellenor.bean.SubjectLivingBoundModel;
import com.bellenor.common.DownloadCheckTask;
import com.bellenor.common.DownloadList;
import com.bellenor.common.ObservableCollection;
import com.bellenor.component.service.DownLoadService;
import com.bellenor.component.ui.activity.FullScreenPlayer;
import com.bellenor.component.ui.widget.ProgressButton;
import com.bellenor.utils.NetworkUtils;
import com.bellenor.utils.PolyvHelper;
import com.bellenor.utils.ToastUtils;

import java.util.List;

public class LivingSubjectCommonAdapter extends
		RecyclerView.Adapter<LivingSubjectCommonAdapter.ViewHolder> {

	private LayoutInflater layoutInflater;
	private Context context;
	private List<SubjectLivingBoundModel> datas;
	/**
	 * 1 marks knowledge-point rows, which get a different timeline dot and pass "KnowledgePoint"
	 * to the button; any other value means "Casebase".
	 */
	private int type;
	
	/**
	 * Shared with the owner: the downloaders checked in edit mode; checks added and removed here
	 * show up there.
	 */
	private ObservableCollection<Downloader> deleteList;
	/**
	 * Shared with the owner: the downloader of each edit-mode row bound so far, added once each.
	 */
	private DownloadList<Downloader> selectList;
	private boolean isEdit = false;
	/**
	 * 视频下载服务
	 */
	private DownLoadService mDownLoadService;
	/**
	 * 回放服务
	 */
	private CourseLearningRepository service;
	
	public LivingSubjectCommonAdapter(Context context,
			List<SubjectLivingBoundModel> datas, int type,
			DownLoadService mDownLoadService, ObservableCollection<Downloader> deleteList,
			DownloadList<Downloader> selectList, CourseLearningRepository service) {
		super();
		this.context = context;
		this.datas = datas;
		this.type = type;
		this.mDownLoadService = mDownLoadService;
		this.layoutInflater = LayoutInflater.from(context);
		this.deleteList = deleteList;
		this.selectList = selectList;
		this.service = service;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = layoutInflater.inflate(
				R.layout.living_subject_past_type_list_item, null, false);

		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		String type = "Casebase";
		if (this.type == 1) {
			holder.timePoint.setImageResource(R.drawable.type2_nocomming);
			type = "KnowledgePoint";
		}

		// The first row hides line1 and the last hides line2: with three rows, row 0 hides line1,
		// row 2 hides line2, and a single row hides both.
		if (position == 0) {
			holder.line1.setVisibility(View.INVISIBLE);
		} else {
			holder.line1.setVisibility(View.VISIBLE);
		}

		if (position == datas.size() - 1) {
			holder.line2.setVisibility(View.INVISIBLE);
		} else {
			holder.line2.setVisibility(View.VISIBLE);
		}

		final SubjectLivingBoundModel subject = datas.get(position);
		holder.titleText.setText(subject.getName());

		// A null message means the video can be played and downloaded; otherwise the message is
		// shown on tap and the download button is hidden.
		final String validateMessage = service.getCourseVideoMessage(subject);
		boolean flag;
		if (validateMessage == null) {
			flag = true;
		} else {
			flag = false;
		}

		final boolean isValid = flag;
		// 点击进行视频播放
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isValid) {
					if (!NetworkUtils
							.isNetworkConnected(context)) {
						ToastUtils.show(context, "网络连接失败");
					} else {
						// The same player is opened from finishDownload, but there the last
						// argument is true and the downloaded vid is used instead of an id taken
						// from the URL.
						FullScreenPlayer.startThisActivity(
								context,
								subject.getName(),
								PolyvHelper.extractVideoId(subject
										.getVideo_url()), false);
					}
				} else {
					ToastUtils.show(context,
							validateMessage);
				}
			}
		});

		final ProgressButton progressButton = holder.mProgressButton;

		if (!flag) {
			progressButton.setVisibility(View.INVISIBLE);
		} else {
			progressButton.setVisibility(View.VISIBLE);
			final Downloader downloader = service
					.getDownloader(subject);
			// Clears the downloader left on a recycled holder before this row's own, possibly
			// null, downloader is set.
			progressButton.setDownloader(null, -1, null);
			progressButton.setDownloader(downloader, position, type);
			if (isEdit) {
				// 编辑状态
				if (progressButton.getDownloader() == null) {
					holder.content_frame.setVisibility(View.GONE);
					return;
				}
				if (progressButton.getDownloader().getDownloadInformation() == null) {
					holder.content_frame.setVisibility(View.GONE);
					return;
				}
				holder.content_frame.setVisibility(View.VISIBLE);
				// The contains check keeps selectList free of duplicates when a row is bound
				// again.
				if (!selectList
						.contains(progressButton.getDownloader())) {
					selectList
							.add(progressButton.getDownloader());
				}
				// Restores the checked state from deleteList after recycling.
				progressButton.setChecked(deleteList.contains(progressButton
						.getDownloader()));
				progressButton
						.setCurrentModel(2);
				progressButton
						.setCheckListener(new ProgressButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									Downloader downloader,
									boolean checked) {
								if (checked) {
									deleteList.add(downloader);
								} else {
									deleteList.remove(downloader);
								}
							}
						});
			} else {
				holder.content_frame.setVisibility(View.VISIBLE);
				progressButton
						.setCurrentModel(1);
				// Every download callback except finishDownload ends with notifyDataSetChanged, so
				// all rows rebind and pick up the new downloader state.
				progressButton
						.setOnClickListener(new ProgressButton.OnDownloadClickListener() {
							@Override
							public void stopDownload() {
								mDownLoadService
										.stopDownloader(progressButton
												.getDownloader());
								notifyDataSetChanged();
							}

							// DownloadCheckTask is run on the video URL and calls back run with an
							// index; a newly created downloader gets that index plus one.
							@Override
							public void startDownload() {
								// 判断连接状态
								new DownloadCheckTask(
										context,
										new DownloadCheckTask.DownloadRunnable() {
											@Override
											public void run(int which) {
												// A row with no downloader yet gets one created,
												// registered under the repository's subject id and
												// course, and then switched; an existing downloader
												// is just switched.
												if (progressButton
														.getDownloader() == null) {
													Downloader downloader = mDownLoadService
															.createDownloader(
																	subject.getId(),
																	subject.getVideo_url(),
																	subject.getName(),
																	service.getSubjectId(),
																	subject.getType(),
																	progressButton,
																	which + 1);
													mDownLoadService
															.addDownloader(service
																	.getSubjectId(),
																	downloader,
																	service.getCourse());
													mDownLoadService
															.switchDownloader(downloader);
												} else {
													mDownLoadService
															.switchDownloader(progressButton
																	.getDownloader());
												}
												notifyDataSetChanged();
											}
										}, false)
										.execute(
												subject.getVideo_url());
							}

							@Override
							public void finishDownload() {
								// 直接进行播放
								FullScreenPlayer
										.startThisActivity(
												context,
												subject.getName(),
												progressButton
														.getDownloader()
														.getDownloadInformation()
														.getVid(),
												true);
							}

							// A failed download is handed back to switchDownloader, the same call
							// that starts one.
							@Override
							public void errorDownload() {
								mDownLoadService
										.switchDownloader(progressButton
												.getDownloader());
								notifyDataSetChanged();
							}
						});
			}
		}

	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public View rootView;
		public ImageView timePoint;
		public View line1;
		public View line2;
		public TextView titleText;
		public ProgressButton mProgressButton;
		public View content_frame;

		public ViewHolder(View itemView) {
			super(itemView);

			rootView = itemView;
			timePoint = (ImageView) itemView.findViewById(R.id.timePoint);
			line1 = itemView.findViewById(R.id.line1);
			line2 = itemView.findViewById(R.id.line2);
			titleText = (TextView) itemView.findViewById(R.id.titleText);
			mProgressButton = (ProgressButton) itemView
					.findViewById(R.id.mProgressButton);
			content_frame = itemView.findViewById(R.id.content_frame);
		}
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}
	
	/**
	 * Does not refresh the list; the caller must call notifyDataSetChanged for bound rows to
	 * switch mode.
	 */
	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

}
