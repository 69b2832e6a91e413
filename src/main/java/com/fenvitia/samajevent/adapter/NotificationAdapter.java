/*
 * Feeds a RecyclerView with notification rows followed by one trailing loading row. getItemCount
 * adds one to the list size, getItemViewType marks the position equal to the list size as the
 * loading row, and onCreateViewHolder and onBindViewHolder pick the layout and holder by that
 * type. Item rows show the title, the message and the title's first letter, and they report taps
 * through the listener set by setCustomRelativeListner3. The loading row's ProgressBar is
 * remembered when it is bound so showHeader and hideHeader can toggle it, and the chosen
 * visibility is also kept for later binds.
 */
package com.fenvitia.samajevent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitia.samajevent.R;
import com.fenvitia.samajevent.model.NotificationListData;
import com.fenvitia.samajevent.utils.DatabaseHandler;
import com.fenvitia.samajevent.utils.Method;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter {
    private Context context;
    private DatabaseHandler db;
    private int columnWidth;
    private List<NotificationListData> notificationLists;
    private Method method;
    private ProgressBar progressBar;
    /**
     * Starts visible, so the loading row shows its spinner until hideHeader is called.
     */
    private int headerVisibility = View.VISIBLE;
    private String type;
    /**
     * These are the only two values getItemViewType returns, and both onCreateViewHolder and
     * onBindViewHolder branch on them.
     */
    private final int VIEW_TYPE_LOADING = 0;
    private final int VIEW_TYPE_ITEM = 1;
    /**
     * Null until it is set, and taps on rows are ignored while it is null.
     */
    CustomRelativeListener3 customRelativeListner3;

    public void setCustomRelativeListner3(CustomRelativeListener3 customRelativeListner3) {
        this.customRelativeListner3 = customRelativeListner3;
    }

    /**
     * The list is stored without copying, so the caller must notify the adapter after changing it
     * for the rows to update.
     */
    public NotificationAdapter(Context context, List<NotificationListData> notificationLists) {
        this.context = context;
        method = new Method(context);
        db = new DatabaseHandler(context);
        columnWidth = method.getScreenWidth();
        this.notificationLists = notificationLists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(context).inflate(R.layout.row_notification, parent, false);
            return new ViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            return new ProgressViewHolder(view);
        }
        // Not reached for this adapter, since getItemViewType only yields the two types above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
            final ViewHolder mainHolder = (ViewHolder) holder;
            mainHolder.textView_title.setText(notificationLists.get(position).getTitle());
            mainHolder.textView_message.setText(notificationLists.get(position).getMessage());
            // The listener captures the position from this bind, so it reports that index and the
            // id of the item found there at tap time.
            mainHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customRelativeListner3 != null)
                        customRelativeListner3.onRelativeClickListner3(position, notificationLists.get(position).getId());
                }
            });


            // The badge shows the first character of the title, so "Meeting" gives "M". An empty
            // title gives an empty badge instead of a substring call that would throw.
            if (notificationLists.get(position).getTitle().length() > 0)
                mainHolder.textView_Pre.setText(notificationLists.get(position).getTitle().substring(0, 1));
            else
                mainHolder.textView_Pre.setText("");

        } else {
            // Keeps this bar so later showHeader or hideHeader calls reach it, and applies the
            // stored visibility because a recycled row may carry an old state.
            progressBar = ((ProgressViewHolder) holder).progressBar;
            progressBar.setVisibility(headerVisibility);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row holds the loading indicator: with 3 notifications the count is 4, and
        // position 3 is the loading row.
        return notificationLists.size() + 1;
    }

    public void showHeader() {
        // The visibility is kept for this adapter's loading row and applied when that row is
        // bound, so it may be set before the row exists.
        headerVisibility = View.VISIBLE;
        if (progressBar != null) {
            progressBar.setVisibility(headerVisibility);
        }
    }

    public void hideHeader() {
        headerVisibility = View.GONE;
        if (progressBar != null) {
            progressBar.setVisibility(headerVisibility);
        }
    }

    /**
     * True only for the slot just past the last item, which is why an empty list still shows one
     * loading row at position 0.
     */
    private boolean isHeader(int position) {
        return (position == notificationLists.size());
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public static class ProgressViewHolder
            extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v
                    .findViewById(R.id.progressBar);
        }

        public ProgressBar progressBar;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout relativeLayout;
        private TextView textView_title, textView_Pre;
        private TextView textView_message;

        public ViewHolder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.row_notification_adapter);
            textView_title = itemView.findViewById(R.id.row_notification_tvTitle);
            textView_Pre = itemView.findViewById(R.id.row_notification_tvPre);
            textView_message = itemView.findViewById(R.id.row_notification_tvDes);
        }
    }

    /**
     * Implemented by the screen hosting the list to receive the tapped position and the
     * notification id.
     */
    public interface CustomRelativeListener3 {
        void onRelativeClickListner3(int position, String id);
    }
}
