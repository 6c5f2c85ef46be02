/*
 * Lists car query results, each row showing the bean's CarNmae, CarNumber, CarAire and CarTime
 * values. Tapping a row's container opens CarQueryDetailsActivity with that bean as the
 * serializable extra "data". getView stamps each bean with its current position. The click
 * listener starts the activity only when the bean's stamped index still equals the position the
 * listener was built with. endID reports the ID of the last loaded bean, or "0" for an empty list.
 */
package hn3l.com.hitchhike.adpter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hn3l.com.hitchhike.CarQueryDetailsActivity;
import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.bean.CarQueryBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarQueryAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<CarQueryBean> mList;
    private Context context;

    Map<String, String> map;

    public CarQueryAdapter(Context context, List<CarQueryBean> mList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mList = mList;
        map = new HashMap<String, String>();
        this.context = context;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.car_query_list, null);
            holder.carNmae = (TextView) convertView
                    .findViewById(R.id.car_query_list_name);
            holder.carNumber = (TextView) convertView
                    .findViewById(R.id.car_query_list_carnumber1);
            holder.carAire = (TextView) convertView
                    .findViewById(R.id.car_query_list_aier2);
            holder.carTime = (TextView) convertView
                    .findViewById(R.id.car_query_list_starttime2);
            holder.start = (LinearLayout) convertView
                    .findViewById(R.id.car_query_intent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The bean comes from the caller's list and is changed in place by setIndex.
        CarQueryBean mBean = mList.get(position);

        mBean.setIndex(position);//	设置一开始 点击跳转页面是和页面保持一致


        holder.carNmae.setText(mBean.getCarNmae());
        holder.carNumber.setText(mBean.getCarNumber());
        holder.carAire.setText(mBean.getCarAire());
        holder.carTime.setText(mBean.getCarTime());

        //此处仅设置了几个参数
        holder.start.setOnClickListener(new btnListener(mBean, position));

        return convertView;
    }

    /**
     * Captures one bean and the position it was bound at; a new instance replaces the row
     * container's listener on every bind.
     */
    class btnListener implements View.OnClickListener {

        private CarQueryBean carQueryBean;
        private int pusition;

        public btnListener(CarQueryBean carQueryBean, int pusition) {
            this.carQueryBean = carQueryBean;
            this.pusition = pusition;
        }

        @Override
        public void onClick(View arg0) {
            Intent mIntent = new Intent();

            mIntent.setClass(context, CarQueryDetailsActivity.class);
            //	判断是否页面一致，保证点击时在同一个页面
            if (carQueryBean.getIndex() == pusition) {
                // Example: a bean bound at position 4 is stamped 4 and its listener holds 4, so
                // the details page opens. If a later bind stamps the same bean 2, the old listener
                // holding 4 does nothing.
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("data", carQueryBean);
                mIntent.putExtras(mBundle);
                context.startActivity(mIntent);
            }
        }
    }

    class ViewHolder {
        public LinearLayout start;
        public TextView carNmae;
        public TextView carNumber;
        public TextView carAire;
        public TextView carTime;
    }

    /**
     * Returns the ID of the last bean, for example the third bean's ID in a three-item list, and
     * "0" when the list is empty.
     */
    public String endID() {
        String id;
        if (mList.size() > 0) {
            id = mList.get(mList.size() - 1).getID();
        } else {
            id = "0";
        }
        return id;
    }

}
