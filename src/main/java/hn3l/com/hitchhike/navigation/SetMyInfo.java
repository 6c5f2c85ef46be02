/*
 * Fills a form from the MyInfoBean passed as extra "data", sends the edited fields to
 * UpdateAppUser together with the user ID stored under INFO, and on reply code "1" copies the same
 * values into INFO and closes. The fields from name to occupation carry the values from save() to
 * the reply callback, so what gets stored is exactly what was sent. Any other code shows the
 * server's msg and keeps the form open.
 */
package hn3l.com.hitchhike.navigation;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.bean.MyInfoBean;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.util.MyUrlUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the profile MyInfo shows. On success the INFO keys MyInfo re-reads in onRestart are
 * updated, so MyInfo shows the new values when it comes back.
 */
public class SetMyInfo extends AppCompatActivity implements ConnectWebAsyncTask.ConnectWebResult {

    private EditText mName;
    private RadioButton mMan;
    private RadioButton mWoman;
    private EditText mBirthYear;
    private EditText mSign;
    private EditText mTrade;
    private EditText mOccupation;
    /**
     * Kept for save(), which falls back to its gender when neither radio button is checked.
     */
    private MyInfoBean myInfoBean;

    // The values sent, written into INFO once the server accepts them.
    private String name, sex, birthYear, sign, trade, occupation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_my_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        mName = (EditText) findViewById(R.id.set_my_info_name);
        mMan = (RadioButton) findViewById(R.id.set_my_info_man);
        mWoman = (RadioButton) findViewById(R.id.set_my_info_woman);
        mBirthYear = (EditText) findViewById(R.id.set_my_info_birthyear);
        mSign = (EditText) findViewById(R.id.set_my_info_sign);
        mTrade = (EditText) findViewById(R.id.set_my_info_trade);
        mOccupation = (EditText) findViewById(R.id.set_my_info_occupation);
        TextView phone = (TextView) findViewById(R.id.set_my_info_phone);
        Button save = (Button) findViewById(R.id.set_my_info_save);

        // Without the extra the form starts empty and neither radio button is checked.
        myInfoBean = (MyInfoBean) getIntent().getSerializableExtra("data");
        if (myInfoBean != null) {
            mName.setText(myInfoBean.getName());
            // Gender 1 checks man and 2 checks woman; any other value leaves both unchecked.
            if ("1".equals(myInfoBean.getGender())) {
                mMan.setChecked(true);
            } else if ("2".equals(myInfoBean.getGender())) {
                mWoman.setChecked(true);
            }
            // getAge fills the birth-year box, getJob the trade box and getProfession the
            // occupation box; save() sends them back as strbirthyear, strtrade and stroccupation.
            mBirthYear.setText(myInfoBean.getAge());
            mSign.setText(myInfoBean.getSignature());
            phone.setText(myInfoBean.getPhoneNum());
            mTrade.setText(myInfoBean.getJob());
            mOccupation.setText(myInfoBean.getProfession());
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Every text is trimmed, so leading and trailing spaces never reach the server or INFO.
        name = mName.getText().toString().trim();
        if (mMan.isChecked()) {
            sex = "1";
        } else if (mWoman.isChecked()) {
            sex = "2";
        } else {
            // With no bean and no button checked, sex is sent empty; with a bean whose gender is 2
            // and no button checked, 2 is sent unchanged.
            sex = myInfoBean != null ? myInfoBean.getGender() : "";
        }
        birthYear = mBirthYear.getText().toString().trim();
        sign = mSign.getText().toString().trim();
        trade = mTrade.getText().toString().trim();
        occupation = mOccupation.getText().toString().trim();

        HashMap<String, String> map = new HashMap<String, String>();
        // The user ID comes from the INFO store, not from the bean.
        map.put("strappuserid", ModelUtils.getShareData(this, "INFO", "ID"));
        map.put("strtruename", name);
        map.put("strsex", sex);
        map.put("strbirthyear", birthYear);
        map.put("strsign", sign);
        map.put("strtrade", trade);
        map.put("stroccupation", occupation);
        // The reply arrives in onReturnConnectWebResult on the main thread.
        new ConnectWebAsyncTask(this, MyUrlUtils.UpdateAppUser, map, this).execute();
    }

    @Override
    public void onReturnConnectWebResult(JSONObject result) {
        if (result == null) {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // getString throws when code is absent, and the catch below only logs, leaving the
            // form open with no toast.
            if ("1".equals(result.getString("code"))) {
                // Written only after the server accepts, from the fields save() set, so refused
                // edits never reach INFO.
                ModelUtils.setShareData(this, "INFO", "TrueName", name);
                ModelUtils.setShareData(this, "INFO", "Sex", sex);
                ModelUtils.setShareData(this, "INFO", "BirthYear", birthYear);
                ModelUtils.setShareData(this, "INFO", "Sign", sign);
                ModelUtils.setShareData(this, "INFO", "Trade", trade);
                ModelUtils.setShareData(this, "INFO", "Occupation", occupation);
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                // optString gives an empty string when the reply has no msg.
                Toast.makeText(this, result.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Same slide-out as the toolbar arrow and the save path, so every way out looks alike.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
