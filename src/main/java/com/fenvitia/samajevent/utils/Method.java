/*
 * Helpers bound to a Context: the screen width in pixels, a short K/M/B form for counts, and
 * adding a list item to the favourites by its position.
 */
package com.fenvitia.samajevent.utils;

import android.content.Context;

import com.fenvitia.samajevent.model.SubCategoryList;

import java.text.DecimalFormat;
import java.util.List;

public class Method {
    private Context context;

    public Method(Context context) {
        this.context = context;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A count in short form: 950 stays 950, 1500 is 1.5K, 999999 is 1M, 2000000 is 2M.
     */
    public String format(double number) {
        String[] suffix = {"", "K", "M", "B"};
        int index = 0;
        // The test rounds to one decimal before comparing, so 999999 becomes 999.999, whose
        // rounding 1000.0 still passes, and it scales again to 1M. B is the last suffix, so larger
        // values stay in billions.
        while (Math.round(number * 10) >= 10000 && index < suffix.length - 1) {
            number = number / 1000;
            index++;
        }
        return new DecimalFormat("#.#").format(number) + suffix[index];
    }

    public void addToFav(DatabaseHandler db, List<SubCategoryList> list, int position) {
        db.addToFav(list.get(position));
    }
}
