package com.fenvitia.samajevent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

/**
 * Binds an adapter to a RecyclerView in an activity and lays out every row.
 */
public final class AdapterSupport {

    private AdapterSupport() {
    }

    public static Activity activity() {
        // A bare activity is enough to host the list; no app layout is involved.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    public static RecyclerView bind(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs pending main-looper work so the adapter's posted updates are done before layout.
        shadowOf(Looper.getMainLooper()).idle();
        layOut(list);
        return list;
    }

    /** Lays out every row of the list again, after a change to its adapter. */
    public static void layOut(RecyclerView list) {
        // A list 10000 pixels tall lays out every row of a short test list, so each row can be
        // found by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 10000);
    }

    public static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that was not laid out, and this
        // line then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The drawable resource an ImageView shows. */
    public static int shownResource(View row, int imageViewId) {
        // Compares the resource id Robolectric recorded for the drawable, not its pixels.
        return shadowOf(((ImageView) row.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }
}
