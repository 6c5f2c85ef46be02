/*
 * Binds trip records to rows that show a name, plate number, route, start time and status, plus an
 * evaluation button and a block link. The evaluation button stores a new Handler on MyApplication,
 * then opens the Evaluation screen with the row's RideUserID. A later nonzero message to that
 * Handler writes its what value into IsJudge and refreshes, which switches the button to its
 * evaluated state. The block link opens BlackDialog1 with the row's bean and its own Handler,
 * which sets PBlackStatus to "1" on message 1. Both Handlers change the caller's list in place
 * before notifyDataSetChanged triggers the rebind.
 */
package hn3l.com.hitchhike.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.app.MyApplication;
import hn3l.com.hitchhike.bean.HJPBean;
import hn3l.com.hitchhike.dialog.BlackDialog1;
import hn3l.com.hitchhike.navigation.Evaluation;

import java.util.List;

public class HJPListAdapter extends BaseAdapter {

    private List<HJPBean> data = null;
    private Context mContext = null;
    private LayoutInflater layoutInflater = null;
    private Activity activity = null;
    /**
     * Holds the application object on which the evaluation click registers its Handler.
     */
    private MyApplication app = null;

    public HJPListAdapter(Activity context, List<HJPBean> data) {
        this.data = data;
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.activity = context;
        app = (MyApplication) activity.getApplication();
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

    public View getView(final int position, View convertView, ViewGroup parent) {

        ListItemView listItemView = null;
        if (convertView == null) {
            listItemView = new ListItemView();//自定义的UI
            convertView = layoutInflater.inflate(R.layout.historical__journey__passenger_item, null);
            listItemView.gender = (ImageView) convertView.findViewById(R.id.gender);
            listItemView.name = (TextView) convertView.findViewById(R.id.name);
            listItemView.lahei = (TextView) convertView.findViewById(R.id.lahei);
            listItemView.chepai = (TextView) convertView.findViewById(R.id.chepai);
            listItemView.route = (TextView) convertView.findViewById(R.id.route);
            listItemView.time = (TextView) convertView.findViewById(R.id.time);
            listItemView.state = (TextView) convertView.findViewById(R.id.state);
            listItemView.button = (Button) convertView.findViewById(R.id.evalution);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }


        // Each text is set on every bind, so a recycled row drops the previous trip's values.
        listItemView.name.setText(data.get(position).getTrueName());
        listItemView.chepai.setText(data.get(position).getPlateNum());
        listItemView.route.setText(data.get(position).getPath());
        listItemView.time.setText(data.get(position).getStartTime());
        listItemView.state.setText(data.get(position).getStatus());

        // IsJudge "0" shows the button as inflated, also on a reused row. Any other value shows it
        // as evaluated and disables it. A null value throws here.
        if (!data.get(position).getIsJudge().equals("0")) {
            listItemView.button.setText("已评价");
            listItemView.button.setBackgroundResource(R.drawable.evalution_button_ed);
            listItemView.button.setEnabled(false);
            listItemView.button.setFocusable(false);
        } else {
            listItemView.button.setText("评价");
            listItemView.button.setBackgroundResource(R.color.toolbar);
            listItemView.button.setEnabled(true);
            listItemView.button.setFocusable(true);
        }

        // Like the IsJudge test, only "1" counts as blocked, and a null status throws. The else
        // branch re-enables the link, which a recycled blocked row would otherwise leave disabled.
        if (data.get(position).getPBlackStatus().equals("1")) {
            listItemView.lahei.setText("该车主已被拉黑");
            listItemView.lahei.setEnabled(false);
        } else {
            listItemView.lahei.setText("拉黑");
            listItemView.lahei.setEnabled(true);
            // setFlags replaces all paint flags with only the underline flag.
            listItemView.lahei.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        listItemView.button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Created during the click on the UI thread, so handleMessage runs there and may
                // touch the adapter. Example: what 3 sets IsJudge to "3", which is not "0", so the
                // rebind shows the button as evaluated and disables it. A what of 0 changes
                // nothing.
                Handler handler = new Handler() {

                    @Override
                    public void handleMessage(android.os.Message msg) {
                        if (msg.what != 0) {
                            data.get(position).setIsJudge(String.valueOf(msg.what));
                            notifyDataSetChanged();
                        }
                    }
                };
                // Set before startActivity, so the Handler is in place before the Evaluation
                // screen is launched.
                app.setHandler(handler);

                Intent intent = new Intent();
                intent.setClass(mContext, Evaluation.class);
                intent.putExtra("ID", data.get(position).getRideUserID());
                mContext.startActivity(intent);
                // Called right after startActivity so that the slide animations replace the
                // default transition.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        listItemView.lahei.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only message 1 acts: it sets this row's PBlackStatus to "1", and the rebind
                // shows the blocked text with the link disabled. Other codes are ignored.
                Handler handler = new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        switch (msg.what) {
                            case 1:
                                data.get(position).setPBlackStatus("1");
                                notifyDataSetChanged();
                                break;

                            default:
                                break;
                        }
                    }

                    ;
                };
                BlackDialog1 blackDialog = new BlackDialog1(mContext, data.get(position), handler);
                blackDialog.showDialog();
            }
        });
        return convertView;
    }

    /**
     * Caches each inflated row's views in its tag, so rebinding skips findViewById.
     */
    public final class ListItemView {                //自定义控件集合
        public ImageView gender;
        public TextView name;
        public TextView lahei;
        public TextView chepai;
        public TextView route;
        public TextView time;
        public TextView state;
        public Button button;

    }

}
