/*
 * Shows one row per downloaded subject with its cover, name and download count; tapping a row
 * opens MyCacheDetailActivity for that subject id and name. The adapter context is cast to
 * BaseActivity on tap, so it has to be one.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.bean.DownloadSubjectInfo;
import com.bellenor.component.ui.activity.MyCacheDetailActivity;
import com.bellenor.utils.ImageLoaderManager;

import java.util.List;

public class SubjectCacheAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DownloadSubjectInfo> subjects;
    private LayoutInflater inflater;

    public SubjectCacheAdapter(Context context, List<DownloadSubjectInfo> subjects) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.subjects = subjects;
    }

    public SubjectCacheViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item's root layout params from XML are not applied.
        View root = inflater.inflate(R.layout.subject_cache_main_item, null, false);
        return new SubjectCacheViewHolder(root);
    }

    public void bindViewHolder(SubjectCacheViewHolder holder, int position) {
        final DownloadSubjectInfo subject = subjects.get(position);
        ImageLoaderManager.getInstance().loadInto(subject.getImg(), holder.getCoverView());
        holder.getTitleView().setText(subject.getName());
        // Appending "" turns the count into text, so setText takes a CharSequence rather than
        // treating an int as a string resource id.
        holder.getCountView().setText(subject.getCount() + "");
        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fails with a ClassCastException if the context given to the constructor is not a
                // BaseActivity.
                MyCacheDetailActivity.startActivity((BaseActivity) context, subject.getSubjectId(), subject.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SubjectCacheViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public class SubjectCacheViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView titleView;
        private TextView countView;
        private View rootView;


        public ImageView getCoverView() {
            return coverView;
        }

        /**
         * The listener goes on the whole item view, so a tap anywhere on the row opens the
         * subject.
         */
        public void setOnItemClickListener(OnClickListener listener) {
            rootView.setOnClickListener(listener);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getCountView() {
            return countView;
        }


        /**
         * Child views are found once here, and bindViewHolder reuses them through the getters.
         */
        public SubjectCacheViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coverView = (ImageView) rootView.findViewById(R.id.coverImg);
            titleView = (TextView) rootView.findViewById(R.id.subjectTitle);
            countView = (TextView) rootView.findViewById(R.id.tvCacheCount);
        }

    }
}
