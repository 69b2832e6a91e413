/*
 * Shows CategoryList entries as tiles, each with a name and an image that Glide loads from a fixed
 * base URL plus the category's image name. A tap on a tile's image passes its position and
 * category id to the listener set through setCustomRelativeListner2; with no listener set, the tap
 * does nothing.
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

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {
    /**
     * Null until setCustomRelativeListner2 is called.
     */
    CustomRelativeListener2 customRelativeListner2;
    private Context context;
    private List<CategoryList> portraitLists;
    private String type;
    private DatabaseHandler db;

    public void setCustomRelativeListner2(CustomRelativeListener2 c) {
        this.customRelativeListner2 = c;
    }

    public interface CustomRelativeListener2 {
        public void onRelativeClickListner2(int position, String id);
    }

    public CategoriesAdapter(Context context, List<CategoryList> portraitLists) {
        this.context = context;
        db = new DatabaseHandler(context);
        this.portraitLists = portraitLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_cat_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String title = portraitLists.get(position).getCatName();
        holder.txt_title.setText(title);

        String image = "https://www.event-media.example/samajevent/" + portraitLists.get(position).getCatImage();
        // Removes carriage returns, line feeds and tabs, so an image name with stray whitespace
        // still forms one unbroken URL.
        image = image.replaceAll("(\\r|\\n|\\t)", "");
        System.out.println("Image: " + image);
        if (!TextUtils.isEmpty(image)) {
            // A failed load shows the no_item drawable.
            Glide.with(context).load(image).error(R.drawable.no_item).into(holder.imageView);
        }
        // Only the image takes clicks; the title and the root layout get no listener here.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg) {
                if (customRelativeListner2 != null) {
                    // Uses the position captured at bind time, together with that entry's id.
                    customRelativeListner2.onRelativeClickListner2(position, portraitLists.get(position).getId());
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        //returns the number of elements the adapter will present
        return portraitLists.size();
    }

    /**
     * The position doubles as the id, so an entry's id changes when entries before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        //used to get an item id based on its position
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView txt_title;
        private RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.row_categories_image);
            txt_title = itemView.findViewById(R.id.row_categories_text_cat);
            relativeLayout = itemView.findViewById(R.id.row_categories_rootLayout);
        }
    }

}
