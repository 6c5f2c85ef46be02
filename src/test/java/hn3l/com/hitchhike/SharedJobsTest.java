/*
 * Drives the owner and passenger main screens through the jobs they share (messages, profile
 * editing, password change, feedback, blacklist and trip history), checking both what the screens
 * show and what the server's store holds afterwards. Each test seeds the store directly or through
 * server.call, then logs in through Loginpage and walks the started activities one by one with
 * follow or nextStarted. Replies arrive on background threads, so every check on server data waits
 * with waitUntil, and checks that something did not happen run settle first. publish and book read
 * the last entry of the store's lists, so they rely on the store appending each new ride or
 * booking at the end.
 */
package hn3l.com.hitchhike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import hn3l.com.hitchhike.navigation.DetialMsg;
import hn3l.com.hitchhike.navigation.Messages;
import hn3l.com.hitchhike.navigation.MyInfo;
import hn3l.com.hitchhike.navigation.SetMyInfo;
import hn3l.com.hitchhike.navigation.SetPassword;
import hn3l.com.hitchhike.rili.wheelScoll.WheelActivity;
import hn3l.com.hitchhike.rili.wheelScoll.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Jobs both roles share: messages, profile, password, feedback, blacklist, history (insurance: MainScreensTest's drawer tests). */
public class SharedJobsTest extends ServerTest {

    /** Logs in through Loginpage and follows to the main screen the role leads to. */
    private static <T extends Activity> T login(String phone, String password, Class<T> main) {
        // A fresh Loginpage is built for each login; follow asserts the class of the next started
        // activity, so a wrong password or role fails here with a timeout or a class mismatch.
        Loginpage page = start(Loginpage.class);
        type(page, R.id.username_edit, phone);
        type(page, R.id.password_edit, password);
        click(page, R.id.loginbutton);
        return follow(page, main);
    }

    private static Owner_Activity owner() {
        // Phone 13800000002 is user 2, the same ID that publish passes as strappuserid, so the
        // owner's screens see the rides published here.
        return login("13800000002", "123456", Owner_Activity.class);
    }

    private static Passenger_Activity passenger() {
        // Phone 13800000001 is user 1, the ID that book passes as struserid and the profile test
        // reads back.
        return login("13800000001", "123456", Passenger_Activity.class);
    }

    /** Opens the Other tab of a main screen and taps one of its rows. */
    private static <T extends Activity> T fromOther(Activity main, int tab, int row, Class<T> expected) {
        click(main, tab);
        // Lets the tab switch and any pending replies finish before the row is looked up; click
        // asserts that the row view exists.
        settle();
        click(main, row);
        return follow(main, expected);
    }

    /** Owner 2 publishes a ride starting on that day; returns its ID. */
    private String publish(String startTime) {
        // The day of month is appended to the destination so rows can be told apart:
        // "2026年12月20日08:30".substring(8, 10) is "20", giving "开封20". This needs a two-digit month
        // and day in startTime.
        call("AddRide", "strappuserid", "2", "strfromaddress", "郑州", "strdestination",
                "开封" + startTime.substring(8, 10), "strstarttime", startTime, "strseatsnum", "3",
                "strrequirement", "", "straddress", "火车站");
        return server.store().rides.get(server.store().rides.size() - 1).ID;
    }

    /** Passenger 1 books the ride; returns the booking ID. */
    private String book(String rideId) {
        // The name and phone are passenger 1's, so messages about this booking carry that name.
        call("AddRideUser", "strrideid", rideId, "struserid", "1", "strname", "王小明", "strsex", "1",
                "strphone", "13800000001", "strfromadress", "郑州", "strdestination", "开封", "strpassengers", "1",
                "strmessage", "");
        return server.store().bookings.get(server.store().bookings.size() - 1).ID;
    }

    private void call(String method, String... kv) {
        // kv alternates keys and values; an odd count makes params read past the end and throw.
        server.call(method, params(kv));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of a list's rows, through its adapter. */
    private static String rows(ListView list, int id) {
        // Each row is built with a null convertView, so the text comes from the adapter's data
        // rather than from what is on screen. Two rows "A" and "B" give "A|B|", an empty adapter
        // gives "", and a null adapter throws.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(text(list.getAdapter().getView(i, null, list), id)).append('|');
        }
        return out.toString();
    }

    // ---------------------------------------------------------------- messages

    @Test
    public void messagesListSystemAndPersonalOnesAndATapOpensTheDetailAndMarksItRead() {
        // A second argument of "0" lands in the system tab and "1" in the personal tab, as these
        // two tests assert.
        server.store().addMessage("2", "0", "系统通知", "欢迎使用顺风车");
        // Publishing, booking, ending the ride and evaluating it produce the two personal messages
        // the person tab expects.
        String ride = publish("2026年12月20日08:30");
        String booking = book(ride);
        call("EndRide", "strrideid", ride);
        call("AddEvaluateCK", "strrideuserid", booking, "strisjudge", "5", "strjudgemes", "很好");

        Owner_Activity main = owner();
        click(main, R.id.messages);
        Intent next = nextStarted(main);
        // The owner screen opens Messages with strrole "1".
        assertEquals("1", next.getStringExtra("strrole"));
        Messages messages = start(Messages.class, next);
        ListView system = messages.findViewById(R.id.message_list);
        waitUntil(() -> system.getAdapter().getCount() == 1);
        assertEquals("系统通知|", rows(system, R.id.message));

        click(messages, R.id.messages_tab_person);
        // The tab switch puts a new ListView in place, so the wait also demands a different
        // instance; a check on count alone could pass on the old list.
        waitUntil(() -> {
            ListView l = messages.findViewById(R.id.message_list);
            return l != system && l.getAdapter().getCount() == 2;
        });
        ListView person = messages.findViewById(R.id.message_list);
        // Newest first: the evaluation was sent after the booking.
        assertEquals("收到新的评价|新的预约|", rows(person, R.id.message));

        // Position 1 is the booking message.
        person.performItemClick(person.getAdapter().getView(1, null, person), 1, 1);
        DetialMsg detail = follow(messages, DetialMsg.class);
        assertEquals("新的预约", text(detail.getWindow().getDecorView(), R.id.detial_msg_title));
        // The message object is fetched once so the wait below watches that same instance.
        Store.Message booked = server.store().messages.stream().filter(m -> m.Title.equals("新的预约")).findFirst().get();
        assertTrue(text(detail.getWindow().getDecorView(), R.id.detial_msg_content).contains("王小明"));
        waitUntil(() -> {
            // IsRead is written by a server thread, so it is read while holding the store's lock.
            synchronized (server.store()) {
                return booked.IsRead.equals("1");
            }
        });
        // Only the opened message is marked read; the other one keeps "0".
        assertEquals("0", server.store().messages.stream().filter(m -> m.Title.equals("收到新的评价")).findFirst().get().IsRead);
    }

    @Test
    public void aTapWhileARefreshIsPendingKeepsTheNewPageAndARecycledRowIsNoLongerGrey() {
        // This message starts out read, so its row is drawn grey.
        server.store().addMessage("2", "0", "系统通知", "欢迎使用顺风车").IsRead = "1";
        server.store().addMessage("2", "1", "新的预约", "王小明预约了您的车次");
        Owner_Activity main = owner();
        click(main, R.id.messages);
        Messages messages = start(Messages.class, nextStarted(main));
        ListView system = messages.findViewById(R.id.message_list);
        waitUntil(() -> system.getAdapter().getCount() == 1);
        server.store().addMessage("2", "0", "维护通知", "今晚系统维护");
        // After the first load a new message is added, and a 300 px downward drag starts a
        // refresh; the tap lands while that refresh is pending, and the wait requires the
        // refreshed two-row page to stay.
        drag((View) system.getParent(), 300);
        system.performItemClick(system.getAdapter().getView(0, null, system), 0, 0);
        waitUntil(() -> system.getAdapter().getCount() == 2);
        assertEquals("维护通知|系统通知|", rows(system, R.id.message));
        // the grey row of the read message, reused for the unread one, gets the unread colour back
        View grey = system.getAdapter().getView(1, null, system);
        int unread = ((TextView) system.getAdapter().getView(0, null, system).findViewById(R.id.message)).getCurrentTextColor();
        assertEquals(unread, ((TextView) system.getAdapter().getView(0, grey, system).findViewById(R.id.message)).getCurrentTextColor());

        click(messages, R.id.messages_tab_person);
        // The same refresh-and-tap sequence is repeated on the personal tab, again waiting for the
        // new ListView instance.
        waitUntil(() -> {
            ListView l = messages.findViewById(R.id.message_list);
            return l != system && l.getAdapter().getCount() == 1;
        });
        ListView person = messages.findViewById(R.id.message_list);
        server.store().addMessage("2", "1", "收到新的评价", "乘客给了您五星");
        drag((View) person.getParent(), 300);
        person.performItemClick(person.getAdapter().getView(0, null, person), 0, 0);
        waitUntil(() -> person.getAdapter().getCount() == 2);
    }

    // ---------------------------------------------------------------- profile

    @Test
    public void myInfoShowsTheProfileAndShowsAnEditSavedThroughUpdateAppUserOnComingBack() {
        Passenger_Activity main = passenger();
        click(main, R.id.nav_header_linearlayout);
        // The controller is kept, not just the activity, so the lifecycle can be driven again
        // after the edit.
        ActivityController<MyInfo> info = Robolectric.buildActivity(MyInfo.class, nextStarted(main)).setup();
        View screen = info.get().getWindow().getDecorView();
        assertEquals("王小明", text(screen, R.id.name));
        assertEquals("13800000001", text(screen, R.id.phone_num));
        assertEquals("准时出发，安全到达", text(screen, R.id.signature));
        assertEquals("互联网", text(screen, R.id.job));

        click(info.get(), R.id.altermark);
        SetMyInfo edit = follow(info.get(), SetMyInfo.class);
        assertEquals("王小明", text(edit.getWindow().getDecorView(), R.id.set_my_info_name));
        type(edit, R.id.set_my_info_name, "王大明");
        type(edit, R.id.set_my_info_sign, "周末去郊区");
        // Choosing the woman button stores Sex "2".
        click(edit, R.id.set_my_info_woman);
        click(edit, R.id.set_my_info_save);
        // The edit screen finishes only after the server replies, so its finishing is the signal
        // to check the store.
        waitUntil(edit::isFinishing);
        assertEquals("保存成功", toast());
        Store.User user = server.store().user("1");
        assertEquals("王大明", user.TrueName);
        assertEquals("2", user.Sex);
        assertEquals("周末去郊区", user.Sign);
        // A field left unedited keeps its value through UpdateAppUser.
        assertEquals("互联网", user.Trade);

        // Simulates coming back to MyInfo; idleFor moves the main looper's clock so posted work
        // runs, and screen is still the decor view captured before.
        info.pause().stop().restart().start().resume();
        idleFor(1000);
        assertEquals("王大明", text(screen, R.id.name));
        assertEquals("周末去郊区", text(screen, R.id.signature));
    }

    @Test
    public void anEditIsNotStoredWhenTheServerIsDown() {
        Passenger_Activity main = passenger();
        click(main, R.id.nav_header_linearlayout);
        MyInfo info = follow(main, MyInfo.class);
        click(info, R.id.altermark);
        SetMyInfo edit = follow(info, SetMyInfo.class);
        // The server stops only after the edit screen has loaded, so just the save fails.
        server.stop();
        type(edit, R.id.set_my_info_name, "王大明");
        click(edit, R.id.set_my_info_save);
        waitUntil(() -> "网络连接失败".equals(toast()));
        assertFalse(edit.isFinishing());
        // The locally shared "INFO" data keeps the old name when the save fails.
        assertEquals("王小明", hn3l.com.hitchhike.util.ModelUtils.getShareData(edit, "INFO", "TrueName"));
    }

    // ---------------------------------------------------------------- password

    @Test
    public void aPasswordChangeReachesTheServerAndTheNewPasswordLogsIn() {
        Owner_Activity main = owner();
        click(main, R.id.password);
        SetPassword set = follow(main, SetPassword.class);
        type(set, R.id.editText, "123456");
        type(set, R.id.editText2, "654321a");
        type(set, R.id.editText3, "654321a");
        click(set, R.id.save);
        // Only the password is typed below, so this login relies on username_edit already holding
        // the phone number.
        Loginpage page = follow(set, Loginpage.class);
        assertTrue(set.isFinishing());
        assertEquals("密码修改成功", toast());
        assertEquals("654321a", server.store().user("2").Password);

        type(page, R.id.password_edit, "654321a");
        click(page, R.id.loginbutton);
        follow(page, Owner_Activity.class);
    }

    @Test
    public void mismatchedShortOrWrongOldPasswordsAreRefused() {
        Passenger_Activity main = passenger();
        click(main, R.id.password);
        SetPassword set = follow(main, SetPassword.class);
        type(set, R.id.editText, "123456");
        type(set, R.id.editText2, "abcdefg");
        type(set, R.id.editText3, "abcdefh");
        click(set, R.id.save);
        assertEquals("确认密码与新密码不同，请重新输入！", toast());
        // A mismatch also clears the confirmation field.
        assertEquals("", text(set.getWindow().getDecorView(), R.id.editText3));

        type(set, R.id.editText2, "abcde");
        type(set, R.id.editText3, "abcde");
        click(set, R.id.save);
        // "abcde" is 5 characters, below the minimum of 6; this refusal happens locally, so no
        // wait is needed.
        assertEquals("请输入6-15位密码", toast());

        type(set, R.id.editText, "000000");
        type(set, R.id.editText2, "abcdef");
        type(set, R.id.editText3, "abcdef");
        click(set, R.id.save);
        // A wrong old password is refused by the server's reply; settle then gives any late finish
        // a chance to show up.
        waitUntil(() -> "原密码错误".equals(toast()));
        settle();
        assertFalse(set.isFinishing());
        assertEquals("123456", server.store().user("1").Password);

        server.stop();
        // The same fields are sent again with the server down.
        click(set, R.id.save);
        waitUntil(() -> "网络连接失败".equals(toast()));
        assertFalse(set.isFinishing());
    }

    // ---------------------------------------------------------------- feedback

    @Test
    public void feedbackRefusesAnEmptyTextAndStoresAText() {
        PassengerOpinion opinion = fromOther(passenger(), R.id.tab_cp_3, R.id.other_opinion, PassengerOpinion.class);
        // Text made only of spaces counts as empty.
        type(opinion, R.id.passenger_opinion, "   ");
        click(opinion, R.id.passenger_opinion_commit);
        assertEquals("请填写反馈内容", toast());
        assertFalse(opinion.isFinishing());

        type(opinion, R.id.passenger_opinion, "希望增加 夜间班次");
        click(opinion, R.id.passenger_opinion_commit);
        // The screen finishes straight away, before the reply; the success toast comes later.
        assertTrue(opinion.isFinishing());
        waitUntil(() -> "反馈成功".equals(toast()));
        Store.Feedback f = server.store().feedback.get(0);
        assertEquals("1", f.appUserID);
        // The stored text has the inner space removed.
        assertEquals("希望增加夜间班次", f.Details);
    }

    // ---------------------------------------------------------------- blacklist

    @Test
    public void blackNameListsTheEntriesAndRemovingOneTakesItOffTheServer() {
        String booking = book(publish("2026年12月20日08:30"));
        // Puts passenger 1 on owner 2's blacklist through that booking.
        call("AddBlackList", "strrideuserid", booking, "strappuserid", "2", "strrole", "1",
                "strblackuserid", "1", "strreason", "迟到");
        BlackName black = fromOther(owner(), R.id.tab_rb_4, R.id.other_blackname, BlackName.class);
        ListView list = black.findViewById(R.id.black_name_list);
        // The adapter stays null until the first reply arrives.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王小明", text(row, R.id.black_name_item_name));
        // Sex code "1" is shown as "男".
        assertEquals("男", text(row, R.id.black_name_item_sex));

        row.findViewById(R.id.black_name_item_remove).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定移除该黑名单?", text(confirm.getWindow().getDecorView(), R.id.title_context));
        // Cancel closes the dialog; settle then confirms that no removal reached the server.
        confirm.findViewById(R.id.btn_dialog_my_cancel).performClick();
        assertFalse(confirm.isShowing());
        settle();
        assertEquals(1, server.store().blacklist.size());

        row.findViewById(R.id.black_name_item_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_my_sure).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertTrue(server.store().blacklist.isEmpty());
        // Removing the entry also resets the booking's CBlackStatus to "0".
        assertEquals("0", server.store().booking(booking).CBlackStatus);
    }

    @Test
    public void blackNameWithoutTheServerOrANetworkSaysSoAndClosesTheSpinner() {
        Owner_Activity main = owner();
        // The server stops after login, so only the list request fails; the spinner shown on
        // opening must close.
        server.stop();
        fromOther(main, R.id.tab_rb_4, R.id.other_blackname, BlackName.class);
        Dialog spinner = ShadowDialog.getLatestDialog();
        waitUntil(() -> "网络连接失败".equals(toast()));
        assertFalse(spinner.isShowing());

        // With no active network the screen refuses before sending anything, so its toast is there
        // without waiting.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(BlackName.class);
        assertEquals("请检查网络连接", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---------------------------------------------------------------- history

    @Test
    public void historyListsTheTripsFiltersThemByTheWheelsDateAndLoadsMore() {
        // Eleven ended rides on days 01 to 11, with destinations 开封01 to 开封11.
        for (int day = 1; day <= 11; day++) {
            call("EndRide", "strrideid", publish(String.format("2026年12月%02d日08:30", day)));
        }
        CarHistory history = fromOther(owner(), R.id.tab_rb_4, R.id.other_history, CarHistory.class);
        ListView list = history.findViewById(R.id.car_history_record);
        // The first page holds 10 trips, newest first, so 开封11 is at the top.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        assertTrue(rows(list, R.id.car_history_item_line).startsWith("郑州 开往 开封11|"));

        list.setSelection(9);
        idleFor(100);
        // With the last row selected, an upward drag loads the next page, which adds the remaining
        // trip, 开封01, at the end.
        drag(history.findViewById(R.id.history_refresh_view), -300);
        waitUntil(() -> list.getAdapter().getCount() == 11);
        assertTrue(rows(list, R.id.car_history_item_line).endsWith("|郑州 开往 开封01|"));

        click(history, R.id.car_history_record_time);
        // The date picker is a popup window, fetched as WheelActivity.
        WheelActivity wheel = (WheelActivity) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popup = wheel.getContentView();
        ((WheelView) popup.findViewById(R.id.wheel_activity_year_history)).setCurrentItem(2026);
        ((WheelView) popup.findViewById(R.id.wheel_activity_mounth)).setCurrentItem(11);
        WheelView day = popup.findViewById(R.id.wheel_activity_day_history);
        // Year item 2026, month item 11 and day item 4 give "2026-12-05", as asserted below.
        day.setCurrentItem(4);
        // A 5 px drag runs the day wheel through a touch sequence after setCurrentItem; day 05
        // must still be chosen afterwards.
        drag(day, 5);
        popup.findViewById(R.id.wheel_activity_ok).performClick();
        assertEquals("2026-12-05", text(history.getWindow().getDecorView(), R.id.car_history_record_time));
        // The search button filters the history by the chosen date, leaving only the trip on day
        // 05.
        click(history, R.id.car_history_record_shousuo);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("郑州 开往 开封05|", rows(list, R.id.car_history_item_line));
    }
}
