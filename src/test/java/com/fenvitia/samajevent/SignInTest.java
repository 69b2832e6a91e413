package com.fenvitia.samajevent;

import static com.fenvitia.samajevent.StubServerSupport.showsText;
import static com.fenvitia.samajevent.StubServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvitia.samajevent.activity.LoginActivity;
import com.fenvitia.samajevent.activity.MainActivity;
import com.fenvitia.samajevent.activity.OTPVerificationActivity;
import com.fenvitia.samajevent.fragment.MemberList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String MOBILE = "9825000137";

    @Before
    public void setUp() throws Exception {
        StubServerSupport.startServer();
    }

    /** Signs in from the launcher: returns the OTP screen opened by a registered mobile. */
    private OTPVerificationActivity openOtpScreen() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_edit_mobile_number)).setText(MOBILE);
        login.findViewById(R.id.login_b_send_otp).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent otpIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(OTPVerificationActivity.class.getName(), otpIntent.getComponent().getClassName());
        assertEquals(MOBILE, otpIntent.getStringExtra("mobile"));
        assertTrue(otpIntent.getStringExtra("confirm_otp").matches("\\d{6}"));
        return Robolectric.buildActivity(OTPVerificationActivity.class, otpIntent).setup().get();
    }

    @Test
    public void launcherShowsMobileFieldAndAsksForARegisteredNumber() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        EditText mobile = login.findViewById(R.id.login_edit_mobile_number);
        assertEquals(View.VISIBLE, mobile.getVisibility());

        login.findViewById(R.id.login_b_send_otp).performClick();
        assertEquals("Enter Mobile Number", mobile.getError().toString());

        mobile.setText("9000000000");
        login.findViewById(R.id.login_b_send_otp).performClick();
        waitFor(() -> showsText(login.getWindow().getDecorView(), "Mobile Number Not Registered"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void otpScreenChecksTheEnteredOtp() {
        OTPVerificationActivity otp = openOtpScreen();
        EditText otpField = otp.findViewById(R.id.otp_verify_edit_otp_number);
        View verify = otp.findViewById(R.id.otp_verify_b_verify_now);

        verify.performClick();
        assertEquals("Enter OTP Number", otpField.getError().toString());

        otpField.setText("0");
        verify.performClick();
        waitFor(() -> showsText(otp.getWindow().getDecorView(), "OTP Value not Valid"));
    }

    @Test
    public void rightOtpLogsInStoresUserAndOpensMemberList() {
        OTPVerificationActivity otp = openOtpScreen();
        String confirmOtp = otp.getIntent().getStringExtra("confirm_otp");
        ((EditText) otp.findViewById(R.id.otp_verify_edit_otp_number)).setText(confirmOtp);
        otp.findViewById(R.id.otp_verify_b_verify_now).performClick();
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);

        SharedPreferences user = otp.getSharedPreferences("samajevent_user", Context.MODE_PRIVATE);
        assertEquals(1, user.getInt("id", 0));
        assertEquals("Ramesh Dhola", user.getString("user_name", null));
        assertEquals(MOBILE, user.getString("mobile", null));
        assertTrue(otp.isFinishing());

        Intent main = shadowOf(otp).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MemberList);
    }

    @Test
    public void timerTurnsToResendAndResendsTheOtp() {
        OTPVerificationActivity otp = openOtpScreen();
        Button timer = otp.findViewById(R.id.otp_verify_b_countdown_timer);
        assertFalse(timer.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("RESEND", timer.getText().toString());
        assertTrue(timer.isEnabled());

        timer.performClick();
        waitFor(() -> showsText(otp.getWindow().getDecorView(), "OTP Send Success"));
        assertFalse(timer.isEnabled());
    }
}
