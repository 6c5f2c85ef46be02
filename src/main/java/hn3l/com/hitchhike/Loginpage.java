/*
 * Login screen: it reads a phone number and password, checks they are not empty, stores them in
 * the "INFO" share data through ModelUtils, and sends them to the "UserLogin" web method with
 * ConnectWebAsyncTask. A success response fills the profile fields, saves each one under "INFO",
 * and opens Passenger_Activity or Owner_Activity depending on Role. Other codes show a toast, or
 * for -4 a dialog leading to Shiming. The two checkboxes keep the "rembmberbox" and "autologinbox"
 * flags in step, and the static instance points at the live activity until it is destroyed.
 */
package hn3l.com.hitchhike;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import hn3l.com.hitchhike.dialog.CustomDialog;
import hn3l.com.hitchhike.dialog.WeitDialog;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for both checkbox changes and view clicks, so onCheckedChanged and
 * onClick switch on the view id to tell the sources apart.
 */
public class Loginpage extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private Button loginbutton;
    private CheckBox rememberbox, autologinbox;
    private TextView textview, forget_Textview, noaccount_Textview, rememberTextview, autoTextview;
    private Toolbar toolbar;
    private ClearEditText username_edit, password_edit;
    /**
     * Instance fields rather than locals so the anonymous response callback in judge can assign
     * them; they hold values from the last element of the server's list until they are saved.
     */
    private String TrueName, PhoneNum, Password, Role, Sex, Headimage, Sign, Trade, Occupation, BirthYear, IDCardimage, DrivingLicense, TravelLicense, IDCardCheckStatus, CarCheckStatus, PlateNum, Points;
    /**
     * Static, so the last logged-in ID is shared by every Loginpage instance and stays in memory
     * after this activity finishes.
     */
    private static String ID;
    private WeitDialog weitDialog;
    private Dialog dialog;
    /**
     * Set in onCreate and cleared in onDestroy, so while non-null it refers to the login screen
     * that is currently alive.
     */
    public static Loginpage instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginpage);
        instance = this;
        init();
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        textview = (TextView) findViewById(R.id.tool_title);
        textview.setText("登录");
        rememberbox = (CheckBox) findViewById(R.id.rememberbox);
        autologinbox = (CheckBox) findViewById(R.id.autologinbox);
        username_edit = (ClearEditText) findViewById(R.id.username_edit);
        password_edit = (ClearEditText) findViewById(R.id.password_edit);
        // Prefills the phone number saved by judge, which writes it before the request is sent, so
        // even a failed attempt is remembered here.
        username_edit.setText(ModelUtils.getShareData(this, "INFO", "PhoneNum"));
        // The password is restored only when the remember flag is set; judge stores "" otherwise,
        // so an unchecked box leaves this field empty anyway.
        if (ModelUtils.getShare(this, "rembmberbox", false)) {
            rememberbox.setChecked(true);
            password_edit.setText(ModelUtils.getShareData(this, "INFO", "Password"));
        }
        loginbutton = (Button) findViewById(R.id.loginbutton);
        forget_Textview = (TextView) findViewById(R.id.forgetTextview);
        noaccount_Textview = (TextView) findViewById(R.id.noaccount_Textview);
        noaccount_Textview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rememberTextview = (TextView) findViewById(R.id.forgetTextview);
        autoTextview = (TextView) findViewById(R.id.noaccount_Textview);
        rememberbox.setOnCheckedChangeListener(this);
        autologinbox.setOnCheckedChangeListener(this);
        loginbutton.setOnClickListener(this);
        noaccount_Textview.setOnClickListener(this);
        forget_Textview.setOnClickListener(this);
        rememberTextview.setOnClickListener(this);
        autoTextview.setOnClickListener(this);
    }


    /**
     * Called from the login button. It stops at the first empty field with a toast: phone number
     * first, then password. Otherwise it saves the inputs and, only when ModelUtils reports a
     * usable network, shows a waiting dialog and starts the async login request.
     */
    private void judge() {
        // Trimmed, so input made only of spaces counts as empty. For example, " 1380 " is saved
        // and sent as "1380".
        PhoneNum = username_edit.getText().toString().trim();
        Password = password_edit.getText().toString().trim();
        if (PhoneNum.equals("")) {
            Toast.makeText(getApplication(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (Password.equals("")) {
                Toast.makeText(getApplication(), "密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                ModelUtils.setShareData(this, "INFO", "PhoneNum", PhoneNum);
                // The password is written only when remember is checked, and "" otherwise. Doing
                // this before the request means the phone number is kept even if login later
                // fails.
                ModelUtils.setShareData(this, "INFO", "Password", rememberbox.isChecked() ? Password : "");
                if (ModelUtils.isNetWorkUsed(this)) {
                    weitDialog = new WeitDialog(this);
                    dialog = weitDialog.showRoundProcessDialog();
                    dialog.show();
                    Map<String, String> params = new HashMap<>();
                    // These are the parameter names sent to the "UserLogin" method; the values are
                    // the trimmed inputs.
                    params.put("strPhoneNum", PhoneNum);
                    params.put("strPassWord", Password);

                    ConnectWebAsyncTask connectWebAsyncTask = new ConnectWebAsyncTask(
                            this, "UserLogin", params,
                            new ConnectWebAsyncTask.ConnectWebResult() {
                                @Override
                                public void onReturnConnectWebResult(JSONObject result) {
                                    Log.e("获取登录数据：", "result=" + result);
                                    if (result != null) {
                                        int res;
                                        try {
                                            // The code arrives as a string and is parsed to pick a
                                            // branch. 1 is success, -1 and 0 show the server's
                                            // msg, -2 and -3 show the wrong-username-or-password
                                            // message, and -4 asks for real-name verification. Any
                                            // other code only reaches the dialog dismissal below.
                                            res = Integer.valueOf(result.getString("code"));
                                            // getString throws JSONException when the key is
                                            // missing. So a response without msg skips every
                                            // branch, even a successful one, and goes to the
                                            // catch.
                                            String msg = result.getString("msg");
                                            switch (res) {
                                                case 1:
                                                    JSONArray jsonArray = result.getJSONArray("list");
                                                    // Each entry overwrites the same fields, so with
                                                    // several entries the last one's values are the ones
                                                    // saved below. The head image URL is passed to
                                                    // ModelUtils.Imageloder once per entry.
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject Arraydata = jsonArray.getJSONObject(i);
                                                        TrueName = Arraydata.getString("TrueName");
                                                        PhoneNum = Arraydata.getString("PhoneNum");
                                                        Log.e("PhoneNumber", PhoneNum);
                                                        Role = Arraydata.getString("Role");
                                                        Log.e("Role", Role);
                                                        Sex = Arraydata.getString("Sex");
                                                        ID = Arraydata.getString("ID");
                                                        Headimage = Arraydata.getString("Headimage");
                                                        Sign = Arraydata.getString("Sign");
                                                        Trade = Arraydata.getString("Trade");
                                                        Occupation = Arraydata.getString("Occupation");
                                                        BirthYear = Arraydata.getString("BirthYear");
                                                        IDCardimage = Arraydata.getString("IDCardimage");
                                                        DrivingLicense = Arraydata.getString("DrivingLicense");
                                                        TravelLicense = Arraydata.getString("TravelLicense");
                                                        String Headimage_url = Arraydata.getString("Headimage");
                                                        IDCardCheckStatus = Arraydata.getString("IDCardCheckStatus");
                                                        CarCheckStatus = Arraydata.getString("CarCheckStatus");
                                                        PlateNum = Arraydata.getString("PlateNum");
                                                        Points = Arraydata.getString("Points");
                                                        ModelUtils.Imageloder(Headimage_url, Loginpage.this);
                                                    }
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "TrueName", TrueName);
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "PhoneNum", PhoneNum);
                                                    // Repeats the remember rule, so a successful login
                                                    // with the box unchecked still stores "" as the
                                                    // password.
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "Password", rememberbox.isChecked() ? Password : "");
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "Role", Role);
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "Sex", Sex);
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "ID", ID);
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "Headimage", Headimage);
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "Sign", Sign);
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "Trade", Trade);
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "Occupation", Occupation);
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "BirthYear", BirthYear);
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "IDCardimage", IDCardimage);
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "DrivingLicense", DrivingLicense);
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "TravelLicense", TravelLicense);
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "IDCardCheckStatus", IDCardCheckStatus);
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "CarCheckStatus", CarCheckStatus);
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "PlateNum", PlateNum);
                                                    ModelUtils.setShareData(Loginpage.this, "INFO", "Points", Points);
                                                    // "remember_login" is set only on the success path,
                                                    // after all profile keys are written.
                                                    ModelUtils.setShare(Loginpage.this, "remember_login", true);
                                                    // A Role of exactly "0" opens the passenger screen.
                                                    // Any other string, such as "1", opens the owner
                                                    // screen.
                                                    if (Role.equals("0")) {
                                                        Intent intent = new Intent(Loginpage.this, Passenger_Activity.class);
                                                        startActivity(intent);
                                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                    } else {
                                                        Intent intent = new Intent(Loginpage.this, Owner_Activity.class);
                                                        startActivity(intent);
                                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                    }
                                                    Log.e("身份信息", Role);
                                                    // Finishing removes the login screen, so pressing
                                                    // back on the next screen does not return here.
                                                    finish();
                                                    break;
                                                case -1:
                                                    Toast.makeText(Loginpage.this, msg, Toast.LENGTH_SHORT).show();
                                                    break;
                                                case -2:
                                                    Toast.makeText(Loginpage.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                                                    break;
                                                case -3:
                                                    Toast.makeText(Loginpage.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                                                    break;
                                                case -4:
                                                    // For code -4 the list holds appuserid values. Each
                                                    // entry stores AppuserID, overwriting the previous
                                                    // one, and shows its own confirmation dialog, so two
                                                    // entries stack two dialogs.
                                                    JSONArray jsonArray1 = result.getJSONArray("list");
                                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                                        String AppuserID = jsonArray1.getJSONObject(i).getString("appuserid");
                                                        ModelUtils.setShareData(Loginpage.this, "INFO", "AppuserID", AppuserID);
                                                        final CustomDialog cd = new CustomDialog.Builder(Loginpage.this)
                                                                .setMessage("马上去实名认证?")
                                                                .setMessage(true)
                                                                .setTitle("该账号还未实名认证！")
                                                                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {
                                                                        Intent intent = new Intent();
                                                                        intent.setClass(Loginpage.this, Shiming.class);
                                                                        startActivity(intent);
                                                                        // Only the "yes" path closes the login screen; it
                                                                        // opens Shiming with the forward slide animation.
                                                                        finish();
                                                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                                    }
                                                                })
                                                                .setNegativeButton("否",
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(
                                                                                    DialogInterface dialog,
                                                                                    int which) {
                                                                                // Here dialog is the click parameter, which shadows
                                                                                // the field, so this dismisses the confirmation
                                                                                // dialog and not the waiting dialog.
                                                                                dialog.dismiss();
                                                                            }
                                                                        }).create();
                                                        cd.show();
                                                    }
                                                    break;
                                                case 0:
                                                    Toast.makeText(Loginpage.this, msg, Toast.LENGTH_SHORT).show();
                                                    break;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Runs on every path: a null result, a JSON error, or any
                                    // code. Setting the field to null makes a later call skip it.
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                }

                            });

                    connectWebAsyncTask.execute();
                } else {
                    Toast.makeText(getApplication(), "网络无连接！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Keeps the two boxes consistent: auto-login implies remember. Calling setChecked on the other
     * box fires this method again when its state changes. For example, checking auto-login while
     * remember is off sets "autologinbox" true, then checks remember, which re-enters the remember
     * branch and writes "rembmberbox" true. Unchecking remember unchecks auto-login, whose branch
     * writes "autologinbox" false. Neither chain loops, because unchecking auto-login leaves
     * remember alone.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rememberbox:
                if (isChecked) {
                    ModelUtils.setShare(this, "rembmberbox", true);
                    rememberbox.setTextColor(getResources().getColor(R.color.toolbar));
                    Log.e("wobeidianjile", "hahahahahha11");
                } else {
                    ModelUtils.setShare(this, "rembmberbox", false);
                    rememberbox.setTextColor(getResources().getColor(R.color.text_grey));
                    // The explicit setShare on the next line writes the same false value again
                    // when autologinbox was checked, because setChecked re-enters this method.
                    autologinbox.setChecked(false);
                    ModelUtils.setShare(this, "autologinbox", false);
                    autologinbox.setTextColor(getResources().getColor(R.color.text_grey));
                }
                break;
            case R.id.autologinbox:
                if (isChecked) {
                    ModelUtils.setShare(this, "autologinbox", true);
                    autologinbox.setTextColor(getResources().getColor(R.color.toolbar));
                    // rememberbox may already be checked, and then setChecked does not fire the
                    // listener, which is why the flag and colour are also set directly below.
                    rememberbox.setChecked(true);
                    ModelUtils.setShare(this, "rembmberbox", true);
                    rememberbox.setTextColor(getResources().getColor(R.color.toolbar));
                } else {
                    ModelUtils.setShare(this, "autologinbox", false);
                    autologinbox.setTextColor(getResources().getColor(R.color.text_grey));
                }
                break;
        }
    }

    /**
     * The login button runs judge. The forgot-password text opens Forbackpw, and the register text
     * opens Register, each with a forward slide. Clicks from other ids fall through and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginbutton:
                judge();
                break;
            case R.id.forgetTextview:
                Intent intent1 = new Intent(this, Forbackpw.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.noaccount_Textview:
                Intent intent2 = new Intent(this, Register.class);
                startActivity(intent2);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so a newer Loginpage that has already replaced
        // instance is not wiped when an older one is destroyed later.
        if (instance == this) instance = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the reverse slide applies to the finish that back triggers.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
