/*
 * Checks the load-more behaviour of two list widgets with local lists and no server. The first
 * test drives a SuperRecyclerView through layouts while a listener counts its asks; the second
 * sends touch gestures to a RefreshLayout around a ListView and counts onLoad calls. In both, a
 * load still running blocks another, and a call from the test stops further loads.
 */
package com.bellenor.widgets;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellenor.AppTestBase;
import com.bellenor.component.ui.widget.RefreshLayout;
import com.bellenor.component.ui.widget.recycler.OnMoreListener;
import com.bellenor.component.ui.widget.recycler.SuperRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The load-more rules the list screens rest on (B2 course/live lists, B5 my courses, C2/C3 course
 * tabs): a SuperRecyclerView asks for more once when its end shows, and stops once told nothing is
 * left; a RefreshLayout loads once when its ListView is pulled up at the end.
 */
public class WidgetRulesTest extends AppTestBase {

    /**
     * Measures and lays out at exactly 480 by 800 pixels, so the lists create and place their
     * children without a real window.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void superRecyclerViewAsksForMoreAtTheEndUntilNothingIsLeft() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuperRecyclerView list = new SuperRecyclerView(activity);
        activity.setContentView(list);
        final List<String> rows = new ArrayList<>();
        final int[] asked = {0};
        list.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                // 40-pixel rows keep all rows well inside the 800-pixel height, so the list's end
                // is always on screen.
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        list.setAdapter(adapter);
        list.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                asked[0]++;
            }
        }, 1);
        layout(list);
        // With no rows the empty view shows and nothing is asked.
        assertEquals("an empty list shows the empty view", View.VISIBLE, list.getEmptyView().getVisibility());
        assertEquals(0, asked[0]);

        rows.add("a");
        rows.add("b");
        adapter.notifyDataSetChanged();
        // This layout shows the last row, which triggers exactly one ask.
        layout(list);
        assertEquals(View.GONE, list.getEmptyView().getVisibility());
        assertEquals("the end is on screen: more is asked once", 1, asked[0]);
        layout(list);
        assertEquals("no second ask while the first is running", 1, asked[0]);

        // setLoadComplete(true) marks everything loaded, so laying out the added row asks nothing.
        list.setLoadComplete(true);
        rows.add("c");
        adapter.notifyDataSetChanged();
        layout(list);
        assertEquals("nothing is asked once everything is loaded", 1, asked[0]);
    }

    @Test
    public void refreshLayoutLoadsOnceWhenPulledUpAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshLayout refresh = new RefreshLayout(activity);
        ListView listView = new ListView(activity);
        refresh.addView(listView);
        activity.setContentView(refresh);
        List<String> rows = new ArrayList<>();
        rows.add("a");
        rows.add("b");
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        final int[] loads = {0};
        refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                loads[0]++;
            }
        });
        layout(refresh);

        // From y 400 to 100 the finger moves up, the gesture that loads at the end of a two-row
        // list.
        pull(refresh, 400, 100);
        assertEquals("a pull-up at the end loads", 1, loads[0]);
        // While loading, the spinner is the ListView's single footer; setLoading(false) takes it
        // away.
        assertEquals("the footer spinner shows while loading", 1, listView.getFooterViewsCount());
        pull(refresh, 400, 100);
        assertEquals("no second load while loading", 1, loads[0]);

        refresh.setLoading(false);
        assertEquals(0, listView.getFooterViewsCount());
        // From 100 to 400 the finger moves down, which must not load.
        pull(refresh, 100, 400);
        assertEquals("a pull-down does not load", 1, loads[0]);

        // disableLoad turns load-more off even for an upward pull.
        refresh.disableLoad();
        pull(refresh, 400, 100);
        assertEquals("disabled load-more does not load", 1, loads[0]);
    }

    private static void pull(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Down, move and up share x 200, are 50 ms apart and all carry t as down time; a fresh set
        // is built for each pull.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0);
        MotionEvent move = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, toY, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, toY, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(move);
        view.dispatchTouchEvent(up);
    }
}
