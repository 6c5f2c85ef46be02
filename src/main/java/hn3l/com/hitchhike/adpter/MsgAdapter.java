/*
 * Lists messages with a title and time, drawing read messages in grey. Each row's ListItemView
 * saves the colour its message text had when inflated. A recycled row that was grey can then
 * return to that colour when it shows an unread message.
 */
package hn3l.com.hitchhike.adpter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.bean.MessageBean;

import java.util.List;

public class MsgAdapter extends BaseAdapter {
    private List<MessageBean> data = null;
    private Context mContext = null;
    private LayoutInflater layoutInflater = null;

    public MsgAdapter(Context context, List<MessageBean> data) {
        this.data = data;
        this.mContext = context;
        // The context is kept to resolve the grey colour resource at bind time.
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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

    /**
     * Overrides BaseAdapter.getView without the annotation.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        ListItemView listItemView = null;
        if (convertView == null) {
            listItemView = new ListItemView();//自定义的UI
            convertView = layoutInflater.inflate(R.layout.message_person_item, null);
            listItemView.message = (TextView) convertView.findViewById(R.id.message);
            listItemView.date = (TextView)convertView.findViewById(R.id.date);
            // Read once per inflated row, before any grey is applied, so it keeps the layout's own
            // colour; the date uses it too.
            listItemView.color = listItemView.message.getTextColors();
            convertView.setTag(listItemView);

        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        String IsRead = data.get(position).getIsRead();
        // IsRead must parse as an integer; null or non-numeric text throws NumberFormatException.
        // The value 1 draws the row grey; any other value restores the colour the row was inflated with.
        if(Integer.parseInt(IsRead)==1){
            listItemView.message.setTextColor(mContext.getResources().getColor(R.color.textgrey));
            listItemView.date.setTextColor(mContext.getResources().getColor(R.color.textgrey));
        }else{
            listItemView.message.setTextColor(listItemView.color);
            listItemView.date.setTextColor(listItemView.color);
        }
        // Both texts are set after the colour on every bind, so a recycled row shows only the
        // current message.
        listItemView.message.setText(data.get(position).getTitle());
        listItemView.date.setText(data.get(position).getTime());
        return convertView;
    }

    /**
     * Stored as each row's tag and reused across binds.
     */
    public class ListItemView{                //自定义控件集合
        public TextView message;
        public TextView date;
        public ColorStateList color;        // both texts' colour as inflated, for unread rows
    }
}
