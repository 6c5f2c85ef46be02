/*
 * Drives the passenger side of the app under Robolectric, using the server from ServerTest. It
 * covers searching and filtering rides, booking seats, following current and past journeys, rating
 * and blocking a driver, and the verification and ratings-given screens. Each test seeds its data
 * through server.call or server.store() and then signs in as the seed passenger, user "1", through
 * login(). It reads results back from both the screens and the store. The helpers at the bottom
 * build request parameters, move between screens and read list rows without depending on layout.
 */
package hn3l.com.hitchhike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import hn3l.com.hitchhike.navigation.AttestationCK;
import hn3l.com.hitchhike.navigation.Evaluation;
import hn3l.com.hitchhike.navigation.MyEvaluation;
import hn3l.com.hitchhike.navigation.MyEvaluationPas;
import hn3l.com.hitchhike.navigation.MyJourney_passenger;
import stubserver.Store;

/** Passenger jobs: search, booking, journeys, rating, blocking, verification status, ratings given. */
public class PassengerJobsTest extends ServerTest {

    // ------------------------------------------------------------------ search

    @Test
    public void searchListsRidesFiltersByPlaceAndDateAndOpensTheDetails() {
        // The seed owner's ride starts in the past yet is still listed, so the unfiltered list
        // holds all three rides. User "3" books one seat on the new owner's ride, leaving 3 of its
        // 4 seats.
        ride("2", "郑州", "开封", "2020年1月2日08:30", "3");
        server.call("AddRideUser", booking(ride(owner("周师傅", "豫A88888"), "郑州", "洛阳", today(), "4"), "3", "1"));
        ride(owner("孙师傅", "豫B66666"), "新乡", "洛阳", today(), "2");
        Passenger_Activity main = login();
        ListView list = searchTab(main, 3);
        // The ride published last is listed first.
        assertEquals("新乡  >>开往>>  洛阳", text(row(list, 0), R.id.passenger_query_list_aier2));

        click(main, R.id.passenger_query_shousuo);
        // The started intent is captured and Soushuo is started with it. Its result is passed back
        // by hand through receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        Soushuo search = start(Soushuo.class, asked.intent);
        type(search, R.id.chenke_chaxun_start, "郑州");
        click(search, R.id.chenke_chaxun_sousuo);
        // The calendar is the application's latest popup window; the cell showing today's day
        // number is found by its text anywhere in the content.
        PopupWindow calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View day = find(calendar.getContentView(), String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        day.performClick();
        click(search, R.id.check_chaxun_coommit);
        shadowOf(main).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Filtering by 郑州 and today leaves only the new owner's ride; the seed owner's ride also
        // starts in 郑州, but on a past date.
        waitUntil(() -> list.getCount() == 1);
        View hit = row(list, 0);
        assertEquals("周师傅", text(hit, R.id.passenger_query_list_name));
        assertEquals("豫A88888", text(hit, R.id.passenger_query_list_carnumber1));

        hit.findViewById(R.id.passenger_query_intent).performClick();
        PassengerQueryDetails details = follow(main, PassengerQueryDetails.class);
        assertEquals("洛阳", text(details, R.id.passenger_query_details_end1));
        assertEquals("3", text(details, R.id.passenger_query_details_remainSeat1));
        // This owner was created without a CarCheckStatus, which is shown as not verified.
        assertEquals("未认证", text(details, R.id.passenger_query_details_CarCheckStatus));
    }

    @Test
    public void searchPagesTenRidesAtATimeAndEmptiesWhenTheServerIsDown() {
        ride("2", "郑州", "开封", today(), "3");
        // Eleven rides from new owners plus the seed owner's ride make twelve, so a page of ten
        // leaves two for the next.
        for (int i = 0; i < 11; i++) ride(owner("车主" + i, "豫A1000" + i), "许昌" + i, "郑州", today(), "4");
        Passenger_Activity main = login();
        ListView list = searchTab(main, 10);
        View refresh = main.findViewById(R.id.passenger_refresh_view);
        // Selecting row 9, idling briefly and then dragging up 300 pixels makes the pull-up act at
        // the end of the list.
        list.setSelection(9);
        idleFor(100);
        drag(refresh, -300);
        waitUntil(() -> list.getCount() == 12);
        // The seed owner's ride, published first, ends up last at index 11.
        assertEquals("李建国", text(row(list, 11), R.id.passenger_query_list_name));

        // filtered by 许昌: the rows leave at once, and the next page keeps the filter
        click(main, R.id.passenger_query_shousuo);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        Soushuo search = start(Soushuo.class, asked.intent);
        type(search, R.id.chenke_chaxun_start, "许昌");
        click(search, R.id.check_chaxun_coommit);
        shadowOf(main).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(0, list.getCount());
        // 许昌 matches the eleven starts 许昌0 to 许昌10, so matching is not exact. Ten come on the
        // first page and one on the next, never the seed owner's ride from 郑州.
        waitUntil(() -> list.getCount() == 10);
        list.setSelection(9);
        idleFor(100);
        drag(refresh, -300);
        waitUntil(() -> list.getCount() >= 11);
        settle();
        // The test waits for at least 11 and then checks for exactly 11 after settle, so a
        // duplicated page or a page without the filter would fail.
        assertEquals(11, list.getCount());

        server.stop();
        list.setSelection(0);
        idleFor(100);
        drag(refresh, 300);
        // With the server down, pulling down at the top clears the list instead of keeping the old
        // rows.
        waitUntil(() -> list.getCount() == 0);
    }

    // ------------------------------------------------------------------ booking

    @Test
    public void bookingTakesSeatsAndOpensTheCurrentJourney() {
        ride("2", "郑州", "开封", today(), "3");
        PassengerOrder order = openOrder(login());
        // The form comes prefilled from the passenger's profile and the ride, with the male button
        // checked.
        assertEquals("王小明", text(order, R.id.passenger_oder_name1));
        assertEquals("13800000001", text(order, R.id.passenger_oder_phone1));
        assertEquals("开封", text(order, R.id.passenger_oder_endArie1));
        assertTrue(((RadioButton) order.findViewById(R.id.passenger_oder_man)).isChecked());
        type(order, R.id.passenger_oder_passengerNumber1, "2");
        type(order, R.id.passenger_oder_message1, "带一个箱子");
        click(order, R.id.passenger_oder_OK);
        waitUntil(() -> "预约成功".equals(toast()));
        Store.Ride ride = server.store().rides.get(0);
        // Two seats are booked on a ride with three, and AgreeSeatsNum counts seats taken, not
        // bookings.
        assertEquals("2", ride.AgreeSeatsNum);
        Store.Booking booking = server.store().bookings.get(0);
        assertEquals("1", booking.PassengerID);
        assertEquals("带一个箱子", booking.Message);

        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("预约成功,请到我的行程去查看。", text(done.findViewById(R.id.success_dialog_context)));
        // Confirming the latest dialog finishes the order form and opens the journeys screen,
        // whose current list then holds the new booking.
        done.findViewById(R.id.success_dialog_ok).performClick();
        assertTrue(order.isFinishing());
        MyJourney_passenger journeys = follow(order, MyJourney_passenger.class);
        ListView current = journeys.findViewById(R.id.current_journey_list);
        waitUntil(() -> current.getCount() == 1);
        assertEquals("郑州-开封", text(row(current, 0), R.id.cjp_list_item_path));
    }

    @Test
    public void bookingRefusesEmptyFieldsTooManyPassengersFullRidesAndASecondBooking() {
        ride("2", "郑州", "开封", today(), "3");
        PassengerOrder order = openOrder(login());
        // Refusals come one at a time, in this order: name, passenger count, then too many,
        // because 4 is more than the ride's 3 seats. None of them reaches the server, as the empty
        // bookings confirm.
        type(order, R.id.passenger_oder_name1, "");
        click(order, R.id.passenger_oder_OK);
        assertEquals("姓名不能为空", toast());
        type(order, R.id.passenger_oder_name1, "王小明");
        click(order, R.id.passenger_oder_OK);
        assertEquals("预约人数不能为空", toast());
        type(order, R.id.passenger_oder_passengerNumber1, "4");
        click(order, R.id.passenger_oder_OK);
        assertEquals("预约人数太多", toast());
        settle();
        assertTrue(server.store().bookings.isEmpty());

        String rideId = server.store().rides.get(0).ID;
        // Another passenger takes 2 of the 3 seats. Asking for 2 now fails on the server, while 1
        // still fits and brings AgreeSeatsNum to 3.
        server.call("AddRideUser", booking(rideId, "3", "2"));
        type(order, R.id.passenger_oder_passengerNumber1, "2");
        click(order, R.id.passenger_oder_OK);
        waitUntil(() -> "预约失败".equals(toast()));
        type(order, R.id.passenger_oder_passengerNumber1, "1");
        click(order, R.id.passenger_oder_OK);
        waitUntil(() -> "预约成功".equals(toast()));
        // The same passenger booking the same ride again is refused, so bookings stays at two.
        click(order, R.id.passenger_oder_OK);
        waitUntil(() -> "您已经预约过该次车程".equals(toast()));
        assertEquals(2, server.store().bookings.size());
        assertEquals("3", server.store().rides.get(0).AgreeSeatsNum);
        server.stop();
        // The last request goes to a stopped server and shows the network failure toast.
        click(order, R.id.passenger_oder_OK);
        waitUntil(() -> "网络连接失败".equals(toast()));
    }

    // ------------------------------------------------------------------ journeys

    @Test
    public void journeysShowTheCurrentRideThenThePastOneOnceTheOwnerEndsIt() {
        String rideId = ride("2", "郑州", "开封", today(), "3");
        server.call("AddRideUser", booking(rideId, "1", "2"));
        MyJourney_passenger journeys = journeys(login());
        ListView current = journeys.findViewById(R.id.current_journey_list);
        waitUntil(() -> current.getCount() == 1);
        View now = row(current, 0);
        assertEquals("李建国", text(now, R.id.cjp_list_item_name));
        assertEquals("进行中", text(now, R.id.cjp_list_item_status));
        // The passengers column shows the booking's seat count, 2.
        assertEquals("2", text(now, R.id.cjp_list_item_passengers));

        // Ending the ride on the server moves it from the current list to the past one, and
        // history() waits for that single row.
        server.call("EndRide", params("strrideid", rideId));
        ListView past = history(journeys, 1);
        View then = row(past, 0);
        assertEquals("郑州-开封", text(then, R.id.route));
        assertEquals("已结束", text(then, R.id.state));
        assertEquals("京A12345", text(then, R.id.chepai));
        click(journeys, R.id.my_journey_tab_current);
        // With the ride ended, the current tab shows its no-data view. A refresh with the server
        // stopped then shows the failure toast.
        waitUntil(() -> journeys.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        server.stop();
        drag(journeys.findViewById(R.id.news_refresh_view), 300);
        waitUntil(() -> "请求失败！".equals(toast()));
    }

    // ------------------------------------------------------------------ rating

    @Test
    public void ratingNeedsAStarIsSavedMarksTheRowAndReachesTheOwner() {
        String rideId = ride("2", "郑州", "开封", today(), "3");
        server.call("AddRideUser", booking(rideId, "1", "1"));
        server.call("EndRide", params("strrideid", rideId));
        MyJourney_passenger journeys = journeys(login());
        ListView past = history(journeys, 1);
        row(past, 0).findViewById(R.id.evalution).performClick();
        Evaluation rate = follow(journeys, Evaluation.class);
        click(rate, R.id.post);
        assertEquals("请评价星级！", toast());
        // Clicking the third star also checks the stars below it and leaves the fourth unchecked.
        click(rate, R.id.checkBox3);
        assertTrue(((CheckBox) rate.findViewById(R.id.checkBox2)).isChecked());
        assertFalse(((CheckBox) rate.findViewById(R.id.checkBox4)).isChecked());
        type(rate, R.id.context, "准时，车很干净");
        click(rate, R.id.post);
        waitUntil(rate::isFinishing);
        assertEquals("评价成功", toast());
        Store.Booking booking = server.store().bookings.get(0);
        // For this choice the store records IsJudge "4", and the owner's received list below shows
        // the fourth star checked and the fifth unchecked.
        assertEquals("4", booking.IsJudge);
        assertEquals("准时，车很干净", booking.JudgeMes);
        TextView button = row(past, 0).findViewById(R.id.evalution);
        assertEquals("已评价", button.getText().toString());
        assertFalse(button.isEnabled());

        // Signing in again as the owner in the same test shows the rating on the owner's received
        // list.
        Activity owner = login("13800000002", Owner_Activity.class);
        click(owner, R.id.evalution);
        MyEvaluation received = follow(owner, MyEvaluation.class);
        ListView list = received.findViewById(R.id.list);
        waitUntil(() -> list.getCount() == 1);
        View rating = row(list, 0);
        assertEquals("准时，车很干净", text(rating, R.id.evalution));
        assertEquals("郑州-开封", text(rating, R.id.diretion));
        assertTrue(((CheckBox) rating.findViewById(R.id.checkBox4)).isChecked());
        assertFalse(((CheckBox) rating.findViewById(R.id.checkBox5)).isChecked());
    }

    @Test
    public void aReusedPastJourneyRowShowsItsOwnRideAndTheServerDownKeepsTheScreens() {
        String rated = ride("2", "郑州", "开封", today(), "3");
        server.call("AddRideUser", booking(rated, "1", "1"));
        server.call("EndRide", params("strrideid", rated));
        // The first ride's booking is rated and its owner blocked through direct calls, so the
        // older past row shows both actions as done.
        String booking = server.store().bookings.get(0).ID;
        server.call("AddEvaluateCK", params("strrideuserid", booking, "strisjudge", "5", "strjudgemes", "好"));
        server.call("AddBlackList", params("strrideuserid", booking, "strappuserid", "1", "strrole", "0",
                "strblackuserid", "2", "strreason", "迟到"));
        String other = ride(owner("周师傅", "豫A88888"), "郑州", "洛阳", today(), "3");
        server.call("AddRideUser", booking(other, "1", "1"));
        server.call("EndRide", params("strrideid", other));
        MyJourney_passenger journeys = journeys(login());
        ListView past = history(journeys, 2);
        View done = row(past, 1);
        assertEquals("已评价|该车主已被拉黑", text(done, R.id.evalution) + "|" + text(done, R.id.lahei));
        // Row 1's view is passed to getView for position 0 as the view to reuse. The adapter must
        // therefore reset the rated and blocked labels and enable both buttons, rather than keep
        // them from the older ride.
        View reused = past.getAdapter().getView(0, done, past);
        assertEquals("郑州-洛阳|评价|拉黑", text(reused, R.id.route) + "|" + text(reused, R.id.evalution) + "|"
                + text(reused, R.id.lahei));
        assertTrue(reused.findViewById(R.id.evalution).isEnabled());
        assertTrue(reused.findViewById(R.id.lahei).isEnabled());

        // the server down: blocking and rating fail with the screens kept
        reused.findViewById(R.id.lahei).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.context)).setText("迟到");
        server.stop();
        // The reason is set before the server stops, so the request passes the empty-reason check
        // and fails only on the network, with its own toast.
        dialog.findViewById(R.id.button).performClick();
        waitUntil(() -> "拉黑失败！".equals(toast()));
        assertTrue(dialog.isShowing());
        reused.findViewById(R.id.evalution).performClick();
        Evaluation rate = follow(journeys, Evaluation.class);
        click(rate, R.id.checkBox4);
        click(rate, R.id.post);
        waitUntil(() -> "网络连接失败".equals(toast()));
        assertFalse(rate.isFinishing());
    }

    // ------------------------------------------------------------------ blocking

    @Test
    public void blockingTheDriverNeedsAReasonMarksTheRowAndListsHimInBlackName() {
        String rideId = ride("2", "郑州", "开封", today(), "3");
        server.call("AddRideUser", booking(rideId, "1", "1"));
        server.call("EndRide", params("strrideid", rideId));
        Passenger_Activity main = login();
        MyJourney_passenger journeys = journeys(main);
        ListView past = history(journeys, 1);
        row(past, 0).findViewById(R.id.lahei).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title names the ride's owner.
        assertEquals("拉黑车主 “李建国”", text(dialog.findViewById(R.id.title)));
        dialog.findViewById(R.id.button).performClick();
        // An empty reason is refused before any request is sent.
        assertEquals("请输入拉黑原因！", toast());
        ((EditText) dialog.findViewById(R.id.context)).setText("迟到一小时");
        dialog.findViewById(R.id.button).performClick();
        waitUntil(() -> !dialog.isShowing());
        assertEquals("拉黑成功！", toast());
        Store.BlackEntry entry = server.store().blacklist.get(0);
        assertEquals("2", entry.BlackUserID);
        assertEquals("迟到一小时", entry.Reason);
        TextView link = row(past, 0).findViewById(R.id.lahei);
        assertEquals("该车主已被拉黑", link.getText().toString());
        assertFalse(link.isEnabled());

        // The blocked owner then appears in the block list reached from tab_cp_3. The list's
        // adapter may not be set at first, so the wait checks it before counting.
        click(main, R.id.tab_cp_3);
        waitUntil(() -> main.findViewById(R.id.other_blackname) != null);
        click(main, R.id.other_blackname);
        BlackName names = follow(main, BlackName.class);
        ListView list = names.findViewById(R.id.black_name_list);
        waitUntil(() -> list.getAdapter() != null && list.getCount() == 1);
        assertTrue(contains(row(list, 0), "李建国"));
    }

    // ------------------------------------------------------------------ verification status, ratings given

    @Test
    public void attestationShowsTheStatusAndTheStoredPhoto() {
        Passenger_Activity main = login();
        click(main, R.id.authentication);
        AttestationCK status = follow(main, AttestationCK.class);
        assertEquals("已认证", text(status, R.id.tv1));
        ImageView photo = status.findViewById(R.id.image1);
        // The wait requires the drawable to be a BitmapDrawable, not just non-null.
        waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void ratingsGivenShowNoneThenTheStarsAndCommentAfterARefresh() {
        String rideId = ride("2", "郑州", "开封", today(), "3");
        server.call("AddRideUser", booking(rideId, "1", "1"));
        server.call("EndRide", params("strrideid", rideId));
        Passenger_Activity main = login();
        click(main, R.id.evalution);
        MyEvaluationPas given = follow(main, MyEvaluationPas.class);
        // No rating exists yet, so the empty hint shows. The rating is then added on the server
        // and appears only after a downward refresh.
        waitUntil(() -> given.findViewById(R.id.nonePingjia1).getVisibility() == View.VISIBLE);
        server.call("AddEvaluateCK", params("strrideuserid", server.store().bookings.get(0).ID,
                "strisjudge", "2", "strjudgemes", "绕路了"));
        ListView list = given.findViewById(R.id.list);
        drag(given.findViewById(R.id.news_refresh_view), 300);
        waitUntil(() -> list.getCount() == 1);
        View rating = row(list, 0);
        assertEquals("绕路了", text(rating, R.id.evalution));
        // A strisjudge of "2" is shown as two checked stars.
        assertTrue(((CheckBox) rating.findViewById(R.id.checkBox2)).isChecked());
        assertFalse(((CheckBox) rating.findViewById(R.id.checkBox3)).isChecked());
        assertEquals(View.GONE, given.findViewById(R.id.nonePingjia1).getVisibility());
        server.stop();
        drag(given.findViewById(R.id.news_refresh_view), 300);
        settle();
        // A failed refresh with the server stopped keeps the existing row.
        assertEquals(1, list.getCount());
    }

    // ------------------------------------------------------------------ helpers

    private Passenger_Activity login() {
        return login("13800000001", Passenger_Activity.class);
    }

    /**
     * Owners and passengers sign in through the same Loginpage with the same password. The type
     * passed in must match the main screen that login starts for that phone.
     */
    private static <T extends Activity> T login(String phone, Class<T> main) {
        Loginpage page = start(Loginpage.class);
        type(page, R.id.username_edit, phone);
        type(page, R.id.password_edit, "123456");
        click(page, R.id.loginbutton);
        return follow(page, main);
    }

    /** The 查询 tab, once it lists the given number of rides. */
    private static ListView searchTab(Passenger_Activity main, int rows) {
        click(main, R.id.tab_cp_2);
        // The search list is looked up only once its fragment has attached; the second wait then
        // requires the expected number of rows.
        waitUntil(() -> main.findViewById(R.id.passenger_query_list) != null);
        ListView list = main.findViewById(R.id.passenger_query_list);
        waitUntil(() -> list.getCount() == rows);
        return list;
    }

    private static PassengerOrder openOrder(Passenger_Activity main) {
        // Expects exactly one listed ride, then opens the first row's details and the booking form
        // from there.
        ListView list = searchTab(main, 1);
        row(list, 0).findViewById(R.id.passenger_query_intent).performClick();
        PassengerQueryDetails details = follow(main, PassengerQueryDetails.class);
        click(details, R.id.passenger_order_btn);
        return follow(details, PassengerOrder.class);
    }

    private static MyJourney_passenger journeys(Passenger_Activity main) {
        click(main, R.id.journey);
        return follow(main, MyJourney_passenger.class);
    }

    private static ListView history(MyJourney_passenger journeys, int rows) {
        click(journeys, R.id.my_journey_tab_history);
        waitUntil(() -> journeys.findViewById(R.id.history_journey_list) != null);
        ListView list = journeys.findViewById(R.id.history_journey_list);
        waitUntil(() -> list.getCount() == rows);
        return list;
    }

    /** A new verified owner in the stand-in's records; returns the ID. */
    private String owner(String name, String plate) {
        // Holds the store's lock so that taking the next ID and adding the user happen as one step
        // for any code that synchronizes on the same Store. The phone is "1390000" plus the ID
        // padded to four digits, so ID "15" gives 1390000 followed by 0015; an ID above 9999 makes
        // the number longer. No check statuses are set.
        Store store = server.store();
        synchronized (store) {
            Store.User u = new Store.User();
            u.ID = store.nextId();
            u.PhoneNum = "1390000" + String.format("%04d", Integer.parseInt(u.ID));
            u.TrueName = name;
            u.PlateNum = plate;
            u.Role = "2";
            store.users.add(u);
            return u.ID;
        }
    }

    /** Publishes a ride of the owner; returns its ID. */
    private String ride(String owner, String from, String to, String start, String seats) {
        // Asserts that the reply's code is "1", so a refused publish fails here. The ID is then
        // read back from the owner's current ride, and the boarding address is the start place
        // with 站 appended.
        assertEquals("1", server.call("AddRide", params("strappuserid", owner, "strfromaddress", from,
                "strdestination", to, "strstarttime", start, "strseatsnum", seats, "strrequirement", "不吸烟",
                "straddress", from + "站")).get("code").getAsString());
        return server.store().currentRide(owner).ID;
    }

    private static java.util.Map<String, String> booking(String rideId, String user, String passengers) {
        // Every booking uses sex "1" and an empty message; the phone is "1380000000" followed by
        // the user ID, which is eleven digits for a one-digit ID.
        return params("strrideid", rideId, "struserid", user, "strname", "乘客" + user, "strsex", "1",
                "strphone", "1380000000" + user, "strfromadress", "郑州", "strdestination", "开封",
                "strpassengers", passengers, "strmessage", "");
    }

    private static String today() {
        Calendar c = Calendar.getInstance();
        // Month and day are not zero-padded and the time is fixed. For example, month index 2 and
        // day 5 give 3月5日08:30 after the year.
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日08:30";
    }

    private static View row(ListView list, int i) {
        // Passing null as the view to reuse makes the adapter build a fresh row for position i, so
        // rows can be read even when the ListView has not laid them out as children.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static boolean contains(View v, String text) {
        return find(v, text) != null;
    }

    /** The first TextView under v showing exactly this text. */
    private static View find(View v, String text) {
        // Searches depth-first in child order. The TextView check comes before the ViewGroup one,
        // so a matching view is returned before any of its children are searched.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
