/*
 * Lists FamilyMemberListData entries, one row per member, showing name, education, blood group,
 * mobile number and birth date as plain text. Two optional listeners receive taps: one for the
 * whole row and one for the mobile number text, and each gets the row position and the member id.
 * The adapter keeps the caller's list itself, so getData and clearData act on the same list the
 * rows are drawn from.
 */
package com.fenvitia.samajevent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitia.samajevent.R;
import com.fenvitia.samajevent.model.FamilyMemberListData;
import com.fenvitia.samajevent.utils.DatabaseHandler;
import com.fenvitia.samajevent.utils.Method;

import java.util.List;

public class FamilyMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row-tap listener; while it is null, row taps are ignored.
     */
    CustomLinearListener1 customLinearListner1;
    /**
     * Fired by taps on the mobile number text; while it is null, those taps are ignored.
     */
    CustomButtonListener1 customButtonListner1;
    private Context context;
    private List<FamilyMemberListData> memberLists;
    private Method method;
    private int columnWidth;
    private String type;
    private DatabaseHandler db;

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

    public FamilyMemberAdapter(Context context, List<FamilyMemberListData> memberLists) {
        this.context = context;
        method = new Method(context);
        db = new DatabaseHandler(context);
        columnWidth = method.getScreenWidth();
        this.memberLists = memberLists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses this one layout and holder, so the instanceof check in onBindViewHolder
        // passes for every holder made here.
        View view = LayoutInflater.from(context).inflate(R.layout.row_family_member_item, viewGroup, false);
        return new OriginalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof OriginalViewHolder) {
            OriginalViewHolder holder = (OriginalViewHolder) viewHolder;

            holder.txt_user_name.setText(memberLists.get(position).getUserName());
            holder.txt_education.setText(memberLists.get(position).getEducation());
            holder.txt_blood_group.setText(memberLists.get(position).getBloodGroup());
            holder.txt_mobile.setText(memberLists.get(position).getMobile());
            holder.txt_birth_date.setText(memberLists.get(position).getBirthDate());

            // Listeners are set again on each bind, so a recycled holder reports the row it now
            // shows.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (customLinearListner1 != null) {
                        customLinearListner1.onLinearClickListner1(position, memberLists.get(position).getId());
                    }
                }
            });
            // The mobile text has its own listener, separate from the row tap, and reports the
            // same position and id.
            holder.txt_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customButtonListner1 != null) {
                        customButtonListner1.onButtonClickListner1(position, memberLists.get(position).getId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return memberLists.size();
    }

    public List<FamilyMemberListData> getData() {
        // Returns the list the adapter draws from, not a copy, so changes made to it show up on
        // the next bind.
        return memberLists;
    }

    public void clearData() {
        // Empties the shared list without notifying the RecyclerView, so the caller must notify
        // the adapter afterwards for the rows to go away.
        memberLists.clear();
    }

    /**
     * The position serves as the id, so a member's id shifts when members before it are removed.
     */
    @Override
    public long getItemId(int position) {
        //used to get an item id based on its position
        return position;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private TextView txt_user_name;
        private TextView txt_education;
        private TextView txt_blood_group;
        private TextView txt_mobile;
        private TextView txt_birth_date;

        public OriginalViewHolder(View itemView) {
            super(itemView);

            linearLayout = itemView.findViewById(R.id.row_family_member_list_lyt_linear);
            txt_user_name = itemView.findViewById(R.id.row_family_member_list_txt_name);
            txt_education = itemView.findViewById(R.id.row_family_member_list_txt_education);
            txt_blood_group = itemView.findViewById(R.id.row_family_member_list_txt_blood_group);
            txt_mobile = itemView.findViewById(R.id.row_family_member_list_txt_mobile);
            txt_birth_date = itemView.findViewById(R.id.row_family_member_list_txt_birth_date);
        }
    }

}
