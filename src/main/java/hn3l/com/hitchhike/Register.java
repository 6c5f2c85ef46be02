/*
 * Registration screen that takes a phone number, a verification code and a password entered twice,
 * and submits them to the server. Tapping the code button checks the phone number and
 * connectivity, sends a "checkphone" request through ConnectWebAsyncTask and starts the shared
 * 60-second TimeCount. That countdown locks the button until it runs out or a reply cancels it.
 * The agreement checkbox turns the register button on and off. The register button runs judge(),
 * which checks the fields in order and sends "AddappUser". On success the returned user id is
 * saved to shared data and Shiming replaces this screen.
 */
package hn3l.com.hitchhike;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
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
 * 注册界面
 */

public class Register extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView textView;
    private ClearEditText register_username_edit;
    private ClearEditText register_checkpw_edit;
    private ClearEditText register_ensurepw;
    private ClearEditText register_inputpw;
    private CheckBox registerbox;
    private Button registerbutton;
    private TextView register;
    private TextView getcheck_num;
    RelativeLayout tishi;
    /**
     * Countdown for the verification-code button. It is created in init(), started on each request
     * that is sent, and cancelled in onDestroy().
     */
    TimeCount time,time1;
    /**
     * Copies of the four form fields, taken by judge() each time the register button is pressed.
     * They start as empty strings, never null.
     */
    String phonenum_value="";
    String check_numvalue="";
    String password_value="";
    String ensurepw_value="";
    JSONArray jsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        init();

    }

    /**
     * Looks up the views and sets the listeners. The timer is built before the code button's
     * listener is set, because that listener calls time.start() and time.cancel().
     */
    private void init() {

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        textView = (TextView) findViewById(R.id.tool_title);
        textView.setText("注册");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        register_username_edit = (ClearEditText) findViewById(R.id.register_username_edit);
        register_checkpw_edit = (ClearEditText) findViewById(R.id.register_checkpw_edit);
        register_inputpw = (ClearEditText) findViewById(R.id.register_inputpw);
        register_ensurepw = (ClearEditText) findViewById(R.id.register_ensurepw);
        getcheck_num = (TextView) findViewById(R.id.getcheck_num);
        // 60000 ms in total with a tick every 1000 ms, so the button counts down about 60 seconds.
        // The same instance is started again on each request that is sent.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象


        getcheck_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //手机号格式正确且网络可用时，请求服务器校验手机号
                getcheck_num.setBackgroundColor(getApplication().getResources().getColor(R.color.pullTextback));

                // The button is greyed at the start of each tap. Every branch that does not send
                // the request sets it back to the toolbar colour; when the request is sent, onTick
                // keeps it grey.
                if (register_username_edit.getText().toString().equals("")) {
                    Toast.makeText(getApplication(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    getcheck_num.setBackgroundColor(getApplication().getResources().getColor(R.color.toolbar));
                } else if (ModelUtils.isCellphone(register_username_edit.getText().toString())) {//判断手机格式

                    // The request is sent and the countdown started only with an active
                    // connection. start() runs right after execute(), before any reply, so the
                    // button is locked while the request is in flight.
                    if (checkNetwork() == true) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("strphone", register_username_edit.getText().toString().trim());
                        params.put("strpwd", "686995");//固定值
                        new ConnectWebAsyncTask(Register.this, "checkphone", params, new ConnectWebAsyncTask.ConnectWebResult() {
                            @Override
                            public void onReturnConnectWebResult(JSONObject result) {
                                Log.e("TAG11111",String.valueOf(result));
                                if (result != null) {
                                    JSONObject json = result;
                                    try {
                                        // Both "code" and "msg" must be present, or getString
                                        // throws a JSONException. That exception is only logged,
                                        // and the countdown keeps running.
                                        int res = Integer.valueOf(json.getString("code"));
                                        Log.e("RESSSS","res="+res);
                                        String msg = json.getString("msg");
                                        // A code outside -3..1 matches no case, so it shows no
                                        // toast and leaves the countdown running.
                                        switch (res) {
                                            // Codes -3 and -1 stop the countdown and put the button
                                            // back in its clickable "获取验证码" state; the other
                                            // codes only show the message.
                                            case -3:
                                                Toast.makeText(Register.this, msg, Toast.LENGTH_SHORT).show();
                                                // CountDownTimer.cancel() does not call onFinish, so
                                                // the last "N秒后重发" text and the unclickable state
                                                // would stay. The lines below restore the colour,
                                                // text and clickability by hand.
                                                time.cancel();
                                                getcheck_num.setEnabled(true);
                                                getcheck_num.setBackgroundColor(getApplication().getResources().getColor(R.color.toolbar));
                                                getcheck_num.setFocusable(true);
                                                getcheck_num.setClickable(true);
                                                getcheck_num.setText("获取验证码");
                                                getcheck_num.setTextColor(getResources().getColor(R.color.white));
                                                break;
                                            case -2:
                                                Toast.makeText(Register.this, msg, Toast.LENGTH_SHORT).show();
                                                break;
                                            case -1:
                                                Toast.makeText(Register.this, msg, Toast.LENGTH_SHORT).show();
                                                time.cancel();
                                                getcheck_num.setEnabled(true);
                                                getcheck_num.setBackgroundColor(getApplication().getResources().getColor(R.color.toolbar));
                                                getcheck_num.setFocusable(true);
                                                getcheck_num.setClickable(true);
                                                getcheck_num.setText("获取验证码");
                                                getcheck_num.setTextColor(getResources().getColor(R.color.white));
                                                break;
                                            case 0:
                                                Toast.makeText(Register.this, msg, Toast.LENGTH_SHORT).show();
                                                break;
                                            case 1:
                                                Toast.makeText(Register.this, msg, Toast.LENGTH_SHORT).show();
                                                break;
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }).execute();
                       time.start();//開始計時
                    } else {

                        Toast.makeText(getApplication(), "网络不给力哦！", Toast.LENGTH_SHORT).show();
                        getcheck_num.setBackgroundColor(getApplication().getResources().getColor(R.color.toolbar));
                    }
                } else {
                    Toast.makeText(getApplication(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                    getcheck_num.setBackgroundColor(getApplication().getResources().getColor(R.color.toolbar));

                }
            }
        });

        register = (TextView) findViewById(R.id.register);
        registerbox = (CheckBox) findViewById(R.id.registerbox); //checkbox对象


        // Ticking the box gives the register button the toolbar colour and enables it; unticking
        // greys and disables it. The agreement link text changes colour along with it.
        registerbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    registerbutton.setBackgroundColor(getApplication().getResources().getColor(R.color.toolbar)); //设置注册按钮的背景色
                    register.setTextColor(getResources().getColor(R.color.toolbar)); //设置文字的颜色
                    registerbutton.setEnabled(true); //设置可以点击
                } else {
                    registerbutton.setBackgroundColor(getApplication().getResources().getColor(R.color.pullTextback));
                    register.setTextColor(getResources().getColor(R.color.text_grey));
                    registerbutton.setEnabled(false); //设置不可点击
                }
            }
        });
        // Opens Agreelawer with a slide from the right. This screen is not finished, so back
        // returns to the filled-in form.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转协议界面
                Intent intent=new Intent(Register.this,Agreelawer.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        registerbutton = (Button) findViewById(R.id.registerbutton);
        registerbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                judge();

            }
        });
    }




    /**
     * 检测网络是否可用
     */
    public boolean checkNetwork() {
        // Returns true only when there is an active network and it reports connected. A null
        // active network counts as offline. judge() uses ModelUtils.isNetWorkUsed instead of this
        // method.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return true;
    }


    /**
     *判断字段
     */
    private void judge() {

        // The checks run in a fixed order and stop at the first failure, so each press shows one
        // toast. For example, a valid phone number with an empty code reports only the missing
        // code.
        phonenum_value=register_username_edit.getText().toString();
        check_numvalue=register_checkpw_edit.getText().toString();
        password_value=register_inputpw.getText().toString();
        ensurepw_value=register_ensurepw.getText().toString();
        boolean Cellphonebool=ModelUtils.isCellphone(phonenum_value);
        if(phonenum_value.equals("")){

            Toast.makeText(getApplication(),"请输入手机号", Toast.LENGTH_SHORT).show();
        }else if(Cellphonebool!=true){
            Toast.makeText(getApplication(),"手机号码格式不正确", Toast.LENGTH_SHORT).show();
        }else if(check_numvalue.equals("")){
            Toast.makeText(getApplication(),"请输入验证码", Toast.LENGTH_SHORT).show();

        }else if(password_value.equals("")){
            Toast.makeText(getApplication(),"密码不能为空", Toast.LENGTH_SHORT).show();
        }else if(password_value.length()<6){
            Toast.makeText(getApplication(),"请确保首次密码6-15位", Toast.LENGTH_SHORT).show();
        }else if(!password_value.equals(ensurepw_value)){
            Toast.makeText(getApplication(),"请确保两次密码相同", Toast.LENGTH_SHORT).show();
        }else {

            // Connectivity is checked here with ModelUtils rather than checkNetwork(). No
            // countdown is involved in registration.
            if(ModelUtils.isNetWorkUsed(this)) {

                Map<String, String> params = new HashMap<String, String>();
                // The parameter names differ from the checkphone request: the phone number goes
                // under "strphonenum" here, not "strphone".
                params.put("strphonenum", phonenum_value);

                params.put("strcode", check_numvalue);
                params.put("strpassword", password_value);


                ConnectWebAsyncTask connectWebAsyncTask = new ConnectWebAsyncTask(this, "AddappUser", params, new ConnectWebAsyncTask.ConnectWebResult() {
                    @Override
                    public void onReturnConnectWebResult(JSONObject result) {
                        Log.e("注册返回信息","result="+result);

                        if (result != null) {
                            JSONObject json = result;
                            try {
                                int res = Integer.valueOf(json.getString("code"));
                                String msg = json.getString("msg");
                                // Only code 1 does more than show msg: it saves appuserid and
                                // moves on to Shiming. Codes -3 to 3 each toast msg, and any other
                                // code shows nothing.
                                switch (res) {

                                    case -3:
                                        Toast.makeText(Register.this, msg, Toast.LENGTH_SHORT).show();
                                        break;
                                    case -2:
                                        Toast.makeText(Register.this, msg, Toast.LENGTH_SHORT).show();
                                        break;
                                    case -1:
                                        Toast.makeText(Register.this, msg, Toast.LENGTH_SHORT).show();
                                        break;
                                    case 0:
                                        Toast.makeText(Register.this, msg, Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1:
                                        Toast.makeText(Register.this, msg, Toast.LENGTH_SHORT).show();


                                        // If "appuserid" is missing, a JSONException is thrown
                                        // after the success toast, so nothing is saved and the
                                        // screen does not change.
                                        String AppuserID=json.getString("appuserid");

                                        // The id is stored in the "INFO" shared data under the key
                                        // "AppuserID" before Shiming is started.
                                        ModelUtils.setShareData(Register.this,"INFO","AppuserID",AppuserID);
                                        Intent intent=new Intent(Register.this,Shiming.class);
                                        startActivity(intent);
                                        finish();  //注册成功后进入实名认证界面
                                        break;
                                    case 2:
                                        Toast.makeText(Register.this, msg, Toast.LENGTH_SHORT).show();

                                        break;
                                    case 3:
                                        Toast.makeText(Register.this, msg, Toast.LENGTH_SHORT).show();

                                        break;
                                }

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }


                });
                connectWebAsyncTask.execute();
            }else{

                Toast.makeText(getApplication(),"网络不给力哦！", Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Back uses the same slide-to-the-right exit animation as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that its callbacks no longer update this screen's views after it
        // is destroyed.
        time.cancel();
    }





    /**
     * Drives the code button's label. Each tick shows the whole seconds left and keeps the button
     * unclickable; finishing makes it clickable again with "重新发送".
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * Runs only when the full countdown ends without cancel(). It restores the colour, text
         * colour and clickability that onTick turned off.
         */
        @Override
        public void onFinish() {//计时完毕时触发
            getcheck_num.setBackgroundColor(getApplication().getResources().getColor(R.color.toolbar));
            getcheck_num.setText("重新发送");
            getcheck_num.setTextColor(getResources().getColor(R.color.white));
            getcheck_num.setFocusable(true);
            getcheck_num.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

            // Integer division truncates, e.g. 45999 ms left shows "45".
            String show_time = millisUntilFinished / 1000 + "";

            //后两个是否为焦点，是否可以点击
            getcheck_num.setBackgroundColor(getApplication().getResources().getColor(R.color.pullTextback));
            getcheck_num.setText(show_time + "秒后重发");
            getcheck_num.setFocusable(false);
            getcheck_num.setClickable(false);
            getcheck_num.setTextColor(getApplication().getResources().getColor(R.color.white));


        }
    }

}
