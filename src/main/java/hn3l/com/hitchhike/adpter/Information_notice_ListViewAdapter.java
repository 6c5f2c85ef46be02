/*
 * Shows news items as rows with a date, a title and an image that ModelUtils.Imageloder loads from
 * the item's NewsImgUrl. Rows are recycled through a ViewHolder kept in each row's tag. Each bind
 * records the requested URL as the image view's tag before handing the view to the loader.
 */
package hn3l.com.hitchhike.adpter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.bean.InformationBean;
import hn3l.com.hitchhike.util.ModelUtils;

import java.util.List;

/**
 * ListView列表适配器
 */
public class Information_notice_ListViewAdapter extends BaseAdapter {
    public static String[] URLS;
    private List<InformationBean> list_item_data;
    private LayoutInflater mInflater;

    /**
     * 构造方法 传入列表与上下文
     *
     * @param datas
     * @param context
     */
    public Information_notice_ListViewAdapter(List<InformationBean> datas, Context context) {

        this.list_item_data = datas;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 获取列表数量
     */
    @Override
    public int getCount() {

        return list_item_data.size();
    }

    /**
     * 获取列表数据
     */
    @Override
    public Object getItem(int position) {

        return list_item_data.get(position);
    }

    /**
     * 列表ID
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * 列表View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The URL is read before the row is resolved and is used both as the tag and for loading.
        String url = list_item_data.get(position).getNewsImgUrl();

        ViewHolder holder;
        if (convertView == null) {

            // Passing the parent with attachToRoot false applies the parent's layout parameters
            // without adding the row to it; the ListView adds the row itself.
            convertView = mInflater.inflate(R.layout.list_item, parent, false);
            holder = new ViewHolder();

            holder.NewsDate = (TextView) convertView.findViewById(R.id.NewsDate);
            holder.NewsTitle = (TextView) convertView.findViewById(R.id.NewsTitle);
            holder.NewsImg = (ImageView) convertView.findViewById(R.id.NewsImg);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Logs the list size at error level on every bind.
        Log.e("list_item_data", String.valueOf(list_item_data.size()));
        InformationBean data  =list_item_data.get(position);
        holder.NewsDate.setText(data.getNewsDate());
        holder.NewsTitle.setText(data.getNewsTitle());
        // The tag is set even on a recycled row, so it names the URL of the item now shown.
        holder.NewsImg.setTag(url);
        // 调用Imageloder显示图片
        ModelUtils.Imageloder(url, holder.NewsImg);
        return convertView;
    }

    /**
     * Lets rebinding skip findViewById for the three views.
     */
    private class ViewHolder {

        TextView NewsDate;
        TextView NewsTitle;
        ImageView NewsImg;
    }
}
