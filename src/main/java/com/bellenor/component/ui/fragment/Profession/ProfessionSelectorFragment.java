/*
 * Shows professions as groups in an expandable list and loads a profession's packages only when
 * its closed group is tapped. onActivityCreated calls setupView, which binds the list view,
 * creates the store and an adapter over the store's profession map, then loads professions;
 * because the adapter holds that same map object, a notify after the load is enough to show the
 * rows. A tap on a closed group blocks the default expand, fetches packages into the profession's
 * own list and only then expands the group, while the expand listener collapses the other groups.
 */
package com.bellenor.component.ui.fragment.Profession;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.bellenor.api.impl.ProfessionStore;
import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseFragment;
import com.bellenor.bean.ProfessionModel;
import com.bellenor.bean.ProfessionPackageModel;
import com.bellenor.common.ErrorCallback;
import com.bellenor.component.ui.adapter.ProfessionSelectAdapter;
import com.bellenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

public class ProfessionSelectorFragment extends BaseFragment {

    Map<Integer, ProfessionModel> professionMap;
    ProfessionSelectAdapter professionAdapter;
    ProfessionStore professionManager;
    ExpandableListView professionListView;

    private void initListeners() {

        // Assigns professionListView, so setupView must call this before setAdapter; getView()
        // must already return the inflated layout.
        professionListView = (ExpandableListView) getView().findViewById(R.id.expandableListView);
        professionListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // The cast expects the adapter's groups to be map entries keyed by id with the
                // profession as value.
                Map.Entry<Integer, ProfessionModel> model = (Map.Entry<Integer, ProfessionModel>) professionAdapter.getGroup(groupPosition);
                // Returning true consumes the tap so the list does not expand an empty group; the
                // group opens later in the load callback. Returning false on an open group lets
                // the list collapse it as usual.
                if (!parent.isGroupExpanded(groupPosition)) {
                    loadProfessionPackages(model.getValue(), groupPosition, model.getValue().getId());
                    return true;
                }

                return false;
            }
        });

        professionListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Walks group indexes up to the map size; with three professions and group 1
                // opening, groups 0 and 2 are collapsed.
                for (int i = 0; i < professionMap.size(); i++) {
                    if (groupPosition != i) {
                        professionListView.collapseGroup(i);
                    }
                }

            }
        });


    }

    /**
     * At the only call site professionId is profession.getId().
     */
    private void loadProfessionPackages(final ProfessionModel profession, final int groupPosition, int professionId) {
        professionManager.loadPackages(professionId, new ErrorCallback() {
            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void onError(String err) {
                // A null err means success; on failure the group stays closed and nothing is
                // shown.
                if (err == null) {
                    if (profession.getProfessionPackageModelList() == null) {
                        profession.setProfessionPackageModelList(new ArrayList<ProfessionPackageModel>());
                    }

                    // Clearing and refilling keeps the same list object that the profession and
                    // adapter already hold, and stops repeated opens from duplicating packages.
                    profession.getProfessionPackageModelList().clear();
                    profession.getProfessionPackageModelList().addAll(professionManager.getPackages());
                    professionAdapter.notifyDataSetChanged();
                    // Expanding here fires the expand listener above, so the other groups close;
                    // setSelection then scrolls to this group.
                    professionListView.expandGroup(groupPosition);
                    professionListView.setSelection(groupPosition);
                }
            }
        });
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.fragment_profession_selector;
    }


    @Override
    protected void onActivityCreated(Bundle savedInstanceState, View fragmentView, BaseActivity activity) {
        setupView();
    }

    private void setupView() {
        initListeners();
        professionManager = new ProfessionStore();
        professionMap = professionManager.getProfessionsById();
        professionAdapter = new ProfessionSelectAdapter(getActivity(), professionMap);
        professionListView.setAdapter(professionAdapter);
        loadProfessions();

    }


    private void loadProfessions() {
        // Busy status opens with empty text and cancelBusyStatus runs first in the callback on
        // both outcomes.
        showBusyStatus("");
        professionManager.loadProfessions(new ErrorCallback() {
            @Override
            public void onError(String err) {
                cancelBusyStatus();
                if (err == null) {
                    professionAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(getActivity(), err);
                }
            }
        });
    }


}
