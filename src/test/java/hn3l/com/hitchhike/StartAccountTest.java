/*
 * Robolectric tests that walk the app's start and account screens: the splash ad countdown, the
 * first-run guide, the welcome screen, the trial home, login, registration, password reset and
 * identity verification. Each test opens a screen through ServerTest's start, drives it with click
 * and type, and waits with waitUntil or idleFor for server replies and timers. It then checks two
 * things: the screen the app launched, read through nextName, and what was recorded, read through
 * info and server.store(). Routing depends on shared preferences that survive between screens:
 * "count" decides splash or guide, and "INFO" holds the logged-in profile and remembered password.
 * Some tests stop the server partway to check offline behaviour, and one restarts it before going
 * on.
 */
package hn3l.com.hitchhike;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.util.MyUrlUtils;
import stubserver.Store;
import stubserver.StubServer;

/** Start and account jobs. */
public class StartAccountTest extends ServerTest {

    /** Not the very first start: the splash is shown (the first start goes to the guide). */
    private static void notFirstRun() {
        // A stored count of 1 makes the splash treat this launch as a repeat and run its
        // countdown. The next test shows that without it Advtisement forwards to Guidepage at
        // once. commit() writes synchronously, so the value is in place before the following
        // start().
        RuntimeEnvironment.getApplication().getSharedPreferences("count", Context.MODE_PRIVATE)
                .edit().putInt("count", 1).commit();
    }

    private static String info(String key) {
        // Reads a value the app saved in its "INFO" share; the tests compare an absent value with
        // "", as with Password after a login that was not remembered.
        return ModelUtils.getShareData(RuntimeEnvironment.getApplication(), "INFO", key);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view, joined with "|". */
    private static String texts(View v) {
        // A TextView gives its text plus "|", a ViewGroup gives its children's results in order,
        // and any other view gives "". So a group holding TextViews "A" and "B" yields "A|B|".
        // Buttons are TextViews, so their labels are included.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static String nextName(Activity a) {
        // Uses the component of the Intent from nextStarted, so it only suits explicit starts; an
        // implicit Intent has no component here.
        return nextStarted(a).getComponent().getClassName();
    }

    /** Fills the login form and taps 登录. */
    private static void login(Loginpage page, String phone, String password) {
        // Empty strings are passed through unchanged, so the same helper also drives the
        // empty-field checks.
        type(page, R.id.username_edit, phone);
        type(page, R.id.password_edit, password);
        click(page, R.id.loginbutton);
    }

    // ---------------------------------------------------------------- splash, guide, welcome, trial

    @Test
    public void splashShowsTheServersAdAndCountsDownToBegin() {
        notFirstRun();
        Advtisement splash = start(Advtisement.class);
        ImageView image = splash.findViewById(R.id.advimageview);
        TextView time = splash.findViewById(R.id.advtime);
        // Right after start the countdown shows "2", before any time has passed.
        assertEquals("2", time.getText().toString());
        // The splash writing a non-empty "guidepage" value is taken as the sign that the ad reply
        // has arrived, so the image check below is not made too early.
        waitUntil(() -> !info("guidepage").isEmpty());
        // The image no longer carries the built-in qidongye mipmap, so the picture from the server
        // replaced it.
        assertNotEquals(R.mipmap.qidongye, shadowOf(image.getDrawable()).getCreatedFromResId());
        // 1100 ms rather than 1000 steps safely past the first one-second tick. The ticks then run
        // "2" at 0 s, "1" at about 1.1 s, "0" at about 2.1 s, and Begin at about 3.1 s.
        idleFor(1100);
        assertEquals("1", time.getText().toString());
        idleFor(1000);
        assertEquals("0", time.getText().toString());
        // Showing "0" does not yet leave the splash; the move to Begin comes one tick later.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(1000);
        assertEquals(Begin.class.getName(), nextName(splash));
    }

    @Test
    public void firstStartGoesToTheGuideSkipLeavesAtOnceAndNoServerStillCountsDown() {
        // Nothing set the "count" preference, so this is the first run: the splash forwards
        // straight to the guide and finishes.
        Advtisement first = start(Advtisement.class);
        assertEquals(Guidepage.class.getName(), nextName(first));
        assertTrue(first.isFinishing());

        // Without notFirstRun this second start no longer forwards, so the first start recorded
        // the run by itself.
        Advtisement second = start(Advtisement.class);
        assertNull(shadowOf(second).getNextStartedActivity());
        // The skip control starts Begin at once, without waiting for the countdown.
        click(second, R.id.advtiaoguo);
        assertEquals(Begin.class.getName(), nextName(second));
        // getNextStartedActivity removes the Intent it returns, so null after 4 s means the
        // skipped countdown launched nothing a second time.
        idleFor(4000);
        assertNull(shadowOf(second).getNextStartedActivity());

        // back during the countdown: the closed splash starts nothing
        ActivityController<Advtisement> left = Robolectric.buildActivity(Advtisement.class).setup();
        // Back press followed by a full pause, stop and destroy; the 3100 ms that follow cover the
        // whole countdown.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        idleFor(3100);
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        server.stop();
        Advtisement offline = start(Advtisement.class);
        // With the server stopped, settle lets the failed ad request finish; the countdown must
        // still reach "0" and go to Begin.
        settle();
        idleFor(3100);
        assertEquals("0", text(offline, R.id.advtime));
        assertEquals(Begin.class.getName(), nextName(offline));
    }

    @Test
    public void tappingTheAdOpensItsPageTitledWithItsName() {
        notFirstRun();
        // Takes the first ad in the store as the one the splash shows, so its Name and Url are the
        // expected title and page.
        Store.Ad ad = server.store().ads.get(0);
        Advtisement splash = start(Advtisement.class);
        waitUntil(() -> !info("guidepage").isEmpty());
        click(splash, R.id.advimageview);
        Advtismentdec page = follow(splash, Advtismentdec.class);
        assertEquals(ad.Name, text(page, R.id.tool_title));
        assertEquals(ad.Url, shadowOf((WebView) page.findViewById(R.id.wb_advtisementdec)).getLastLoadedUrl());
        // Once the ad page is open, the splash's countdown must not start Begin over it, even 4 s
        // later.
        idleFor(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void guideDotsFollowThePageAndTheLastPageButtonLeadsToTheSplash() {
        Guidepage guide = start(Guidepage.class);
        ViewPager pager = guide.findViewById(R.id.viewPager1);
        View button = guide.findViewById(R.id.guidebt1);
        // Two guide pages. The first dot starts focused, and the button stays invisible until the
        // last page.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(R.drawable.dot_focused, shadowOf(guide.findViewById(R.id.v_dot1).getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, button.getVisibility());
        pager.setCurrentItem(1, true);
        // setCurrentItem with smooth scrolling animates, so the looper is run for a second before
        // the page and dots are checked.
        idleFor(1000);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.dot_focused, shadowOf(guide.findViewById(R.id.v_dot2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dot_normal, shadowOf(guide.findViewById(R.id.v_dot1).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, button.getVisibility());
        // The last page's button goes back to the splash (Advtisement) and finishes the guide.
        button.performClick();
        assertEquals(Advtisement.class.getName(), nextName(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void beginOpensTrialRegisterAndLogin() {
        Begin begin = start(Begin.class);
        // Each click is followed by its own nextName, which pops that click's Intent, so each
        // assert sees only the start caused by the tap before it.
        click(begin, R.id.shiyong);
        assertEquals(Zhuye.class.getName(), nextName(begin));
        click(begin, R.id.beginregiterbt);
        assertEquals(Register.class.getName(), nextName(begin));
        click(begin, R.id.beginloginbt);
        assertEquals(Loginpage.class.getName(), nextName(begin));
    }

    @Test
    public void trialHomeShowsTheServersNewsAndRides() {
        // Publishes a ride for user 2 through the server before Zhuye opens, so the check tab has
        // a row to show.
        server.call("AddRide", params("strappuserid", "2", "strfromaddress", "郑州东站", "strdestination", "开封西站",
                "strstarttime", "2026年12月20日08:30", "strseatsnum", "3", "strrequirement", "不吸烟", "straddress", "东广场"));
        Zhuye home = start(Zhuye.class);
        View content = home.findViewById(R.id.zhuye_content);
        String title = server.store().articles.get(0).NewsTitle;
        // The news tab is shown first; the wait ends when the first stored article's title appears
        // anywhere under the content view.
        waitUntil(() -> texts(content).contains(title));
        assertEquals(home.getString(R.string.news), text(home, R.id.zhuye_title));
        click(home, R.id.zhuye_tab_check);
        // A ride row shows its start and end joined by "  >>开往>>  ". The owner's plate, taken from
        // user 2's record, appears in the same list.
        waitUntil(() -> texts(content).contains("郑州东站  >>开往>>  开封西站"));
        assertTrue(texts(content).contains("京A12345"));
        assertEquals(home.getString(R.string.check), text(home, R.id.zhuye_title));
    }

    // ---------------------------------------------------------------- login

    @Test
    public void loginRoutesEachRoleToItsMainScreenAndStoresTheProfile() {
        Loginpage page = start(Loginpage.class);
        // User 1 has Role "0" and lands on Passenger_Activity; user 2 below lands on
        // Owner_Activity, and its PlateNum is saved too.
        login(page, "13800000001", "123456");
        assertEquals(Passenger_Activity.class.getName(), nextName(page));
        assertEquals("王小明", info("TrueName"));
        assertEquals("1", info("ID"));
        assertEquals("0", info("Role"));
        assertEquals("", info("Password")); // not remembered: not stored

        page = start(Loginpage.class);
        login(page, "13800000002", "123456");
        assertEquals(Owner_Activity.class.getName(), nextName(page));
        assertEquals("2", info("ID"));
        assertEquals("京A12345", info("PlateNum"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        Loginpage page = start(Loginpage.class);
        // The empty-field checks run in the app before any request, so their toasts can be read at
        // once; server answers need waitUntil.
        login(page, "", "123456");
        assertEquals("手机号码不能为空", toast());
        login(page, "13800000001", "");
        assertEquals("密码不能为空", toast());
        login(page, "13800000001", "654321");
        waitUntil(() -> "用户名或密码错误".equals(toast()));
        assertEquals("", info("Password")); // not remembered: not stored
        // Clearing the toasts stops the next wait from passing on the identical message that is
        // already shown.
        ShadowToast.reset();
        // An unregistered phone gets the same message as a wrong password.
        login(page, "13900000000", "123456");
        waitUntil(() -> "用户名或密码错误".equals(toast()));
        assertNull(shadowOf(page).getNextStartedActivity());
        server.stop();
        login(page, "13800000001", "123456");
        // With the server down, the test waits for the latest dialog (the one shown while logging
        // in) to close, then checks that no screen was started.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void rememberAndAutoLoginBoxesAreStoredRestoredAndDriveTheStart() {
        Loginpage page = start(Loginpage.class);
        CheckBox remember = page.findViewById(R.id.rememberbox), auto = page.findViewById(R.id.autologinbox);
        // Checking auto-login also checks remember.
        auto.setChecked(true);
        assertTrue(remember.isChecked());
        login(page, "13800000002", "123456");
        assertEquals(Owner_Activity.class.getName(), nextName(page));

        // A fresh login page restores the remembered phone and password.
        page = start(Loginpage.class);
        assertTrue(((CheckBox) page.findViewById(R.id.rememberbox)).isChecked());
        assertEquals("13800000002", text(page, R.id.username_edit));
        assertEquals("123456", text(page, R.id.password_edit));
        notFirstRun();
        Advtisement splash = start(Advtisement.class);
        click(splash, R.id.advtiaoguo);
        // With remember and auto-login saved, skipping the splash logs in and goes straight to the
        // owner screen.
        assertEquals(Owner_Activity.class.getName(), nextName(splash));
        server.stop();
        splash = start(Advtisement.class);
        click(splash, R.id.advtiaoguo);
        // When the auto-login request cannot reach the server, the splash falls back to Loginpage.
        assertEquals(Loginpage.class.getName(), nextName(splash));
        // A new StubServer on port 8001 replaces the stopped one, so the rest of the test has a
        // server again.
        server = StubServer.start(8001);

        click(page, R.id.autologinbox);
        click(page, R.id.autologinbox);
        // Toggling auto-login must not clear remember.
        assertTrue(((CheckBox) page.findViewById(R.id.rememberbox)).isChecked());
        splash = start(Advtisement.class);
        click(splash, R.id.advtiaoguo);
        assertEquals(Loginpage.class.getName(), nextName(splash));

        click(page, R.id.autologinbox);
        // The password is changed directly on the server, so the stored "123456" no longer matches
        // and the splash has to land on Loginpage.
        server.call("UserModifyPassword", params("strappUserID", "2", "strOldPassWord", "123456", "strNewPassWord", "654321"));
        splash = start(Advtisement.class);
        click(splash, R.id.advtiaoguo);
        assertEquals(Loginpage.class.getName(), nextName(splash));

        ((CheckBox) page.findViewById(R.id.rememberbox)).setChecked(false);
        page = start(Loginpage.class);
        // Unchecking remember on the earlier page means the next page starts unchecked and with an
        // empty password field.
        assertFalse(((CheckBox) page.findViewById(R.id.rememberbox)).isChecked());
        assertEquals("", text(page, R.id.password_edit));
    }

    // ---------------------------------------------------------------- register, forgotten password

    @Test
    public void registerGetsACodeCountsDownAndCreatesTheAccount() {
        Loginpage.instance = null; // reached from the welcome screen: no login page was opened
        Register reg = start(Register.class);
        // The agreement link opens Agreelawer loading MyUrlUtils.Lawer.
        click(reg, R.id.register);
        Agreelawer law = follow(reg, Agreelawer.class);
        assertEquals(MyUrlUtils.Lawer, shadowOf((WebView) law.findViewById(R.id.agreelawer_web)).getLastLoadedUrl());

        type(reg, R.id.register_username_edit, "13911112222");
        click(reg, R.id.getcheck_num);
        waitUntil(() -> "验证码已发送".equals(toast()));
        idleFor(1000);
        // One second after sending, the button reads "59秒后重发", so the countdown starts from 60.
        assertEquals("59秒后重发", text(reg, R.id.getcheck_num));
        // server.lastCode gives the code the server produced for this phone, which the test types
        // as the user would.
        type(reg, R.id.register_checkpw_edit, server.lastCode("13911112222"));
        type(reg, R.id.register_inputpw, "abc123");
        type(reg, R.id.register_ensurepw, "abc123");
        click(reg, R.id.registerbutton);
        Shiming shiming = follow(reg, Shiming.class);
        Store.User user = server.store().userByPhone("13911112222");
        assertEquals("abc123", user.Password);
        // Registration leads to Shiming. The store now holds the user with the chosen password,
        // and the app saved the new ID under AppuserID.
        assertEquals(user.ID, info("AppuserID"));
        idleFor(60000);
        // A full 60 s ends the countdown, and the button offers to resend.
        assertEquals("重新发送", text(reg, R.id.getcheck_num));
        // verifying right away ends on the login page
        type(shiming, R.id.shimingusername, "钱程");
        type(shiming, R.id.shimingidcard, "110101199501011234");
        type(shiming, R.id.shimingnumber, "13911112222");
        // shimingcardImg1 is the passenger's ID picture; passenger verification needs only this
        // one photo.
        photo(shiming, R.id.shimingcardImg1, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        click(shiming, R.id.Submitbutton);
        confirmSuccess(shiming);
    }

    @Test
    public void registerRefusesABadPhoneAWrongCodeAndUnequalPasswords() {
        Register reg = start(Register.class);
        type(reg, R.id.register_username_edit, "1391111");
        click(reg, R.id.getcheck_num);
        // A 7-digit phone fails locally; the button text is unchanged, so no countdown started.
        assertEquals("手机号码格式不正确", toast());
        assertEquals("获取验证码", text(reg, R.id.getcheck_num));
        type(reg, R.id.register_username_edit, "13911112222");
        click(reg, R.id.getcheck_num);
        waitUntil(() -> server.lastCode("13911112222") != null);
        // Picks "111111" or "000000", whichever is not the real code, so the code is surely wrong.
        type(reg, R.id.register_checkpw_edit, "000000".equals(server.lastCode("13911112222")) ? "111111" : "000000");
        type(reg, R.id.register_inputpw, "abc123");
        type(reg, R.id.register_ensurepw, "abc124");
        click(reg, R.id.registerbutton);
        // Unequal passwords are caught before any request, so the toast is already there.
        assertEquals("请确保两次密码相同", toast());
        type(reg, R.id.register_ensurepw, "abc123");
        click(reg, R.id.registerbutton);
        waitUntil(() -> "验证码错误".equals(toast()));
        // A wrong code creates no user and opens no screen.
        assertNull(server.store().userByPhone("13911112222"));
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatLogsIn() {
        Loginpage page = start(Loginpage.class);
        click(page, R.id.forgetTextview);
        Forbackpw forgot = follow(page, Forbackpw.class);
        type(forgot, R.id.username_edit1, "13800000001");
        click(forgot, R.id.forback_getcheck_num);
        waitUntil(() -> "验证码已发送".equals(toast()));
        String code = server.lastCode("13800000001");
        // Same trick as in registration: the first attempt uses a code that cannot match; the real
        // one is typed after.
        type(forgot, R.id.checkpw_edit, "000000".equals(code) ? "111111" : "000000");
        type(forgot, R.id.inputpw, "newpw1");
        type(forgot, R.id.ensurepw, "newpw1");
        click(forgot, R.id.resavebutton);
        waitUntil(() -> "验证码错误".equals(toast()));
        type(forgot, R.id.checkpw_edit, code);
        click(forgot, R.id.resavebutton);
        page = follow(forgot, Loginpage.class);
        // The right code saves the new password in the store and returns to Loginpage, where the
        // new password logs in.
        assertEquals("newpw1", server.store().userByPhone("13800000001").Password);
        login(page, "13800000001", "newpw1");
        assertEquals(Passenger_Activity.class.getName(), nextName(page));
    }

    // ---------------------------------------------------------------- verification

    /** Logs in with the never-verified seed user, who is offered verification: 是 opens Shiming. */
    private static Shiming verification() {
        Loginpage page = start(Loginpage.class);
        login(page, "13800000003", "123456");
        // The latest dialog may still be the progress dialog, so the wait also requires the agree
        // button before the offer is read.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialog_agree) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("该账号还未实名认证！", ((TextView) offer.findViewById(R.id.comment_dialog_title)).getText().toString());
        offer.findViewById(R.id.comment_dialog_agree).performClick();
        return follow(page, Shiming.class);
    }

    /** Hands a photo in as the crop screen returns it, for the picture view tapped first. */
    private static void photo(Shiming shiming, int view, Bitmap bitmap) {
        // Tapping first selects which picture view the result will fill.
        click(shiming, view);
        Intent data = new Intent().putExtra("data", bitmap);
        // onActivityResult is called directly with request code 300 and the bitmap under "data";
        // Shiming must treat that code as the crop result for this helper to work.
        shiming.onActivityResult(300, Activity.RESULT_OK, data);
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 JPEG bytes, compared with what was uploaded, so a match also shows the app
        // encoded the same bitmap the same way.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private byte[] uploaded(String url) {
        // Only URLs under Store.WEBSITE are accepted; the rest of the URL is the key into
        // store().uploads, e.g. WEBSITE + "a.jpg" looks up "a.jpg".
        assertTrue(url, url.startsWith(Store.WEBSITE));
        return server.store().uploads.get(url.substring(Store.WEBSITE.length()));
    }

    /** Taps 我知道了 on the success dialog, which leads back to the login page. */
    private static void confirmSuccess(Shiming shiming) {
        // Waits for the dialog with the 我知道了 button specifically, not just any latest dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_know) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_know).performClick();
        assertEquals(Loginpage.class.getName(), nextName(shiming));
    }

    @Test
    public void ownerVerificationChecksTheFormUploadsThreePhotosUnderTheirKeys() {
        Shiming shiming = verification();
        // Choosing the owner box shows the plate field.
        click(shiming, R.id.sijibox);
        assertEquals(View.VISIBLE, shiming.findViewById(R.id.chepaizhao).getVisibility());
        click(shiming, R.id.Submitbutton);
        assertEquals("姓名不能为空", toast());
        type(shiming, R.id.shimingusername, "赵丽");
        // The checks run in this order: name, ID number, plate, pictures. A 17-digit ID is
        // refused, and the 18-character one ending in X passes.
        type(shiming, R.id.shimingidcard, "11010119950101123");
        type(shiming, R.id.shimingnumber, "13800000003");
        click(shiming, R.id.Submitbutton);
        assertEquals("身份证号码格式不正确", toast());
        type(shiming, R.id.shimingidcard, "11010119950101123X");
        type(shiming, R.id.chepaizhao, "京B1");
        click(shiming, R.id.Submitbutton);
        assertEquals("车牌照格式不正确", toast());
        // A lowercase plate is accepted; the store later holds it in upper case.
        type(shiming, R.id.chepaizhao, "京b54321");
        click(shiming, R.id.Submitbutton);
        assertEquals("请选择图片！", toast());

        Bitmap id = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Bitmap driving = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Bitmap travel = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        photo(shiming, R.id.shimingcardImg, id);
        // A null bitmap for the driving licence makes one upload fail. The wait then expects the
        // failure toast with exactly the two other pictures stored, and the dialog closed.
        photo(shiming, R.id.shimingjiashizhengImg, null);
        photo(shiming, R.id.shimingxingshizhengImg, travel);
        click(shiming, R.id.Submitbutton);
        waitUntil(() -> "图片上传失败".equals(toast()) && server.store().uploads.size() == 2);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only the missing picture is supplied again before resubmitting, and this time the
        // submission succeeds.
        photo(shiming, R.id.shimingjiashizhengImg, driving);
        click(shiming, R.id.Submitbutton);
        confirmSuccess(shiming);

        Store.User user = server.store().user("3");
        // Owner verification sets the car check status to "1" and Role to "2", and stores each
        // picture under its own key.
        assertEquals("1", user.CarCheckStatus);
        assertEquals("2", user.Role);
        assertEquals("京B54321", user.PlateNum);
        assertEquals("11010119950101123X", user.IDCard);
        assertArrayEquals(jpeg(id), uploaded(user.IDCardimage));
        assertArrayEquals(jpeg(driving), uploaded(user.DrivingLicense));
        assertArrayEquals(jpeg(travel), uploaded(user.TravelLicense));
        // After verification the saved autologinbox value is false.
        assertFalse(ModelUtils.getShare(shiming, "autologinbox", true));
    }

    @Test
    public void passengerVerificationUploadsOnePhoto() {
        Shiming shiming = verification();
        type(shiming, R.id.shimingusername, "赵丽");
        type(shiming, R.id.shimingidcard, "110101199501011234");
        // A 7-digit phone is refused before the picture check.
        type(shiming, R.id.shimingnumber, "1380000");
        click(shiming, R.id.Submitbutton);
        assertEquals("手机号码格式不正确", toast());
        type(shiming, R.id.shimingnumber, "13800000003");
        click(shiming, R.id.Submitbutton);
        assertEquals("请选择图片！", toast());
        Bitmap id = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        photo(shiming, R.id.shimingcardImg1, id);
        click(shiming, R.id.Submitbutton);
        confirmSuccess(shiming);
        Store.User user = server.store().user("3");
        assertEquals("1", user.IDCardCheckStatus);
        assertEquals("0", user.CarCheckStatus);
        assertEquals("赵丽", user.TrueName);
        assertArrayEquals(jpeg(id), uploaded(user.IDCardimage));
        // Exactly one upload, the ID picture, for a passenger.
        assertEquals(1, server.store().uploads.size());
    }

    @Test
    public void sampleLinkOpensTheSamplePictures() {
        // Shiming opened directly; the rl link leads to the sample screen, and each of its three
        // sample images must have a drawable.
        Shiming shiming = start(Shiming.class);
        click(shiming, R.id.rl);
        AuthenticateSampleActivity sample = follow(shiming, AuthenticateSampleActivity.class);
        for (int id : new int[] {R.id.sample_idcard, R.id.sample_driving, R.id.sample_travel}) {
            assertNotNull(((ImageView) sample.findViewById(id)).getDrawable());
        }
    }
}
