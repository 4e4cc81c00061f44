/*
 * Profession picker shown after registration: it fills a pager with pages of up to three
 * professions, each with a two-state logo, and submits the chosen id. onCreateView wires the radio
 * group, OK button and page indicator, then calls loadProfessions, which uses the auth service's
 * cached list or loads it first and hands it to populatePages. bindLogo stores each
 * ProfessionModel as its view's tag, which the radio listener later reads for the id and the
 * checked-state image of the large selector view. submitProfession sends professionId and
 * continues with navigateAfterLogin.
 */
package com.bellenor.component.ui.fragment.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.bean.ProfessionModel;
import com.bellenor.common.ErrorCallback;
import com.bellenor.component.ui.activity.AccountActivity;
import com.bellenor.component.ui.widget.LinePageIndicator;
import com.bellenor.component.ui.widget.RadioLayout;
import com.bellenor.component.ui.widget.SimpleViewPage;
import com.bellenor.utils.ImageLoaderManager;
import com.bellenor.utils.LoadingDialogHelper;
import com.bellenor.utils.ToastUtils;
import com.bellenor.utils.imageloader.LoaderOptions;

import java.util.List;

public class RegisterProfessionFragment extends AccountFragment {

    RadioLayout radioLayout;
    View selectorView;
    Button okButton;
    /**
     * Id of the last selected profession, set in the radio listener; it keeps the int default of 0
     * until a selection is made.
     */
    int professionId;
    /**
     * Taken from the auth service; null there means the list has not been loaded yet.
     */
    private List<ProfessionModel> professions;
    private SimpleViewPage categoryPager;
    private LinePageIndicator pageIndicator;

    private void loadProfessions(final LayoutInflater inflater) {
        professions = getAuthService().getProfessions();
        // A null list triggers one remote load; on success the list is read again from the service
        // rather than passed through the callback, and on failure only a toast is shown and the
        // pager stays empty.
        if (professions == null) {
            LoadingDialogHelper.showLoading(getActivity());
            getAuthService().loadProfessions(new ErrorCallback() {
                @Override
                public void onError(String errorMsg) {
                    LoadingDialogHelper.hideLoading();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.show(getActivity(), errorMsg);
                    } else {
                        professions = getAuthService().getProfessions();
                        populatePages(inflater);
                    }
                }
            });
        } else {
            populatePages(inflater);
        }
    }

    @SuppressLint("NewApi")
    private void bindLogo(final View view, final ProfessionModel model) {
        view.setTag(model);
        if (model.getApp_logo_220() == null || model.getApp_logo_220().length < 2) {
            view.setBackgroundResource(0);
            return;
        }
        ImageLoaderManager.getInstance().loadBitmap(new LoaderOptions().setTag(model.getApp_logo_220()[0]).setListener(new EmptyImageCallback() {
            @Override
            public void onBitmapReady(final Bitmap normalBitmap) {
                super.onBitmapReady(normalBitmap);
                // The checked image is only requested after the normal one arrives, so the
                // StateListDrawable is built once both bitmaps exist; if the first bitmap is never
                // delivered, the second is never requested and the background stays as it was.
                ImageLoaderManager.getInstance().loadBitmap(new LoaderOptions().setTag(model.getApp_logo_220()[1]).setListener(new EmptyImageCallback() {
                    @Override
                    public void onBitmapReady(Bitmap checkedBitmap) {
                        super.onBitmapReady(checkedBitmap);
                        StateListDrawable drawable = new StateListDrawable();
                        // The negated attribute id matches the unchecked state, so the view swaps
                        // bitmaps as it is checked and unchecked.
                        drawable.addState(new int[]{-android.R.attr.state_checked}, new BitmapDrawable(getResources(), normalBitmap));
                        drawable.addState(new int[]{android.R.attr.state_checked}, new BitmapDrawable(getResources(), checkedBitmap));
                        view.setBackground(drawable);
                    }
                }));
            }
        }));
    }

    private void populatePages(final LayoutInflater inflater) {
        // Each page shows up to three professions
        for (int i = 0; i < professions.size(); i++) {
            // i lands on every multiple of 3: the extra i++ plus the loop step adds 2, and the
            // values in between fail i % 3. For 5 professions, i = 0 builds a page of items 0-2,
            // then i = 3 a page of items 3-4 with pro3 hidden.
            if (i == 0 || i % 3 == 0) {
                // Inflated with a null parent; the view is added to the pager's page list further
                // down.
                View item = inflater.inflate(R.layout.account_register_pro_item, null);
                TextView tv1 = (TextView) item.findViewById(R.id.tv1);
                View rb1 = item.findViewById(R.id.rb1);
                tv1.setText(professions.get(i).getName());
                bindLogo(rb1, professions.get(i));
                if (i + 1 < professions.size()) {
                    TextView tv2 = (TextView) item.findViewById(R.id.tv2);
                    View rb2 = item.findViewById(R.id.rb2);
                    tv2.setText(professions.get(i + 1).getName());
                    bindLogo(rb2, professions.get(i + 1));
                } else {
                    item.findViewById(R.id.pro2).setVisibility(View.GONE);
                }
                if (i + 2 < professions.size()) {
                    TextView tv3 = (TextView) item.findViewById(R.id.tv3);
                    View rb3 = item.findViewById(R.id.rb3);
                    tv3.setText(professions.get(i + 2).getName());
                    bindLogo(rb3, professions.get(i + 2));
                } else {
                    item.findViewById(R.id.pro3).setVisibility(View.GONE);
                }
                categoryPager.getPageViews().add(item);
                i++;
            }
        }
        // Pages were added straight to the pager's list, so the adapter must be notified before
        // they appear.
        categoryPager.getAdapter().notifyDataSetChanged();
        // Three or fewer professions fit on one page, so the indicator is hidden.
        if (professions.size() < 4) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            // Width comes from a dimen resource named from the count: p = size / 3, then "px" + (p
            // + 1) * 22, e.g. 7 professions give p = 2 and the resource px66.
            int p = professions.size() / 3;
            int r = getResources().getIdentifier("px" + (p + 1) * 22, "dimen", "com.bellenor.app");
            final ViewGroup.LayoutParams layoutParams = pageIndicator.getLayoutParams();
            layoutParams.width = (int) getResources().getDimension(r);
            pageIndicator.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onCloseClicked() {
        // Finishes this activity and starts a fresh AccountActivity instead of returning to an
        // earlier registration step.
        getActivity().finish();
        Intent intent = new Intent(getActivity(), AccountActivity.class);
        getActivity().startActivity(intent);
    }

    public void submitProfession() {
        LoadingDialogHelper.showLoading(getActivity());
        // Sends whatever professionId holds at the moment of the tap; an empty or null error
        // continues with navigateAfterLogin, any other text is only shown.
        getAuthService().setProfession(professionId, new ErrorCallback() {
            @Override
            public void onError(String err) {
                LoadingDialogHelper.hideLoading();
                if (!TextUtils.isEmpty(err)) {
                    ToastUtils.show(getActivity(), err);
                } else {
                    getAccountActivity().navigateAfterLogin();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.account_register_profession, container, false);
        radioLayout = (RadioLayout) root.findViewById(R.id.rlRadios);
        selectorView = root.findViewById(R.id.cbSelector);
        // The checked button's tag is the ProfessionModel set by bindLogo; a selection enables OK
        // and shows that profession's checked logo (index 1) on the selector view, or clears it
        // when fewer than two logos exist.
        radioLayout.setOnCheckedChangeListener(new RadioLayout.OnRadioCheckedListener() {
            @Override
            public void onSelected(RadioLayout group, CompoundButton checkedView) {
                ProfessionModel model = (ProfessionModel) checkedView.getTag();
                professionId = model.getId();
                okButton.setEnabled(true);
                if (model.getApp_logo_220() == null || model.getApp_logo_220().length <= 1) {
                    selectorView.setBackgroundResource(0);
                    return;
                }
                ImageLoaderManager.getInstance().loadBitmap(new LoaderOptions().setTag(model.getApp_logo_220()[1]).setListener(new EmptyImageCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        super.onBitmapReady(bitmap);
                        // setBackground is available from JELLY_BEAN on; older versions fall back
                        // to setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            selectorView.setBackground(new BitmapDrawable(getResources(), bitmap));
                        } else {
                            selectorView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                        }
                    }
                }));
            }
        });
        okButton = (Button) root.findViewById(R.id.btnOK);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitProfession();
            }
        });
        categoryPager = (SimpleViewPage) root.findViewById(R.id.vpCategory);
        pageIndicator = (LinePageIndicator) root.findViewById(R.id.liIndicator);
        // Opaque ARGB color used for the indicator's selected state.
        pageIndicator.setSelectedColor(0xFF4285F4);
        pageIndicator.setViewPager(categoryPager);

        loadProfessions(inflater);
        return root;
    }

    /**
     * No-op LoadCallback so the loads above only need to override onBitmapReady; onLoadFailed and
     * onResourceReady both return false.
     */
    class EmptyImageCallback implements LoaderOptions.LoadCallback {

        @Override
        public void onBitmapReady(Bitmap normalBitmap) {

        }

        @Override
        public boolean onLoadFailed() {
            return false;
        }

        @Override
        public boolean onResourceReady() {
            return false;
        }

        @Override
        public void onDrawableLoadFailed(Drawable errorDrawable) {

        }
    }

}
