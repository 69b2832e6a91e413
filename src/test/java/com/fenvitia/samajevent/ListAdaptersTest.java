package com.fenvitia.samajevent;

import static com.fenvitia.samajevent.AdapterSupport.bind;
import static com.fenvitia.samajevent.AdapterSupport.row;
import static com.fenvitia.samajevent.AdapterSupport.shownResource;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvitia.samajevent.adapter.CategoriesAdapter;
import com.fenvitia.samajevent.adapter.IntroAdapter;
import com.fenvitia.samajevent.adapter.MemberAdapter;
import com.fenvitia.samajevent.adapter.NotificationAdapter;
import com.fenvitia.samajevent.adapter.PortraitHomeAdapter;
import com.fenvitia.samajevent.adapter.SubCategoryAdapter;
import com.fenvitia.samajevent.model.CategoryList;
import com.fenvitia.samajevent.model.NotificationListData;
import com.fenvitia.samajevent.model.SubCategoryList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    private Activity activity;
    private final List<String> taps = new ArrayList<>();

    @Before
    public void setUp() {
        activity = AdapterSupport.activity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void postsAreLaidOutByTypeWithShortViewerCountsAndALoadingRow() {
        List<SubCategoryList> posts = Arrays.asList(
                new SubCategoryList("1", "Photo day", "", "a.jpg", "Gallery", "950", "02-01-2026", "image"),
                new SubCategoryList("2", "<b>Meeting</b> at hall", "#3F51B5", "", "Notice", "1500", "03-01-2026", "text"),
                new SubCategoryList("3", "Garba night", "v.mp4", "v.jpg", "Videos", "2000000", "04-01-2026", "video"),
                new SubCategoryList("4", "Speech", "s.mp3", "s.jpg", "Audio", "999999", "05-01-2026", "audio"));
        RecyclerView list = bind(activity, new SubCategoryAdapter(activity, posts));

        View image = row(list, 0);
        assertEquals(View.VISIBLE, visibility(image, R.id.imageView_subCat_adapter));
        assertEquals(View.GONE, visibility(image, R.id.text_image_subCat_adapter));
        assertEquals(R.drawable.photo_white, shownResource(image, R.id.row_sub_category_img_icon));
        assertEquals("950", text(image, R.id.textView_view_subCat_adapter));

        View textPost = row(list, 1);
        assertEquals(View.GONE, visibility(textPost, R.id.imageView_subCat_adapter));
        assertEquals(View.GONE, visibility(textPost, R.id.row_sub_category_img_icon));
        assertEquals("Meeting at hall", text(textPost, R.id.text_image_subCat_adapter));
        assertEquals(Color.parseColor("#3F51B5"),
                ((ColorDrawable) textPost.findViewById(R.id.text_image_subCat_adapter).getBackground()).getColor());
        assertEquals("1.5K", text(textPost, R.id.textView_view_subCat_adapter));

        View video = row(list, 2);
        assertEquals(R.drawable.video_white, shownResource(video, R.id.row_sub_category_img_icon));
        assertEquals("2M", text(video, R.id.textView_view_subCat_adapter));
        assertEquals("Garba night", text(video, R.id.textView_title_subCat_adapter));
        assertEquals("Videos", text(video, R.id.textView_cat_subCat_adapter));

        View other = row(list, 3);
        assertEquals(View.VISIBLE, visibility(other, R.id.imageView_subCat_adapter));
        assertEquals(View.GONE, visibility(other, R.id.row_sub_category_img_icon));
        assertEquals("1M", text(other, R.id.textView_view_subCat_adapter));

        assertEquals(5, list.getAdapter().getItemCount());
        assertNotNull(row(list, 4).findViewById(R.id.progressBar));

        // every row, the text and audio rows too, is bound again as a photo post
        Collections.fill(posts, posts.get(0));
        list.getAdapter().notifyDataSetChanged();
        AdapterSupport.layOut(list);
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, visibility(row(list, i), R.id.row_sub_category_img_icon));
        }
    }

    @Test
    public void eachMemberListShowsOrHidesOnlyItsOwnLoadingRow() {
        RecyclerView first = bind(activity, new MemberAdapter(activity, new ArrayList<>()));
        MemberAdapter second = new MemberAdapter(activity, new ArrayList<>());
        second.hideHeader();
        RecyclerView secondList = bind(activity, second);

        assertEquals(View.GONE, row(secondList, 0).getVisibility());
        assertEquals(View.VISIBLE, row(first, 0).getVisibility());
    }

    @Test
    public void categoryTilesShowTheNameAndReportImageTaps() {
        List<CategoryList> categories = Arrays.asList(new CategoryList("c1", "Weddings", "w.jpg"), new CategoryList("c2", "Festivals", "f.jpg"));
        CategoriesAdapter grid = new CategoriesAdapter(activity, categories);
        grid.setCustomRelativeListner2(new CategoriesAdapter.CustomRelativeListener2() {
            @Override
            public void onRelativeClickListner2(int position, String id) {
                taps.add("grid " + position + " " + id);
            }
        });
        View tile = row(bind(activity, grid), 1);
        assertEquals("Festivals", text(tile, R.id.row_categories_text_cat));
        tile.findViewById(R.id.row_categories_image).performClick();

        PortraitHomeAdapter portrait = new PortraitHomeAdapter(activity, categories);
        portrait.setCustomRelativeListner2(new PortraitHomeAdapter.CustomRelativeListener2() {
            @Override
            public void onRelativeClickListner2(int position, String id) {
                taps.add("portrait " + position + " " + id);
            }
        });
        View portraitTile = row(bind(activity, portrait), 0);
        assertEquals("Weddings", text(portraitTile, R.id.imageView_name_portrait_home_adapter));
        portraitTile.findViewById(R.id.imageView_portrait_home_adapter).performClick();

        assertEquals(Arrays.asList("grid 1 c2", "portrait 0 c1"), taps);
    }

    @Test
    public void notificationsShowTheLeadingLetterAndReportTaps() {
        NotificationAdapter adapter = new NotificationAdapter(activity, Arrays.asList(
                new NotificationListData("n1", "Meeting", "Sunday at 10"), new NotificationListData("n2", "", "No title")));
        adapter.setCustomRelativeListner3(new NotificationAdapter.CustomRelativeListener3() {
            @Override
            public void onRelativeClickListner3(int position, String id) {
                taps.add(position + " " + id);
            }
        });
        RecyclerView list = bind(activity, adapter);

        View first = row(list, 0);
        assertEquals("Meeting", text(first, R.id.row_notification_tvTitle));
        assertEquals("Sunday at 10", text(first, R.id.row_notification_tvDes));
        assertEquals("M", text(first, R.id.row_notification_tvPre));
        first.findViewById(R.id.row_notification_adapter).performClick();
        assertEquals(Arrays.asList("0 n1"), taps);

        assertEquals("", text(row(list, 1), R.id.row_notification_tvPre));
    }

    @Test
    public void introShowsSlideNForValueNAndSlideOneOutsideTheRange() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new IntroAdapter(activity, Arrays.asList(4, 9)));
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager.getChildCount());
        assertEquals("Slide 4", ((TextView) pager.getChildAt(0)).getText().toString());
        assertEquals("Slide 1", ((TextView) pager.getChildAt(1)).getText().toString());
    }
}
