/*
 * Shows a list of SubCategoryList items as cards with a thumbnail, title, category name, viewer
 * count and event date, plus a favourite icon backed by the local DatabaseHandler. Each bind asks
 * the database which icon to show. A tap on the icon adds or deletes the favourite record through
 * Method and DatabaseHandler, swaps the icon and posts an Events.FavouriteNotify on GlobalBus.
 * Taps on the card go to the listener set with setCustomRelativeListner3, if any, with the
 * position and the item id.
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
import com.fenvitia.samajevent.model.SubCategoryList;
import com.fenvitia.samajevent.utils.DatabaseHandler;
import com.fenvitia.samajevent.utils.Events;
import com.fenvitia.samajevent.utils.GlobalBus;
import com.fenvitia.samajevent.utils.Method;
import com.bumptech.glide.Glide;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.ViewHolder> {
    /**
     * Optional; card taps are dropped while it is null.
     */
    CustomRelativeListener3 customRelativeListner3;

    private Context context;
    private List<SubCategoryList> subCategoryLists;
    private Method method;
    private int columnWidth;
    private String type;
    private DatabaseHandler db;

    public void setCustomRelativeListner3(CustomRelativeListener3 c) {
        this.customRelativeListner3 = c;
    }

    public interface CustomRelativeListener3 {
        public void onRelativeClickListner3(int position, String id);
    }

    /**
     * The screen width is read once here, so thumbnail sizes do not follow later width changes
     * unless a new adapter is built.
     */
    public BookmarkAdapter(Context context, List<SubCategoryList> subCategoryLists) {
        this.context = context;
        method = new Method(context);
        db = new DatabaseHandler(context);
        columnWidth = method.getScreenWidth();
        this.subCategoryLists = subCategoryLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_sub_category_adapter, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The icon is chosen from the database on every bind, because a recycled holder still
        // shows the icon of the row it held before.
        if (db.checkId_Fav(subCategoryLists.get(position).getId())) {
            viewHolder.imageView_favourite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fav));
        } else {
            viewHolder.imageView_favourite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fav_hov));
        }

        // The thumbnail fills the column width and is just under half as tall; a width of 1080
        // gives 1080 by 480 (540 minus 60).
        viewHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, (columnWidth / 2) - 60));

        String image = "https://www.event-media.example/samajevent/" + subCategoryLists.get(position).getVideo_thumbnail_b();
        // Removes carriage returns, line feeds and tabs anywhere in the string, since the stored
        // file name is appended as it is.
        image = image.replaceAll("(\\r|\\n|\\t)", "");
        System.out.println("Image: " + image);
        if (!TextUtils.isEmpty(image)) {
            // If the load fails, Glide shows the no_item drawable instead.
            Glide.with(context).load(image).error(R.drawable.no_item).into(viewHolder.imageView);
        }
        viewHolder.textView_title.setText(subCategoryLists.get(position).getVideo_title());
        viewHolder.textView_subTitle.setText(subCategoryLists.get(position).getCategory_name());
        // The viewer total arrives as a string and must parse as a number; Double.parseDouble
        // throws on null or non-numeric text.
        viewHolder.textView_view.setText(method.format(Double.parseDouble(subCategoryLists.get(position).getTotal_viewer())));
        viewHolder.textView_date.setText(subCategoryLists.get(position).getEvent_date());

        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg) {
                if (customRelativeListner3 != null) {
                    // The position is the one captured when this row was bound.
                    customRelativeListner3.onRelativeClickListner3(position, subCategoryLists.get(position).getId());
                }
            }
        });

        viewHolder.imageView_favourite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // When the item is not a favourite yet, this branch calls addToFav and shows the
                // ic_fav_hov icon; the else branch deletes and shows ic_fav.
                if (db.checkId_Fav(subCategoryLists.get(position).getId())) {
                    method.addToFav(db, subCategoryLists, position);
                    viewHolder.imageView_favourite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fav_hov));
                } else {
                    db.deleteFav(subCategoryLists.get(position).getId());
                    viewHolder.imageView_favourite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fav));
                }
                // Posted after either branch, carrying only the item id.
                Events.FavouriteNotify favouriteNotify = new Events.FavouriteNotify(subCategoryLists.get(position).getId());
                GlobalBus.getBus().post(favouriteNotify);
            }
        });

    }

    @Override
    public int getItemCount() {
        return subCategoryLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout;
        private ImageView imageView, imageView_favourite;
        private ImageView imageView_date;
        private TextView textView_title, textView_subTitle;
        private TextView textView_view;
        private TextView textView_date;

        public ViewHolder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.relativeLayout_subCat_adapter);
            imageView = itemView.findViewById(R.id.imageView_subCat_adapter);
            imageView_favourite = itemView.findViewById(R.id.imageView_fav_subCat_adapter);
            imageView_date = itemView.findViewById(R.id.imageView_date_subCat_adapter);
            textView_title = itemView.findViewById(R.id.textView_title_subCat_adapter);
            textView_subTitle = itemView.findViewById(R.id.textView_cat_subCat_adapter);
            textView_view = itemView.findViewById(R.id.textView_view_subCat_adapter);
            textView_date = itemView.findViewById(R.id.textView_date_subCategory_adapter);
        }
    }

}
