/*
 * Checks that GridNormalDividerItemDecoration, built for 3 columns with a gap of 20, splits each
 * inner gap between the two neighbouring columns and puts the same bottom offset under every item.
 * A RecyclerView with three empty views sits in a real activity and is laid out at 300x300 so the
 * layout manager attaches its children. The offsets each child receives are then read back.
 */
package com.drarelin.business.setting.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridNormalDividerItemDecorationTest {

    @Test
    public void columnsArePaddedTowardsTheirNeighbours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // The span count matches the decoration's column count; with three items all of them land
        // in one row, one per column.
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.addItemDecoration(new GridNormalDividerItemDecoration(3, 20));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Measure and layout must run before getChildAt, otherwise the list has no attached
        // children to read.
        list.layout(0, 0, 300, 300);

        // Left and right offsets per column: the gap of 20 becomes 10 on each side that faces a
        // neighbour and 0 at the outer edges, so column 0 gets {0,10}, column 1 {10,10} and column
        // 2 {10,0}.
        int[][] expected = {{0, 10}, {10, 10}, {10, 0}};
        for (int i = 0; i < 3; i++) {
            Rect offsets = new Rect();
            list.getLayoutManager().calculateItemDecorationsForChild(list.getChildAt(i), offsets);
            assertEquals(expected[i][0], offsets.left);
            assertEquals(expected[i][1], offsets.right);
            // Every column gets a bottom of 10, the same as the inner side offsets.
            assertEquals(10, offsets.bottom);
        }
    }
}
