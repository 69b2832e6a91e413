/*
 * Shows MemberListData rows followed by one extra loading row that holds a ProgressBar. Each item
 * row shows a photo loaded by Glide, the name, the mobile number and "village, city". Taps on the
 * row and on the family button go to two optional listeners, along with the position and member
 * id. The spinner's visibility is kept in headerVisibility, which showHeader and hideHeader set;
 * it is applied at once to the last bound spinner and again whenever the loading row is bound.
 */
package com.fenvitia.samajevent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitia.samajevent.R;
import com.fenvitia.samajevent.model.MemberListData;
import com.fenvitia.samajevent.utils.DatabaseHandler;
import com.fenvitia.samajevent.utils.Method;
import com.bumptech.glide.Glide;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter {
    CustomLinearListener1 customLinearListner1;
    CustomButtonListener1 customButtonListner1;
    /**
     * View type of the loading row, which is always at the last position.
     */
    private final int VIEW_TYPE_LOADING = 0;
    private final int VIEW_TYPE_ITEM = 1;
    private Context context;
    private List<MemberListData> memberLists;
    private Method method;
    private int columnWidth;
    private String type;
    private DatabaseHandler db;
    /**
     * Spinner of the most recently bound loading row; null until that row is first bound.
     */
    private ProgressBar progressBar;
    private int headerVisibility = View.VISIBLE;

    public void setCustomLinearListner1(CustomLinearListener1 c) {
        this.customLinearListner1 = c;
    }

    public interface CustomLinearListener1 {
        public void onLinearClickListner1(int position, String id);
    }

    public void setCustomButtonListner1(CustomButtonListener1 c) {
        this.customButtonListner1 = c;
    }

    public interface CustomButtonListener1 {
        public void onButtonClickListner1(int position, String id);
    }

    public MemberAdapter(Context context, List<MemberListData> memberLists) {
        this.context = context;
        method = new Method(context);
        db = new DatabaseHandler(context);
        columnWidth = method.getScreenWidth();
        this.memberLists = memberLists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType only returns these two values, so the final null is never returned for
        // view types this adapter produces.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_member_list_item, viewGroup, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, viewGroup, false);
            return new ProgressViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // The loading row has no data of its own; it only takes the spinner's visibility.
        if (viewHolder.getItemViewType() == VIEW_TYPE_ITEM) {
            ViewHolder holder = (ViewHolder) viewHolder;

            String image = "https://www.event-media.example/samajevent/" + memberLists.get(position).getUserImage();
            image = image.replaceAll("(\\r|\\n|\\t)", "");
            if (!TextUtils.isEmpty(image)) {
                // A failed load shows the slide_3 drawable.
                Glide.with(context).load(image).error(R.drawable.slide_3).into(holder.img_user_image);
            }
            holder.txt_user_name.setText(memberLists.get(position).getUserName());
            holder.txt_mobile.setText(memberLists.get(position).getMobile());
            // Village and city are joined with a comma and a space; a null value appears as the
            // text "null".
            String p = memberLists.get(position).getVillage() + ", " + memberLists.get(position).getCity();
            holder.txt_address.setText(p);

            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (customLinearListner1 != null) {
                        customLinearListner1.onLinearClickListner1(position, memberLists.get(position).getId());
                    }
                }
            });
            // The family button has its own listener, separate from the row tap, and reports the
            // same position and id.
            holder.b_family.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customButtonListner1 != null) {
                        customButtonListner1.onButtonClickListner1(position, memberLists.get(position).getId());
                    }
                }
            });
        } else {
            // Keeps this spinner so that showHeader and hideHeader can change it later without a
            // rebind.
            progressBar = ((ProgressViewHolder) viewHolder).progressBar;
            progressBar.setVisibility(headerVisibility);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the data: with 3 members the count is 4, positions 0 to 2 are members and
        // position 3 is the loading row. With an empty list the count is 1 and only the loading
        // row shows.
        return memberLists.size() + 1;
    }

    public void showHeader() {
        // The visibility is kept for this adapter's loading row and applied when that row is
        // bound, so it may be set before the row exists.
        headerVisibility = View.VISIBLE;
        if (progressBar != null) {
            progressBar.setVisibility(headerVisibility);
        }
    }

    /**
     * GONE hides the spinner and frees its layout space, but the loading row stays in the count.
     */
    public void hideHeader() {
        headerVisibility = View.GONE;
        if (progressBar != null) {
            progressBar.setVisibility(headerVisibility);
        }
    }

    private boolean isHeader(int position) {
        // The position one past the last member is the loading row.
        return position == memberLists.size();
    }

    public void clear() {
        // Empties the list without any notify call, so the caller must notify the adapter
        // afterwards.
        memberLists.clear();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private ImageView img_user_image;
        private TextView txt_user_name;
        private TextView txt_mobile;
        private TextView txt_address;
        private Button b_family;

        public ViewHolder(View itemView) {
            super(itemView);

            linearLayout = itemView.findViewById(R.id.row_member_list_lyt_linear);
            img_user_image = itemView.findViewById(R.id.row_member_list_img_user_image);
            txt_user_name = itemView.findViewById(R.id.row_member_list_txt_user_name);
            txt_mobile = itemView.findViewById(R.id.row_member_list_txt_mobile);
            txt_address = itemView.findViewById(R.id.row_member_list_txt_user_address);
            b_family = itemView.findViewById(R.id.row_member_list_b_member);
        }
    }

    /**
     * Holds only the spinner, found by R.id.progressBar in the loading layout.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

}
