/*
 * Binds current-journey beans to recycled list rows, copying six text fields (name, status, plate,
 * path, start time and passengers) straight from each bean with no decoding or formatting.
 * getCount and getView read the caller's list directly, so that list must not be null, and any
 * refill the caller makes shows after the next notifyDataSetChanged.
 */
package hn3l.com.hitchhike.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.bean.CJPBean;

import java.util.List;

/**
 * Lists the passenger's current journeys (Current_Journey_Passenger). Keeps the caller's list,
 * which the fragment refills before calling notifyDataSetChanged.
 */
public class CJPListAdapter extends BaseAdapter {

    /**
     * The caller's list, held without copying; this adapter never adds to it or removes from it.
     */
    private List<CJPBean> data;
    private LayoutInflater layoutInflater;

    public CJPListAdapter(Context context, List<CJPBean> data) {
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Read on every call, so the row count follows the caller's list as it is now, not as it
        // was when the adapter was built.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView;
        // Only a newly inflated row looks up its six TextViews; a recycled row brings its
        // ListItemView back from its tag.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = layoutInflater.inflate(R.layout.cjp_list_item, null);
            listItemView.name = (TextView) convertView.findViewById(R.id.cjp_list_item_name);
            listItemView.status = (TextView) convertView.findViewById(R.id.cjp_list_item_status);
            listItemView.plate = (TextView) convertView.findViewById(R.id.cjp_list_item_plate);
            listItemView.path = (TextView) convertView.findViewById(R.id.cjp_list_item_path);
            listItemView.time = (TextView) convertView.findViewById(R.id.cjp_list_item_time);
            listItemView.passengers = (TextView) convertView.findViewById(R.id.cjp_list_item_passengers);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // Every bind sets all six fields, so a recycled row never keeps text from the bean it
        // showed before.
        CJPBean bean = data.get(position);
        listItemView.name.setText(bean.getTrueName());
        listItemView.status.setText(bean.getStatus());
        listItemView.plate.setText(bean.getPlateNum());
        listItemView.path.setText(bean.getPath());
        listItemView.time.setText(bean.getStartTime());
        listItemView.passengers.setText(bean.getPassengers());
        return convertView;
    }

    /**
     * Holds one row's six TextViews in that row's tag, so the view lookups run once per inflated
     * row rather than on each bind.
     */
    public class ListItemView {
        public TextView name;
        public TextView status;
        public TextView plate;
        public TextView path;
        public TextView time;
        public TextView passengers;
    }
}
