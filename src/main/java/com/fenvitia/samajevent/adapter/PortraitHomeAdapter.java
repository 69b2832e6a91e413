/*
 * Feeds a RecyclerView with one row per category. Each row shows the category name and an image
 * that Glide loads from a fixed host path joined with the item's image name. There is no loading
 * row, so the count is exactly the list size. Tapping a row's image reports the position and the
 * category id through the listener set by setCustomRelativeListner2, and the tap does nothing
 * while no listener is set.
 */
package com.fenvitia.samajevent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitia.samajevent.R;
import com.fenvitia.samajevent.model.CategoryList;
import com.fenvitia.samajevent.utils.DatabaseHandler;
import com.bumptech.glide.Glide;

import java.util.List;

public class PortraitHomeAdapter extends RecyclerView.Adapter<PortraitHomeAdapter.ViewHolder> {
    private Context context;
    private List<CategoryList> portraitLists;
    private DatabaseHandler db;
    private String type;
    CustomRelativeListener2 customRelativeListner2;


    public void setCustomRelativeListner2(CustomRelativeListener2 customRelativeListner2) {
        this.customRelativeListner2 = customRelativeListner2;
    }

    /**
     * The list is stored without copying, so changes to it show only after the caller notifies the
     * adapter.
     */
    public PortraitHomeAdapter(Context context, List<CategoryList> portraitLists) {
        this.context = context;
        db = new DatabaseHandler(context);
        this.portraitLists = portraitLists;
    }

    @Override
    public PortraitHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.row_portrait_home_adapter, parent, false);

        return new PortraitHomeAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PortraitHomeAdapter.ViewHolder holder, final int position) {
        String imagename = portraitLists.get(position).getCatName();
        holder.txt_title.setText(imagename);
        // Carriage returns, newlines and tabs are removed from the whole joined URL, so an image
        // name stored with a trailing newline still yields a URL ending in the bare name.
        String imageUrl = ("https://www.media-host.example/samajevent/" + portraitLists.get(position).getCatImage()).replaceAll("(\\r|\\n|\\t)", "");
        // Writes each built URL to standard output on every bind.
        System.out.println("Image: " + imageUrl);

        if (!TextUtils.isEmpty(imageUrl)) {
            // If the load fails, Glide shows the no_item drawable in its place.
            Glide.with(context).load(imageUrl).error(R.drawable.no_item).into(holder.imageView);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                if (customRelativeListner2 != null)
                    customRelativeListner2.onRelativeClickListner2(position, portraitLists.get(position).getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return portraitLists.size();
    }

    @Override
    public long getItemId(int position) {
        // The adapter position itself serves as the item id.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView txt_title;
        private RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView_portrait_home_adapter);
            txt_title = itemView.findViewById(R.id.imageView_name_portrait_home_adapter);

            relativeLayout = itemView.findViewById(R.id.relativeLayout_fav_portrait_home_adapter);

        }
    }

    /**
     * Implemented by the hosting screen to receive the tapped position and the category id.
     */
    public interface CustomRelativeListener2 {
        void onRelativeClickListner2(int position, String id);
    }

}
