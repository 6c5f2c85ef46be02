/*
 * A dropdown popup that draws one month as rows of day cells, starting on Sunday, with previous
 * and next buttons to change the month. year and month hold the shown month and start at today's.
 * showMonth rebuilds every cell from them on each change. Tapping a day writes the date into the
 * TextView given to setTextView and closes the popup.
 */
package hn3l.com.hitchhike.rili.myrili;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import hn3l.com.hitchhike.R;

import java.util.Calendar;

/**
 * 日历弹窗：按月显示日期，点某一天把"yyyy年M月d"写进TextView并关闭。
 */
public class RiLiView extends PopupWindow {
    private Activity activity;
    private LayoutInflater inflater;
    private View view;
    private TextView title;
    private LinearLayout days;
    private TextView textView;
    private int year;
    private int month; // 1..12

    /**
     * Builds the popup content and its listeners, then renders the current month. widthLayout only
     * supplies the popup width.
     */
    public RiLiView(Activity activity, LinearLayout widthLayout) {
        super(activity);
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        view = inflater.inflate(R.layout.rili_view, null);
        title = (TextView) view.findViewById(R.id.rili_title);
        days = (LinearLayout) view.findViewById(R.id.rili_days);
        view.findViewById(R.id.rili_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        view.findViewById(R.id.rili_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });

        setContentView(view);
        // 宽度和传进来的布局一样
        int width = widthLayout.getWidth();
        // getWidth is 0 if widthLayout has not been laid out yet; the popup then falls back to
        // MATCH_PARENT.
        setWidth(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to keep the 1..12 range used elsewhere.
        month = c.get(Calendar.MONTH) + 1;
        showMonth();
    }

    /**
     * 在anchor下面显示，已显示则关闭
     */
    public void showPopupWindow(View anchor) {
        if (!isShowing()) {
            showAsDropDown(anchor);
        } else {
            dismiss();
        }
    }

    /**
     * 选中的日期写到这个TextView
     */
    public void setTextView(TextView tv) {
        textView = tv;
    }

    /**
     * Wraps across years: month 1 plus -1 gives 12 of the previous year, and 12 plus 1 gives 1 of
     * the next.
     */
    private void changeMonth(int add) {
        month += add;
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        showMonth();
    }

    // 画当前年月的日期格子，一行一周，周日在前
    private void showMonth() {
        title.setText(year + "年" + month + "月");
        days.removeAllViews();
        Calendar c = Calendar.getInstance();
        // Clearing first zeroes the time fields, so only the date set below is used.
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK minus SUNDAY gives the number of blank cells before day 1: 0 for Sunday up
        // to 6 for Saturday.
        int firstWeekday = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int dayCount = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month;
        // Rounds up to whole weeks: a 31-day month starting on Wednesday (3) needs (3+31+6)/7 = 5
        // rows.
        int rows = (firstWeekday + dayCount + 6) / 7;
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            days.addView(row);
            for (int col = 0; col < 7; col++) {
                TextView cell = (TextView) inflater.inflate(R.layout.rili_day, row, false);
                // With firstWeekday 3, row 0 column 3 gives day 1. Cells outside 1..dayCount stay
                // blank and get no click listener.
                final int day = r * 7 + col - firstWeekday + 1;
                if (day >= 1 && day <= dayCount) {
                    cell.setText(String.valueOf(day));
                    if (thisMonth && day == today.get(Calendar.DAY_OF_MONTH)) {
                        cell.setTextColor(activity.getResources().getColor(R.color.toolbar));
                    }
                    cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // setTextView must be called before a day is tapped. year and month
                            // are read at tap time, and they match the cell because the cells are
                            // rebuilt on every month change.
                            textView.setText(year + "年" + month + "月" + day);
                            dismiss();
                        }
                    });
                }
                row.addView(cell);
            }
        }
    }
}
