/*
 * An activity shown after a successful publish, with a single OK button. Tapping it starts CarLine
 * with the "fragment" extra set to "FaBuSuccess" and finishes this activity. It also closes
 * CarInShowformationActivity if its static instance is still set, so both screens close in one
 * step.
 */
package hn3l.com.hitchhike.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import hn3l.com.hitchhike.CarInShowformationActivity;
import hn3l.com.hitchhike.CarLine;
import hn3l.com.hitchhike.R;

public class FaBuSuccess extends Activity implements View.OnClickListener {
	private Button fabuOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabu_sucess_dialog);
		initView();
	}

	private void initView() {
		fabuOk = (Button) findViewById(R.id.fabu_success_ok);
		fabuOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fabu_success_ok:
		{
			Intent intent = new Intent();
			intent.setClass(this, CarLine.class);
			// Puts this screen's name into the intent under the "fragment" key.
			intent.putExtra("fragment", "FaBuSuccess");
			startActivity(intent);
			finish();
			// Also closes the details activity through its static instance, null once that
			// screen is destroyed.
			if (CarInShowformationActivity.instance != null) CarInShowformationActivity.instance.finish();
		}
			break;

		default:
			break;
		}
	}
}
