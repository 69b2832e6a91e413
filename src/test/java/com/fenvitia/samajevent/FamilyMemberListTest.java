/*
 * Robolectric tests of FamilyMemberListActivity against the stub server: a known member id lists
 * that member's family, and an unknown id shows the not-found text and a notice dialog.
 */
package com.fenvitia.samajevent;

import static com.fenvitia.samajevent.StubServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitia.samajevent.activity.FamilyMemberListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FamilyMemberListTest {

    @Before
    public void setUp() throws Exception {
        // Each test needs a running stub, because the activity loads its list over the network
        // when it starts.
        StubServerSupport.startServer();
    }

    /**
     * Starts the screen with the id as the member_id extra and waits until the family layout
     * becomes visible, which the tests treat as the reply having been handled.
     */
    private FamilyMemberListActivity open(String memberId) {
        Intent intent = new Intent().putExtra("member_id", memberId);
        FamilyMemberListActivity family = Robolectric.buildActivity(FamilyMemberListActivity.class, intent).setup().get();
        View layout = family.findViewById(R.id.family_member_layout);
        waitFor(() -> layout.getVisibility() == View.VISIBLE);
        // Runs the tasks still queued on the main looper, so the rows are bound before the test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return family;
    }

    @Test
    public void rowsAreTheMembersFamily() {
        FamilyMemberListActivity family = open("2");
        RecyclerView list = family.findViewById(R.id.family_member_recycler_view);
        // The stub's family for member 2 has three people, with Rekha Gajera first.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rekha Gajera", ((TextView) row.findViewById(R.id.row_family_member_list_txt_name)).getText().toString());
        assertEquals("9099000721", ((TextView) row.findViewById(R.id.row_family_member_list_txt_mobile)).getText().toString());
        assertEquals(View.GONE, family.findViewById(R.id.family_member_txt_not_found).getVisibility());
    }

    @Test
    public void unknownMemberGetsTheNoticeAndNotFoundText() {
        FamilyMemberListActivity family = open("999");
        assertEquals(View.VISIBLE, family.findViewById(R.id.family_member_txt_not_found).getVisibility());
        // The notice is the latest dialog shown, and its message view holds the text.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("No Family Member Found", message.getText().toString());
    }
}
