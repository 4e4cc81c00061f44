/*
 * Builds a date-grouped list of live sessions. Each response item goes into the LivingDateGroup
 * whose date equals its getDateStr(), or into a new group appended at the end, so groups keep the
 * order in which dates first appear. loadCategoryItems fetches the first page for a package and
 * day, optionally clearing the groups first, and records the next link. loadCategories follows
 * that link and merges later pages into the same groups.
 */
package com.bellenor.api.impl;

import android.os.Handler;

import com.bellenor.api.CategoryService;
import com.bellenor.app.net.BellenorCallback;
import com.bellenor.app.net.BellenorHttpClient;
import com.bellenor.bean.BaseResponse;
import com.bellenor.bean.Href;
import com.bellenor.bean.Link;
import com.bellenor.bean.LivingListItemModel;
import com.bellenor.bean.MetaModel;
import com.bellenor.common.ErrorCallback;
import com.bellenor.net.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class LivingListRepository implements CategoryService {
    private List<LivingDateGroup> dateGroups = new ArrayList<>();
    /**
     * Null before the first loadCategoryItems response and after the last page; loadCategories
     * then only reports the end.
     */
    private Href nextLink;

    /**
     * Linear scan by exact string equality on the date; null when the list is empty or no date
     * matches.
     */
    private LivingDateGroup findDateGroup(String day) {
        if (dateGroups == null) {
            return null;
        } else {
            if (dateGroups.size() <= 0)
                return null;
            for (LivingDateGroup l :
                    dateGroups) {
                if (l.getDate().equals(day)) {
                    return l;
                }
            }
        }
        return null;
    }

    /**
     * Gives the group's position in dateGroups, matching the order returned by getCategories.
     * Example: with groups A and B, "B" gives 1 and "C" gives -1.
     */
    @Override
    public int getCategoryId(String dayStr) {
        for (int i = 0; i < dateGroups.size(); i++) {
            if (dateGroups.get(i).getDate().equals(dayStr)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public List<LivingDateGroup> getCategories() {
        return dateGroups;
    }

    @Override
    public void loadCategories(final ErrorCallback callback) {
        // The end message arrives after 2000 ms through a Handler on the calling thread's Looper.
        if (nextLink == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onError("已加载完所有数据");
                }
            }, 2000);

            return;
        }
        BellenorHttpClient.getAsyn(nextLink.getHref(), new HttpCallback<BaseResponse<LivingListItemModel, Link, MetaModel>>() {
            @Override
            public void onError(String e, Exception ex) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse<LivingListItemModel, Link, MetaModel> response) {
                // The next link is taken from the response before its items are grouped.
                nextLink = response.get_links().getNext();
                for (LivingListItemModel model :
                        response.get_items()) {
                    // Example: items dated A, A, B on an empty list make group A with two items
                    // and group B with one; a later page with a B item adds it to the existing B
                    // group.
                    LivingDateGroup group = findDateGroup(model.getDateStr());
                    if (group == null) {
                        group = new LivingDateGroup();
                        group.setDate(model.getDateStr());
                        // A freshly made group has no list yet, so one is assigned before the
                        // first add.
                        if (group.getItems() == null) {
                            group.setItems(new ArrayList<LivingListItemModel>());
                        }
                        group.getItems().add(model);
                        dateGroups.add(group);
                    } else {
                        group.getItems().add(model);
                    }
                }
                callback.onError(null);
            }
        }, null, true);
    }

    @Override
    public void loadCategoryItems(String day, int packageId, final ErrorCallback callback, final boolean refresh) {
        // Requests periods for the package and day with teacher expanded; this call sets nextLink,
        // which starts the paging that loadCategories continues.
        BellenorHttpClient.getAsyn("user/period?expand=teacher&package_id=" + packageId + "&day=" + day, new BellenorCallback<BaseResponse<LivingListItemModel, Link, MetaModel>>() {
            @Override
            public void onError(String e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse<LivingListItemModel, Link, MetaModel> response) {
                List<LivingListItemModel> items = response.get_items();
                // The next link is replaced on every response, refresh or not.
                nextLink = response.get_links().getNext();
                // A refresh drops all groups before regrouping. Without one, the new items merge
                // into the groups already present.
                if (refresh && dateGroups.size() > 0) {
                    dateGroups.clear();
                }

                // A null or empty page still reports success and leaves the groups as they are,
                // apart from any clearing on refresh.
                if (items != null && items.size() != 0) {
                    for (LivingListItemModel model :
                            items) {
                        LivingDateGroup group = findDateGroup(model.getDateStr());
                        if (group == null) {
                            group = new LivingDateGroup();
                            group.setDate(model.getDateStr());
                            if (group.getItems() == null) {
                                group.setItems(new ArrayList<LivingListItemModel>());
                            }
                            group.getItems().add(model);
                            dateGroups.add(group);
                        } else {
                            group.getItems().add(model);
                        }
                    }
                }
                callback.onError(null);
            }
        });
    }

    /**
     * Holds one date string and its items; items stays null until setItems is called.
     */
    public static class LivingDateGroup {
        private String date;
        private List<LivingListItemModel> items;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setItems(List<LivingListItemModel> items) {
            this.items = items;
        }

        public List<LivingListItemModel> getItems() {
            return items;
        }
    }
}
