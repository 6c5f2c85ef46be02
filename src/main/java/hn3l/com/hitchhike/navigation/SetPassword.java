/*
 * Changes the user's password. The save button first checks that the new and confirm fields match
 * and are 6 to 15 characters long after trimming. getJsonDate then sends the stored "ID", the old
 * password and the new one to the "UserModifyPassword" call of ConnectWebAsyncTask. The task
 * reports back through onReturnConnectWebResult, which shows the server's message and, on code
 * "1", opens Loginpage and closes this screen. dispatchTouchEvent hides the soft keyboard when a
 * press lands outside the focused EditText.
 */
package hn3l.com.hitchhike.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import hn3l.com.hitchhike.Loginpage;
import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ConnectWebResult so that getJsonDate can pass this activity as the task's callback.
 */
public class SetPassword extends AppCompatActivity implements ConnectWebAsyncTask.ConnectWebResult {

    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mConfirmPassword;

    /**
     * Used here only to read the stored "ID" entry that identifies the user in the request.
     */
    private ModelUtils mModelUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        });

        Button save = (Button) findViewById(R.id.save);
        Button cancle = (Button) findViewById(R.id.cancle);

        mOldPassword = (EditText) findViewById(R.id.editText);
        mNewPassword = (EditText) findViewById(R.id.editText2);
        mConfirmPassword = (EditText) findViewById(R.id.editText3);

        mModelUtils = new ModelUtils();

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compare runs first. On a mismatch it clears both new-password fields and IsLengthValid
                // is skipped, so only one toast appears.
                if (Compare()&&IsLengthValid())
                    getJsonDate();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        });

    }

    /**
     * Builds the request from current field text and starts it with the application context; the
     * reply arrives later in onReturnConnectWebResult.
     */
    public void getJsonDate() {
        String ID = mModelUtils.getShareData(SetPassword.this,"INFO","ID");
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("strappUserID", ID);
        mMap.put("strOldPassWord", mOldPassword.getText().toString());
        // The confirm field is sent as the new password; by the time this runs, Compare has found
        // it equal to the new field after trimming.
        mMap.put("strNewPassWord", mConfirmPassword.getText().toString());

        new ConnectWebAsyncTask(getApplicationContext(), "UserModifyPassword", mMap, this).execute();

    }

    /**
     * Every listed code shows the server's msg, and codes not listed show nothing. Only "1" leaves
     * this screen; a failed request (null) says so and stays.
     */
    @Override
    public void onReturnConnectWebResult(JSONObject returnJson) {

        if (returnJson == null) {
            Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set only on code "1" after that toast. If "code" or "msg" is missing, the JSONException
        // is caught before the assignment, signal stays false and the screen stays open.
        boolean signal = false;
        try {
            // Converting get("code") with toString lets a JSON integer 1 and the string "1" both
            // match, since each prints as "1".
            if(returnJson.get("code").toString().equals("0")) {
                Toast.makeText(getApplicationContext(), returnJson.getString("msg").toString(), Toast.LENGTH_SHORT).show();
            }

            else if(returnJson.get("code").toString().equals("2")) {
                Toast.makeText(getApplicationContext(), returnJson.getString("msg").toString(), Toast.LENGTH_SHORT).show();
            }
            else if(returnJson.get("code").toString().equals("-1")) {
                Toast.makeText(getApplicationContext(), returnJson.getString("msg").toString(), Toast.LENGTH_SHORT).show();
            }
            else if(returnJson.get("code").toString().equals("-2")) {
                Toast.makeText(getApplicationContext(), returnJson.getString("msg").toString(),Toast.LENGTH_SHORT).show();
            }
            else if(returnJson.get("code").toString().equals("-3")) {
                Toast.makeText(getApplicationContext(), returnJson.getString("msg").toString(), Toast.LENGTH_SHORT).show();
            }
            else if(returnJson.get("code").toString().equals("1")) {
                Toast.makeText(getApplicationContext(), returnJson.getString("msg").toString(), Toast.LENGTH_SHORT).show();

                signal = true;
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // Starts Loginpage and then finishes, so pressing back from the login screen does not
        // return here.
        if (signal) {

            Intent intent = new Intent();
            intent.setClass(SetPassword.this,Loginpage.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            finish();
        }
    }

    /**
     * Compares trimmed text, so "abc123 " and "abc123" count as equal. On a mismatch it shows a
     * toast and clears both new-password fields, but keeps the old password as typed.
     */
    public boolean Compare() {
        boolean signal = false;
        if (mNewPassword.getText().toString().trim().equals(mConfirmPassword.getText().toString().trim())) {
            signal = true;
        }
        else {
            signal = false;
            Toast.makeText(getApplicationContext(), "确认密码与新密码不同，请重新输入！", Toast.LENGTH_SHORT).show();
            mNewPassword.setText("");
            mConfirmPassword.setText("");
        }
        return signal;
    }

    /**
     * Lengths are counted after trimming and both limits are inclusive: "abcde" (5) fails,
     * "abcdef" (6) and any 15-character entry pass, and 16 characters fail. Either field out of
     * range gives the same ToastUtils message.
     */
    public boolean IsLengthValid() {
        boolean signal = false;
        // Checked field by field, so the first failing field decides the toast and the other is
        // not examined.
        if (mNewPassword.getText().toString().trim().length() >= 6 && mNewPassword.getText().toString().trim().length() <= 15 ) {
            if (mConfirmPassword.getText().toString().trim().length() >= 6 && mConfirmPassword.getText().toString().trim().length() <= 15 ){
                signal = true;
            }
            else ToastUtils.GetOverToast(getApplicationContext(),"请输入6-15位密码");
        }
        else {
            ToastUtils.GetOverToast(getApplicationContext(),"请输入6-15位密码");
        }

        return signal;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    /**
     * On each ACTION_DOWN it may hide the keyboard and then passes the event to the normal
     * Activity dispatch. Other actions go to the window first and then to onTouchEvent, the same
     * order Activity uses by default.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Uses the focused EditText's window token, which ties the hide request to
                    // this window's input connection.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    /**
     * getLocationInWindow gives the view's top-left corner in window coordinates, which are
     * compared with the event's x and y. Example: an EditText at (100, 200) that is 300 by 50
     * spans to (400, 250); a press at (150, 220) keeps the keyboard and a press at (50, 220) hides
     * it. The bounds are strict, so a press exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // 获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a focused view that is not an EditText returns false, so the keyboard is
        // left as it is.
        return false;
    }
}
