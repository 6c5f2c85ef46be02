/*
 * Binds blacklist entries to recycled list rows and runs the removal round trip for one entry at a
 * time. The list passed in is the caller's own object, and getView, RemoveListener and removeBlack
 * all read or change that same list. The user's ID comes from the INFO shared data under the key
 * ID. Any reply that is not a success is shown to the user as the server's msg in a toast.
 */
package hn3l.com.hitchhike.adpter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.bean.BlackNameBean;
import hn3l.com.hitchhike.dialog.DeleatBlackNameDialog;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.util.MyUrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's blacklist (BlackName). The list may be null, which shows no rows. Each row's
 * "移除" asks through DeleatBlackNameDialog, then sends RemoveBlackList and drops the row from the
 * caller's list when the server answers code "1".
 */
public class BlackNameAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * The caller's list itself, not a copy; removeBlack removes from it in place, so the caller
     * sees the change too.
     */
    private List<BlackNameBean> mList;
    /**
     * Used for the dialog, the shared-data lookup, the network task and the toasts.
     */
    private Context context;

    public BlackNameAdapter(Context context, List<BlackNameBean> mList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getView or getItem for any
        // position.
        return mList == null ? 0 : mList.size();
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
        // Only a newly inflated row looks up its four TextViews; a recycled row brings its holder
        // back through its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.black_name_item, null);
            holder.blackName = (TextView) convertView.findViewById(R.id.black_name_item_name);
            holder.blackSex = (TextView) convertView.findViewById(R.id.black_name_item_sex);
            holder.blackTime = (TextView) convertView.findViewById(R.id.black_name_item_time);
            holder.remove = (TextView) convertView.findViewById(R.id.black_name_item_remove);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BlackNameBean mBean = mList.get(position);
        holder.blackName.setText(mBean.getBlackName());
        // Sex "1" 男, "2" 女
        if ("1".equals(mBean.getBlackSex())) {
            holder.blackSex.setText("男");
        } else if ("2".equals(mBean.getBlackSex())) {
            holder.blackSex.setText("女");
        } else {
            // Any other value, null included, clears the field so that a recycled row keeps no
            // text from its earlier bean.
            holder.blackSex.setText("");
        }
        holder.blackTime.setText(mBean.getBlackTime());
        // A new listener on every bind, so a recycled row acts on its current bean.
        holder.remove.setOnClickListener(new RemoveListener(mBean));
        return convertView;
    }

    /**
     * Opens the confirmation dialog for one row; its buttons come back to click(), told apart by
     * id. Both close the dialog; only the sure button sends the removal.
     */
    class RemoveListener implements View.OnClickListener, DeleatBlackNameDialog.Callback {
        /**
         * The bean this row showed when it was clicked. Removal targets this object rather than a
         * position, so later changes to the list do not shift the target.
         */
        private BlackNameBean blackNameBean;
        /**
         * Set in onClick; click() dismisses it, and click() is only reached through the dialog
         * that onClick created.
         */
        private Dialog dialog;

        public RemoveListener(BlackNameBean blackNameBean) {
            this.blackNameBean = blackNameBean;
        }

        @Override
        public void onClick(View v) {
            dialog = new DeleatBlackNameDialog(context, this).showRoundProcessDialog();
            dialog.show();
        }

        @Override
        public void click(View v) {
            dialog.dismiss();
            if (v.getId() == R.id.btn_dialog_my_sure) {
                removeBlack(blackNameBean);
            }
        }
    }

    /**
     * Sends strappuserid and strblackid. The bean is final so the callback can remove that exact
     * object from mList once the reply arrives.
     */
    private void removeBlack(final BlackNameBean blackNameBean) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("strappuserid", ModelUtils.getShareData(context, "INFO", "ID"));
        map.put("strblackid", blackNameBean.getBlackID());
        new ConnectWebAsyncTask(context, MyUrlUtils.RemoveBlackList, map,
                new ConnectWebAsyncTask.ConnectWebResult() {

                    @Override
                    public void onReturnConnectWebResult(JSONObject result) {
                        // On a null result the row stays in the list and no message is shown.
                        if (result != null) {
                            try {
                                if (result.getString("code").equals("1")) {
                                    // BlackNameBean does not override equals, so remove(Object)
                                    // drops the very bean bound to this row; notifyDataSetChanged
                                    // then redraws the list without it.
                                    mList.remove(blackNameBean);
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(context, result.getString("msg"),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // A reply missing code or msg is only logged; the list stays
                                // unchanged.
                                e.printStackTrace();
                            }
                        }
                    }
                }).execute();
    }

    /**
     * Row views cached in each row's tag, so findViewById runs once per inflated row instead of on
     * every bind.
     */
    class ViewHolder {
        public TextView blackName;
        public TextView blackSex;
        public TextView blackTime;
        public TextView remove;
    }
}
