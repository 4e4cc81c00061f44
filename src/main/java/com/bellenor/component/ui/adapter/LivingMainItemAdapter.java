/*
 * Fills a list with live-lesson rows, one per LivingListItemModel, choosing each row's layout by
 * play status: 0 is not started, 1 is live and 2 is ended. getView asks LivingTempleteFactory for
 * a fresh template for that status, then setDatas fills the status-specific widget, the teacher,
 * lesson and course texts, and attaches a click handler. The handler reads the same status:
 * not-started and ended rows show a notice through anchorView, while live rows open the live
 * detail screen.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bellenor.app.R;
import com.bellenor.bean.LivingListItemModel;
import com.bellenor.bean.LivingPeriodModel;
import com.bellenor.bean.TeacherModel;
import com.bellenor.component.ui.activity.LiveDetailActivity;
import com.bellenor.utils.AlertToastUtils;
import com.bellenor.utils.ImageLoaderManager;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class LivingMainItemAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;

	/**
	 * Held by reference, not copied; the count and items are read from it, and item ids are just
	 * positions.
	 */
	private List<LivingListItemModel> datas = null;
	
	private Context context;
	
	/**
	 * Passed to AlertToastUtils.show with the notice text when a not-started or ended row is
	 * tapped.
	 */
	private View anchorView;
	
	public LivingMainItemAdapter(Context context,List<LivingListItemModel> datas,View anchorView){
		this.datas = datas;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.anchorView = anchorView;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		final LivingListItemModel model = datas.get(position);
		// convertView is never reused: each call inflates a new template for this row's status, so
		// a recycled row of another status cannot leak in, and the live icon added in setDatas
		// goes into a fresh layout only once.
		View view = LivingTempleteFactory.getViewTemplete(layoutInflater,parent, model.getPlayStatus());
		setDatas(view, model, position);
		return view;
	}

	
	private void setDatas(View view,final LivingListItemModel model,final int position){
		// This reads the period only when the item has one; the period is checked again further down.
		if(model.getPeriod() != null){
			model.getPeriod().getCourse();
		}
		// Only the status-specific widget differs: the start clock goes in tvCourseStatus for 0,
		// an animated icon for 1, and the start clock in timeText for any other status.
		switch(model.getPlayStatus()){
		
		case 0:
			TextView tv = (TextView) view.findViewById(R.id.tvCourseStatus);
			tv.setText(model.getStartClock());
			break;
			
		case 1:
				RelativeLayout relativeLayout = (RelativeLayout)(view.findViewById(R.id.ivLivingIcon));
				// The animated live sign is decoded by the app's image loader (as in the course
				// detail list), not by gif-drawable's native decoder.
				GifImageView gifImageView = new GifImageView(context);
				// Fills the ivLivingIcon container so the animation covers the whole icon area.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
				gifImageView.setLayoutParams(lp);
				ImageLoaderManager.getInstance().load(context, R.drawable.living_gif, gifImageView);
				relativeLayout.addView(gifImageView);
			
			break;
			
			default:
			TextView textView = (TextView) view.findViewById(R.id.timeText);
			textView.setText(model.getStartClock());
			break;
		}
		
		TeacherModel teacher = model.getTeacher();
		TextView teachNameText = (TextView) view.findViewById(R.id.teachNameText);
		ImageView headImg = (ImageView) view.findViewById(R.id.headImg);
		// Without a teacher, the name and avatar keep whatever the layout was inflated with.
		if(teacher != null){
			//这里需要处理讲师姓名
			teachNameText.setText(teacher.getName());
			ImageLoader.getInstance().displayImage(teacher.getAvatarUrl(), headImg);
		}
		TextView tiTextView = (TextView) view.findViewById(R.id.titleText);
		TextView livingInfoText = (TextView) view.findViewById(R.id.livingInfoText);
		
		LivingPeriodModel period = model.getPeriod();
		// The lesson name and the course title are each set only when present; otherwise the
		// layout's defaults stay.
		if(period != null){
			//这里需要处理直播课时的名称
			livingInfoText.setText(period.getName());
			if(period.getCourse() != null){
				//这里需要处理课程名称
				tiTextView.setText(period.getCourse().getName());
			}
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The status is read from the captured model at click time; statuses other than 0,
				// 1 and 2 do nothing.
				switch(model.getPlayStatus()){
					
					case 0:
						AlertToastUtils.show(LivingMainItemAdapter.this.context, "当前课时直播尚未开始", 0, anchorView);
						break;
						
					case 1:
						LiveDetailActivity.startLiveDetail(LivingMainItemAdapter.this.context, model.getPeriod().getCourse().getProfessionCourseId());
						break;
					
					case 2:
						AlertToastUtils.show(LivingMainItemAdapter.this.context, "当前课时直播已经结束", 0, anchorView);
						break;
				}
			}
		});
		
	}
	
	
	public static final class LivingTempleteFactory{
		
		/**
		 * Unknown play statuses fall back to the not-started layout.
		 */
		public static View getViewTemplete(LayoutInflater inflater,ViewGroup parent,int playStatus){
			
			View view = null;
			// For example, status 2 inflates living_main_list_item, 1 inflates the live layout,
			// and 0 or an unknown value such as 3 inflates living_main_ever_list_item.
			switch(playStatus){
			case 0:
				view = inflater.inflate(R.layout.living_main_ever_list_item,parent,false);
				break;
			case 1:
				view = inflater.inflate(R.layout.living_main_play_list_item,parent,false);
				break;
			case 2:
				view = inflater.inflate(R.layout.living_main_list_item, parent, false);
				break;
			default:
				view = inflater.inflate(R.layout.living_main_ever_list_item, parent, false);
				break;
			}
			
			return view;
		}
	}
	
	
}
