// Stand-in for the app's real web service (which cannot be had here): every method of its
// /admin/api.asmx contract, working on the records of Store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Store.BlackEntry;
import stubserver.Store.Booking;
import stubserver.Store.Message;
import stubserver.Store.Ride;
import stubserver.Store.User;

public class Api {
    /** An unknown method or a missing parameter: the HTTP side answers it with a SOAP fault. */
    public static class Fault extends RuntimeException {
        public Fault(String message) { super(message); }
    }

    private interface Method { JsonObject run(Map<String, String> p); }

    private static final int PAGE = 10;
    private final Store s;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Method> methods = new HashMap<>();
    private final Map<String, String[]> required = new HashMap<>();

    public Api(Store store) {
        s = store;
        def("GetAD", this::getAd, "strNum", "strType");
        def("UserLogin", this::userLogin, "strPhoneNum", "strPassWord");
        def("checkphone", this::checkPhone, "strphone", "strpwd");
        def("AddappUser", this::addAppUser, "strphonenum", "strcode", "strpassword");
        def("ForgotPassword", this::forgotPassword, "strphonenum", "strcode", "strnewpassword");
        def("UserModifyPassword", this::modifyPassword, "strappUserID", "strOldPassWord", "strNewPassWord");
        def("AttestationCZ", p -> attest(p, true), "strappuserid", "strname", "stridcard", "strplatenum", "strphone",
                "stridcardimage", "strtravellicense", "strdrivinglicense");
        def("AttestationCK", p -> attest(p, false), "strappuserid", "strname", "stridcard", "strphone", "stridcardimage");
        def("UpdateAppUser", this::updateAppUser, "strappuserid", "strtruename", "strsex", "strbirthyear", "strsign",
                "strtrade", "stroccupation");
        def("IsMessaged", this::isMessaged, "strappuserid", "strrole");
        def("MyMsessage", this::myMessages, "strrole", "strappuserid", "strtype", "strmessageid");
        def("MessageIsRead", this::messageIsRead, "strappuserid", "strmessageid", "strrole");
        def("GetConsult", this::getConsult, "strconsultid");
        def("AddRide", this::addRide, "strappuserid", "strfromaddress", "strdestination", "strstarttime", "strseatsnum",
                "strrequirement", "straddress");
        def("RideQuery", this::rideQuery, "role", "strappuserid", "strfromaddress", "strdestination", "strstarttime",
                "strrideid");
        def("AddRideUser", this::addRideUser, "strrideid", "struserid", "strname", "strsex", "strphone", "strfromadress",
                "strdestination", "strpassengers", "strmessage");
        def("GetRideUser", this::getRideUser, "strappuserid");
        def("MyNowJourneyCZ", this::myNowJourneyCZ, "struserid");
        def("EndRide", this::endRide, "strrideid");
        def("MyLastJourneyCZ", this::myLastJourneyCZ, "struserid", "strrideid");
        def("MyNowJourneyCK", this::myNowJourneyCK, "struserid");
        def("MyLastJourneyCK", this::myLastJourneyCK, "struserid", "strrideid");
        def("AddEvaluateCK", this::addEvaluate, "strrideuserid", "strisjudge", "strjudgemes");
        def("MyEvaluateCZ", p -> myEvaluations(p, true), "struserid", "strrideuserid");
        def("MyEvaluateCK", p -> myEvaluations(p, false), "struserid", "strrideuserid");
        def("AddBlackList", this::addBlackList, "strrideuserid", "strappuserid", "strrole", "strblackuserid", "strreason");
        def("BlackList", this::blackList, "strappuserid");
        def("RemoveBlackList", this::removeBlackList, "strappuserid", "strblackid");
        def("AddFeedback", this::addFeedback, "strappuserid", "strdetails");
        def("History", this::history, "strappUserID", "strstarttime", "strrideid");
    }

    private void def(String name, Method m, String... params) {
        methods.put(name, m);
        required.put(name, params);
    }

    /** Runs a method as the SOAP endpoint does; throws Fault for an unknown method or a missing parameter. */
    public JsonObject invoke(String method, Map<String, String> p) {
        Method m = methods.get(method);
        if (m == null) throw new Fault("Server did not recognize the value of HTTP Header SOAPAction: http://hn3l.com/" + method + ".");
        for (String k : required.get(method)) {
            if (p.get(k) == null) throw new Fault("System.ArgumentNullException: parameter '" + k + "' is missing.");
        }
        synchronized (s) {
            return m.run(p);
        }
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject reply(String code, String msg) { return reply(code, msg, new JsonArray()); }

    static JsonObject reply(String code, String msg, JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("list", list);
        return o;
    }

    /** {"k1":"v1","k2":"v2",…}; null values become "". */
    static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    static JsonArray array(JsonObject... rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    /** The seats of a ride still free: published minus booked (a reply's SeatsNum). */
    private static int seatsFree(Ride r) {
        return num(r.SeatsNum) - num(r.AgreeSeatsNum);
    }

    /**
     * A page of rows, newest first: key below the cursor ("0" = first page), 10 rows, then the rest of the
     * rows sharing the last row's key (so paging on a non-unique key such as RideID loses nothing).
     */
    static <T> List<T> page(List<T> rows, Function<T, String> key, String cursor) {
        int below = num(cursor);
        List<T> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((T t) -> num(key.apply(t))).reversed());
        List<T> out = new ArrayList<>();
        for (T t : sorted) {
            int k = num(key.apply(t));
            if (below > 0 && k >= below) continue;
            if (out.size() >= PAGE && k != num(key.apply(out.get(out.size() - 1)))) break;
            out.add(t);
        }
        return out;
    }

    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})");

    /** The date part as yyyy-MM-dd: "2026年12月20日08:30" and "2026-12-20" → "2026-12-20". */
    static String dateOf(String text) {
        Matcher m = DATE.matcher(text == null ? "" : text);
        if (!m.find()) return text == null ? "" : text.trim();
        return String.format("%s-%02d-%02d", m.group(1), num(m.group(2)), num(m.group(3)));
    }

    private static String fileUrl(String value) {
        if (value == null || value.isEmpty() || value.startsWith("http://") || value.startsWith("https://")) return value;
        return Store.WEBSITE + value;
    }

    private String name(String userId) {
        User u = s.user(userId);
        return u == null ? "" : u.TrueName;
    }

    // ---------------------------------------------------------------- account

    private JsonObject getAd(Map<String, String> p) {
        JsonArray list = new JsonArray();
        int max = num(p.get("strNum"));
        for (Store.Ad ad : s.ads) {
            if (ad.Type.equals(p.get("strType")) && list.size() < max) {
                list.add(row("Img", ad.Img, "Url", ad.Url, "Name", ad.Name));
            }
        }
        return list.size() == 0 ? reply("0", "暂无广告") : reply("1", "成功", list);
    }

    private JsonObject userLogin(Map<String, String> p) {
        User u = s.userByPhone(p.get("strPhoneNum").trim());
        if (u == null) return reply("-2", "该手机号未注册");
        if (!u.Password.equals(p.get("strPassWord"))) return reply("-3", "密码错误");
        if (u.IDCardCheckStatus.equals("0")) return reply("-4", "该账号还未实名认证", array(row("appuserid", u.ID)));
        return reply("1", "登录成功", array(row("TrueName", u.TrueName, "PhoneNum", u.PhoneNum, "Role", u.Role,
                "Sex", u.Sex, "ID", u.ID, "Headimage", u.Headimage, "Sign", u.Sign, "Trade", u.Trade,
                "Occupation", u.Occupation, "BirthYear", u.BirthYear, "IDCardimage", u.IDCardimage,
                "DrivingLicense", u.DrivingLicense, "TravelLicense", u.TravelLicense,
                "IDCardCheckStatus", u.IDCardCheckStatus, "CarCheckStatus", u.CarCheckStatus,
                "PlateNum", u.PlateNum, "Points", u.Points)));
    }

    private JsonObject checkPhone(Map<String, String> p) {
        String phone = p.get("strphone").trim();
        if (!phone.matches("1\\d{10}")) return reply("-1", "手机号码格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        s.codes.put(phone, code);
        System.out.println("[stub] SMS code for " + phone + ": " + code);
        return reply("1", "验证码已发送");
    }

    private boolean codeOk(String phone, String code) {
        return s.codes.containsKey(phone) && s.codes.get(phone).equals(code.trim());
    }

    private JsonObject addAppUser(Map<String, String> p) {
        String phone = p.get("strphonenum").trim();
        if (s.userByPhone(phone) != null) return reply("-2", "该手机号已注册");
        if (!codeOk(phone, p.get("strcode"))) return reply("-1", "验证码错误");
        s.codes.remove(phone);
        User u = new User();
        u.ID = s.nextId();
        u.PhoneNum = phone;
        u.Password = p.get("strpassword");
        s.users.add(u);
        JsonObject r = reply("1", "注册成功");
        r.addProperty("appuserid", u.ID);
        return r;
    }

    private JsonObject forgotPassword(Map<String, String> p) {
        String phone = p.get("strphonenum").trim();
        User u = s.userByPhone(phone);
        if (u == null) return reply("-2", "该手机号未注册");
        if (!codeOk(phone, p.get("strcode"))) return reply("-1", "验证码错误");
        s.codes.remove(phone);
        u.Password = p.get("strnewpassword");
        return reply("1", "密码已重置，请重新登录");
    }

    private JsonObject modifyPassword(Map<String, String> p) {
        User u = s.user(p.get("strappUserID"));
        if (u == null) return reply("-2", "用户不存在");
        if (!u.Password.equals(p.get("strOldPassWord"))) return reply("-1", "原密码错误");
        u.Password = p.get("strNewPassWord");
        return reply("1", "密码修改成功");
    }

    /** AttestationCZ (owner = true) and AttestationCK. */
    private JsonObject attest(Map<String, String> p, boolean owner) {
        User u = s.user(p.get("strappuserid"));
        if (u == null) return reply("-1", "用户不存在");
        u.TrueName = p.get("strname");
        u.IDCard = p.get("stridcard");
        u.IDCardimage = fileUrl(p.get("stridcardimage"));
        u.IDCardCheckStatus = "1";
        if (owner) {
            u.PlateNum = p.get("strplatenum");
            u.TravelLicense = fileUrl(p.get("strtravellicense"));
            u.DrivingLicense = fileUrl(p.get("strdrivinglicense"));
            u.CarCheckStatus = "1";
            u.Role = "2";
        } else {
            u.Role = "0";
        }
        s.addMessage(u.ID, "0", "实名认证已提交", "您的" + (owner ? "车主" : "乘客") + "实名认证资料已收到，请等待审核。");
        return reply("1", "认证资料提交成功，请等待审核");
    }

    private JsonObject updateAppUser(Map<String, String> p) {
        User u = s.user(p.get("strappuserid"));
        if (u == null) return reply("-1", "用户不存在");
        u.TrueName = p.get("strtruename");
        u.Sex = p.get("strsex");
        u.BirthYear = p.get("strbirthyear");
        u.Sign = p.get("strsign");
        u.Trade = p.get("strtrade");
        u.Occupation = p.get("stroccupation");
        return reply("1", "保存成功");
    }

    // ---------------------------------------------------------------- messages, news, feedback

    private JsonObject isMessaged(Map<String, String> p) {
        int n = 0;
        for (Message m : s.messages) if (m.appUserID.equals(p.get("strappuserid")) && m.IsRead.equals("0")) n++;
        return reply("1", "成功", array(row("Num", String.valueOf(n))));
    }

    private JsonObject myMessages(Map<String, String> p) {
        List<Message> mine = new ArrayList<>();
        for (Message m : s.messages) {
            if (m.appUserID.equals(p.get("strappuserid")) && m.Type.equals(p.get("strtype"))) mine.add(m);
        }
        JsonArray list = new JsonArray();
        for (Message m : page(mine, m -> m.ID, p.get("strmessageid"))) {
            list.add(row("ID", m.ID, "Title", m.Title, "Content", m.Content, "Time", m.Time, "IsRead", m.IsRead));
        }
        return reply("1", "成功", list);
    }

    private JsonObject messageIsRead(Map<String, String> p) {
        for (Message m : s.messages) {
            if (m.ID.equals(p.get("strmessageid")) && m.appUserID.equals(p.get("strappuserid"))) {
                m.IsRead = "1";
                return reply("1", "成功");
            }
        }
        return reply("-1", "没有该消息");
    }

    private JsonObject getConsult(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (Store.Article a : page(s.articles, a -> a.ArtileId, p.get("strconsultid"))) {
            list.add(row("ArtileId", a.ArtileId, "NewsDate", a.NewsDate, "NewsTitle", a.NewsTitle,
                    "NewsDec", a.NewsDec, "NewsImgUrl", a.NewsImgUrl));
        }
        return reply("1", "成功", list);
    }

    private JsonObject addFeedback(Map<String, String> p) {
        Store.Feedback f = new Store.Feedback();
        f.ID = s.nextId();
        f.appUserID = p.get("strappuserid");
        f.Details = p.get("strdetails");
        f.AddTime = Store.now();
        s.feedback.add(f);
        return reply("1", "感谢您的反馈");
    }

    // ---------------------------------------------------------------- rides and bookings

    private JsonObject addRide(Map<String, String> p) {
        String owner = p.get("strappuserid");
        if (s.currentRide(owner) != null) return reply("-1", "您还有未结束的行程，请先结束该车次");
        Ride r = new Ride();
        r.ID = s.nextId();
        r.appUserID = owner;
        r.FromAddress = p.get("strfromaddress");
        r.Destination = p.get("strdestination");
        r.StartTime = p.get("strstarttime");
        r.SeatsNum = String.valueOf(Integer.parseInt(p.get("strseatsnum").trim()));
        r.Requirement = p.get("strrequirement");
        r.Address = p.get("straddress");
        r.AddTime = Store.now();
        s.rides.add(r);
        return reply("1", "发布成功");
    }

    private JsonObject rideQuery(Map<String, String> p) {
        String from = p.get("strfromaddress").trim(), to = p.get("strdestination").trim();
        String date = p.get("strstarttime").trim();
        List<Ride> hits = new ArrayList<>();
        for (Ride r : s.rides) {
            if (r.Ended || !r.FromAddress.contains(from) || !r.Destination.contains(to)) continue;
            if (!date.isEmpty() && !dateOf(r.StartTime).equals(dateOf(date))) continue;
            hits.add(r);
        }
        JsonArray list = new JsonArray();
        for (Ride r : page(hits, r -> r.ID, p.get("strrideid"))) {
            User o = s.user(r.appUserID);
            int done = 0;
            for (Ride x : s.rides) if (x.appUserID.equals(r.appUserID) && x.Ended) done++;
            list.add(row("ID", r.ID, "name", o == null ? "" : o.TrueName, "PlateNum", o == null ? "" : o.PlateNum,
                    "Phone", o == null ? "" : o.PhoneNum, "FromAddress", r.FromAddress, "Destination", r.Destination,
                    "Address", r.Address, "StartTime", r.StartTime, "SeatsNum", String.valueOf(seatsFree(r)),
                    "AgreeSeatsNum", r.AgreeSeatsNum, "Number", String.valueOf(done), "Requirement", r.Requirement,
                    "CarCheckStatus", o == null ? "0" : o.CarCheckStatus, "AddTime", r.AddTime));
        }
        return reply("1", "成功", list);
    }

    private JsonObject addRideUser(Map<String, String> p) {
        for (String k : new String[]{"strrideid", "struserid", "strname", "strsex", "strphone", "strfromadress",
                "strdestination", "strpassengers"}) {
            if (p.get(k).trim().isEmpty()) return reply("-1", "填写内容不完整");
        }
        int n = num(p.get("strpassengers"));
        if (n < 1) return reply("-1", "预约人数不正确");
        Ride r = s.ride(p.get("strrideid"));
        if (r == null || r.Ended) return reply("0", "该车次已结束");
        for (Booking b : s.bookingsOf(r.ID)) {
            if (b.PassengerID.equals(p.get("struserid"))) return reply("-4", "您已经预约过该次车程");
        }
        if (n > seatsFree(r)) return reply("0", "剩余座位不足");
        Booking b = new Booking();
        b.ID = s.nextId();
        b.RideID = r.ID;
        b.PassengerID = p.get("struserid");
        b.Name = p.get("strname");
        b.Sex = p.get("strsex");
        b.Phone = p.get("strphone");
        b.FromAddress = p.get("strfromadress");
        b.Destination = p.get("strdestination");
        b.passengers = String.valueOf(n);
        b.Message = p.get("strmessage");
        b.AddTime = Store.now();
        s.bookings.add(b);
        r.AgreeSeatsNum = String.valueOf(num(r.AgreeSeatsNum) + n);
        s.addMessage(r.appUserID, "1", "新的预约", b.Name + "预约了您的行程" + r.path() + "，" + n + "人，电话" + b.Phone + "。");
        return reply("1", "预约成功");
    }

    private JsonObject getRideUser(Map<String, String> p) {
        Ride r = s.currentRide(p.get("strappuserid"));
        JsonArray list = new JsonArray();
        if (r != null) {
            for (Booking b : s.bookingsOf(r.ID)) {
                User u = s.user(b.PassengerID);
                list.add(row("ID", b.ID, "Name", b.Name, "sex", b.Sex, "PhoneNum", b.Phone, "passengers", b.passengers,
                        "FromAddress", b.FromAddress, "destination", b.Destination, "AddTime", b.AddTime,
                        "Message", b.Message, "Status", b.Status,
                        "IDCardCheckStatus", u == null ? "0" : u.IDCardCheckStatus, "path", r.path()));
            }
        }
        return reply("1", list.size() == 0 ? "暂无乘客预约" : "成功", list);
    }

    private JsonObject myNowJourneyCZ(Map<String, String> p) {
        Ride r = s.currentRide(p.get("struserid"));
        JsonArray list = new JsonArray();
        if (r != null) {
            JsonArray passengers = new JsonArray();
            for (Booking b : s.bookingsOf(r.ID)) passengers.add(row("ID", b.ID, "RideID", r.ID, "Name", b.Name));
            JsonObject o = row("ID", r.ID, "path", r.path(), "StartTime", r.StartTime, "AgreeSeatsNum", r.AgreeSeatsNum,
                    "status", r.status());
            o.add("passenger", passengers);
            list.add(o);
        }
        return reply("1", list.size() == 0 ? "暂无行程" : "成功", list);
    }

    private JsonObject endRide(Map<String, String> p) {
        Ride r = s.ride(p.get("strrideid"));
        if (r == null) return reply("-1", "没有该车次信息");
        if (r.Ended) return reply("0", "该车次已结束");
        r.Ended = true;
        for (Booking b : s.bookingsOf(r.ID)) {
            s.addMessage(b.PassengerID, "1", "行程已结束", "您预约的行程" + r.path() + "（" + r.StartTime + "）已结束，欢迎为车主评价。");
        }
        return reply("1", "结束成功");
    }

    private JsonObject myLastJourneyCZ(Map<String, String> p) {
        List<Ride> past = new ArrayList<>();
        for (Ride r : s.rides) if (r.appUserID.equals(p.get("struserid")) && r.Ended) past.add(r);
        User o = s.user(p.get("struserid"));
        JsonArray list = new JsonArray();
        for (Ride r : page(past, r -> r.ID, p.get("strrideid"))) {
            JsonArray passengers = new JsonArray();
            for (Booking b : s.bookingsOf(r.ID)) {
                passengers.add(row("PassengerID", b.PassengerID, "RideUserID", b.ID, "RideID", r.ID,
                        "CBlackStatus", b.CBlackStatus, "Name", b.Name));
            }
            JsonObject row = row("RideID", r.ID, "TrueName", o == null ? "" : o.TrueName,
                    "PlateNum", o == null ? "" : o.PlateNum, "StartTime", r.StartTime, "path", r.path(), "status", r.status());
            row.add("passenger", passengers);
            list.add(row);
        }
        return reply("1", "成功", list);
    }

    /** The passenger's bookings whose ride is (ended == true) or is not ended. */
    private List<Booking> bookingsOfPassenger(String userId, boolean ended) {
        List<Booking> out = new ArrayList<>();
        for (Booking b : s.bookings) {
            Ride r = s.ride(b.RideID);
            if (b.PassengerID.equals(userId) && r != null && r.Ended == ended) out.add(b);
        }
        return out;
    }

    private JsonObject myNowJourneyCK(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (Booking b : page(bookingsOfPassenger(p.get("struserid"), false), b -> b.RideID, "0")) {
            Ride r = s.ride(b.RideID);
            User o = s.user(r.appUserID);
            list.add(row("ID", r.ID, "RideUserID", b.ID, "appUserID", r.appUserID, "TrueName", o == null ? "" : o.TrueName,
                    "PlateNum", o == null ? "" : o.PlateNum, "StartTime", r.StartTime, "path", r.path(),
                    "status", r.status(), "passengers", b.passengers));
        }
        return list.size() == 0 ? reply("-1", "暂无行程") : reply("1", "成功", list);
    }

    private JsonObject myLastJourneyCK(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (Booking b : page(bookingsOfPassenger(p.get("struserid"), true), b -> b.RideID, p.get("strrideid"))) {
            Ride r = s.ride(b.RideID);
            User o = s.user(r.appUserID);
            list.add(row("RideID", r.ID, "RideUserID", b.ID, "appUserID", r.appUserID,
                    "TrueName", o == null ? "" : o.TrueName, "PlateNum", o == null ? "" : o.PlateNum,
                    "StartTime", r.StartTime, "path", r.path(), "status", r.status(), "IsJudge", b.IsJudge,
                    "PBlackStatus", b.PBlackStatus));
        }
        // "-1" only for an empty first page: the app hides its list on "-1".
        if (list.size() == 0 && num(p.get("strrideid")) <= 0) return reply("-1", "暂无历史行程");
        return reply("1", "成功", list);
    }

    // ---------------------------------------------------------------- ratings, blacklist, history

    private JsonObject addEvaluate(Map<String, String> p) {
        Booking b = s.booking(p.get("strrideuserid"));
        if (b == null) return reply("-1", "没有该行程");
        if (!b.IsJudge.equals("0")) return reply("-2", "您已经评价过了");
        b.IsJudge = String.valueOf(Integer.parseInt(p.get("strisjudge").trim()));
        b.JudgeMes = p.get("strjudgemes");
        Ride r = s.ride(b.RideID);
        if (r != null) {
            s.addMessage(r.appUserID, "1", "收到新的评价",
                    b.Name + "为您的行程" + r.path() + "评了" + b.IsJudge + "星：" + b.JudgeMes);
        }
        return reply("1", "评价成功");
    }

    /** MyEvaluateCZ (owner = true: ratings of the user's rides) and MyEvaluateCK (ratings the user gave). */
    private JsonObject myEvaluations(Map<String, String> p, boolean owner) {
        String user = p.get("struserid");
        List<Booking> rated = new ArrayList<>();
        for (Booking b : s.bookings) {
            Ride r = s.ride(b.RideID);
            if (r == null || b.IsJudge.equals("0")) continue;
            if (owner ? r.appUserID.equals(user) : b.PassengerID.equals(user)) rated.add(b);
        }
        rated.sort(Comparator.comparing((Booking b) -> num(b.ID)).reversed());
        JsonArray list = new JsonArray();
        for (Booking b : page(rated, b -> b.RideID, p.get("strrideuserid"))) {
            Ride r = s.ride(b.RideID);
            list.add(row("RideID", r.ID, "RideUserID", b.ID, "path", r.path(), "IsJudge", b.IsJudge,
                    "StartTime", r.StartTime, "JudgeMes", b.JudgeMes));
        }
        return reply("1", "成功", list);
    }

    private JsonObject addBlackList(Map<String, String> p) {
        Booking b = s.booking(p.get("strrideuserid"));
        if (b == null) return reply("-1", "没有该行程");
        boolean ownerBlocks = p.get("strrole").equals("1");
        if ((ownerBlocks ? b.CBlackStatus : b.PBlackStatus).equals("1")) return reply("0", "已经拉黑过了");
        if (ownerBlocks) b.CBlackStatus = "1"; else b.PBlackStatus = "1";
        BlackEntry e = new BlackEntry();
        e.ID = s.nextId();
        e.appUserID = p.get("strappuserid");
        e.BlackUserID = p.get("strblackuserid");
        e.Role = p.get("strrole");
        e.Reason = p.get("strreason");
        e.RideUserID = b.ID;
        e.AddTime = Store.now();
        s.blacklist.add(e);
        s.addMessage(e.BlackUserID, "1", "您已被拉黑", "您被" + (ownerBlocks ? "车主" : "乘客") + name(e.appUserID)
                + "拉黑，原因：" + e.Reason);
        return reply("1", "拉黑成功");
    }

    private JsonObject blackList(Map<String, String> p) {
        List<BlackEntry> mine = new ArrayList<>();
        for (BlackEntry e : s.blacklist) if (e.appUserID.equals(p.get("strappuserid"))) mine.add(e);
        mine.sort(Comparator.comparing((BlackEntry e) -> num(e.ID)).reversed());
        JsonArray list = new JsonArray();
        for (BlackEntry e : mine) {
            User u = s.user(e.BlackUserID);
            list.add(row("ID", e.ID, "TrueName", u == null ? "" : u.TrueName, "Sex", u == null ? "" : u.Sex,
                    "AddTime", e.AddTime));
        }
        return reply("1", list.size() == 0 ? "黑名单为空" : "成功", list);
    }

    private JsonObject removeBlackList(Map<String, String> p) {
        for (BlackEntry e : s.blacklist) {
            if (e.ID.equals(p.get("strblackid")) && e.appUserID.equals(p.get("strappuserid"))) {
                s.blacklist.remove(e);
                Booking b = s.booking(e.RideUserID);
                if (b != null) {
                    if (e.Role.equals("1")) b.CBlackStatus = "0"; else b.PBlackStatus = "0";
                }
                return reply("1", "已移出黑名单");
            }
        }
        return reply("-1", "没有该黑名单记录");
    }

    /** The user's rides (as owner) and bookings (as passenger), newest first, by the date of the ride's StartTime. */
    private JsonObject history(Map<String, String> p) {
        String user = p.get("strappUserID"), date = p.get("strstarttime").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (Ride r : s.rides) {
            if (r.appUserID.equals(user) && (date.isEmpty() || dateOf(r.StartTime).equals(dateOf(date)))) {
                rows.add(row("ID", r.ID, "FromAddress", r.FromAddress, "Destination", r.Destination, "AddTime", r.AddTime,
                        "StartTime", r.StartTime));
            }
        }
        for (Booking b : s.bookings) {
            Ride r = s.ride(b.RideID);
            if (r != null && b.PassengerID.equals(user) && (date.isEmpty() || dateOf(r.StartTime).equals(dateOf(date)))) {
                rows.add(row("ID", b.ID, "FromAddress", b.FromAddress, "Destination", b.Destination, "AddTime", b.AddTime,
                        "StartTime", r.StartTime));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : page(rows, o -> o.get("ID").getAsString(), p.get("strrideid"))) list.add(o);
        return reply("1", list.size() == 0 ? "暂无记录" : "成功", list);
    }
}
