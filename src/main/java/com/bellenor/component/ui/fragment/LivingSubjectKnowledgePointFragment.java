/*
 * Subject-type-1 list of living bounds, supplied from the service's cached list. The initial load
 * and refresh both reload by subject id with true as the last argument, and loading more reloads
 * without a subject id and with false. Each callback redraws the adapter and sets load-complete
 * from isLivingEnabled, ignoring errorText.
 */
package com.bellenor.component.ui.fragment;

import com.bellenor.bean.SubjectLivingBoundModel;
import com.bellenor.common.ErrorCallback;
import com.bellenor.common.event.QualityOption;
import com.bellenor.utils.Logger;

import java.util.List;

public class LivingSubjectKnowledgePointFragment extends SubjectLivingBoundBaseFragment {
    @Override
    public int getSubjectType() {
        return 1;
    }

    @Override
    public List<SubjectLivingBoundModel> getSubjectLivingBoundModels() {
        // Reads getCachedLivingBounds, not the getLivingBounds list that the type-0 fragment uses.
        List<SubjectLivingBoundModel> datas = getService().getCachedLivingBounds();
        return datas;
    }

    @Override
    public void initDatas() {
        getService().reloadLivingBoundsBySubject(getSubjectId(), new ErrorCallback() {
            @Override
            public void onError(String errorText) {
                // Only the initial load clears the busy status; refresh and load-more leave it
                // alone.
                cancelBusyStatus();
                getAdapter().notifyDataSetChanged();
                getSuperRecyclerView().setLoadComplete(getService().isLivingEnabled());
            }
        },true);
    }

    @Override
    public void onRefresh() {
        getService().reloadLivingBoundsBySubject(getSubjectId(), new ErrorCallback() {
            @Override
            public void onError(String errorText) {
                getAdapter().notifyDataSetChanged();
                getSuperRecyclerView().setLoadComplete(getService().isLivingEnabled());
            }
        }, true);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        getService().reloadLivingBounds(new ErrorCallback() {
            @Override
            public void onError(String errorText) {
                getAdapter().notifyDataSetChanged();
                getSuperRecyclerView().setLoadComplete(getService().isLivingEnabled());
            }
        }, false);
    }
    /**
     * Reacts only to QualityOption index 1, setting the adapter's edit mode from the selected
     * state and redrawing the list.
     */
    public void onEventMainThread(QualityOption type){
        if (type.getIndex() == 1) {
            getAdapter().setIsEdit(type.getSelected());
            getAdapter().notifyDataSetChanged();
            Logger.logDebug("onEventMainThread", "1被选中了");
        }
    }
}
