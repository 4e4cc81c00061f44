/*
 * Subject-type-0 list of living bounds for the current subject, supplied from the service's
 * getLivingBounds list. The initial load and refresh both load by subject id, while loading more
 * calls the service without one. Each callback redraws the adapter and sets load-complete from
 * hasLivingBounds, whatever errorText holds.
 */
package com.bellenor.component.ui.fragment;

import com.bellenor.bean.SubjectLivingBoundModel;
import com.bellenor.common.ErrorCallback;
import com.bellenor.common.event.QualityOption;
import com.bellenor.utils.Logger;

import java.util.List;

public class LivingSubjectCasebasFragment extends SubjectLivingBoundBaseFragment {
    @Override
    public int getSubjectType() {
        return 0;
    }

    @Override
    public List<SubjectLivingBoundModel> getSubjectLivingBoundModels() {
        List<SubjectLivingBoundModel> datas = getService().getLivingBounds();
        return datas;
    }

    @Override
    public void initDatas() {
        // Only the initial load clears the busy status. It passes false as the last argument,
        // where onRefresh passes true.
        getService().loadLivingBoundsBySubject(getSubjectId(), new ErrorCallback() {
            @Override
            public void onError(String errorText) {
                cancelBusyStatus();
                getAdapter().notifyDataSetChanged();
                getSuperRecyclerView().setLoadComplete(getService().hasLivingBounds());
            }
        },false);
    }

    @Override
    public void onRefresh() {
        getService().loadLivingBoundsBySubject(getSubjectId(), new ErrorCallback() {
            @Override
            public void onError(String errorText) {
                getAdapter().notifyDataSetChanged();
                getSuperRecyclerView().setLoadComplete(getService().hasLivingBounds());
            }
        }, true);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        getService().loadLivingBounds(new ErrorCallback() {
            @Override
            public void onError(String errorText) {
                getAdapter().notifyDataSetChanged();
                getSuperRecyclerView().setLoadComplete(getService().hasLivingBounds());
            }
        }, false);
    }

    /**
     * Only QualityOption index 2 applies here. Its selected state switches the adapter's edit
     * mode, and the list is redrawn.
     */
    public void onEventMainThread(QualityOption type) {
        if (type.getIndex() == 2) {
            Logger.logDebug("onEventMainThread", "2被选中了");
            getAdapter().setIsEdit(type.getSelected());
            getAdapter().notifyDataSetChanged();
        }
    }
}
