/*
 * An activity that confirms a passenger order, with one OK text view. Tapping it starts
 * MyJourney_passenger with the "fragment" extra set to "OrderOk" and finishes this activity. It
 * then finishes PassengerOrder and PassengerQueryDetails through their static instances, when
 * those are set.
 */
package hn3l.com.hitchhike.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hn3l.com.hitchhike.PassengerOrder;
import hn3l.com.hitchhike.PassengerQueryDetails;
import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.navigation.MyJourney_passenger;

public class OrderOk extends Activity implements View.OnClickListener {
	private TextView ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passenger_order_now_dialog);
		ok = (TextView) findViewById(R.id.passenger_order_dialog_ok);
		ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.passenger_order_dialog_ok: {
			Intent intent = new Intent();
			intent.setClass(this, MyJourney_passenger.class);
			// Puts this screen's name into the intent under the "fragment" key.
			intent.putExtra("fragment", "OrderOk");
			startActivity(intent);
			finish();
			// Closes both earlier screens through their static instances after starting
			// MyJourney_passenger; an instance is null once its screen is destroyed.
			if (PassengerOrder.instance != null) PassengerOrder.instance.finish();
			if (PassengerQueryDetails.instance != null) PassengerQueryDetails.instance.finish();
		}
			break;

		default:
			break;
		}
	}

}
