package com.peldadex.bpm.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.standin.HealthServer;
import com.peldadex.bp.MainActivity;
import com.peldadex.bpm.R;
import com.peldadex.bpm.models.update.UpdateService;
import com.peldadex.btcomlib.CommonLib;
import com.peldadex.btcomlib.models.beans.ScaleUser;
import com.peldadex.btcomlib.models.beans.UpdateVersionBean;
import com.peldadex.btcomlib.models.https.NetUtils;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.UserSpUtil;
import com.peldadex.btcomlib.views.CombinView1;
import com.peldadex.btcomlib.views.dialogs.TextTipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The blood pressure part's account screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BpmAccountTest {
    /**
     * A new server is started before each test and stopped after it, so users and codes never
     * carry over between tests.
     */
    private HealthServer server;

    @Before
    public void startServer() throws Exception {
        server = HealthServer.start();
        SpUtil.writeString(NetUtils.KEY_SERVER_URL, server.serverUrl());
        SpUtil.writeString(NetUtils.KEY_UPDATE_URL, server.updateUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the HTTP answers arrive, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Wall-clock polling is needed because the server answers in real time, not on
        // Robolectric's clock. Each pass idles the main looper so posted responses run, then
        // sleeps 5 ms. It gives up after 10 s with an AssertionError.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }

    /** ToastUtil's toasts carry their text in a TextView of their own. */
    static String toast() {
        // The main looper is idled first, so a toast posted to it is shown before the latest one
        // is read. The method returns null when no toast has been shown.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static void toastIs(int res) throws InterruptedException {
        // The test waits until the newest toast has exactly this text, so an earlier toast with
        // other text does not count.
        String text = CommonLib.getString(res);
        waitFor(() -> text.equals(toast()));
    }

    /**
     * The screens read their inputs from CombinView1's first title, so typing means setting that
     * title.
     */
    static void type(Activity activity, int id, String text) {
        ((CombinView1) activity.findViewById(id)).setTitle1(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The returned screen is already resumed, with its views and click listeners in place.
     */
    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Robolectric removes the intent from its queue when it is read. A second call returns the
     * launch after it, or null if there was none.
     */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A login through NetUtils, for checking what the server keeps. */
    static int loginCode(String name, String password) throws InterruptedException {
        // -100 means no answer yet, and -2 means the callback ran without a response object.
        // Otherwise the server's result code is kept, for example HealthServer.OK.
        int[] code = {-100};
        NetUtils.getInstance().loginRequest(null, name, password, (ok, des, response, raw) ->
                code[0] = response == null ? -2 : response.getResultCode());
        waitFor(() -> code[0] != -100);
        return code[0];
    }

    @Test
    public void splashFirstOpenOffersJoinAndSignThenLaterOpensGoOn() {
        MainActivity main = open(MainActivity.class);
        // The blood pressure button on the app's main screen leads to the splash.
        click(main, R.id.openBPMActivity);
        assertEquals(BPM_SplashActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        BPM_SplashActivity splash = open(BPM_SplashActivity.class);
        assertTrue(!splash.isFinishing());
        click(splash, R.id.bt_join_bpm_splash);
        assertEquals(BPM_RegisterActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        click(splash, R.id.bt_sign_bpm_splash);
        assertEquals(BPM_LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        // Opened again, the splash finishes at once and forwards to login. After USER_ID is
        // stored, it forwards to the main screen instead.
        splash = open(BPM_SplashActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(BPM_LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        UserSpUtil.writeLong("USER_ID", 5);
        splash = open(BPM_SplashActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(BPMMainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /** Fills the register form: nickname, address, code (e-mail only) and the password twice. */
    static void fillRegister(Activity register, String nickName, String address, String code, String password, String again) {
        // The address field takes an e-mail by default and a phone number in the zh locale. The
        // code field is used only for e-mail.
        type(register, R.id.cb1_bpm_register_nickname, nickName);
        type(register, R.id.cb1_bpm_register_email, address);
        type(register, R.id.cb1_bpm_register_emailcode, code);
        type(register, R.id.cb1_bpm_register_p1, password);
        type(register, R.id.cb1_bpm_register_p2, again);
    }

    @Test
    public void registerByEmailSendsCodeThenMakesAccount() throws Exception {
        BPM_RegisterActivity register = open(BPM_RegisterActivity.class);
        fillRegister(register, "carl", "carl@example.com", "", "secret1", "secret1");
        // The count-down button requests the code. The server hands that code to codeFor, and the
        // test types it in before pressing next.
        click(register, R.id.page_register_countDownTv);
        toastIs(R.string.The_email_has_been_sent);
        type(register, R.id.cb1_bpm_register_emailcode, server.codeFor("carl@example.com"));
        click(register, R.id.btn_next_register);
        toastIs(R.string.Registered_successfully);
        assertTrue(register.isFinishing());
        assertEquals(BPM_LoginActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        // A successful login proves the server really created the account.
        assertEquals(HealthServer.OK, loginCode("carl@example.com", "secret1"));
    }

    @Test
    @Config(qualifiers = "zh")
    public void registerByPhoneInZhLocale() throws Exception {
        BPM_RegisterActivity register = open(BPM_RegisterActivity.class);
        // In the zh locale the code button and code field are hidden, and the address field is
        // checked as a phone number.
        assertEquals(View.GONE, register.findViewById(R.id.page_register_countDownTv).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.cb1_bpm_register_emailcode).getVisibility());
        fillRegister(register, "dan", "12345", "", "secret1", "secret1");
        click(register, R.id.btn_next_register);
        // 12345 fails the phone number check, so a zh error toast appears and no request is sent.
        assertEquals("请输入正确的手机号码", toast());
        type(register, R.id.cb1_bpm_register_email, "13800138000");
        click(register, R.id.btn_next_register);
        toastIs(R.string.Registered_successfully);
        assertEquals(BPM_LoginActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        // The phone account can log in with its nickname.
        assertEquals(HealthServer.OK, loginCode("dan", "secret1"));
    }

    @Test
    public void loginRejectsWrongPasswordThenStoresProfileAndOpensMain() throws Exception {
        // addUser returns the server's id for the user, which the login must store as USER_ID.
        long id = server.addUser("erin", "erin@example.com", null, "secret1");
        // The splash is opened first so that the final check can show that a successful login also
        // finishes it.
        BPM_SplashActivity splash = open(BPM_SplashActivity.class);
        BPM_LoginActivity login = open(BPM_LoginActivity.class);
        type(login, R.id.cb1_bpm_login_nickname, "erin");
        type(login, R.id.cb1_bpm_login_p1, "secret2");
        click(login, R.id.bt_sign_bpm_login);
        toastIs(R.string.psw_error);
        type(login, R.id.cb1_bpm_login_nickname, "nobody");
        click(login, R.id.bt_sign_bpm_login);
        toastIs(R.string.mail_nickname_no_exist);
        // Neither failed login stores anything.
        assertEquals(0, UserSpUtil.readLong("USER_ID"));

        type(login, R.id.cb1_bpm_login_nickname, "erin");
        type(login, R.id.cb1_bpm_login_p1, "secret1");
        click(login, R.id.bt_sign_bpm_login);
        // The screen finishes only after the server's answer has been handled, so the test waits
        // for that instead of a toast.
        waitFor(login::isFinishing);
        assertEquals(id, UserSpUtil.readLong("USER_ID"));
        assertEquals("erin", UserSpUtil.readString("NICK_NAME"));
        assertEquals("erin@example.com", UserSpUtil.readString("EMAIL"));
        // BT_ID is derived from the user id through the two ScaleUser helpers.
        assertEquals(ScaleUser.toBtId(ScaleUser.userid2btid(id)), UserSpUtil.readString("BT_ID"));
        assertEquals(BPMMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void recoveryByEmailSendsCodeThenSetsNewPassword() throws Exception {
        server.addUser("ann", "ann@example.com", null, "secret1");
        // A stored EMAIL fills the verify screen's address field in advance.
        UserSpUtil.writeString("EMAIL", "ann@example.com");
        BPM_VerificEmailCodeActivity verify = open(BPM_VerificEmailCodeActivity.class);
        assertEquals("ann@example.com", ((CombinView1) verify.findViewById(R.id.cb1_bpm_email)).getTitle1());

        click(verify, R.id.countDownTv);
        toastIs(R.string.The_email_has_been_sent);
        String code = server.codeFor("ann@example.com");
        assertNotNull(code);
        type(verify, R.id.cb1_bpm_emailcode, code);
        click(verify, R.id.emailcode_next_bt);
        // The intent carries the e-mail and code to the next screen, so that screen is built from
        // this very intent.
        Intent next = nextStarted(verify);
        assertEquals(BPM_ModifyPswActivity.class.getName(), next.getComponent().getClassName());

        BPM_ModifyPswActivity modify = Robolectric.buildActivity(BPM_ModifyPswActivity.class, next).setup().get();
        type(modify, R.id.cb1_bpm_p1, "newpass1");
        type(modify, R.id.cb1_bpm_p2, "newpass1");
        click(modify, R.id.done_bt);
        // Finishing the modify screen also finishes the verify screen. Afterwards the server
        // accepts only the new password.
        waitFor(modify::isFinishing);
        assertEquals(CommonLib.getString(R.string.Modify_Success), toast());
        assertTrue(verify.isFinishing());
        assertEquals(HealthServer.OK, loginCode("ann", "newpass1"));
        assertEquals(HealthServer.PASSWORD_WRONG, loginCode("ann", "secret1"));
    }

    /** Each field check toasts its message and stops the screen where it is. */
    static void check(Activity activity, int button, int message, Object... idsAndTexts) {
        // The arguments come in pairs of view id and text. Fields keep their text between calls,
        // so each check in a sequence fixes the field the previous one failed on and breaks the
        // next one.
        for (int i = 0; i < idsAndTexts.length; i += 2) type(activity, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
        click(activity, button);
        assertEquals(CommonLib.getString(message), toast());
        // A failed check must neither leave the screen nor start another one.
        assertTrue(!activity.isFinishing() && nextStarted(activity) == null);
    }

    @Test
    public void inputChecksOfTheAccountScreens() throws Exception {
        // 21 letters, longer than the nickname and password limits these checks expect.
        String long21 = "abcdefghijklmnopqrstu";
        BPM_LoginActivity login = open(BPM_LoginActivity.class);
        check(login, R.id.bt_sign_bpm_login, R.string.Nikename_cannot_be_empty);
        check(login, R.id.bt_sign_bpm_login, R.string.The_password_cannot_be_empty, R.id.cb1_bpm_login_nickname, "ann");

        BPM_RegisterActivity register = open(BPM_RegisterActivity.class);
        int next = R.id.btn_next_register;
        // The form starts fully valid except for the empty nickname. The checks below then walk
        // the validation order one field at a time.
        fillRegister(register, "", "ann@example.com", "123456", "secret1", "secret1");
        check(register, next, R.string.Nikename_cannot_be_empty);
        check(register, next, R.string.nikename_over_tip, R.id.cb1_bpm_register_nickname, long21);
        check(register, next, R.string.Email_must_not_be_empty, R.id.cb1_bpm_register_nickname, "ann", R.id.cb1_bpm_register_email, "");
        check(register, next, R.string.Incorrect_email_format, R.id.cb1_bpm_register_email, "ann.example.com");
        check(register, next, R.string.Mail_verification_code_cannot_be_empty, R.id.cb1_bpm_register_email, "ann@example.com", R.id.cb1_bpm_register_emailcode, "");
        // The code is filled back in so that validation reaches the empty password.
        check(register, next, R.string.The_Password_cannot_be_empty, R.id.cb1_bpm_register_emailcode, "123456", R.id.cb1_bpm_register_p1, "");
        check(register, next, R.string.psw_less_tip, R.id.cb1_bpm_register_p1, "abc");
        check(register, next, R.string.psw_over_tip, R.id.cb1_bpm_register_p1, long21);
        // The second password still holds "secret1", so "secret2" here is a mismatch.
        check(register, next, R.string.The_password_is_inconsistency_twice, R.id.cb1_bpm_register_p1, "secret2");
        BPM_VerificEmailCodeActivity verify = open(BPM_VerificEmailCodeActivity.class);
        check(verify, R.id.countDownTv, R.string.Email_must_not_be_empty, R.id.cb1_bpm_email, "");
        check(verify, R.id.countDownTv, R.string.Incorrect_email_format, R.id.cb1_bpm_email, "ann@example");
        check(verify, R.id.emailcode_next_bt, R.string.Mail_verification_code_cannot_be_empty, R.id.cb1_bpm_email, "ann@example.com");

        // The modify screen is built by hand with the extras it reads, since the code step is not
        // run here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BPM_ModifyPswActivity.class)
                .putExtra("KEY_CMD", 33).putExtra("KEY_EMAIL", "ann@example.com").putExtra("KEY_EMAILCODE", "123456");
        BPM_ModifyPswActivity modify = Robolectric.buildActivity(BPM_ModifyPswActivity.class, intent).setup().get();
        int p1 = R.id.cb1_bpm_p1, p2 = R.id.cb1_bpm_p2, done = R.id.done_bt;
        check(modify, done, R.string.The_password_cannot_be_empty);
        // Empty, mismatched, too short and too long passwords are rejected in this order.
        check(modify, done, R.string.The_two_passwords_are_inconsistent, p1, "secret1", p2, "secret2");
        check(modify, done, R.string.psw_less_tip, p1, "abc", p2, "abc");
        check(modify, done, R.string.psw_over_tip, p1, long21, p2, long21);

        UserSpUtil.writeString("NICK_NAME", "bob");
        BPM_ModifyNameActivity name = open(BPM_ModifyNameActivity.class);
        check(name, done, R.string.Nikename_cannot_be_empty, R.id.cb1_bpm_name, "");
        check(name, done, R.string.nikename_over_tip, R.id.cb1_bpm_name, long21);
        type(name, R.id.cb1_bpm_name, "bob");
        click(name, done);
        assertTrue(name.isFinishing());
        // Entering the stored name again finishes the screen with result code 2.
        assertEquals(2, shadowOf(name).getResultCode());
    }

    @Test
    public void nicknameChangeIsSentStoredAndShownInSettings() throws Exception {
        // The user must exist on the server for the rename request to succeed.
        UserSpUtil.writeLong("USER_ID", server.addUser("bob", "bob@example.com", null, "secret1"));
        UserSpUtil.writeString("NICK_NAME", "bob");
        BPM_SettingActivity settings = open(BPM_SettingActivity.class);
        TextView shown = settings.findViewById(R.id.nickname_tv);
        assertEquals("bob", shown.getText().toString());
        click(settings, R.id.name_rl);
        Intent toName = nextStarted(settings);
        BPM_ModifyNameActivity name = Robolectric.buildActivity(BPM_ModifyNameActivity.class, toName).setup().get();
        type(name, R.id.cb1_bpm_name, "bobby");
        click(name, R.id.done_bt);
        waitFor(name::isFinishing);
        assertEquals("bobby", UserSpUtil.readString("NICK_NAME"));
        // The result is handed to settings by hand, because each screen here was built on its own.
        // That triggers the refresh of the shown nickname.
        shadowOf(settings).receiveResult(toName, shadowOf(name).getResultCode(), null);
        assertEquals("bobby", shown.getText().toString());
        // Logging in with the new nickname proves the server stored it.
        assertEquals(HealthServer.OK, loginCode("bobby", "secret1"));
    }

    @Test
    public void logOutClearsTheUserAndClosesTheMainScreens() {
        // The id is not registered on the server; log-out works from local data only.
        UserSpUtil.writeLong("USER_ID", 7);
        UserSpUtil.writeString("NICK_NAME", "fay");
        UserSpUtil.writeString("EMAIL", "fay@example.com");
        // About is opened before settings so the test can show that log-out finishes it too.
        BPM_AboutActivity about = open(BPM_AboutActivity.class);
        BPM_SettingActivity settings = open(BPM_SettingActivity.class);
        assertEquals("fay@example.com", ((TextView) settings.findViewById(R.id.email_tv)).getText().toString());
        // With an e-mail account the phone row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.phone_rl).getVisibility());
        click(settings, R.id.log_out_bt);
        assertEquals(0, UserSpUtil.readLong("USER_ID"));
        assertEquals("", UserSpUtil.readString("NICK_NAME"));
        assertEquals(BPM_LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing() && about.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndOffersNewerUpdate() throws Exception {
        BPM_AboutActivity about = open(BPM_AboutActivity.class);
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.currentVersion_tv)).getText().toString());
        click(about, R.id.check_update_bt);
        // With the server's default version the check reports the app as up to date.
        toastIs(R.string.Latest);

        // Raising the server's version to "2" makes the next check offer an update.
        server.setVersion("2", "bpm-2.apk", new byte[]{1, 2});
        about = open(BPM_AboutActivity.class);
        click(about, R.id.check_update_bt);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TextTipDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The update dialog hides its cancel button. Pressing OK starts UpdateService with the
        // version bean, whose file name matches the server's.
        assertEquals(View.GONE, dialog.findViewById(R.id.tip_cancel_bt).getVisibility());
        dialog.findViewById(R.id.tip_ok_bt).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals("bpm-2.apk", ((UpdateVersionBean) service.getSerializableExtra(UpdateService.DownloadSer)).getFileName());
    }
}
