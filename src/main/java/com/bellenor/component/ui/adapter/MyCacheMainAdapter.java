/*
 * Shows one row for each DownloadSubjectInfo, with a cover image loaded by Universal Image Loader,
 * the subject name and its cache count. Tapping a row opens MyCacheDetailActivity for that
 * subject's id and name. The context passed in must be a BaseActivity, because the click listener
 * casts it.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.R;
import com.bellenor.bean.DownloadSubjectInfo;
import com.bellenor.component.ui.activity.MyCacheDetailActivity;

import java.util.List;

public class MyCacheMainAdapter extends RecyclerView.Adapter<MyCacheMainAdapter.ViewHolder> {
    private Context context;
    private List<DownloadSubjectInfo> datas;
    private LayoutInflater layoutInflater;

    public MyCacheMainAdapter(Context context, List<DownloadSubjectInfo> datas) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.subject_cache_main_item, null, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DownloadSubjectInfo downloadSubjectInfo = datas.get(position);
        // The image loader fetches the cover by URL into the recycled ImageView.
        ImageLoader.getInstance().displayImage(downloadSubjectInfo.getImg(), holder.getImg());
        holder.getTitle().setText(downloadSubjectInfo.getName());
        // Appending "" turns the count into a CharSequence, so setText shows the number as text.
        holder.getCount().setText(downloadSubjectInfo.getCount() + "");
        // The listener is replaced on every bind, so a recycled row opens the subject it now
        // shows.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCacheDetailActivity.startActivity(((BaseActivity) context), downloadSubjectInfo.getSubjectId(), downloadSubjectInfo.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView title;
        private TextView count;
        private View item;

        public ImageView getImg() {
            return img;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getCount() {
            return count;
        }

        /**
         * The listener goes on the whole item view, so a tap anywhere on the row triggers it.
         */
        public void setOnClickListener(View.OnClickListener onClickListener) {
            item.setOnClickListener(onClickListener);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            img = (ImageView) itemView.findViewById(R.id.coverImg);
            title = (TextView) itemView.findViewById(R.id.subjectTitle);
            count = (TextView) itemView.findViewById(R.id.tvCacheCount);
        }
    }
}
