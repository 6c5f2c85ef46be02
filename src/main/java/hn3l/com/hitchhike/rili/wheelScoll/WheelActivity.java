/*
 * Shows a bottom popup with year, month and day wheels for picking a date, starting at today. The
 * constructor inflates the layout and sets up the wheels. Each finished scroll on any wheel
 * rebuilds the day adapter for the selected year and month, then rewrites the allTime label as
 * year-MM-dd. OK copies that label into the TextView given through setTextView and closes the
 * popup; cancel only closes it.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.rili.wheelScoll.adapter.NumericWheelAdapter;
import hn3l.com.hitchhike.rili.wheelScoll.wheelview.OnWheelScrollListener;
import hn3l.com.hitchhike.rili.wheelScoll.wheelview.WheelView;
import hn3l.com.hitchhike.util.ScreenUtils;

import java.util.Calendar;

public class WheelActivity extends PopupWindow implements View.OnClickListener {
    private LayoutInflater inflate;
    private View view;
    private Context context;
    private TextView dismiss, commit;
    private WheelView year, month, day, time;
    private TextView shijian;
    private TextView allTime;

    private int chouseData;
    private String data;
    private LinearLayout layout;
    private View line;

    /**
     * The layout is inflated before initView, because initView looks up every view inside it.
     */
    public WheelActivity(Activity context) {
        super(context);
        inflate = LayoutInflater.from(context);
        this.context=context;
        view = inflate.inflate(R.layout.wheel_activity_history, null);
        initView();
    }

    private void initView() {
        // Installs the inflated view as the popup content before any wheel is configured.
        initNewApplyDialog();
        dismiss = (TextView) view.findViewById(R.id.wheel_activity_dismiss);
        commit = (TextView) view.findViewById(R.id.wheel_activity_ok);
        layout = (LinearLayout) view.findViewById(R.id.wheel_linearlayout_history);


        dismiss.setOnClickListener(this);
        commit.setOnClickListener(this);

        allTime = (TextView) view.findViewById(R.id.wheel_activity_alltime_history);
        Calendar c = Calendar.getInstance();
        int norYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
        int curDate = c.get(Calendar.DATE);

        // The first label is not zero-padded, so month 3 day 5 shows as year-3-5; only scroll
        // updates produce the padded form.
        allTime.setText(norYear + "-" + curMonth + "-" + curDate);
        year = (WheelView) view.findViewById(R.id.wheel_activity_year_history);
        // Items start at 0, so an index equals the year itself, and setCurrentItem(norYear)
        // selects the current year.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
                context, 0, 10000);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(true);
        year.addScrollingListener(scrollListener);
        Log.e("norYear",norYear+"");
        year.setCurrentItem(norYear);

        month = (WheelView) view.findViewById(R.id.wheel_activity_mounth);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
                context, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);

        day = (WheelView) view.findViewById(R.id.wheel_activity_day_history);
        // day is looked up on the line above because initDay sets its adapter.
        initDay(norYear,curMonth);
        day.setCyclic(true);
        day.addScrollingListener(scrollListener);

        year.setVisibleItems(7);
        month.setVisibleItems(7);
        day.setVisibleItems(7);

        // Month and day adapters start at 1, so index = value - 1: month 3 is index 2 and day 15
        // is index 14.
        month.setCurrentItem(curMonth -1);
        day.setCurrentItem(curDate -1);
    }
    NumericWheelAdapter numericWheelAdapter;
    /**
     * Replaces the day adapter with entries 1 to getDay(year, month), where month is the 1-based
     * month. day must already be looked up, since its adapter is set here.
     */
    private void initDay(int year, int month) {
        numericWheelAdapter = new NumericWheelAdapter(
                context, 1,
                getDay(year, month),
                "%02d",data);
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);

    }

    /**
     * Runs after any of the three wheels stops, reading all three back into the label.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        }

        public void onScrollingFinished(WheelView wheel) {
            String myYear = year.getCurrentItem() + "";
            String myMounth = (month.getCurrentItem() + 1) + "";// 通过Calendar算出的月数要+1
            // Rebuilding here keeps the day range matched to the month; switching to month index 1
            // (February) limits days to 28 or 29.
            initDay(year.getCurrentItem(), month.getCurrentItem() + 1);
            String myDat = (day.getCurrentItem() + 1) + "";
            // Month index 2 becomes "3" and is padded to "03"; the year is taken from its index
            // and is never padded.
            if (myMounth.length() == 1) {
                myMounth = "0" + myMounth;
            }
            if (myDat.length() == 1) {
                myDat = "0" + myDat;
            }
            allTime.setText(myYear + "-" + myMounth + "-" + myDat);
        }
    };


    private void initNewApplyDialog() {

        setContentView(view);
        setWidth(ScreenUtils.getScreenWidth(context));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true); // 设置PopupWindow可获得焦点
        setOutsideTouchable(true); // 设置PopupWindow外部可触摸
        update();
        this.setBackgroundDrawable(new ColorDrawable());
    }

    boolean isMonthSetted = false;
    boolean isDaySetted = false;

    /**
     * Returns the day count of a 1-based month, treating any year divisible by 4 as leap:
     * getDay(12, 2) is 29 and getDay(13, 2) is 28. Months outside 1 to 12 fall through to 30.
     */
    private int getDay(int year, int month) {
        int day_num = 30;

        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day_num = 31;
                break;
            case 2:
                day_num = flag ? 29 : 28;
                break;
            default:
                day_num = 30;
                break;
        }

        return day_num;

    }



    /**
     * Toggles the popup: it shows at the bottom of the window that holds v, or dismisses the popup
     * if it is already showing.
     */
    public void showPopupWindow(View v) {
        if (!isShowing()) {
            showAtLocation(v, Gravity.BOTTOM, 0, 0);

        } else {
            dismiss();
        }

    }

    /**
     * Sets the label that receives the date on OK; call it before OK can be pressed, since onClick
     * writes to it unchecked.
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
                shijian.setText(allTime.getText().toString());
                dismiss();
                break;
            default:
                break;
        }
    }
}
