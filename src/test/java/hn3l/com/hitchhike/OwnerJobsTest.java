/*
 * Drives the owner side of the app end to end under Robolectric against the server that ServerTest
 * provides. It seeds users, rides and bookings through server.call or by editing server.store()
 * directly, then checks both the screens and the stored records. Most tests start with login(),
 * which signs in the seed owner whose user ID is "2"; helpers such as openPublishForm and
 * onBookingsWithARide add further navigation on top of it. Data a screen must show is seeded
 * before the screen opens, or before a tab is clicked again or a list is pulled. Tests that call
 * server.stop() do so after their success paths, to check how screens react when a request fails.
 */
package hn3l.com.hitchhike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import hn3l.com.hitchhike.bean.CarHistoryLineBean;
import hn3l.com.hitchhike.bean.CarQueryBean;
import hn3l.com.hitchhike.bean.MyEvaluationBeanOfOwner;
import hn3l.com.hitchhike.bean.PassengerBean;
import hn3l.com.hitchhike.dialog.CarFaBu;
import hn3l.com.hitchhike.navigation.AttestationCZ;
import hn3l.com.hitchhike.navigation.Awards;
import hn3l.com.hitchhike.navigation.MyEvaluation;
import hn3l.com.hitchhike.pulllistview.PullToRefreshLayout;
import hn3l.com.hitchhike.rili.wheelScoll.WheelActivityDemo;
import stubserver.Store;

/** Owner jobs. */
public class OwnerJobsTest extends ServerTest {

    /** Logs in through Loginpage as the seed owner and follows to the owner's main screen. */
    private static Owner_Activity login() {
        Loginpage login = start(Loginpage.class);
        type(login, R.id.username_edit, "13800000002");
        type(login, R.id.password_edit, "123456");
        click(login, R.id.loginbutton);
        return follow(login, Owner_Activity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads a private field by reflection. getDeclaredField only sees fields declared on the
     * runtime class itself, not inherited ones, so the name must belong to the concrete class. A
     * missing field or refused access becomes an AssertionError, which fails the test instead of
     * making callers handle checked exceptions.
     */
    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the latest dialog to be one showing the view id. */
    private static Dialog dialogWith(int id) {
        // All three conditions must hold on the same latest dialog, so an older dialog that is
        // still the latest one, such as a wait box, does not satisfy the wait. The dialog is read
        // again on return.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static Toolbar toolbar(Activity a) {
        return a.findViewById(R.id.toolbar);
    }

    /** 订单 with no open ride offers 发布, which opens the form. */
    private static CarInShowformationActivity openPublishForm(Owner_Activity owner) {
        // Once tab_rb_3 is chosen, action_fabu is only expected to become visible when user "2"
        // has no open ride. If a ride was already seeded, this helper never gets past the wait.
        click(owner, R.id.tab_rb_3);
        waitUntil(() -> visible(owner, R.id.action_fabu));
        // performIdentifierAction runs the menu item's handler as if it had been tapped; every
        // toolbar action in these tests is triggered this way.
        toolbar(owner).getMenu().performIdentifierAction(R.id.action_fabu, 0);
        return follow(owner, CarInShowformationActivity.class);
    }

    @Test
    public void publishARideWithAPickedTime() {
        Owner_Activity owner = login();
        CarInShowformationActivity form = openPublishForm(owner);
        // the time row opens the wheel; the time it opens on (now) is less than 10 minutes ahead: refused
        shadowOf(form).setCurrentFocus(form.findViewById(R.id.car_show_startAire1));
        click(form, R.id.car_show_startTime0);
        // The wheel is a popup kept in the form's private wheelActivity field. It is reached by
        // reflection so the test can press the OK button inside its content view.
        WheelActivityDemo wheel = (WheelActivityDemo) field(form, "wheelActivity");
        View popup = wheel.getContentView();
        popup.findViewById(R.id.wheel_activity_ok).performClick();
        // After the refusal the same popup is still showing and the form's time field is still
        // empty, so the same wheel and popup are reused below.
        assertEquals("请发帖10分钟以后的车次！", toast());
        assertTrue(wheel.isShowing());
        assertEquals("", text(form, R.id.car_show_startTime1));
        // one day further on the day wheel: accepted
        settle();
        View day = popup.findViewById(R.id.wheel_activity_data);
        // The day wheel is dragged upward by a seventh of its own height after settle. The next
        // check proves that this lands on tomorrow: the summary must start with tomorrow in the
        // yyyy年MM月dd日 pattern followed by a space.
        drag(day, -day.getHeight() / 7f);
        String picked = text(popup, R.id.wheel_activity_alltime);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertTrue(picked, picked.startsWith(new SimpleDateFormat("yyyy年MM月dd日 ").format(tomorrow.getTime())));
        popup.findViewById(R.id.wheel_activity_ok).performClick();
        assertFalse(wheel.isShowing());
        // The form receives the summary text unchanged, space included; the space is dropped only
        // when the ride is stored, as the StartTime check below shows.
        assertEquals(picked, text(form, R.id.car_show_startTime1));
        // each required field is refused while empty, in the form's order
        String[][] fields = {{"始发地不能为空", "郑州 东站"}, {"目的地不能为空", "开封"}, {"剩余不能为空", "3"},
                {"上车地点不能为空", "东站北广场"}};
        int[] ids = {R.id.car_show_startAire1, R.id.car_show_endAire1, R.id.car_show_remainSeat1, R.id.car_show_upAire1};
        // Each pass clicks submit while only the i-th required field and those after it are still
        // empty, expects that field's message, then fills it. On the first pass all four are empty
        // and only the start-place message appears, so the form reports the first empty field in
        // this order.
        for (int i = 0; i < ids.length; i++) {
            click(form, R.id.car_show_commit);
            assertEquals(fields[i][0], toast());
            type(form, ids[i], fields[i][1]);
        }
        // Four refusals later the store still has no rides, so these checks happen on the phone
        // before any request is sent.
        assertTrue(server.store().rides.isEmpty());
        // The requirement field is not among the required ones; it is filled so the stored
        // Requirement can be compared below.
        type(form, R.id.car_show_request1, "不吸烟");
        click(form, R.id.car_show_commit);
        Dialog success = dialogWith(R.id.success_dialog_ok);
        assertEquals("恭喜您发布成功。", text(success.getWindow().getDecorView(), R.id.success_dialog_context));
        Store.Ride ride = server.store().rides.get(0);
        assertEquals("2", ride.appUserID);
        // The start place typed as "郑州 东站" is stored without its space, and the picked time also
        // loses its space. Seats, boarding place and requirement are stored exactly as typed.
        assertEquals("郑州东站|开封|3|东站北广场|不吸烟|" + picked.replace(" ", ""), ride.FromAddress + "|"
                + ride.Destination + "|" + ride.SeatsNum + "|" + ride.Address + "|" + ride.Requirement + "|" + ride.StartTime);
        // 好的 leads back to the main screen on 查询, with 我的车程 in the toolbar
        success.findViewById(R.id.success_dialog_ok).performClick();
        // Confirming the success dialog finishes both the form and the original main screen and
        // starts a new Owner_Activity. The checks after it must therefore read from back, not from
        // owner.
        assertTrue(form.isFinishing());
        assertTrue(owner.isFinishing());
        Owner_Activity back = follow(form, Owner_Activity.class);
        assertEquals(back.getString(R.string.check), text(back, R.id.app_bar_owner_title));
        assertTrue(visible(back, R.id.action_settings));
        assertFalse(visible(back, R.id.action_fabu));
        // The new main screen opens on tab_rb_2 with the settings action shown and the publish
        // action hidden.
        assertTrue(((RadioButton) back.findViewById(R.id.tab_rb_2)).isChecked());
    }

    /** A verified owner added to the stand-in's records; returns the ID. */
    private String newOwner(String name) {
        // The user is built directly in the store instead of through a server call. The phone is
        // "139" plus the ID padded to eight digits, so ID "15" gives 139 followed by 00000015.
        // Integer.parseInt throws if nextId ever returns a non-numeric ID. Check status "3" is
        // what the ride details later show as verified.
        Store.User u = new Store.User();
        u.ID = server.store().nextId();
        u.PhoneNum = "139" + String.format("%08d", Integer.parseInt(u.ID));
        u.TrueName = name;
        u.Role = "2";
        u.PlateNum = "豫A" + u.ID;
        u.IDCardCheckStatus = "3";
        u.CarCheckStatus = "3";
        server.store().users.add(u);
        return u.ID;
    }

    /** Publishes a ride on the stand-in; returns its ID. */
    private String ride(String owner, String from, String to, String time) {
        // Seats are fixed at four, and the boarding address is the start place with 路口 appended.
        // searchListsFiltersPagesAndOpensARide relies on both when it checks the details screen.
        server.call("AddRide", params("strappuserid", owner, "strfromaddress", from, "strdestination", to,
                "strstarttime", time, "strseatsnum", "4", "strrequirement", "准时", "straddress", from + "路口"));
        // The ID is taken from currentRide(owner) rather than from the call's reply.
        return server.store().currentRide(owner).ID;
    }

    /** Books a ride on the stand-in; returns the booking's ID (the RideUserID). */
    private String book(String ride, String user, String name, String seats) {
        server.call("AddRideUser", params("strrideid", ride, "struserid", user, "strname", name, "strsex", "1",
                "strphone", "13800000001", "strfromadress", "郑州", "strdestination", "开封", "strpassengers", seats,
                "strmessage", "带一个箱子"));
        // The new booking is read as the last element of bookings, so nothing else may add
        // bookings while this helper runs.
        Store.Booking b = server.store().bookings.get(server.store().bookings.size() - 1);
        return b.ID;
    }

    /** The view once the screen shows it (fragments are added on the main looper). */
    private static <T extends View> T view(Activity a, int id) {
        // findViewById returns null until the view's fragment is attached, so the wait comes
        // before the lookup, and the second call returns the view that ended the wait.
        waitUntil(() -> a.findViewById(id) != null);
        return a.findViewById(id);
    }

    @Test
    public void searchListsFiltersPagesAndOpensARide() {
        Calendar today = Calendar.getInstance();
        String day = new SimpleDateFormat("yyyy年MM月dd日").format(today.getTime());
        // Eleven filler rides plus the target make twelve, two more than a page of ten. The target
        // starts today, earlier than the fillers, yet it is published last and listed first, so
        // the list follows publishing order.
        for (int i = 1; i <= 11; i++) ride(newOwner("车主" + i), "郑州" + i, "开封", "2030年01月02日08:30");
        String target = ride(newOwner("张师傅"), "洛阳站", "西安北", day + "07:45");
        Owner_Activity owner = login();
        click(owner, R.id.tab_rb_2);
        ListView rows = view(owner, R.id.car_query_list);
        waitUntil(() -> rows.getAdapter().getCount() == 10);
        assertEquals("张师傅", ((CarQueryBean) rows.getAdapter().getItem(0)).getCarNmae());
        // pull up at the end of the list: the next page
        PullToRefreshLayout pull = owner.findViewById(R.id.refresh_view);
        // The pull-up is only expected to act with the list at its last row. So the selection
        // moves to row 9, settle lets layout catch up, and only then is the layout dragged upward
        // by 300 pixels.
        rows.setSelection(9);
        settle();
        drag(pull, -300);
        waitUntil(() -> rows.getAdapter().getCount() == 12);
        // Page two adds the two oldest rides; row 11 is the first filler published.
        assertEquals("车主1", ((CarQueryBean) rows.getAdapter().getItem(11)).getCarNmae());
        // pull down at the top: the first page again, with a ride published since
        ride(newOwner("新车主"), "郑州东", "许昌", "2030年01月03日09:00");
        rows.setSelection(0);
        settle();
        // A downward drag at the top reloads page one and drops page two, so the count goes back
        // to ten, with the ride published since then first.
        drag(pull, 300);
        waitUntil(() -> rows.getAdapter().getCount() == 10);
        assertEquals("新车主", ((CarQueryBean) rows.getAdapter().getItem(0)).getCarNmae());
        // the filter: start, end and today's date from the calendar narrow the list to the one ride
        ride(newOwner("李师傅"), "洛阳站", "西安北", "2030年01月04日07:45");
        click(owner, R.id.car_query_shousuo);
        // The request captured here keeps the requestCode needed to hand the result back by hand
        // through callOnActivityResult below.
        ShadowActivity.IntentForResult request = shadowOf(owner).getNextStartedActivityForResult();
        Soushuo filter = follow(owner, Soushuo.class);
        type(filter, R.id.chenke_chaxun_start, "洛阳");
        type(filter, R.id.chenke_chaxun_end, "西安");
        click(filter, R.id.chenke_chaxun_sousuo);
        // The calendar popup is kept in the filter screen's private rili field; the cell showing
        // today's day number is clicked.
        dayCell((ViewGroup) ((PopupWindow) field(filter, "rili")).getContentView().findViewById(R.id.rili_days),
                String.valueOf(today.get(Calendar.DAY_OF_MONTH))).performClick();
        // The date is shown with an unpadded month and day and no 日, unlike the yyyy年MM月dd日 form
        // used elsewhere in this test; month index 0, for example, is shown as 1.
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月"
                + today.get(Calendar.DAY_OF_MONTH), text(filter, R.id.chenke_chaxun_time));
        click(filter, R.id.check_chaxun_coommit);
        assertTrue(filter.isFinishing());
        shadowOf(owner).callOnActivityResult(request.requestCode, shadowOf(filter).getResultCode(),
                shadowOf(filter).getResultIntent());
        // Right after the result the list is empty, before the reload arrives. Then only the
        // target remains: 洛阳 and 西安 match 洛阳站 and 西安北 only in part, and the date rules out the
        // later ride.
        assertEquals(0, rows.getCount());
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        // pulled up: the next page keeps the filter, so no other ride joins
        settle();
        drag(pull, -300);
        settle();
        // This is checked after settle rather than waited on, because the expected count equals
        // the current one.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getChildAt(0);
        // The route text has two spaces on each side of the arrow, and the start time appears
        // exactly as stored.
        assertEquals("张师傅|洛阳站  >>开往>>  西安北|" + day + "07:45", text(row, R.id.car_query_list_name) + "|"
                + text(row, R.id.car_query_list_aier2) + "|" + text(row, R.id.car_query_list_starttime2));
        // a row opens the ride's details
        row.findViewById(R.id.car_query_intent).performClick();
        CarQueryDetailsActivity details = follow(owner, CarQueryDetailsActivity.class);
        assertEquals("张师傅", text(details, R.id.car_query_details_name));
        assertEquals("洛阳站路口", text(details, R.id.car_query_details_startAire1));
        assertEquals("4", text(details, R.id.car_query_details_remainSeat1));
        // The target's owner was created with CarCheckStatus "3", which the details screen shows
        // as verified.
        assertEquals("已认证", text(details, R.id.car_query_details_CarCheckStatus));
        assertEquals(server.store().ride(target).StartTime, text(details, R.id.car_query_details_time1));
    }

    /** The calendar cell showing the day number. */
    private static View dayCell(ViewGroup days, String day) {
        // Scans the calendar grid row by row and returns the first cell whose text equals the day
        // number. Each child is cast to TextView, so any other kind of view in a row would throw
        // ClassCastException; a day that is not found fails with an AssertionError.
        for (int r = 0; r < days.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) days.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (((TextView) row.getChildAt(c)).getText().toString().equals(day)) return row.getChildAt(c);
            }
        }
        throw new AssertionError("no day " + day);
    }

    private static boolean visible(Activity a, int menuItem) {
        // Menu.findItem returns null when the menu has no such item, which would make this throw
        // instead of returning false.
        return toolbar(a).getMenu().findItem(menuItem).isVisible();
    }

    @Test
    public void bookingsTabShowsTheRideAndItsBookingsOrTheEmptyBox() {
        Owner_Activity owner = login();
        click(owner, R.id.tab_rb_3);
        // With no ride for user "2" yet, the tab shows the empty box and the publish action, and
        // the booking summary stays hidden.
        View none = view(owner, R.id.none);
        waitUntil(() -> none.getVisibility() == View.VISIBLE && visible(owner, R.id.action_fabu));
        assertEquals(View.GONE, owner.findViewById(R.id.book_massage).getVisibility());
        // passengers book the owner's new ride; back on the tab, the ride and the bookings show
        String ride = ride("2", "郑州", "开封", "2030年01月02日08:30");
        book(ride, "1", "王小明", "2");
        book(ride, "3", "赵丽", "1");
        click(owner, R.id.tab_rb_1);
        click(owner, R.id.tab_rb_3);
        // Switching tabs away and back reloads the bookings. The empty box is replaced by a new
        // view, so the wait compares identity with the old view rather than visibility.
        waitUntil(() -> owner.findViewById(R.id.none) != none && visible(owner, R.id.action_passenger));
        ListView rows = owner.findViewById(R.id.book_listview);
        waitUntil(() -> rows.getAdapter().getCount() == 2
                && owner.findViewById(R.id.book_massage).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, owner.findViewById(R.id.none).getVisibility());
        assertEquals("郑州-开封|2030年01月02日08:30|3", text(owner, R.id.book_now_car_text) + "|"
                + text(owner, R.id.book_now_time_text) + "|" + text(owner, R.id.book_now_num_text));
        settle();
        View row = rows.getChildAt(0);
        // Sex "1" is shown as 男 and the seat count gets 人; the route and message come from the
        // booking itself. User "1" is verified and user "3" is not, as the second row's check
        // shows.
        assertEquals("王小明|男|已认证|2人|郑州 >>开往>> 开封|带一个箱子|已预约", text(row, R.id.book_item_name) + "|"
                + text(row, R.id.book_item_sex) + "|" + text(row, R.id.book_item_check) + "|"
                + text(row, R.id.book_item_number) + "|" + text(row, R.id.book_item_line) + "|"
                + text(row, R.id.book_item_message) + "|" + text(row, R.id.book_item_status));
        assertEquals("赵丽|未认证", text(rows.getChildAt(1), R.id.book_item_name) + "|"
                + text(rows.getChildAt(1), R.id.book_item_check));
        // the server down: the tab comes back without rows and the wait box closes
        server.stop();
        View shown = owner.findViewById(R.id.none);
        click(owner, R.id.tab_rb_1);
        click(owner, R.id.tab_rb_3);
        waitUntil(() -> owner.findViewById(R.id.none) != shown);
        // The dialog read here is the latest one after the reload; it must close, and the list
        // adapter must end up empty rather than keep the earlier two rows.
        Dialog wait = ShadowDialog.getLatestDialog();
        waitUntil(() -> !wait.isShowing());
        assertEquals(0, ((ListView) owner.findViewById(R.id.book_listview)).getAdapter().getCount());
    }

    /** Logs in and waits on 订单 for the end-ride action (the owner has a ride). */
    private static Owner_Activity onBookingsWithARide() {
        // Callers must seed an open ride for user "2" first, since action_passenger only becomes
        // visible when one exists. Triggering it raises the confirm dialog the tests then wait
        // for.
        Owner_Activity owner = login();
        click(owner, R.id.tab_rb_3);
        waitUntil(() -> visible(owner, R.id.action_passenger));
        toolbar(owner).getMenu().performIdentifierAction(R.id.action_passenger, 0);
        return owner;
    }

    @Test
    public void endTheCurrentRideFromTheToolbar() {
        String ride = ride("2", "郑州", "开封", "2030年01月02日08:30");
        book(ride, "1", "王小明", "1");
        Owner_Activity owner = onBookingsWithARide();
        Dialog ask = dialogWith(R.id.alert_dialog_pos);
        assertEquals("结束该车次", text(ask.getWindow().getDecorView(), R.id.alert_dialog_title));
        ask.findViewById(R.id.alert_dialog_pos).performClick();
        Owner_Activity back = follow(owner, Owner_Activity.class);
        // Ending succeeds: the ride is marked Ended in the store, the old main screen finishes,
        // and a new one opens on tab_rb_3 showing publish again, because no ride is open.
        assertEquals("结束成功", toast());
        assertTrue(owner.isFinishing());
        assertTrue(server.store().ride(ride).Ended);
        assertEquals(back.getString(R.string.order), text(back, R.id.app_bar_owner_title));
        assertTrue(((RadioButton) back.findViewById(R.id.tab_rb_3)).isChecked());
        assertTrue(visible(back, R.id.action_fabu));
        assertFalse(visible(back, R.id.action_passenger));
    }

    @Test
    public void endingARideThatIsNoLongerOpenIsRefused() {
        String ride = ride("2", "郑州", "开封", "2030年01月02日08:30");
        Owner_Activity owner = onBookingsWithARide();
        Dialog ask = dialogWith(R.id.alert_dialog_pos);
        // The ride is ended on the server while the dialog is already up, so confirming asks to
        // end a ride that is already closed. The refusal toast appears and no new screen starts.
        server.call("EndRide", params("strrideid", ride));
        ask.findViewById(R.id.alert_dialog_pos).performClick();
        waitUntil(() -> "结束失败，请重新操作".equals(toast()));
        assertNull(shadowOf(owner).getNextStartedActivity());
        // asked again: no open ride any more, so the publish action comes back
        toolbar(owner).getMenu().performIdentifierAction(R.id.action_passenger, 0);
        waitUntil(() -> "您还没有发布顺风车".equals(toast()));
        assertTrue(visible(owner, R.id.action_fabu));
        assertFalse(visible(owner, R.id.action_passenger));
    }

    @Test
    public void myRidesShowsTheCurrentRideAndThePastOnes() {
        // Each ride() here works only because the previous ride was ended first. Eleven rides plus
        // the one-booking ride then give twelve past rides, two more than a page, while the
        // current ride gets two bookings.
        for (int i = 0; i < 11; i++) server.call("EndRide", params("strrideid", ride("2", "郑州", "许昌", "2029年12月01日08:00")));
        String old = ride("2", "郑州", "开封", "2030年01月01日08:00");
        book(old, "1", "王小明", "1");
        server.call("EndRide", params("strrideid", old));
        String now = ride("2", "郑州", "洛阳", "2030年01月05日09:30");
        book(now, "1", "王小明", "1");
        book(now, "3", "赵丽", "2");
        Owner_Activity owner = login();
        click(owner, R.id.tab_rb_2);
        assertTrue(visible(owner, R.id.action_settings));
        toolbar(owner).getMenu().performIdentifierAction(R.id.action_settings, 0);
        CarFaBu rides = follow(owner, CarFaBu.class);
        View current = view(rides, R.id.context);
        waitUntil(() -> current.getVisibility() == View.VISIBLE);
        // The count is the number of bookings, 2, followed by the passengers' names; it is not the
        // seats taken, which would be 3.
        assertEquals("郑州-洛阳|2030年01月05日09:30|进行中|2王小明赵丽", text(rides, R.id.route) + "|"
                + text(rides, R.id.time) + "|" + text(rides, R.id.status) + "|" + text(rides, R.id.num));
        click(rides, R.id.car_fabu_tab_history);
        ListView past = view(rides, R.id.car_hisyory_line);
        waitUntil(() -> past.getAdapter().getCount() == 10);
        settle();
        View row = past.getChildAt(0);
        // The ride ended most recently comes first, with its single booking's seat count of 1.
        assertEquals("郑州-开封|2030年01月01日08:00|1", text(row, R.id.car_now_start1) + "|"
                + text(row, R.id.car_now_line1) + "|" + text(row, R.id.car_now_number1));
        assertEquals("王小明", text(row, R.id.name));
        // pull up at the end: the two oldest rides, each once
        past.setSelection(9);
        settle();
        // The list's parent is the view that takes the pull gesture, so the drag goes to it.
        drag((View) past.getParent(), -300);
        // The test waits for at least 12 and then checks for exactly 12 after settle, so a page
        // that arrived twice would fail.
        waitUntil(() -> past.getAdapter().getCount() >= 12);
        settle();
        assertEquals(12, past.getAdapter().getCount());
        // pulled up once more: an empty page, the rows stay shown
        past.setSelection(11);
        settle();
        // A third page holds nothing, and the list must stay visible with its rows.
        drag((View) past.getParent(), -300);
        settle();
        assertEquals(View.VISIBLE, past.getVisibility());
        // the server down: both tabs say so, and the current one offers a retry
        server.stop();
        past.setSelection(0);
        settle();
        drag((View) past.getParent(), 300);
        // A downward refresh with the server stopped shows the failure toast. The current tab,
        // opened afterwards, must show a retry button.
        waitUntil(() -> "请求失败！".equals(toast()));
        click(rides, R.id.car_fabu_tab_now);
        waitUntil(() -> rides.findViewById(R.id.button) != null && rides.findViewById(R.id.button).isShown());
    }

    @Test
    public void tripHistoryKeepsTheDateWhenLoadingMoreAndClosesTheWaitBoxWithTheServerDown() {
        // Eleven ended rides on consecutive days, each with a two-digit day, fill a first page of
        // ten with one left over.
        for (int day = 1; day <= 11; day++) {
            server.call("EndRide", params("strrideid", ride("2", "郑州", "开封", String.format("2026年12月%02d日08:30", day))));
        }
        Owner_Activity owner = login();
        click(owner, R.id.tab_rb_4);
        view(owner, R.id.other_history).performClick();
        CarHistory history = follow(owner, CarHistory.class);
        ListView list = history.findViewById(R.id.car_history_record);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        // The typed date matches exactly one of the eleven rides, so the search narrows the list
        // to one row.
        type(history, R.id.car_history_record_time, "2026-12-05");
        click(history, R.id.car_history_record_shousuo);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // pulled up: the next page keeps the date, so no other trip joins
        settle();
        // The next page keeps the typed date as its filter; otherwise the other rides would be
        // added here.
        drag(history.findViewById(R.id.history_refresh_view), -300);
        settle();
        assertEquals(1, list.getAdapter().getCount());
        // the server down: the wait box closes and the list shows empty
        server.stop();
        // Searching with the server stopped raises a wait box, which must close and leave the list
        // empty.
        click(history, R.id.car_history_record_shousuo);
        Dialog wait = ShadowDialog.getLatestDialog();
        waitUntil(() -> !wait.isShowing() && list.getCount() == 0);
    }

    @Test
    public void pastJourneysListPassengersAndBlockOne() {
        String old = ride("2", "郑州", "开封", "2030年01月01日08:00");
        String booking = book(old, "1", "王小明", "1");
        book(old, "3", "赵丽", "1");
        server.call("EndRide", params("strrideid", old));
        Owner_Activity owner = login();
        click(owner, R.id.journey);
        CarLine journeys = follow(owner, CarLine.class);
        ListView rows = journeys.findViewById(R.id.car_hisyory_line);
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        settle();
        // The first passenger of the first row is written to a Parcel and read back through
        // CREATOR. setDataPosition(0) rewinds the parcel so reading starts where writing began,
        // and the passenger ID must survive the round trip.
        PassengerBean first = ((CarHistoryLineBean) rows.getAdapter().getItem(0)).getPassenger().get(0);
        Parcel parcel = Parcel.obtain();
        first.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("1", PassengerBean.CREATOR.createFromParcel(parcel).getPassengerID());
        ViewGroup passengers = rows.getChildAt(0).findViewById(R.id.ll);
        assertEquals(2, passengers.getChildCount());
        // Each passenger line splits its numbering label and the name across two views.
        assertEquals("乘客1:王小明", text(passengers.getChildAt(0), R.id.num) + text(passengers.getChildAt(0), R.id.name));
        assertEquals("乘客2:赵丽", text(passengers.getChildAt(1), R.id.num) + text(passengers.getChildAt(1), R.id.name));
        passengers.getChildAt(0).findViewById(R.id.lahei).performClick();
        Dialog black = dialogWith(R.id.context);
        assertEquals("拉黑乘客 “王小明”", text(black.getWindow().getDecorView(), R.id.title));
        // an empty reason is refused
        black.findViewById(R.id.button).performClick();
        assertEquals("请输入拉黑原因！", toast());
        assertTrue(server.store().blacklist.isEmpty());
        ((TextView) black.findViewById(R.id.context)).setText("多次迟到");
        black.findViewById(R.id.button).performClick();
        waitUntil(() -> "拉黑成功！".equals(toast()));
        assertFalse(black.isShowing());
        // Blocking sets the booking's CBlackStatus to "1" and adds an entry from the owner, ID
        // "2", against the passenger, ID "1", with the typed reason.
        assertEquals("1", server.store().booking(booking).CBlackStatus);
        Store.BlackEntry entry = server.store().blacklist.get(0);
        assertEquals("2|1|多次迟到", entry.appUserID + "|" + entry.BlackUserID + "|" + entry.Reason);
        settle();
        // The row is looked up again after settle, and its link must now read as blocked and be
        // disabled.
        TextView blocked = ((ViewGroup) rows.getChildAt(0).findViewById(R.id.ll)).getChildAt(0).findViewById(R.id.lahei);
        assertEquals("已拉黑该乘客", blocked.getText().toString());
        assertFalse(blocked.isEnabled());
        // the server down: the dialog stays open
        ((ViewGroup) rows.getChildAt(0).findViewById(R.id.ll)).getChildAt(1).findViewById(R.id.lahei).performClick();
        Dialog again = dialogWith(R.id.context);
        ((TextView) again.findViewById(R.id.context)).setText("爽约");
        server.stop();
        // With the server stopped the request fails, and the dialog stays open.
        again.findViewById(R.id.button).performClick();
        settle();
        assertTrue(again.isShowing());
    }

    @Test
    public void verificationShowsTheStatusesAndTheStoredPhotos() {
        // The seed owner's record is edited before login: the car check is set to status "2", and
        // the two licence fields point at files under Store.WEBSITE. The status screen then shows
        // the car row and the licence row as not passed, while the first row still shows verified.
        Store.User me = server.store().user("2");
        me.CarCheckStatus = "2";
        me.DrivingLicense = Store.WEBSITE + "head2.png";
        me.TravelLicense = Store.WEBSITE + "news1.png";
        Owner_Activity owner = login();
        click(owner, R.id.authentication);
        AttestationCZ status = follow(owner, AttestationCZ.class);
        assertEquals("已认证|认证未通过|认证未通过", text(status, R.id.tv1) + "|" + text(status, R.id.tv2) + "|"
                + text(status, R.id.tv3));
        int[] images = {R.id.image1, R.id.image2, R.id.image3};
        // The three images are not set when the screen opens, so the test waits until every
        // ImageView holds a drawable.
        waitUntil(() -> {
            for (int id : images) if (((ImageView) status.findViewById(id)).getDrawable() == null) return false;
            return true;
        });
        // the ID card, driving licence and travel licence files, each in its own view
        int[] widths = {320, 96, 160};
        for (int i = 0; i < images.length; i++) {
            assertEquals(widths[i], ((BitmapDrawable) ((ImageView) status.findViewById(images[i])).getDrawable())
                    .getBitmap().getWidth());
        }
    }

    @Test
    public void ratingsReceivedArePagedWithStarsAndComments() {
        Owner_Activity owner = login();
        click(owner, R.id.evalution);
        MyEvaluation empty = follow(owner, MyEvaluation.class);
        View hint = empty.findViewById(R.id.nonePingjia);
        // With no rides yet, the empty hint appears.
        waitUntil(() -> hint.getVisibility() == View.VISIBLE);
        for (int i = 1; i <= 11; i++) {
            String ride = ride("2", "郑州", "站点" + i, "2030年01月" + (10 + i) + "日08:00");
            // Each booking is rated with i % 5 + 1 stars; for i = 11 that is 11 % 5 + 1 = 2. Each
            // ride is ended after rating so the next ride() can publish.
            server.call("AddEvaluateCK", params("strrideuserid", book(ride, "1", "王小明", "1"),
                    "strisjudge", String.valueOf(i % 5 + 1), "strjudgemes", "评价" + i));
            server.call("EndRide", params("strrideid", ride));
        }
        // The screen is opened again because the first instance loaded before any rating existed.
        click(owner, R.id.evalution);
        MyEvaluation ratings = follow(owner, MyEvaluation.class);
        ListView rows = ratings.findViewById(R.id.list);
        waitUntil(() -> rows.getAdapter().getCount() == 10);
        assertEquals(View.GONE, ratings.findViewById(R.id.nonePingjia).getVisibility());
        settle();
        View row = rows.getChildAt(0);
        assertEquals("郑州-站点11|2030年01月21日08:00|评价11", text(row, R.id.diretion) + "|"
                + text(row, R.id.departure_time) + "|" + text(row, R.id.evalution));
        int[] stars = {R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5};
        // Stars 1 and 2 are checked and stars 3 to 5 are not, which matches the two stars worked
        // out for the newest rating, 站点11.
        for (int i = 0; i < 5; i++) assertEquals(i < 2, ((CheckBox) row.findViewById(stars[i])).isChecked());
        // pull up at the end: the last rating
        rows.setSelection(9);
        settle();
        drag(ratings.findViewById(R.id.news_refresh_view), -300);
        waitUntil(() -> rows.getAdapter().getCount() == 11);
        // The eleventh row holds the oldest rating.
        assertEquals("评价1", ((MyEvaluationBeanOfOwner) rows.getAdapter().getItem(10)).getJudgeMes());
    }

    @Test
    public void awardsShowNamePointsGenderAndThreeTabs() {
        Owner_Activity owner = login();
        click(owner, R.id.award);
        Awards awards = follow(owner, Awards.class);
        assertEquals("李建国|120", text(awards, R.id.name) + "|" + text(awards, R.id.grade));
        assertEquals(R.drawable.man, shadowOf(((ImageView) awards.findViewById(R.id.gender)).getDrawable())
                .getCreatedFromResId());
        TabHost tabs = awards.findViewById(R.id.tabHost);
        assertEquals("我的积分", tabs.getCurrentTabTag());
        String[] labels = {"我的积分", "我的购物券", "我的加油卡"};
        int[] contents = {R.id.tab1, R.id.tab2, R.id.tab3};
        for (int i = 0; i < 3; i++) {
            // Each spec is looked up using its label as the tag, and its indicator title and
            // content view must match the same index.
            ShadowTabHost.ShadowTabSpec tab = shadowOf(shadowOf(tabs).getSpecByTag(labels[i]));
            assertEquals(labels[i], text(tab.getIndicatorAsView(), R.id.title));
            assertEquals(contents[i], tab.getContentViewId());
        }
    }

    @Test
    public void publishIsRefusedWithARideOpenAndFailsQuietlyWithTheServerDown() {
        // The four required fields are filled so the commit passes the form's own checks and
        // reaches the server.
        CarInShowformationActivity form = openPublishForm(login());
        type(form, R.id.car_show_startAire1, "郑州");
        type(form, R.id.car_show_endAire1, "开封");
        type(form, R.id.car_show_remainSeat1, "3");
        type(form, R.id.car_show_upAire1, "东站");
        // a ride published meanwhile (another phone): the stand-in refuses a second one
        ride("2", "郑州", "洛阳", "2030年01月02日08:30");
        click(form, R.id.car_show_commit);
        waitUntil(() -> "您还有未结束的行程，请先结束该车次".equals(toast()));
        assertEquals(1, server.store().rides.size());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.success_dialog_ok));
        // the server down: the wait box closes and the form stays
        server.stop();
        click(form, R.id.car_show_commit);
        Dialog wait = ShadowDialog.getLatestDialog();
        // The wait box is showing right after commit, before the failed request returns; it then
        // closes, and the form stays open.
        assertTrue(wait.isShowing());
        waitUntil(() -> !wait.isShowing());
        settle();
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.success_dialog_ok));
        assertFalse(form.isFinishing());
    }
}
