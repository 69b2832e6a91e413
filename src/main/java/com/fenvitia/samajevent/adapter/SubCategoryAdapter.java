/*
 * Feeds a RecyclerView with post rows followed by one trailing loading row, using the same
 * count-plus-one layout as the notification list. Each item row is drawn by post type: images and
 * videos load a thumbnail with a type icon, text posts show their HTML-rendered title on a colour
 * background, and other types show the thumbnail without an icon. Every row also shows the title,
 * category, formatted view count and event date. A favourite icon takes its state from
 * DatabaseHandler and is changed there on tap. Row taps go to the listener set by
 * setCustomRelativeListner3, and showHeader and hideHeader drive the loading row's ProgressBar.
 */
package com.fenvitia.samajevent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitia.samajevent.R;
import com.fenvitia.samajevent.model.SubCategoryList;
import com.fenvitia.samajevent.utils.DatabaseHandler;
import com.fenvitia.samajevent.utils.Method;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private DatabaseHandler db;
    private int columnWidth;
    private List<SubCategoryList> subCategoryLists;
    private Method method;
    private ProgressBar progressBar;
    /**
     * Starts visible, so the loading row shows its spinner until hideHeader runs. The value
     * survives rebinding of that row.
     */
    private int headerVisibility = View.VISIBLE;
    private String type;
    private Bitmap bitmap;
    /**
     * These are the only two values getItemViewType returns.
     */
    private final int VIEW_TYPE_LOADING = 0;
    private final int VIEW_TYPE_ITEM = 1;
    /**
     * Null until it is set, and row taps do nothing while it is null.
     */
    CustomRelativeListener3 customRelativeListner3;

    public void setCustomRelativeListner3(CustomRelativeListener3 customRelativeListner3) {
        this.customRelativeListner3 = customRelativeListner3;
    }

    /**
     * The screen width is read once here and is then used to size every thumbnail.
     */
    public SubCategoryAdapter(Context context, List<SubCategoryList> subCategoryLists) {
        this.context = context;
        method = new Method(context);
        db = new DatabaseHandler(context);
        columnWidth = method.getScreenWidth();
        this.subCategoryLists = subCategoryLists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(context).inflate(R.layout.row_sub_category_adapter, parent, false);
            return new ViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            return new ProgressViewHolder(view);
        }
        // Not reached, since getItemViewType yields only the two types above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
            final ViewHolder mainHolder = (ViewHolder) holder;
            SubCategoryList list = subCategoryLists.get(position);
            // The icon is set on every bind, not only when it changes, because recycled holders
            // keep the drawable of the row they showed before.
            if (db.checkId_Fav(subCategoryLists.get(position).getId())) {
                mainHolder.imageView_favourite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fav));
            } else {
                mainHolder.imageView_favourite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fav_hov));
            }

            // The thumbnail is full width, and its height is half the width less 60 pixels. On a
            // screen 1080 pixels wide that gives 1080 by 480.
            mainHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, (columnWidth / 2) - 60));

            // Carriage returns, newlines and tabs are removed from the joined URL. Images, videos
            // and the default case all use this URL, while text posts ignore it.
            String imageUrl = ("https://www.media-host.example/samajevent/" + subCategoryLists.get(position).getVideo_thumbnail_b()).replaceAll("(\\r|\\n|\\t)", "");

            // Each case sets the visibility of the image, the text block and the icon explicitly,
            // because a recycled holder may have shown a different type before. A null post type
            // makes the switch throw a NullPointerException.
            switch (list.getPost_type()) {
                case "image":
                    mainHolder.image_title.setVisibility(View.GONE);

                    mainHolder.imageView.setVisibility(View.VISIBLE);

                    mainHolder.img_icon.setVisibility(View.VISIBLE);
                    mainHolder.img_icon.setImageResource(R.drawable.photo_white);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        Glide.with(context).load(imageUrl).error(R.drawable.no_item).into(mainHolder.imageView);
                    }
                    break;
                case "text":
                    mainHolder.imageView.setVisibility(View.GONE);
                    mainHolder.image_title.setVisibility(View.VISIBLE);
                    mainHolder.img_icon.setVisibility(View.GONE);
                    // A text post shows its title rendered as HTML instead of an image. If rendering
                    // throws, the title is shown as it is.
                    try {
                        TextUtils.htmlEncode(list.getVideo_title());
                        mainHolder.image_title.setText(Html.fromHtml(list.getVideo_title()));
                    } catch (Exception e) {
                        mainHolder.image_title.setText(list.getVideo_title());
                    }
                    // text posts keep their background colour in the video URL field
                    mainHolder.image_title.setBackgroundColor(Color.parseColor(list.getVideo_url()));

                    break;
                case "video":
                    mainHolder.image_title.setVisibility(View.GONE);

                    mainHolder.imageView.setVisibility(View.VISIBLE);
                    mainHolder.img_icon.setVisibility(View.VISIBLE);
                    mainHolder.img_icon.setImageResource(R.drawable.video_white);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // Videos fall back to the video_thumbnail drawable when the load fails,
                        // where the other types use no_item.
                        Glide.with(context).load(imageUrl).error(R.drawable.video_thumbnail).into(mainHolder.imageView);
                    }
                    break;
                // Any post type other than the three above shows the thumbnail with the type icon
                // hidden.
                default:
                    mainHolder.image_title.setVisibility(View.GONE);

                    mainHolder.imageView.setVisibility(View.VISIBLE);
                    mainHolder.img_icon.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        Glide.with(context).load(imageUrl).error(R.drawable.no_item).into(mainHolder.imageView);
                    }
                    break;
            }

            mainHolder.textView_title.setText(subCategoryLists.get(position).getVideo_title());
            mainHolder.textView_subTitle.setText(subCategoryLists.get(position).getCategory_name());
            // The viewer total arrives as text and is parsed as a double before method.format
            // renders it. A value that is not numeric makes parseDouble throw
            // NumberFormatException.
            mainHolder.textView_view.setText(method.format(Double.parseDouble(subCategoryLists.get(position).getTotal_viewer())));
            mainHolder.textView_date.setText(subCategoryLists.get(position).getEvent_date());

            // Captures the position from this bind and, when tapped, reports it with the id of the
            // item at that position.
            mainHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customRelativeListner3 != null)
                        customRelativeListner3.onRelativeClickListner3(position, subCategoryLists.get(position).getId());
                }
            });

            mainHolder.imageView_favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The favourite state is read again from the database at tap time rather than
                    // taken from the icon. The icon is then swapped in the same handler without
                    // rebinding the row.
                    if (db.checkId_Fav(subCategoryLists.get(position).getId())) {
                        method.addToFav(db, subCategoryLists, position);
                        mainHolder.imageView_favourite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fav_hov));
                    } else {
                        db.deleteFav(subCategoryLists.get(position).getId());
                        mainHolder.imageView_favourite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fav));
                    }
                }
            });
        } else {
            // Remembers this bar for showHeader and hideHeader, and reapplies the stored
            // visibility because a recycled loading row may carry an old one.
            progressBar = ((ProgressViewHolder) holder).progressBar;
            progressBar.setVisibility(headerVisibility);
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the loading row: with 5 posts the count is 6 and position 5 is the
        // loading row. An empty list still shows that one row.
        return subCategoryLists.size() + 1;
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
     * True only for the position just past the last post.
     */
    private boolean isHeader(int position) {
        return (position == subCategoryLists.size());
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
        private RelativeLayout relativeLayout;
        private RoundedImageView imageView;
        private ImageView imageView_favourite, imageView_date;
        private TextView textView_title, textView_subTitle, textView_view, textView_date, image_title;
        private ImageView img_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.relativeLayout_subCat_adapter);
            imageView = itemView.findViewById(R.id.imageView_subCat_adapter);
            imageView_favourite = itemView.findViewById(R.id.imageView_fav_subCat_adapter);
            imageView_date = itemView.findViewById(R.id.imageView_date_subCat_adapter);
            img_icon = itemView.findViewById(R.id.row_sub_category_img_icon);
            textView_title = itemView.findViewById(R.id.textView_title_subCat_adapter);
            image_title = itemView.findViewById(R.id.text_image_subCat_adapter);
            textView_subTitle = itemView.findViewById(R.id.textView_cat_subCat_adapter);
            textView_view = itemView.findViewById(R.id.textView_view_subCat_adapter);
            textView_date = itemView.findViewById(R.id.textView_date_subCategory_adapter);
        }
    }

    /**
     * Implemented by the hosting screen to receive the tapped position and the post id.
     */
    public interface CustomRelativeListener3 {
        void onRelativeClickListner3(int position, String id);
    }
}
