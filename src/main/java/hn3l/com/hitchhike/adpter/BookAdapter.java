/*
 * Binds booking beans to recycled list rows. Two fields are decoded for display: sex becomes 男 or
 * 女, and the ID-card status becomes 已认证 or 未认证. Name, phone, number, line, time, message and
 * status are copied as given. getCount and getView read the caller's list directly, so that list
 * must not be null, and any change to it shows after the next notifyDataSetChanged.
 */
package hn3l.com.hitchhike.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.bean.BookBean;

import java.util.List;

/**
 * Lists the bookings of the owner's current ride (fragment/Book). Keeps the caller's list, which
 * Book clears and refills before calling notifyDataSetChanged. Rows have no actions: Book disables
 * the list view.
 */
public class BookAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * The caller's list, held without copying; this adapter only reads it.
     */
    private List<BookBean> mList;

    public BookAdapter(Context context, List<BookBean> mList) {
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
        // Only a newly inflated row looks up its nine TextViews; a recycled row brings its holder
        // back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.book_item, null);
            holder.bookName = (TextView) convertView.findViewById(R.id.book_item_name);
            holder.bookSex = (TextView) convertView.findViewById(R.id.book_item_sex);
            holder.bookCheck = (TextView) convertView.findViewById(R.id.book_item_check);
            holder.bookPhone = (TextView) convertView.findViewById(R.id.book_item_phone);
            holder.bookNumber = (TextView) convertView.findViewById(R.id.book_item_number);
            holder.bookLine = (TextView) convertView.findViewById(R.id.book_item_line);
            holder.bookTime = (TextView) convertView.findViewById(R.id.book_item_time);
            holder.bookMessage = (TextView) convertView.findViewById(R.id.book_item_message);
            holder.bookStatus = (TextView) convertView.findViewById(R.id.book_item_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BookBean mBean = mList.get(position);
        holder.bookName.setText(mBean.getBookName());
        // sex "1" 男, "2" 女
        if ("1".equals(mBean.getSex())) {
            holder.bookSex.setText("男");
        } else if ("2".equals(mBean.getSex())) {
            holder.bookSex.setText("女");
        } else {
            // Any other sex value, null included, clears the text so a recycled row shows nothing
            // left over from its earlier bean.
            holder.bookSex.setText("");
        }
        // IDCardCheckStatus "3" means the verification passed.
        if ("3".equals(mBean.getIDCardCheckStatus())) {
            holder.bookCheck.setText("已认证");
        } else {
            // Every status except "3" lands here, null included; for example, "1" and "2" both
            // show 未认证.
            holder.bookCheck.setText("未认证");
        }
        holder.bookPhone.setText(mBean.getBookPhone());
        holder.bookNumber.setText(mBean.getBookNumber());
        holder.bookLine.setText(mBean.getBookLine());
        holder.bookTime.setText(mBean.getBookTime());
        holder.bookMessage.setText(mBean.getBookMessage());
        // The status string is shown exactly as the bean holds it, with no decoding.
        holder.bookStatus.setText(mBean.getStatus());
        return convertView;
    }

    /**
     * Caches the nine row views in each row's tag, so the lookups run once per inflated row.
     */
    class ViewHolder {
        public TextView bookName;
        public TextView bookSex;
        public TextView bookCheck;
        public TextView bookPhone;
        public TextView bookNumber;
        public TextView bookLine;
        public TextView bookTime;
        public TextView bookMessage;
        public TextView bookStatus;
    }
}
