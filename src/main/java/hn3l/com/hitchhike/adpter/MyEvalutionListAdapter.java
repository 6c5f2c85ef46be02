/*
 * Shows evaluation records with a path, a rating drawn as five check boxes, a start time and the
 * evaluation text. The rating comes from IsJudge parsed as an integer. All five boxes are cleared
 * first, then boxes 1 to n are checked for n from 1 to 5, so each row reflects only its own
 * record.
 */
package hn3l.com.hitchhike.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.bean.MyEvaluationBeanOfOwner;

import java.util.List;

public class MyEvalutionListAdapter extends BaseAdapter {
    private List<MyEvaluationBeanOfOwner> data = null;
    private Context mContext = null;
    private LayoutInflater layoutInflater = null;

    public MyEvalutionListAdapter(Context context, List<MyEvaluationBeanOfOwner> data) {
        this.data = data;
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Overrides BaseAdapter.getView; the row's views come from the ListItemView cached in its tag.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        ListItemView listItemView = null;
        if (convertView == null) {
            listItemView = new ListItemView();//自定义的UI
            convertView = layoutInflater.inflate(R.layout.my_evalutioans_item, null);
            listItemView.diretion = (TextView) convertView.findViewById(R.id.diretion);
            listItemView.checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
            listItemView.checkBox2 = (CheckBox) convertView.findViewById(R.id.checkBox2);
            listItemView.checkBox3 = (CheckBox) convertView.findViewById(R.id.checkBox3);
            listItemView.checkBox4 = (CheckBox) convertView.findViewById(R.id.checkBox4);
            listItemView.checkBox5 = (CheckBox) convertView.findViewById(R.id.checkBox5);
            listItemView.departure_time = (TextView) convertView.findViewById(R.id.departure_time);
            listItemView.evalution = (TextView) convertView.findViewById(R.id.evalution);
            convertView.setTag(listItemView);

        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // IsJudge must be numeric text; null or anything else throws NumberFormatException before
        // the row is filled.
        int stars = Integer.parseInt(data.get(position).getIsJudge());
        listItemView.diretion.setText(data.get(position).getPath());
        // 重用的行先清空星级
        listItemView.checkBox1.setChecked(false);
        listItemView.checkBox2.setChecked(false);
        listItemView.checkBox3.setChecked(false);
        listItemView.checkBox4.setChecked(false);
        listItemView.checkBox5.setChecked(false);
        // Example: a stars value of 3 checks boxes 1 to 3 and leaves 4 and 5 as cleared above. A
        // value of 0, a negative value or anything above 5 matches no case and leaves every box
        // unchecked.
        switch (stars) {
            case 1:
                listItemView.checkBox1.setChecked(true);
                break;
            case 2:
                listItemView.checkBox1.setChecked(true);
                listItemView.checkBox2.setChecked(true);
                break;
            case 3:
                listItemView.checkBox1.setChecked(true);
                listItemView.checkBox2.setChecked(true);
                listItemView.checkBox3.setChecked(true);
                break;
            case 4:
                listItemView.checkBox1.setChecked(true);
                listItemView.checkBox2.setChecked(true);
                listItemView.checkBox3.setChecked(true);
                listItemView.checkBox4.setChecked(true);
                break;
            case 5:
                listItemView.checkBox1.setChecked(true);
                listItemView.checkBox2.setChecked(true);
                listItemView.checkBox3.setChecked(true);
                listItemView.checkBox4.setChecked(true);
                listItemView.checkBox5.setChecked(true);
                break;
        }

        // Both remaining texts are set on every bind, so a recycled row keeps no old values.
        listItemView.departure_time.setText(data.get(position).getStartTime());
        listItemView.evalution.setText(data.get(position).getJudgeMes());
        return convertView;
    }

    /**
     * Only delegates to BaseAdapter, so callers get the usual refresh that re-runs getView for the
     * visible rows.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Caches the eight views of an inflated row in its tag.
     */
    public final class ListItemView {                //自定义控件集合
        public TextView diretion;
        public CheckBox checkBox1;
        public CheckBox checkBox2;
        public CheckBox checkBox3;
        public CheckBox checkBox4;
        public CheckBox checkBox5;
        public TextView departure_time;
        public TextView evalution;
    }
}
