/*
 * Shows a bottom popup for picking a day, hour and minute, with the day wheel spanning 50000 days
 * either side of today. Construction snapshots the current time into c and the int fields, fills
 * the label and sets up the wheels. Each finished scroll rebuilds the label from the current clock
 * plus the day offset. On OK, compareDate accepts the label only if it is at least ten minutes
 * ahead of now; the label is then copied into the TextView from setTextView and the popup closes.
 * Otherwise a toast shows and the popup stays open.
 */
package hn3l.com.hitchhike.rili.wheelScoll;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.rili.wheelScoll.adapter.AbstractWheelTextAdapter;
import hn3l.com.hitchhike.rili.wheelScoll.adapter.NumericWheelAdapter;
import hn3l.com.hitchhike.rili.wheelScoll.wheelview.OnWheelScrollListener;
import hn3l.com.hitchhike.rili.wheelScoll.wheelview.WheelView;
import hn3l.com.hitchhike.util.ScreenUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WheelActivityDemo extends PopupWindow implements View.OnClickListener {
    private LayoutInflater inflate;
    private View view;
    private Context context;
    private TextView dismiss, commit;
    private WheelView day,minuteWheel,hourWheel;
    private TextView shijian;
    /**
     * Holds the result of the latest OK check; because it is static, all instances share it.
     */
    public static boolean sign = true;
    private TextView allTime;
    private Calendar c;
    private DayArrayAdapter dayArrayAdapter;
    /**
     * Current date and time are captured once in initView and used for the first label and the
     * wheel positions.
     */
    int norYear,curMonth, curDate,curHower,minute;

    public WheelActivityDemo(Activity context) {
        super(context);
        inflate = LayoutInflater.from(context);
        this.context=context;
        view = inflate.inflate(R.layout.wheel_activity, null);
        initView();
    }

    private void initView() {
        initNewApplyDialog();
        dismiss = (TextView) view.findViewById(R.id.wheel_activity_dismiss);
        commit = (TextView) view.findViewById(R.id.wheel_activity_ok);
        dismiss.setOnClickListener(this);
        commit.setOnClickListener(this);
        allTime = (TextView) view.findViewById(R.id.wheel_activity_alltime);
         c = Calendar.getInstance();
        norYear = c.get(Calendar.YEAR);
        curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
        curDate = c.get(Calendar.DATE);
        curHower=c.get(Calendar.HOUR_OF_DAY);
        minute=c.get(Calendar.MINUTE);
        dayArrayAdapter = new DayArrayAdapter(context, c);
        // Numbers here are unpadded, so 09:05 shows as 9:5; compareDate's HH:mm pattern still
        // parses this, because a literal separates the fields.
        allTime.setText(norYear+"年"+curMonth+"月"+curDate+"日"+" "+curHower+":"+minute);

        //时
        hourWheel = (WheelView) view.findViewById(R.id.wheel_activity_time);
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
                context, 0, 23, "%02d");
        numericWheelAdapter3.setLabel("时");
        hourWheel.setViewAdapter(numericWheelAdapter3);
        hourWheel.setCyclic(true);
        hourWheel.addScrollingListener(scrollListener);
        //分
        minuteWheel= (WheelView) view.findViewById(R.id.wheel_activity_min);
        NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(
                context, 0, 59,"%02d");
        numericWheelAdapter4.setLabel("分");
        minuteWheel.setViewAdapter(numericWheelAdapter4);
        minuteWheel.setCyclic(true);
        minuteWheel.addScrollingListener(scrollListener);
        hourWheel.setVisibleItems(7);
        minuteWheel.setVisibleItems(7);
        // Both adapters start at 0, so an index equals the hour or minute.
        hourWheel.setCurrentItem(curHower);
        minuteWheel.setCurrentItem(minute);
        //日
        day = (WheelView) view.findViewById(R.id.wheel_activity_data);
        day.setViewAdapter(dayArrayAdapter);
        // Index 50000 is the middle of 0..100000 and maps to today. The offset is index - 50000,
        // so 50002 is two days ahead.
        day.setCurrentItem(50000);
        day.addScrollingListener(scrollListener);
        day.setVisibleItems(7);
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        }

        // Uses Calendar.getInstance() rather than c, so the date is today at scroll time plus the
        // wheel offset. Hour and minute are wheel indices padded to two digits.
        public void onScrollingFinished(WheelView wheel) {
            String fen = minuteWheel.getCurrentItem() + "";
            if (fen.length() == 1) {
                fen = "0" + fen;
            }
            String housr = hourWheel.getCurrentItem() + "";
            if(housr.length()==1){
                housr="0"+housr;
            }
            Calendar calendar = Calendar.getInstance();
            int nowDay = day.getCurrentItem()-50000;
            calendar.add(Calendar.DAY_OF_YEAR, nowDay);
            DateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
            allTime.setText(df.format(calendar.getTime())+" "+housr+":"+fen);
        }

    };


    /**
     * Day-wheel adapter that turns each index into the date of the given calendar offset by index
     * - 50000 days, shown as MM月dd日 with a weekday.
     */
    private class DayArrayAdapter extends AbstractWheelTextAdapter {
        // Count of days to be shown
        private final int daysCount = 100000;
        private String time=null;

        Calendar calendar;

        protected DayArrayAdapter(Context context, Calendar calendar) {
            super(context, R.layout.time2_day, 0);
            this.calendar = calendar;
            setItemTextResource(R.id.time2_monthday);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {

            int nowDay = index-50000;
            // Works on a clone so the shared calendar c keeps its value across items.
            Calendar newCalendar = (Calendar) calendar.clone();
            newCalendar.add(Calendar.DAY_OF_YEAR, nowDay);

            View view = super.getItem(index, cachedView, parent);
            TextView weekday = (TextView) view.findViewById(R.id.time2_weekday);
            TextView monthday = (TextView) view.findViewById(R.id.time2_monthday);

            DateFormat df = new SimpleDateFormat("MM月dd日");
            monthday.setText(df.format(newCalendar.getTime()));

            // Keeps only the last character of the locale's short weekday name and prefixes 周, so
            // a name ending in 三 yields 周三.
            DateFormat df2 = new SimpleDateFormat(" E");
            String mounday=df2.format(newCalendar.getTime());
            mounday="周"+mounday.substring(mounday.length()-1);
            weekday.setText(mounday);

            return view;
        }

        public String getTime(){
            return time;
        }
        @Override
        public int getItemsCount() {
            return daysCount+1;
        }


        @Override
        public CharSequence getItemText(int index) {
            return "";
        }
    }


    private void initNewApplyDialog() {
        setContentView(view);
        setWidth(ScreenUtils.getScreenWidth(context));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true); // 设置PopupWindow可获得焦点
        setOutsideTouchable(true); // 设置PopupWindow外部可触摸
        update();
        this.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Shows the popup at the bottom of v's window, or dismisses it if it is already showing.
     */
    public void showPopupWindow(View v) {
        if (!isShowing()) {
            showAtLocation(v, Gravity.BOTTOM, 0, 0);

        } else {
            dismiss();
        }

    }

    /**
     * Target label for an accepted time; it must be set before OK is pressed.
     */
    public void setTextView(TextView tv) {
        shijian = tv;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wheel_activity_dismiss:
                dismiss();
                break;
            case R.id.wheel_activity_ok:
                Log.e("时间——————》》",allTime.getText().toString());
                 sign=compareDate(allTime.getText().toString());
                if (sign){
                    shijian.setText(allTime.getText().toString());
                    dismiss();
                }else{
                    Toast.makeText(context, "请发帖10分钟以后的车次！", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }
    /**
     * * 比较时间大小
     *
     * @param date
     *            传入时间与现在时间比较
     * @return true 传入时间>=现在时间+十分钟
     * false 传入时间<现在时间+十分钟
     */
    public boolean compareDate(String date) {
        // The label is parsed with the yyyy年MM月dd日 HH:mm pattern. If parsing fails, CompareDate
        // keeps a fresh new Date(), so a is near zero and the result is false.
        boolean falg = true;
        // 获取当前系统时间 单位:ms
        long now = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date NowDate = new Date(now);
        Date CompareDate = new Date();
        try {
            CompareDate = new Date(dateFormat2.parse(date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // a is the milliseconds from now to the picked time, and b is 10 minutes, 600000 ms. A
        // pick 15 minutes ahead gives about 900000 >= b, so true; a pick 5 minutes ahead gives
        // about 300000, so false. The parsed time has zero seconds, so the seconds already past in
        // now shrink the margin.
        long a = CompareDate.getTime() - NowDate.getTime();
        long b = 10 * 60 * 1000;
        if (a < b) {
            falg = false;
        } else {
            falg = true;
        }
        return falg;

    }

}
