/*
 * Binds trip-history beans to recycled rows that show a line and a time. endID gives the caller
 * the ID of the last bean now in the list. The list is the caller's own, so both the rows and
 * endID follow whatever the caller has added, once notifyDataSetChanged is called for the rows.
 */
package hn3l.com.hitchhike.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.bean.CarHistoryBean;

import java.util.List;

/**
 * Lists the user's trip history (CarHistory). Keeps the caller's list, which CarHistory clears and
 * refills before calling notifyDataSetChanged.
 */
public class CarHistoryAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * The caller's list, held without copying; getCount, getView and endID all read it directly,
     * so it must not be null.
     */
    private List<CarHistoryBean> mList;

    public CarHistoryAdapter(Context context, List<CarHistoryBean> mList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mList = mList;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row looks up its two TextViews; a recycled row brings its holder
        // back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.car_history_item, null);
            holder.historyLine = (TextView) convertView
                    .findViewById(R.id.car_history_item_line);
            holder.historyTime = (TextView) convertView
                    .findViewById(R.id.car_history_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarHistoryBean mBean = mList.get(position);
        holder.historyLine.setText(mBean.getHistoryLine());
        holder.historyTime.setText(mBean.getHistoryTime());
        return convertView;
    }

    /**
     * Returns the last item's ID, or "0" when the list is empty.
     */
    public String endID() {
        String id;
        // size() - 1 is the last index: with three beans that is index 2, so the third bean's ID
        // is returned. The size check keeps get(-1) from being called on an empty list.
        if (mList.size() > 0) {
            id = mList.get(mList.size() - 1).getID();
        } else {
            id = "0";
        }
        return id;
    }

    /**
     * Caches a row's two TextViews in its tag.
     */
    class ViewHolder {
        public TextView historyLine;
        public TextView historyTime;
    }
}
