/*
 * Robolectric tests that log in through Loginpage against the stub server and check both main
 * screens. They cover the tab fragments, titles and toolbar actions, the drawer's profile, rows
 * and role switch, logout, message reminders, the news list and the Other tab. Most tests start
 * with login, which waits for login data in the INFO preferences before following to the main
 * screen. Several tests first change a user in server.store(), and the effect shows at the next
 * login. Message tests move the clock with idleFor and then wait for the polled state.
 */
package hn3l.com.hitchhike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hn3l.com.hitchhike.dialog.CarFaBu;
import hn3l.com.hitchhike.dialog.CustomDialog;
import hn3l.com.hitchhike.fragment.Book;
import hn3l.com.hitchhike.fragment.News;
import hn3l.com.hitchhike.fragment.Other;
import hn3l.com.hitchhike.fragment.Passenger;
import hn3l.com.hitchhike.fragment.Search;
import hn3l.com.hitchhike.navigation.AttestationCK;
import hn3l.com.hitchhike.navigation.AttestationCZ;
import hn3l.com.hitchhike.navigation.Awards;
import hn3l.com.hitchhike.navigation.Insurance;
import hn3l.com.hitchhike.navigation.Messages;
import hn3l.com.hitchhike.navigation.MyEvaluation;
import hn3l.com.hitchhike.navigation.MyEvaluationPas;
import hn3l.com.hitchhike.navigation.MyInfo;
import hn3l.com.hitchhike.navigation.MyJourney_passenger;
import hn3l.com.hitchhike.navigation.SetPassword;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.util.MyUrlUtils;
import stubserver.StubServer;

/** Main-screen jobs: the owner's and the passenger's main screens, their drawers and tabs. */
public class MainScreensTest extends ServerTest {
    /**
     * Both accounts log in with password 123456; the tests that edit server.store() treat OWNER as
     * user "2" and PASSENGER as user "1".
     */
    private static final String OWNER = "13800000002", PASSENGER = "13800000001";

    /** Logs in through Loginpage and follows to the main screen once the avatar is downloaded. */
    private static <T extends Activity> T login(String phone, Class<T> main) {
        Loginpage page = start(Loginpage.class);
        type(page, R.id.username_edit, phone);
        type(page, R.id.password_edit, "123456");
        click(page, R.id.loginbutton);
        // The follow happens only after a non-empty TouXiang entry appears in the INFO
        // preferences, so the main screen starts with that data already stored.
        waitUntil(() -> !info("TouXiang").isEmpty());
        return follow(page, main);
    }

    private static String info(String key) {
        // Reads key from the INFO share of the application context via ModelUtils; the message
        // tests use it for the IsMsg and IsMsgPas flags.
        return ModelUtils.getShareData(RuntimeEnvironment.getApplication(), "INFO", key);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Menu menu(Activity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    /** The ids of the toolbar actions now shown. */
    private static String actions(Activity a) {
        StringBuilder shown = new StringBuilder();
        Menu m = menu(a);
        // Titles of visible items are joined with no separator, so "" means none is shown and a
        // single shown action equals its own title.
        for (int i = 0; i < m.size(); i++) if (m.getItem(i).isVisible()) shown.append(m.getItem(i).getTitle());
        return shown.toString();
    }

    private static Object shownFragment(AppCompatActivity a) {
        // Applies the commit queued by a tab click first; without it the lookup could still find
        // the previous tab's fragment.
        a.getSupportFragmentManager().executePendingTransactions();
        android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        // Returning the class lets callers compare directly with News.class and the like; the
        // container must hold a fragment or this throws.
        return f.getClass();
    }

    /** Clicks a view and follows to the screen it opens. */
    private static <T extends Activity> T opens(Activity a, int id, Class<T> screen) {
        click(a, id);
        return follow(a, screen);
    }

    /** Lets the drawer's slide end, as a drawn frame would (nothing draws under Robolectric). */
    private static boolean drawerOpen(Activity a) {
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Moves the clock past the slide before computeScroll takes its step, and settle then runs
        // whatever that step posts.
        idleFor(1000);
        drawer.computeScroll();
        settle();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void ownerTabsSwitchFragmentTitleAndToolbarActions() {
        Owner_Activity owner = login(OWNER, Owner_Activity.class);
        assertEquals("资讯", text(owner, R.id.app_bar_owner_title));
        assertEquals(News.class, shownFragment(owner));
        // The News tab shows no toolbar action; each later tab's expected actions follow the same
        // joined-title form.
        assertEquals("", actions(owner));

        click(owner, R.id.tab_rb_2);
        assertEquals("查询", text(owner, R.id.app_bar_owner_title));
        assertEquals(Search.class, shownFragment(owner));
        assertEquals("我的车程", actions(owner));
        // Triggers the item as a toolbar tap would, and nextStarted gives the intent that activity
        // launched.
        menu(owner).performIdentifierAction(R.id.action_settings, 0);
        assertEquals(CarFaBu.class.getName(), nextStarted(owner).getComponent().getClassName());

        click(owner, R.id.tab_rb_3);
        assertEquals("订单", text(owner, R.id.app_bar_owner_title));
        assertEquals(Book.class, shownFragment(owner));
        // Polled instead of asserted, because this tab's action appears only after the tab switch,
        // not at once.
        waitUntil(() -> actions(owner).equals("发布"));
        menu(owner).performIdentifierAction(R.id.action_fabu, 0);
        assertEquals(CarInShowformationActivity.class.getName(), nextStarted(owner).getComponent().getClassName());

        click(owner, R.id.tab_rb_4);
        assertEquals("其他", text(owner, R.id.app_bar_owner_title));
        assertEquals(Other.class, shownFragment(owner));
        assertEquals("", actions(owner));

        // Adding a ride for user "2" on the server makes the Book tab show a different action the
        // next time it is selected.
        server.call("AddRide", params("strappuserid", "2", "strfromaddress", "郑州", "strdestination", "开封",
                "strstarttime", "2026年12月20日08:30", "strseatsnum", "3", "strrequirement", "", "straddress", "东站"));
        click(owner, R.id.tab_rb_3);
        waitUntil(() -> actions(owner).equals("结束行程"));

        click(owner, R.id.tab_rb_1);
        assertEquals("资讯", text(owner, R.id.app_bar_owner_title));
        assertEquals(News.class, shownFragment(owner));
        assertEquals("", actions(owner));
    }

    @Test
    public void ownerDrawerShowsProfileAndOpensEachRow() {
        Owner_Activity owner = login(OWNER, Owner_Activity.class);
        Toolbar toolbar = owner.findViewById(R.id.toolbar);
        View icon = null;
        // The navigation icon is the toolbar's ImageButton child; if there were several, the last
        // one found is used.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) icon = toolbar.getChildAt(i);
        }
        // The same icon both opens and closes the drawer, which drawerOpen checks after each
        // click.
        icon.performClick();
        assertTrue(drawerOpen(owner));
        icon.performClick();
        assertFalse(drawerOpen(owner));
        assertEquals("李建国", text(owner, R.id.name));
        assertEquals("已认证", text(owner, R.id.renzheng));
        Bitmap head = BitmapFactory.decodeStream(getClass().getResourceAsStream("/stubserver/website/head2.png"));
        ImageView avatar = owner.findViewById(R.id.imageView);
        // sameAs compares size, config and pixels, so the avatar must match the stub server's
        // head2.png exactly.
        assertTrue(((BitmapDrawable) avatar.getDrawable()).getBitmap().sameAs(head));

        // Each drawer row is clicked on the same owner activity in turn; opens fails if the row
        // starts a different screen.
        opens(owner, R.id.nav_header_linearlayout, MyInfo.class);
        opens(owner, R.id.authentication, AttestationCZ.class);
        opens(owner, R.id.journey, CarLine.class);
        opens(owner, R.id.password, SetPassword.class);
        opens(owner, R.id.insurance, Insurance.class);
        opens(owner, R.id.evalution, MyEvaluation.class);
        // The owner screen passes role "1" to Messages; the passenger test expects "0".
        assertEquals("1", opens(owner, R.id.messages, Messages.class).getIntent().getStringExtra("strrole"));
        opens(owner, R.id.award, Awards.class);
    }

    @Test
    public void drawerLabelFollowsTheStoredStatuses() {
        server.store().user("2").CarCheckStatus = "1";
        // Each login reloads the user, so the label reflects the store at that moment.
        assertEquals("未认证", text(login(OWNER, Owner_Activity.class), R.id.renzheng));
        server.store().user("2").IDCardCheckStatus = "2";
        // Only IDCardCheckStatus changed since the previous login, with CarCheckStatus still "1",
        // so the owner's label depends on both fields.
        assertEquals("认证未通过", text(login(OWNER, Owner_Activity.class), R.id.renzheng));
        server.store().user("1").IDCardCheckStatus = "1";
        // For the passenger only IDCardCheckStatus is changed before this login.
        assertEquals("未认证", text(login(PASSENGER, Passenger_Activity.class), R.id.renzheng));
    }

    @Test
    public void passengerTabsAndDrawer() {
        Passenger_Activity p = login(PASSENGER, Passenger_Activity.class);
        assertEquals("资讯", text(p, R.id.app_Passbar_title));
        assertEquals(News.class, shownFragment(p));
        // The passenger screen has three tabs and, unlike the owner screen, its checks here make
        // no toolbar-action assertions.
        click(p, R.id.tab_cp_2);
        assertEquals("查询", text(p, R.id.app_Passbar_title));
        assertEquals(Passenger.class, shownFragment(p));
        click(p, R.id.tab_cp_3);
        assertEquals("其他", text(p, R.id.app_Passbar_title));
        assertEquals(Other.class, shownFragment(p));
        click(p, R.id.tab_cp_1);
        assertEquals(News.class, shownFragment(p));

        assertEquals("王小明", text(p, R.id.name));
        assertEquals("已认证", text(p, R.id.renzheng));
        Bitmap head = BitmapFactory.decodeStream(getClass().getResourceAsStream("/stubserver/website/head1.png"));
        ImageView avatar = p.findViewById(R.id.imageView);
        // The passenger's avatar must match head1.png, so the drawer picture depends on who is
        // logged in.
        assertTrue(((BitmapDrawable) avatar.getDrawable()).getBitmap().sameAs(head));
        opens(p, R.id.nav_header_linearlayout, MyInfo.class);
        opens(p, R.id.authentication, AttestationCK.class);
        opens(p, R.id.journey, MyJourney_passenger.class);
        opens(p, R.id.password, SetPassword.class);
        opens(p, R.id.insurance, Insurance.class);
        opens(p, R.id.evalution, MyEvaluationPas.class);
        assertEquals("0", opens(p, R.id.messages, Messages.class).getIntent().getStringExtra("strrole"));
    }

    @Test
    public void roleSwitchOpensTheOtherScreenWithItsDrawerOpen() {
        Owner_Activity owner = login(OWNER, Owner_Activity.class);
        // After login the owner's drawer starts closed; after a switch it is open, as the later
        // checks show.
        assertFalse(drawerOpen(owner));
        assertEquals(View.VISIBLE, owner.findViewById(R.id.nav_rg).getVisibility());
        Passenger_Activity p = opens(owner, R.id.passenger, Passenger_Activity.class);
        // Switching roles finishes the current main screen rather than stacking the other one on
        // top.
        assertTrue(owner.isFinishing());
        assertTrue(drawerOpen(p));
        Owner_Activity back = opens(p, R.id.owner, Owner_Activity.class);
        assertTrue(p.isFinishing());
        assertTrue(drawerOpen(back));

        // the roles that may not switch: owner only ("1") and passenger only ("0")
        server.store().user("2").Role = "1";
        // INVISIBLE rather than GONE keeps the row's space in the drawer's layout.
        assertEquals(View.INVISIBLE, login(OWNER, Owner_Activity.class).findViewById(R.id.nav_rg).getVisibility());
        assertEquals(View.INVISIBLE, login(PASSENGER, Passenger_Activity.class).findViewById(R.id.nav_rg).getVisibility());
    }

    @Test
    public void logoutAsksThenClearsAutoLoginAndOpensLogin() {
        Context app = RuntimeEnvironment.getApplication();
        Loginpage page = start(Loginpage.class);
        // Ticking the box on the login page stores true under autologinbox.
        click(page, R.id.autologinbox);
        assertTrue(ModelUtils.getShare(app, "autologinbox", false));
        Owner_Activity owner = login(OWNER, Owner_Activity.class);

        click(owner, R.id.loginout);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否注销登录?", ((TextView) ask.findViewById(R.id.comment_dialog_context)).getText().toString());
        // Cancel must close the dialog, start nothing and leave the stored flag at true.
        ask.findViewById(R.id.comment_dialog_cancle).performClick();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(owner).getNextStartedActivity());
        assertTrue(ModelUtils.getShare(app, "autologinbox", false));

        click(owner, R.id.loginout);
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialog_agree).performClick();
        follow(owner, Loginpage.class);
        assertTrue(owner.isFinishing());
        // The default passed here is true, so false proves that false was stored, not that the key
        // was removed.
        assertFalse(ModelUtils.getShare(app, "autologinbox", true));

        // Set back to true so that the passenger's logout has a value to clear.
        ModelUtils.setShare(app, "autologinbox", true);
        Passenger_Activity p = login(PASSENGER, Passenger_Activity.class);
        click(p, R.id.loginout);
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialog_agree).performClick();
        follow(p, Loginpage.class);
        assertTrue(p.isFinishing());
        assertFalse(ModelUtils.getShare(app, "autologinbox", true));
    }

    @Test
    public void messagePollShowsTheReminderUntilMessagesAreOpened() {
        Owner_Activity owner = login(OWNER, Owner_Activity.class);
        View remind = owner.findViewById(R.id.remind), dot = owner.findViewById(R.id.dot);
        // With no message waiting, the first polls leave the reminder hidden.
        idleFor(3000);
        settle();
        assertEquals(View.INVISIBLE, remind.getVisibility());

        // A message for user "2" in role "1"; the ten-minute step lets later polls run before the
        // wait.
        server.store().addMessage("2", "1", "有人预订", "乘客预订了您的车次");
        idleFor(600000);
        waitUntil(() -> remind.getVisibility() == View.VISIBLE && dot.getVisibility() == View.VISIBLE);
        opens(owner, R.id.messages, Messages.class);
        // Opening Messages hides both the reminder and the dot and writes "0" to IsMsg.
        assertEquals(View.INVISIBLE, remind.getVisibility());
        assertEquals(View.INVISIBLE, dot.getVisibility());
        assertEquals("0", info("IsMsg"));

        // A message for user "1" in role "0"; the passenger screen reports it through IsMsgPas.
        server.store().addMessage("1", "0", "通知", "认证已通过");
        Passenger_Activity p = login(PASSENGER, Passenger_Activity.class);
        idleFor(3000);
        waitUntil(() -> p.findViewById(R.id.remind).getVisibility() == View.VISIBLE);
        opens(p, R.id.messages, Messages.class);
        assertEquals(View.INVISIBLE, p.findViewById(R.id.dot).getVisibility());
        assertEquals("0", info("IsMsgPas"));
    }

    @Test
    public void openingMessagesClearsAReminderStoredBeforeTheScreenStarted() {
        Context app = RuntimeEnvironment.getApplication();
        // Both flags are set before either login, so the reminder first comes from the stored flag
        // rather than from the server.
        ModelUtils.setShareData(app, "INFO", "IsMsg", "1");
        ModelUtils.setShareData(app, "INFO", "IsMsgPas", "1");
        reminderStaysOffOnceMessagesAreOpened(login(OWNER, Owner_Activity.class));
        reminderStaysOffOnceMessagesAreOpened(login(PASSENGER, Passenger_Activity.class));
    }

    /** The stored flag shows the reminder at the first poll; after messages are opened, a poll with none new leaves it off. */
    private static void reminderStaysOffOnceMessagesAreOpened(Activity main) {
        View remind = main.findViewById(R.id.remind);
        // Three seconds is enough for the first poll to show the stored reminder.
        idleFor(3000);
        waitUntil(() -> remind.getVisibility() == View.VISIBLE);
        opens(main, R.id.messages, Messages.class);
        // A long step runs further polls; with nothing new on the server they must not turn the
        // reminder back on.
        idleFor(600000);
        settle();
        assertEquals(View.INVISIBLE, remind.getVisibility());
    }

    @Test
    public void aDestroyedMainScreenPollsNoMore() {
        // The login stores the data that the directly built activities below start with.
        login(OWNER, Owner_Activity.class);
        server.store().addMessage("2", "1", "有人预订", "乘客预订了您的车次");
        // setup() takes each activity through create, start and resume without the login flow.
        ActivityController<Owner_Activity> owner = Robolectric.buildActivity(Owner_Activity.class).setup();
        ActivityController<Passenger_Activity> p = Robolectric.buildActivity(Passenger_Activity.class).setup();
        View ownerRemind = owner.get().findViewById(R.id.remind), passengerRemind = p.get().findViewById(R.id.remind);
        owner.pause().stop().destroy();
        p.pause().stop().destroy();
        // A message is waiting, yet neither destroyed screen's reminder turns visible, so no poll
        // updates them after destroy.
        idleFor(3000);
        settle();
        assertEquals(View.INVISIBLE, ownerRemind.getVisibility());
        assertEquals(View.INVISIBLE, passengerRemind.getVisibility());
    }

    @Test
    public void aDialogWithATitleButNoLayoutFlagStillShowsItsMessage() {
        // Begin only supplies a context; the dialog is built with a title and message and no
        // layout flag.
        Dialog d = new CustomDialog.Builder(start(Begin.class)).setTitle("提示").setMessage("是否继续?").create();
        assertEquals("是否继续?", ((TextView) d.findViewById(R.id.comment_dialog_context)).getText().toString());
    }

    @Test
    public void backShowsTheExitHintAndClosesAnOpenDrawerFirst() {
        Owner_Activity owner = login(OWNER, Owner_Activity.class);
        // The first back press only shows the hint and leaves the screen running.
        owner.onBackPressed();
        assertEquals("再按一次退出系统", toast());
        assertFalse(owner.isFinishing());

        Passenger_Activity p = opens(owner, R.id.passenger, Passenger_Activity.class);
        assertTrue(drawerOpen(p));
        // The toast count before the drawer closes, so the next check can prove that closing
        // showed no hint.
        int toasts = ShadowToast.shownToastCount();
        p.onBackPressed();
        assertFalse(drawerOpen(p));
        assertEquals(toasts, ShadowToast.shownToastCount());
        // With the drawer closed, back goes on to the exit hint.
        p.onBackPressed();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("再按一次退出系统", toast());
    }

    @Test
    public void newsTabListsTheArticlesAndOpensOne() {
        Owner_Activity owner = login(OWNER, Owner_Activity.class);
        ListView list = owner.findViewById(R.id.news_list);
        // Waits for three rows and for the third row's picture, so the list and its images have
        // finished loading.
        waitUntil(() -> list.getChildCount() == 3
                && ((ImageView) list.getChildAt(2).findViewById(R.id.NewsImg)).getDrawable() != null);
        View row = list.getChildAt(1);
        assertEquals("实名认证全面上线", ((TextView) row.findViewById(R.id.NewsTitle)).getText().toString());
        assertEquals("2026-01-12", ((TextView) row.findViewById(R.id.NewsDate)).getText().toString());
        // Position 1 and id 1 select the second article, whose title the row shows.
        list.performItemClick(row, 1, 1);
        Newspagerdec page = follow(owner, Newspagerdec.class);
        assertEquals("实名认证全面上线", text(page, R.id.tool_title));
        // The detail page loads that article's page from the stub server into its web view.
        assertEquals("https://www.hitchhike.example:8001/Website/news2.html",
                shadowOf((WebView) page.findViewById(R.id.wb_informationdec)).getLastLoadedUrl());
    }

    @Test
    public void newsTabWithoutTheServerSaysSoAndShowsNoData() {
        Owner_Activity owner = login(OWNER, Owner_Activity.class);
        waitUntil(() -> ((ListView) owner.findViewById(R.id.news_list)).getChildCount() == 3);
        // Stopping the server before leaving and returning to the News tab makes the reload fail.
        server.stop();
        click(owner, R.id.tab_rb_4);
        click(owner, R.id.tab_rb_1);
        waitUntil(() -> "网络连接失败".equals(toast()));
        assertEquals(View.VISIBLE, owner.findViewById(R.id.news_nodata).getVisibility());
        ListView list = owner.findViewById(R.id.news_list);
        // After the failure the list is emptied, not left with the three rows loaded earlier.
        assertEquals(0, list.getAdapter().getCount());
        // a pull-up on the empty list fails too, and a pull-down once the service is back fills it
        int toasts = ShadowToast.shownToastCount();
        // Drags the list's parent up by 300 px to load more; with the server down this also ends
        // in a toast.
        drag((View) list.getParent(), -300);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        settle();
        // Starts a new stub server on port 8001 and reassigns the field, so later uses refer to
        // the running one.
        server = StubServer.start(8001);
        // A downward drag reloads the list, which must fill again with the three articles.
        drag((View) list.getParent(), 300);
        waitUntil(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void otherTabOpensEachEntry() {
        Passenger_Activity p = login(PASSENGER, Passenger_Activity.class);
        click(p, R.id.tab_cp_3);
        // Lets the tab switch finish so the Other tab's rows exist before they are clicked.
        settle();
        opens(p, R.id.other_opinion, PassengerOpinion.class);
        opens(p, R.id.other_blackname, BlackName.class);
        opens(p, R.id.other_history, CarHistory.class);
        // Rows of pages and entries of ids match by index: each id opens Newspagerdec with that
        // row's title and MyUrlUtils address.
        String[][] pages = {{"使用指南", MyUrlUtils.Guide}, {"法律声明", MyUrlUtils.Lawer}, {"联系我们", MyUrlUtils.CallUs}};
        int[] ids = {R.id.other_guide, R.id.other_lawer, R.id.other_callus};
        for (int i = 0; i < 3; i++) {
            Newspagerdec page = opens(p, ids[i], Newspagerdec.class);
            assertEquals(pages[i][0], text(page, R.id.tool_title));
            assertEquals(pages[i][1], shadowOf((WebView) page.findViewById(R.id.wb_informationdec)).getLastLoadedUrl());
        }
    }
}
