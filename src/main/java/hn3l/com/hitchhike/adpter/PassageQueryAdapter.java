/*
 * Binds a list of PassengerQueryBean to list rows, showing four text fields per row and making one
 * layout in each row clickable to open PassengerQueryDetails with that row's bean. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag, writes the current position into each
 * bean, and attaches a new click listener on every bind. The listener checks that the bean's
 * stored index still equals its own captured position before passing the bean as a serializable
 * extra. endID returns the ID of the last bean, or "0" for an empty list.
 */
package hn3l.com.hitchhike.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hn3l.com.hitchhike.PassengerQueryDetails;
import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.bean.PassengerQueryBean;

import java.util.List;

public class PassageQueryAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	/**
	 * Stored by reference, not copied, so the caller's list and this adapter share the same
	 * entries and getCount and getView always read its current contents.
	 */
	private List<PassengerQueryBean> mList;
	private Context context;
	/**
	 * context and activity both point to the same Activity passed to the constructor.
	 */
	private Activity activity;

	public PassageQueryAdapter(Activity activity,
			List<PassengerQueryBean> mList) {
		this.mLayoutInflater = LayoutInflater.from(activity);
		this.mList = mList;
		this.context = activity;
		this.activity = activity;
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
		// The row id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// With no recycled row, inflate one and cache its child views in a ViewHolder set as the
		// tag, so later binds can skip findViewById.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mLayoutInflater
					.inflate(R.layout.passenger_query_list, null);
			mViewHolder.passengerNmae = (TextView) convertView
					.findViewById(R.id.passenger_query_list_name);
			mViewHolder.passengerNumber = (TextView) convertView
					.findViewById(R.id.passenger_query_list_carnumber1);

			mViewHolder.passengerAire = (TextView) convertView
					.findViewById(R.id.passenger_query_list_aier2);
			mViewHolder.passengerTime = (TextView) convertView
					.findViewById(R.id.passenger_query_list_starttime2);
			mViewHolder.PassengerIntent = (LinearLayout) convertView
					.findViewById(R.id.passenger_query_intent);
			convertView.setTag(mViewHolder);
		} else {
			// A recycled row already carries the holder that was set as its tag when it was
			// inflated.
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		PassengerQueryBean mBean = mList.get(position);
		// Writes the bind position into the bean, and the click listener compares it with the
		// position it captured.
		mBean.setIndex(position);
		mViewHolder.passengerNmae.setText(mBean.getPassengerNmae());
		mViewHolder.passengerNumber.setText(mBean.getPassengerNumber());
		mViewHolder.passengerAire.setText(mBean.getCarAire());
		mViewHolder.passengerTime.setText(mBean.getPassengerTime());
		// A fresh listener is set on each bind, so a recycled row opens the bean it currently
		// shows and not one from an earlier bind.
		mViewHolder.PassengerIntent.setOnClickListener(new PassggeBtnListener(
				mBean, position));
		return convertView;
	}

	/**
	 * For beans with IDs "5", "8" and "12" this returns "12"; for an empty list it returns "0".
	 */
	public String endID() {
		String myID = "0";
		if (mList.size() > 0) {
			myID = mList.get(mList.size() - 1).getID();
		} else {
			myID = "0";
		}
		return myID;
	}

	class PassggeBtnListener implements View.OnClickListener {
		private PassengerQueryBean passengerQueryBean;
		private int pusition;

		public PassggeBtnListener(PassengerQueryBean passengerQueryBean,
				int pusition) {
			this.passengerQueryBean = passengerQueryBean;
			this.pusition = pusition;
		}

		@Override
		public void onClick(View v) {

			Intent i = new Intent();
			
			i.setClass(context, PassengerQueryDetails.class);
			// Launches only if the bean's index still matches the captured position; if the bean
			// has since been bound at another position, its index has changed and the click does
			// nothing.
			if (passengerQueryBean.getIndex() == pusition) {
				Bundle mbBundle = new Bundle();
				// putSerializable requires PassengerQueryBean to be Serializable, and
				// PassengerQueryDetails reads it back under the key "passengerdata".
				mbBundle.putSerializable("passengerdata", passengerQueryBean);
				i.putExtras(mbBundle);
				context.startActivity(i);
			}
		}
	}

	class ViewHolder {
		public TextView passengerNmae;
		public TextView passengerNumber;
		public TextView passengerAire;
		public TextView passengerTime;
		public LinearLayout PassengerIntent;
	}
}
