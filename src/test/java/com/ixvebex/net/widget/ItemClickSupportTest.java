package com.ixvebex.net.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemClickSupportTest {

    @Test
    public void clicksAndLongClicksOnRowsReachTheScreensHandlers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        List<String> items = new ArrayList<>();
        items.add("first");
        items.add("second");
        RowAdapter adapter = new RowAdapter(items);
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        shadowOf(Looper.getMainLooper()).idle();

        // As the screens do: two addTo calls on one list, rows on screen before and after
        List<String> clicked = new ArrayList<>();
        List<String> longClicked = new ArrayList<>();
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(
                (rv, position, v) -> clicked.add(items.get(position)));
        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener((rv, position, v) -> {
            longClicked.add(items.get(position));
            return true;
        });
        items.add("third");
        adapter.notifyItemInserted(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, recyclerView.getChildCount());

        recyclerView.getChildAt(1).performClick();
        recyclerView.getChildAt(2).performClick();
        assertTrue(recyclerView.getChildAt(0).performLongClick());

        assertEquals(List.of("second", "third"), clicked);
        assertEquals(List.of("first"), longClicked);
    }

    private static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> items;

        RowAdapter(List<String> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
