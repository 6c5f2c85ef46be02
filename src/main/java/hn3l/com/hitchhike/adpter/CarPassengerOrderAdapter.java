/*
 * Shows order rows with a name, number, path, time, message and an accept control, and forwards
 * every accept click to the Callback given at construction. The adapter itself is the click
 * listener for each row's accept view, so the callback receives only the clicked view. No tag or
 * position is attached to that view here, so the callback must work out the row on its own.
 */
package hn3l.com.hitchhike.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.bean.CarPassengerOrderBean;

import java.util.List;

public class CarPassengerOrderAdapter extends BaseAdapter implements
        android.view.View.OnClickListener {

    private List<CarPassengerOrderBean> mOrderList;
    private LayoutInflater mLayoutInflater;
    /**
     * Must be non-null, because onClick calls it without a check.
     */
    private Callback mCallback;// 回调方法

    public CarPassengerOrderAdapter(Context context,
                                    List<CarPassengerOrderBean> mOrderList, Callback callback) {
        super();
        this.mOrderList = mOrderList;
        mLayoutInflater = LayoutInflater.from(context);
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(
                    R.layout.car_passenger_order_list, null);
            holder.orderName = (TextView) convertView
                    .findViewById(R.id.car_passenger_list_name1);
            holder.orderNumber = (TextView) convertView
                    .findViewById(R.id.car_passenger_list_number1);
            holder.orderPath = (TextView) convertView
                    .findViewById(R.id.car_passenger_list_route1);
            holder.orderTime = (TextView) convertView
                    .findViewById(R.id.car_passenger_list_time1);
            holder.orderMessage = (TextView) convertView
                    .findViewById(R.id.car_passenger_list_message1);
            holder.orderAccept = (TextView) convertView
                    .findViewById(R.id.car_passenger_list_accept1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All five texts and the listener are set on every bind, so a recycled row shows nothing
        // of its earlier order.
        CarPassengerOrderBean orderBean = mOrderList.get(position);
        holder.orderName.setText(orderBean.getOrderName());
        holder.orderNumber.setText(orderBean.getOrderNumber());
        holder.orderPath.setText(orderBean.getOrderPath());
        holder.orderTime.setText(orderBean.getOrderTime());
        holder.orderMessage.setText(orderBean.getOrderMessage());
        holder.orderAccept.setOnClickListener(this);
        return convertView;
    }

    /**
     * Receives the accept view that was clicked; onClick passes it through unchanged.
     */
    public interface Callback {
        public void click(View v);
    }

    /**
     * Reached only from accept views, because getView registers this listener on nothing else.
     */
    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }

    /**
     * Holds the six views looked up once per inflated row, so rebinding skips findViewById.
     */
    class ViewHolder {
        public TextView orderName;
        public TextView orderNumber;
        public TextView orderPath;
        public TextView orderTime;
        public TextView orderMessage;
        public TextView orderAccept;
    }

}
