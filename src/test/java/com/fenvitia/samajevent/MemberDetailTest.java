package com.fenvitia.samajevent;

import static com.fenvitia.samajevent.StubServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvitia.samajevent.activity.MemberDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberDetailTest {

    @Before
    public void setUp() throws Exception {
        StubServerSupport.startServer();
    }

    private MemberDetailActivity open(String memberId) {
        Intent intent = new Intent().putExtra("member_id", memberId);
        MemberDetailActivity detail = Robolectric.buildActivity(MemberDetailActivity.class, intent).setup().get();
        View layout = detail.findViewById(R.id.member_detail_lyt);
        waitFor(() -> layout.getVisibility() == View.VISIBLE);
        return detail;
    }

    private static String text(MemberDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void fieldsComeFromTheMemberAndCallDialsTheNumber() {
        MemberDetailActivity detail = open("3");
        assertEquals("Sita Kakadiya", text(detail, R.id.member_detail_txt_user_name));
        assertEquals("9825000411", text(detail, R.id.member_detail_txt_mobile1));
        assertEquals("9723000633", text(detail, R.id.member_detail_txt_mobile2));
        assertEquals("sita.kakadiya3@mail.example", text(detail, R.id.member_detail_txt_email));
        assertEquals("Female", text(detail, R.id.member_detail_txt_gender));
        assertEquals("Kakadiya", text(detail, R.id.member_detail_txt_peta_cast));
        assertEquals("Kesharpur", text(detail, R.id.member_detail_txt_village));
        assertEquals("Rajkot", text(detail, R.id.member_detail_txt_city));
        assertEquals("Shop 3, Main Market", text(detail, R.id.member_detail_txt_business_detail));
        assertEquals(View.GONE, detail.findViewById(R.id.member_detail_txt_not_found).getVisibility());

        detail.findViewById(R.id.member_detail_img_call).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9825000411", dial.getData().toString());
    }

    @Test
    public void memberWithoutMobileSaysSoInsteadOfCalling() {
        MemberDetailActivity detail = open("7");
        detail.findViewById(R.id.member_detail_img_call).performClick();
        assertEquals("No Mobile Number Found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
