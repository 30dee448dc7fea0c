/*
 * Exercises two library widgets inside a bare Robolectric activity. WithdrawDetailAdapter is
 * attached to a RecyclerView that is laid out by hand at 480×800. It is fed records parsed with
 * Gson and checked row by row after setNewData, after addData, and after an empty setNewData,
 * where the empty view becomes the only row. WheelView is given five items, a default index and
 * synthetic touch events. settle then advances the clock and calls computeScroll until the scroll
 * finishes, and the test checks the selection and the listener calls.
 */
package com.ellarex.library;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ellarex.facetoface.AppTestSupport;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.model.WithdrawRecord;
import com.ellarex.facetoface.ui.pay.adapter.WithdrawDetailAdapter;
import com.ellarex.library.widget.WheelView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library's adapter and wheel as the app's screens use them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryWidgetsTest {

    /** A record as the backend's JSON fills it. */
    private static WithdrawRecord record(int beans, int status) {
        // Parsing through Gson fills the model the same way a backend reply would. recordTime 0
        // keeps the date column fixed.
        return new Gson().fromJson("{\"withdrawBeanAmount\":" + beans + ",\"auditStatus\":" + status
                + ",\"recordTime\":0}", WithdrawRecord.class);
    }

    @Test
    public void quickAdapterBindsEachItemIntoItsRowAndShowsTheEmptyViewWhenCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 800));
        WithdrawDetailAdapter adapter = new WithdrawDetailAdapter(R.layout.item_withdraw_record);
        list.setAdapter(adapter);
        TextView empty = new TextView(activity);
        empty.setText("empty");
        adapter.setEmptyView(empty);

        // The records go into an ArrayList so the list handed over can grow, since Arrays.asList
        // alone gives a fixed-size list.
        adapter.setNewData(new ArrayList<>(Arrays.asList(record(300, 1), record(500, 3))));
        // A RecyclerView creates its child rows only during measure and layout, so without this
        // the child count stays 0.
        layout(list);
        assertEquals(2, list.getChildCount());
        assertEquals("300", ((TextView) list.getChildAt(0).findViewById(R.id.withdraw_tv_money)).getText().toString());
        // Second record, status 3, shows the withdraw_success string. The first record has status
        // 1.
        assertEquals(activity.getString(R.string.withdraw_success),
                ((TextView) list.getChildAt(1).findViewById(R.id.withdraw_tv_state)).getText().toString());

        adapter.addData(Arrays.asList(record(700, 2)));
        layout(list);
        assertEquals(3, list.getChildCount());
        // Third record, status 2, shows the withdraw_fail string.
        assertEquals(activity.getString(R.string.withdraw_fail),
                ((TextView) list.getChildAt(2).findViewById(R.id.withdraw_tv_state)).getText().toString());

        adapter.setNewData(new ArrayList<WithdrawRecord>());
        layout(list);
        assertEquals(1, list.getChildCount());
        // The empty view is not the row itself: the single child is a container whose first child
        // is the TextView set above.
        assertEquals(empty, ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0));
    }

    private static void layout(View view) {
        // Exact 480×800 specs match the layout params given to the activity, so the rows have a
        // fixed space to fill.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void wheelSelectsTheRowADragOrATapBringsToTheMiddle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        final List<String> selected = new ArrayList<>();
        wheel.setOnItemSelectedListener((index, text) -> selected.add(index + ":" + text));
        wheel.setData(Arrays.asList("北京", "天津", "上海", "重庆", "河北"));
        // Default index 1 selects 天津, the second item, as the next line checks.
        wheel.setDefaultIndex(1);
        assertEquals("天津", wheel.getSelectedText());
        // The width is fixed at 300. The height is AT_MOST the wheel's own measured height, or 500
        // when none is known yet, so the wheel picks its height.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(wheel.getMeasuredHeight() > 0 ? wheel.getMeasuredHeight() : 500, View.MeasureSpec.AT_MOST));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        // One fifth of the height is used as a row, on the assumption that five rows are visible.
        // The middle row sits at center.
        int row = wheel.getMeasuredHeight() / 5;
        float center = wheel.getMeasuredHeight() / 2f;

        // a slow drag up by two rows
        long t = SystemClock.uptimeMillis();
        touch(wheel, MotionEvent.ACTION_DOWN, center, t);
        // Twenty moves, 100 ms apart, go up by two rows in total over 2 s. The drag is slow so it
        // settles without a fling. Moving up two rows from index 1 lands on index 3, 重庆.
        for (int i = 1; i <= 20; i++) touch(wheel, MotionEvent.ACTION_MOVE, center - 2 * row * i / 20f, t + 100L * i);
        touch(wheel, MotionEvent.ACTION_UP, center - 2 * row, t + 2100);
        settle(wheel);
        assertEquals("重庆", wheel.getSelectedText());
        // The listener fired once, with index and text, for the final row only; the intermediate
        // rows passed during the drag did not trigger it.
        assertEquals(Arrays.asList("3:重庆"), selected);

        // a tap on the row above the middle
        t = SystemClock.uptimeMillis();
        // A quick tap one row above the middle brings that row to the middle, so the selection
        // goes from index 3 to index 2, 上海.
        touch(wheel, MotionEvent.ACTION_DOWN, center - row, t);
        touch(wheel, MotionEvent.ACTION_UP, center - row, t + 50);
        settle(wheel);
        assertEquals("上海", wheel.getSelectedText());
        assertEquals(Arrays.asList("3:重庆", "2:上海"), selected);
    }

    private static void touch(View view, int action, float y, long time) {
        // x 150 is the horizontal middle of the 300-wide wheel. Down time and event time are
        // equal, and meta state is 0.
        MotionEvent event = MotionEvent.obtain(time, time, action, 150, y, 0);
        view.onTouchEvent(event);
        // The event is returned to the MotionEvent pool after use.
        event.recycle();
    }

    /** What drawing does while the wheel scrolls: the scroller runs on the clock until the wheel settles. */
    private static void settle(WheelView wheel) {
        // 100 steps of 16 ms give the scroller about 1.6 s to finish.
        for (int i = 0; i < 100; i++) {
            // Each step moves the clock about one 60 Hz frame, then computeScroll reads the
            // scroller's new position, as drawing would.
            AppTestSupport.idleFor(16);
            wheel.computeScroll();
        }
    }
}
