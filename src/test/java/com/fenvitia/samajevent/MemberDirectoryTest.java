package com.fenvitia.samajevent;

import static com.fenvitia.samajevent.StubServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitia.samajevent.activity.FamilyMemberListActivity;
import com.fenvitia.samajevent.activity.MainActivity;
import com.fenvitia.samajevent.activity.MemberDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MemberDirectoryTest {
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        StubServerSupport.startServer();
        main = Robolectric.setupActivity(MainActivity.class);
        list = main.findViewById(R.id.member_recycler_view);
        waitFor(() -> list.getAdapter() != null && !text(R.id.member_txt_total_family).equals("0"));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String rowText(int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private void selectItem(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(item + " is not in the spinner");
    }

    @Test
    public void firstPageAndTotalsComeFromTheServer() {
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        assertEquals("Ramesh Dhola", rowText(0, R.id.row_member_list_txt_user_name));
        assertEquals("9825000137", rowText(0, R.id.row_member_list_txt_mobile));
        assertEquals("Sundarpur, Ahmedabad", rowText(0, R.id.row_member_list_txt_user_address));
        assertEquals("17", text(R.id.member_txt_total_male));
        assertEquals("8", text(R.id.member_txt_total_female));
        assertEquals("50", text(R.id.member_txt_total_family));

        waitFor(() -> rowImageResource(0) == -1);
        waitFor(() -> rowImageResource(3) == R.drawable.slide_3);
    }

    /** The resource that row's image was created from, -1 for a decoded photo, 0 while loading. */
    private int rowImageResource(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.row_member_list_img_user_image);
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void searchSpinnersAreFilledFromMembersAndFamilies() {
        Spinner villages = main.findViewById(R.id.member_spi_search_village);
        Spinner names = main.findViewById(R.id.member_spi_search_name);
        Spinner mobiles = main.findViewById(R.id.member_spi_search_mobile);
        Spinner petaCasts = main.findViewById(R.id.member_spi_search_peta_cast);
        waitFor(() -> villages.getAdapter() != null);

        assertEquals(4, villages.getCount());
        assertEquals(5, petaCasts.getCount());
        selectItem(names, "Ramesh Dhola");
        selectItem(names, "Gita Dhola");
        selectItem(mobiles, "9825000137");
        selectItem(mobiles, "9099000707");
    }

    @Test
    public void filterByVillageShowsOnlyThatVillageWithItsTotals() {
        Spinner villages = main.findViewById(R.id.member_spi_search_village);
        waitFor(() -> villages.getAdapter() != null);
        ((Spinner) main.findViewById(R.id.member_spi_filter_by)).setSelection(1);
        selectItem(villages, "Rampur");
        main.findViewById(R.id.member_b_filter_now).performClick();

        waitFor(() -> text(R.id.member_txt_total_male).equals("4"));
        assertEquals(6 + 1, list.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            assertTrue(rowText(i, R.id.row_member_list_txt_user_address).startsWith("Rampur, "));
        }
        assertEquals("2", text(R.id.member_txt_total_female));
        assertEquals("12", text(R.id.member_txt_total_family));
    }

    @Test
    public void scrollingToTheBottomLoadsPagesUntilAnEmptyOne() {
        NestedScrollView scroll = main.findViewById(R.id.member_scroll_view);
        int[] expected = {20 + 1, 25 + 1, 25 + 1};
        for (int count : expected) {
            shadowOf(Looper.getMainLooper()).idle();
            scroll.scrollTo(0, 0);
            scroll.scrollTo(0, 100000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor(() -> list.getAdapter().getItemCount() == count);
        }
        View loadingRow = list.findViewHolderForAdapterPosition(25).itemView;
        waitFor(() -> loadingRow.getVisibility() == View.GONE);
        assertEquals("Suresh Bhalala", rowText(24, R.id.row_member_list_txt_user_name));
    }

    @Test
    public void repeatedBottomScrollsBeforeThePageArrivesLoadItOnce() throws Exception {
        NestedScrollView scroll = main.findViewById(R.id.member_scroll_view);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            scroll.scrollTo(0, 0);
            scroll.scrollTo(0, 100000);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> list.getAdapter().getItemCount() > 10 + 1);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void reattachedListShowsItsRowsAgain() {
        Fragment memberList = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        main.getSupportFragmentManager().beginTransaction().detach(memberList).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(memberList).commitNow();

        RecyclerView shown = main.findViewById(R.id.member_recycler_view);
        waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 10 + 1);
    }

    @Test
    public void aRequestThatFailsAfterTheListIsClosedIsDropped() {
        View progress = main.findViewById(R.id.member_progress_bar);
        ((Spinner) main.findViewById(R.id.member_spi_filter_by)).setSelection(2);
        String server = System.getProperty("samajevent.server");
        System.setProperty("samajevent.server", "http://127.0.0.1:1");
        try {
            main.findViewById(R.id.member_b_filter_now).performClick();
            main.getSupportFragmentManager().beginTransaction()
                    .remove(main.getSupportFragmentManager().findFragmentById(R.id.main_container)).commitNow();
            waitFor(() -> progress.getVisibility() == View.GONE);
        } finally {
            System.setProperty("samajevent.server", server);
        }
    }

    @Test
    public void rowTapOpensDetailAndFamilyButtonOpensFamilyList() {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(1).itemView;

        row.findViewById(R.id.row_member_list_lyt_linear).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("member_id"));

        row.findViewById(R.id.row_member_list_b_member).performClick();
        Intent family = shadowOf(main).getNextStartedActivity();
        assertEquals(FamilyMemberListActivity.class.getName(), family.getComponent().getClassName());
        assertEquals("2", family.getStringExtra("member_id"));
    }
}
