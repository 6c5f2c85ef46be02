/*
 * Binds a list of trip records to rows that show a path, a start time, a passenger count and one
 * nested line per passenger. Each passenger line has a block link. Clicking it opens a BlackDialog
 * with that passenger and a Handler. When that Handler receives a message with what 1, it sets the
 * passenger's CBlackStatus to "1" in lineBeanList and refreshes the list. The adapter reads and
 * changes the caller's list in place, so the next rebind shows the updated status.
 */
package hn3l.com.hitchhike.adpter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.bean.CarHistoryLineBean;
import hn3l.com.hitchhike.bean.PassengerBean;
import hn3l.com.hitchhike.dialog.BlackDialog;

import java.util.List;

public class CarHistoryLineAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Built from the same context as mLayoutInflater; addView1 inflates the passenger lines with
     * this one.
     */
    private LayoutInflater inflater;
    private List<CarHistoryLineBean> lineBeanList;

    public CarHistoryLineAdapter(Context context,
                                 List<CarHistoryLineBean> lineBeanList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.lineBeanList = lineBeanList;
    }

    @Override
    public int getCount() {
        return lineBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return lineBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.car_history_list,
                    null);
            holder.signal = 1;
            holder.historyLine = (TextView) convertView
                    .findViewById(R.id.car_now_start1);
            holder.historyTime = (TextView) convertView
                    .findViewById(R.id.car_now_line1);
            holder.historyNmber = (TextView) convertView
                    .findViewById(R.id.car_now_number1);
            holder.linearLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.signal = 1;
            // A recycled row still holds the previous trip's passenger lines; clearing them here
            // keeps the loop below from appending to them.
            holder.linearLayout.removeAllViews();
        }

        CarHistoryLineBean lineBean = lineBeanList.get(position);
        holder.historyLine.setText(lineBean.getPath());
        holder.historyTime.setText(lineBean.getStartTime());
        // The count shown is the size of the passenger list, the same list the loop below walks.
        holder.historyNmber.setText(String.valueOf(lineBean.getPassenger().size()));
        // Each passenger gets a freshly inflated line. Because signal is reset to 1 in both
        // branches above, three passengers are labelled 1, 2 and 3 whichever row is reused.
        for (int i = 0; i < lineBean.getPassenger().size(); i++) {
            holder.linearLayout.addView(addView1("乘客" + holder.signal + ":", lineBean.getPassenger().get(i).getName(), position, i));
            holder.signal++;
        }
        return convertView;
    }

    public View addView1(String str_count, String str_content, final int position, final int index) {
        // Passenger lines are inflated new on each call, so no block state carries over between
        // rows.
        View view = inflater.inflate(R.layout.addview_for_owner_hostory_journey, null);
        TextView num = (TextView) view.findViewById(R.id.num);
        TextView name = (TextView) view.findViewById(R.id.name);
        final TextView tv_lahei = (TextView) view.findViewById(R.id.lahei);
        // Only a status of exactly "1" shows the blocked text and disables the link; a null status
        // throws here. Being disabled is what keeps the link inert, since attaching the listener
        // below makes the view clickable again.
        if (lineBeanList.get(position).getPassenger().get(index).getCBlackStatus().equals("1")) {
            tv_lahei.setText("已拉黑该乘客");
            tv_lahei.setEnabled(false);
            tv_lahei.setClickable(false);
        } else {
            // setFlags replaces the paint's flags with only the underline flag.
            tv_lahei.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        tv_lahei.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A new Handler is made for each click on the UI thread and remembers this
                // passenger's position and index. Any message other than 1 is ignored.
                android.os.Handler handler = new android.os.Handler() {
                    public void handleMessage(android.os.Message msg) {
                        switch (msg.what) {
                            case 1:
                                lineBeanList.get(position).getPassenger().get(index).setCBlackStatus("1");
                                notifyDataSetChanged();
                                break;

                            default:
                                break;
                        }
                    }

                    ;
                };

                BlackDialog blackDialog = new BlackDialog(mContext, lineBeanList.get(position).getPassenger().get(index), handler);
                blackDialog.showDialog();

            }
        });
        num.setText(str_count);
        name.setText(str_content);
        return view;
    }


    class ViewHolder {

        public TextView historyLine;
        public TextView historyTime;
        public TextView historyNmber;
        public int signal;
        public LinearLayout linearLayout;
    }

}
