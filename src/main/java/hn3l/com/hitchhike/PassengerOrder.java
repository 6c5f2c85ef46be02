/*
 * Collects a booking for the ride passed in under the "passengerdata" extra. Name, phone and
 * gender are prefilled from the shared data "INFO", and the addresses come from the ride. The
 * confirm button runs check, which shows a toast for the first invalid field; only when every
 * check passes does initData build the request map and getWebData send it as "AddRideUser". The
 * reply comes back through onReturnConnectWebResult, which turns the server code into a toast. On
 * success it shows a dialog that opens the passenger journey list and closes this screen and the
 * details screen through their static instance fields.
 */
package hn3l.com.hitchhike;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import hn3l.com.hitchhike.bean.PassengerQueryBean;
import hn3l.com.hitchhike.dialog.SuccessDialog;
import hn3l.com.hitchhike.navigation.MyJourney_passenger;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PassengerOrder extends AppCompatActivity implements View.OnClickListener,ConnectWebAsyncTask.ConnectWebResult {
    private PassengerQueryBean bean;
    private Toolbar toolbar;
    private TextView titleBar;
    private RadioGroup sex;
    private EditText name, phone, startAire, endAire, number, message;
    private Button passengerOrder;
    //性别控件
    private RadioButton man;
    private RadioButton woman;
    /**
     * Set in onCreate so the success dialog can finish this screen; it holds the most recently
     * created instance until that one is destroyed.
     */
    public static PassengerOrder instance = null;
    /**
     * Gender code sent as "strsex": 1 for the man button, 2 for the woman button. It starts at 1,
     * so if the stored "Sex" is neither "1" nor "2" and the user picks nothing, 1 is submitted.
     */
    private int meal = 1;//性别


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passenger_order);
        instance = this;

        // intentData has to run before initView, because initView copies the ride's from-address
        // and destination out of bean.
        intentData();
        initView();

    }

    private void intentData() {
        Bundle bundle = getIntent().getExtras();
        Log.e("详情", "666");
        if (bundle != null) {
            Log.e("详情", "666");
            // Same key that PassengerQueryDetails uses when it starts this screen.
            bean = (PassengerQueryBean) bundle.get("passengerdata");
            Log.e("乘客详情", bean.getAddTime());
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        titleBar = (TextView) findViewById(R.id.tool_title);
        titleBar.setText("我要预约");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sex = (RadioGroup) findViewById(R.id.passenger_oder_sex1);
        man = (RadioButton) findViewById(R.id.passenger_oder_man);
        woman = (RadioButton) findViewById(R.id.passenger_oder_woman);
        passengerOrder = (Button) findViewById(R.id.passenger_oder_OK);
        phone = (EditText) findViewById(R.id.passenger_oder_phone1);
        // Preselects the gender radio from the stored "Sex" value and keeps meal in step; any
        // other stored value leaves the group unchecked.
        if (ModelUtils.getShareData(PassengerOrder.this, "INFO", "Sex").equals("1")) {
            sex.check(R.id.passenger_oder_man);
            meal = 1;
        } else if (ModelUtils.getShareData(PassengerOrder.this, "INFO", "Sex").equals("2")) {
            sex.check(R.id.passenger_oder_woman);
            meal = 2;
        }
        // The listener is attached after the preselect, so those check calls do not reach it,
        // which is why meal is set by hand above.
        sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves meal unchanged.
                switch (checkedId) {
                    case R.id.passenger_oder_man:
                        meal = 1;
                        break;
                    case R.id.passenger_oder_woman:
                        meal = 2;
                        break;
                }
            }
        });
        name = (EditText) findViewById(R.id.passenger_oder_name1);
        startAire = (EditText) findViewById(R.id.passenger_oder_startArie1);
        endAire = (EditText) findViewById(R.id.passenger_oder_endArie1);
        number = (EditText) findViewById(R.id.passenger_oder_passengerNumber1);
        message = (EditText) findViewById(R.id.passenger_oder_message1);
        name.setText(ModelUtils.getShareData(PassengerOrder.this, "INFO", "TrueName"));
        phone.setText(ModelUtils.getShareData(PassengerOrder.this, "INFO", "PhoneNum"));
        // The addresses start from the ride but stay editable, and whatever text is in the fields
        // when the user confirms is what gets submitted.
        startAire.setText(bean.getFromAddress());
        endAire.setText(bean.getDestination());
        Log.e("性别", ModelUtils.getShareData(PassengerOrder.this, "INFO", "Sex"));
        passengerOrder.setOnClickListener(this);

    }

    /**
     * 初始化提交的数据
     */
    private void initData() {
        // Keys are the request parameter names. Each text value is trimmed and then has every
        // ASCII space removed, so "a b " is sent as "ab".
        Map<String, String> map = new HashMap<>();
        // Ties the booking to the ride being viewed; struserid is the user ID kept in the shared
        // data.
        map.put("strrideid", bean.getID());
        Log.e("ID：", bean.getID());
        map.put("struserid", ModelUtils.getShareData(PassengerOrder.this, "INFO", "ID"));
        map.put("strname", name.getText().toString().trim().replaceAll(" ", ""));
        map.put("strsex", "" + meal);
        Log.e("性别：", "" + meal);
        map.put("strphone", phone.getText().toString().trim().replaceAll(" ", ""));
        map.put("strfromadress", startAire.getText().toString().trim().replaceAll(" ", ""));
        map.put("strdestination", endAire.getText().toString().trim().replaceAll(" ", ""));
        map.put("strpassengers", number.getText().toString().trim().replaceAll(" ", ""));
        map.put("strmessage", message.getText().toString().trim().replaceAll(" ", ""));
        getWebData(map, "AddRideUser");
    }

    /**
     * 连网提交数据
     */
    private void getWebData(Map<String, String> map, String s) {
        // Runs asynchronously with s as the action name; this activity is also the result
        // receiver, so the reply arrives in onReturnConnectWebResult.
        new ConnectWebAsyncTask(PassengerOrder.this, s, map, PassengerOrder.this).execute();
    }

    /**
     * 检查数据
     */
    private void check() {
        // Checks stop at the first failure, so each click shows at most one toast. The phone must
        // be exactly 11 characters after trimming; "138 0000 0000" has 13 and is refused.
        if (name.getText().toString().trim().length() == 0) {
            ToastUtils.GetOverToast(PassengerOrder.this, "姓名不能为空");
        } else if (phone.getText().toString().trim().length() == 0) {
            ToastUtils.GetOverToast(PassengerOrder.this, "电话不能为空");
        } else if (phone.getText().toString().trim().length() != 11) {
            ToastUtils.GetOverToast(PassengerOrder.this, "电话号码格式不正确");
        } else if (startAire.getText().toString().trim().length() == 0) {
            ToastUtils.GetOverToast(PassengerOrder.this, "出发地不能为空");
        } else if (endAire.getText().toString().trim().length() == 0) {
            ToastUtils.GetOverToast(PassengerOrder.this, "目的地不能为空");
        } else if (number.getText().toString().trim().length() == 0) {
            ToastUtils.GetOverToast(PassengerOrder.this, "预约人数不能为空");
        } else if (Integer.parseInt(number.getText().toString().trim()) > Integer.parseInt(bean.getSeatsNum())) {
            ToastUtils.GetOverToast(PassengerOrder.this, "预约人数太多");
        } else {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The confirm button is the only view routed here.
            case R.id.passenger_oder_OK://预约用户
                check();
                break;
        }
    }

    /**
     * 回调结果
     *
     * @param json 预约返回值
     */
    @Override
    public void onReturnConnectWebResult(JSONObject json) {
        Log.e("乘客预约", String.valueOf(json));
        try {
            // A null result is reported as a network failure.
            if (json == null) {
                ToastUtils.GetOverToast(PassengerOrder.this, "网络连接失败");
            } else if (json.getString("code").equals("1")) {
                ToastUtils.GetOverToast(PassengerOrder.this, "预约成功");
                new SuccessDialog(PassengerOrder.this).builder().setTitle("成功")
                        .setMsg("预约成功,请到我的行程去查看。")
                        .setPositiveButton("好的", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent();
                                it.setClass(PassengerOrder.this, MyJourney_passenger.class);
                                // Passes "OrderOk" under "fragment" to the journey screen.
                                it.putExtra("fragment", "OrderOk");
                                startActivity(it);

                                // Closes both this form and the ride details screen, so Back from
                                // the journey list skips them. PassengerQueryDetails.instance is
                                // set in its onCreate and null once that screen is destroyed.
                                instance.finish();
                                if (PassengerQueryDetails.instance != null) {
                                    PassengerQueryDetails.instance.finish();
                                }
                            }
                        }).show();

            } else if (json.getString("code").equals("0")) {
                ToastUtils.GetOverToast(PassengerOrder.this, "预约失败");
            } else if (json.getString("code").equals("-1")) {
                ToastUtils.GetOverToast(PassengerOrder.this, "填写内容不完整");
            } else if (json.getString("code").equals("-4")) {
                ToastUtils.GetOverToast(PassengerOrder.this, "您已经预约过该次车程");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static is cleared only while it still points to this activity, so destroying an
        // older instance leaves a newer one's reference in place.
        if (instance == this) {
            instance = null;
        }
    }
}
