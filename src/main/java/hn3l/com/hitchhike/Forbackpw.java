/*
 * Runs the password-reset screen: the user enters a phone number, asks for a verification code,
 * then submits the code with a new password typed twice. Tapping the code button checks the number
 * and the network, sends a "checkphone" request through ConnectWebAsyncTask and at once starts a
 * 60-second TimeCount that keeps the button locked and shows the seconds left. Tapping the save
 * button runs judge(), which checks the inputs and sends a "ForgotPassword" request. Both requests
 * reply through callbacks that read an integer "code" and a "msg" from the JSON. On success the
 * login screen is rebuilt through GetCancelData(), and onDestroy() stops the countdown.
 */
package hn3l.com.hitchhike;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the input views, the shared countdown and the last values read by judge(); the countdown
 * and the reply callbacks all change the same code button.
 */
public class Forbackpw extends AppCompatActivity {
    private Toolbar toolbar;
    /**用户名输入框*/
    private ClearEditText username_edit;
    /**密码输入框*/
    private ClearEditText inputpw;
    /**确认密码*/
    private ClearEditText ensurepw;
    /**验证码输入框*/
    private ClearEditText checkNum_edit;
    /**发送验证码*/
    private TextView forback_getcheck_num;
    /**注册跳转*/
    private TextView register;
    /**重新赋值按钮*/
    private Button resavebutton;
    private TextView textView;
    JSONArray jsonArray;
    /**验证码倒计时*/
    TimeCount time;
    /**手机号码输入*/
    String phonenum_value = "";
    /**
     * Filled by judge() from the trimmed inputs each time the save button is tapped, just before
     * they are sent.
     */
    String password_value = "";
    String check_numvalue = "";
    String ensurepw_value = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forbackpw);
        init();
    }
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        textView = (TextView) findViewById(R.id.tool_title);
        textView.setText("找回密码");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        username_edit = (ClearEditText) findViewById(R.id.username_edit1);
        checkNum_edit = (ClearEditText) findViewById(R.id.checkpw_edit);
        inputpw = (ClearEditText) findViewById(R.id.inputpw);
        ensurepw = (ClearEditText) findViewById(R.id.ensurepw);
        forback_getcheck_num = (TextView) findViewById(R.id.forback_getcheck_num);
        // One minute in total with a tick every 1000 ms, so the button counts down about once a
        // second.
        time=new TimeCount(60000,1000);
        forback_getcheck_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button gets the pressed colour as soon as it is tapped, and each failed
                // check below puts the normal toolbar colour back.
                forback_getcheck_num.setBackgroundColor(getApplication().getResources().getColor(R.color.pullTextback));
                // The checks run in order: empty number, then no network, then bad format; only a
                // number that passes all three leads to a request.
                if (username_edit.getText().toString().equals("")){
                  Toast.makeText(getApplication(),"请输入手机号",Toast.LENGTH_SHORT).show();
                    forback_getcheck_num.setBackgroundColor(getApplication().getResources().getColor(R.color.toolbar));
                }
                else if (ModelUtils.isCellphone(username_edit.getText().toString())){
                    /**进行网络连接*/
                    if (checkNetwork()) {
                        /**进行网络连接*/
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("strphone", username_edit.getText().toString().trim());
                        params.put("strpwd", "YOUR_CHECKPHONE_KEY");
                        ConnectWebAsyncTask task = new ConnectWebAsyncTask(Forbackpw.this, "checkphone", params, new ConnectWebAsyncTask.ConnectWebResult() {
                            @Override
                            public void onReturnConnectWebResult(JSONObject result) {
                                Log.e("TAG11111", String.valueOf(result));
                                if (result != null) {
                                    JSONObject json = result;
                                    //将接收到的json数据转换成相应的格式再进行判断
                                    try {
                                        // The server sends the code as a string, so it is parsed
                                        // to an int before it drives the switch.
                                        int res = Integer.valueOf(json.getString("code"));
                                        Log.e("RESSSS", "res=" + res);

                                        String msg = json.getString("msg");
                                        // Codes 1, 0 and -2 only show the server's message; -1 and
                                        // -3 also undo the countdown, and any other code does
                                        // nothing.
                                        switch (res) {
                                            case 1:
                                                Toast.makeText(Forbackpw.this, msg, Toast.LENGTH_SHORT).show();
                                                break;
                                            case 0:
                                                Toast.makeText(Forbackpw.this, msg, Toast.LENGTH_SHORT).show();
                                                break;
                                            // Stops the countdown and re-enables the button so the
                                            // user can ask again.
                                            case -1:
                                                Toast.makeText(Forbackpw.this, msg, Toast.LENGTH_SHORT).show();
                                                time.cancel();
                                                forback_getcheck_num.setEnabled(true);
                                                forback_getcheck_num.setBackgroundColor(getApplication().getResources().getColor(R.color.toolbar));
                                                forback_getcheck_num.setFocusable(true);
                                                forback_getcheck_num.setClickable(true);
                                                forback_getcheck_num.setText("获取验证码");
                                                forback_getcheck_num.setTextColor(getResources().getColor(R.color.white));
                                                break;
                                            case -2:
                                                Toast.makeText(Forbackpw.this, msg, Toast.LENGTH_SHORT).show();
                                                break;
                                            // Does the same as the -1 branch: shows the message,
                                            // cancels the countdown and makes the button usable
                                            // again.
                                            case -3:
                                                Toast.makeText(Forbackpw.this, msg, Toast.LENGTH_SHORT).show();
                                                time.cancel();
                                                forback_getcheck_num.setEnabled(true);
                                                forback_getcheck_num.setBackgroundColor(getApplication().getResources().getColor(R.color.toolbar));
                                                forback_getcheck_num.setFocusable(true);
                                                forback_getcheck_num.setClickable(true);
                                                forback_getcheck_num.setText("获取验证码");
                                                forback_getcheck_num.setTextColor(getResources().getColor(R.color.white));
                                                break;
                                            default:
                                                break;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        task.execute();
                        // The countdown starts at once without waiting for the reply, so a -1 or
                        // -3 reply has to cancel it and restore the button.
                        time.start();
                        // Locks the button and shows it in the waiting style; onTick then applies
                        // the same style again every second until the timer finishes or is
                        // cancelled.
                        forback_getcheck_num.setBackgroundColor(getApplication().getResources().getColor(R.color.pullTextback));
                        forback_getcheck_num.setText("重新发送");
                        forback_getcheck_num.setFocusable(false);
                        forback_getcheck_num.setClickable(false);
                        forback_getcheck_num.setTextColor(getApplication().getResources().getColor(R.color.zhifuziti));
                    }else {
                        Toast.makeText(getApplication(),"网络不给力哦！",Toast.LENGTH_SHORT).show();
                        forback_getcheck_num.setBackgroundColor(getApplication().getResources().getColor(R.color.toolbar));
                    }
                }else {
                    Toast.makeText(getApplication(),"手机号码格式不正确",Toast.LENGTH_SHORT).show();
                    forback_getcheck_num.setBackgroundColor(getApplication().getResources().getColor(R.color.toolbar));
                }
            }
        });
        register = (TextView) findViewById(R.id.register);
        resavebutton = (Button) findViewById(R.id.resavebutton);
        resavebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judge();
            }
        });
    }
    /**
     * Returns true only if there is an active network and it is connected; with no active network,
     * getActiveNetworkInfo() gives null and the result is false.
     */
    public boolean checkNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetInfo != null && activeNetInfo.isConnected());
    }
    /**
     * Reads all four fields, trimmed, into the member strings and checks them in order: empty
     * phone, phone format, empty password, then whether the two passwords match. The first failed
     * check shows its message and stops. The verification code has no local check, so only the
     * server's reply judges it.
     */
    private void judge() {
        phonenum_value=username_edit.getText().toString().trim();
        check_numvalue=checkNum_edit.getText().toString().trim();
        password_value=inputpw.getText().toString().trim();
        ensurepw_value=ensurepw.getText().toString().trim();
        boolean Cellphonebool =  ModelUtils.isCellphone(phonenum_value);
        if (phonenum_value.equals("")){
            Toast.makeText(getApplication(),"请输入手机号",Toast.LENGTH_SHORT).show();
        }else if (!Cellphonebool){
            Toast.makeText(getApplication(),"手机号码格式不正确",Toast.LENGTH_SHORT).show();
        }else if (password_value.equals("")){
            Toast.makeText(getApplication(),"密码不能为空",Toast.LENGTH_SHORT).show();
        }else if (!password_value.equals(ensurepw_value)){
            Toast.makeText(getApplication(),"请确保两次输入密码相同",Toast.LENGTH_SHORT).show();
        }else {
            // Reached only when every check passes; it sets the save button to its enabled toolbar
            // style before the request is sent.
            resavebutton.setEnabled(true);
            resavebutton.setBackgroundColor(getApplication().getResources().getColor(R.color.toolbar));
            if (ModelUtils.isNetWorkUsed(this)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("strphonenum", phonenum_value);
                params.put("strcode", check_numvalue);
                params.put("strnewpassword",password_value );
                // The phone, the code and the new password go to the "ForgotPassword" endpoint,
                // and only reply code 1 leaves this screen.
                ConnectWebAsyncTask task = new ConnectWebAsyncTask(Forbackpw.this, "ForgotPassword", params, new ConnectWebAsyncTask.ConnectWebResult() {
                    @Override
                    public void onReturnConnectWebResult(JSONObject result) {
                        Log.e("找回密码返回信息","result="+result);
                        if (result != null) {
                            JSONObject json = result;
                            //将接收到的json数据转换成相应的格式再进行判断
                            try {
                                int res = Integer.valueOf(json.getString("code"));
                                String msg = json.getString("msg");
                                switch (res) {
                                    case 1:
                                        Toast.makeText(Forbackpw.this, msg, Toast.LENGTH_SHORT).show();
                                        // On success, GetCancelData() finishes this activity and
                                        // opens a new login page, and the slide animation is set
                                        // for that change.
                                        GetCancelData();
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                        break;
                                    case 0:
                                        Toast.makeText(Forbackpw.this, msg, Toast.LENGTH_SHORT).show();
                                        break;
                                    case -1:
                                        Toast.makeText(Forbackpw.this, msg, Toast.LENGTH_SHORT).show();
                                        break;
                                    case -2:
                                        Toast.makeText(Forbackpw.this, msg, Toast.LENGTH_SHORT).show();
                                        break;
                                    case 2:
                                        Toast.makeText(Forbackpw.this, msg, Toast.LENGTH_SHORT).show();
                                        break;
                                    case 3:
                                        Toast.makeText(Forbackpw.this, msg, Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                task.execute();
            }else {
                Toast.makeText(getApplication(),"网络不给力哦！",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Finishes any login page still held in Loginpage.instance before starting a new one, so the
     * old one is not left open under it, then closes this screen.
     */
    private void GetCancelData() {
        if (Loginpage.instance != null) Loginpage.instance.finish();
        Intent intent=new Intent(Forbackpw.this,Loginpage.class);
        startActivity(intent);
        this.finish();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from changing the code button after the
        // activity has been destroyed.
        time.cancel();
    }
    /**
     * A countdown that drives the code button's look: each tick shows the seconds left and keeps
     * it unclickable, and the finish makes it clickable again with the resend label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发

            forback_getcheck_num.setBackgroundColor(getApplication().getResources().getColor(R.color.toolbar));
            forback_getcheck_num.setText("重新发送");
            forback_getcheck_num.setTextColor(getResources().getColor(R.color.white));
            forback_getcheck_num.setFocusable(true);
            forback_getcheck_num.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the part of a second, so 59500 ms left shows as "59".
            String show_time=""+millisUntilFinished/1000;
            forback_getcheck_num.setBackgroundColor(getApplication().getResources().getColor(R.color.pullTextback));
            forback_getcheck_num.setText(show_time+"秒后重发");
            forback_getcheck_num.setFocusable(false);
            forback_getcheck_num.setClickable(false);
            forback_getcheck_num.setTextColor(getApplication().getResources().getColor(R.color.zhifuziti));
        }
    }
}
