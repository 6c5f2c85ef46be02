/*
 * Collects a one-to-five star rating and a text remark for another user and posts them to the
 * "AddEvaluateCK" service. Five checkboxes act as a star bar: onClick records the chosen count in
 * num and setStar redraws the boxes, and the post button will not send until num is set.
 * getJsonDate builds the request from the launching intent's "ID" extra, num and the trimmed text,
 * and the async task hands the JSON reply back to onReturnConnectWebResult. On a reply with code
 * "1" the star count goes to the application's shared Handler and the screen closes. Touch
 * dispatch also hides the soft keyboard when a tap lands outside the focused text box.
 */
package hn3l.com.hitchhike.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.app.MyApplication;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Evaluation extends AppCompatActivity implements ConnectWebAsyncTask.ConnectWebResult ,View.OnClickListener{
    private ModelUtils mModelUtils;
    private Button post;
    private CheckBox []checkBoxes;
    private EditText mevaluation;
    private Handler handler;
    /**
     * Empty until a star checkbox is tapped, and after that always one of "1" to "5". That is what
     * lets the success path parse it with Integer.parseInt without a NumberFormatException.
     */
    private String num="";
    private MyApplication app = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation);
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
        // init has to run before the listeners are attached, because post and checkBoxes stay null
        // until it finds the views.
        init();
        // 点击事件监听
        post.setOnClickListener(this);
        // Each star box routes to onClick, where its id decides the star count; box i stands for
        // i+1 stars.
        checkBoxes[0].setOnClickListener(this);
        checkBoxes[1].setOnClickListener(this);
        checkBoxes[2].setOnClickListener(this);
        checkBoxes[3].setOnClickListener(this);
        checkBoxes[4].setOnClickListener(this);

    }

    @Override
    public void onReturnConnectWebResult(JSONObject result) {
        // Set only by the code "1" branch, so the screen closes after a successful post and stays
        // open for every other outcome.
        boolean signal = false;

        try {
            Log.e("评价",String.valueOf(result));
            // A null reply means no usable answer came back. Codes "-2", "-1" and "0" only show
            // the server's msg. Any other code does nothing visible, and so does a reply with no
            // "code" key, whose JSONException is caught below.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
            } else if (result.getString("code").equals("-2")) {

                Toast.makeText(getApplicationContext(), result.getString("msg").toString(), Toast.LENGTH_SHORT).show();
            } else if (result.get("code").toString().equals("-1")) {

                Toast.makeText(getApplicationContext(), result.getString("msg").toString(), Toast.LENGTH_SHORT).show();
            } else if (result.get("code").toString().equals("0")) {

                Toast.makeText(getApplicationContext(), result.getString("msg").toString(), Toast.LENGTH_SHORT).show();
            } else if (result.get("code").toString().equals("1")) {

                Toast.makeText(getApplicationContext(), result.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                signal = true;
                // The message's what field carries the star count, e.g. num "4" sends what=4 to
                // the Handler taken from MyApplication in init.
                handler.sendMessage(handler.obtainMessage(Integer.parseInt(num)));
            }
        } catch (JSONException e) { e.printStackTrace(); }
        // Kept after the try block so finish runs only once the toast and the Handler message are
        // done.
        if (signal) finish();
    }

    protected void init() {
        app=(MyApplication) getApplication();
        // The Handler belongs to MyApplication, so the rating message is delivered to whatever
        // consumes it there, even after this activity finishes.
        handler=app.getHandler();
        post=(Button) findViewById(R.id.post);
        mModelUtils = new ModelUtils();
        // Fixed size five; setStar relies on index order matching star order, from checkBox (1
        // star) to checkBox4 (5 stars).
        checkBoxes=new CheckBox[5];
        checkBoxes[0]=(CheckBox) findViewById(R.id.checkBox);
        checkBoxes[1]=(CheckBox) findViewById(R.id.checkBox1);
        checkBoxes[2]=(CheckBox) findViewById(R.id.checkBox2);
        checkBoxes[3]=(CheckBox) findViewById(R.id.checkBox3);
        checkBoxes[4]=(CheckBox) findViewById(R.id.checkBox4);
        mevaluation=(EditText) findViewById(R.id.context);

    }


    public void getJsonDate() {
        mModelUtils.getShareData(this,"INFO", "ID");
        Intent intent = getIntent();
        HashMap<String, String> mMap = new HashMap<>();

        // The rated user comes from the "ID" extra of the launching intent; if it is absent,
        // getStringExtra returns null and null is put in the map.
        mMap.put("strrideuserid", intent.getStringExtra("ID") );
        mMap.put("strisjudge", num );
        mMap.put("strjudgemes", mevaluation.getText().toString().trim()   );
        new ConnectWebAsyncTask(getApplicationContext(), "AddEvaluateCK", mMap, this).execute();
    }

    @Override
    public void onClick(View v ){
        switch (v.getId()){
            case R.id.post:

                // Blocks posting without a rating, which would otherwise send an empty strisjudge.
                if(num.isEmpty()){
                    Toast.makeText(this, "请评价星级！", Toast.LENGTH_SHORT).show();
                }
                else
                    getJsonDate();

                break;
            case R.id.checkBox:
                // A checkbox toggles itself before this listener runs, and setStar then resets
                // every box. So tapping an already checked third box leaves boxes one to three
                // checked instead of unchecking it.
                setStar(1);
                num="1";
                break;
            case R.id.checkBox1:
                setStar(2);
                num="2";
                break;
            case R.id.checkBox2:
                setStar(3);
                num="3";
                break;
            case R.id.checkBox3:
                setStar(4);
                num="4";
                break;
            case R.id.checkBox4:
                setStar(5);
                num="5";
                break;
        }
    }

    public void setStar(int num){
        // Clears every box first so that lowering the rating, e.g. from 4 to 2, unchecks boxes
        // three and four. The parameter num shadows the field and must be between 0 and 5, or the
        // second loop indexes past the array.
        for(int j=0;j<checkBoxes.length;j++){
            checkBoxes[j].setChecked(false);
        }
        for(int i=0;i<num;i++){
            checkBoxes[i].setChecked(true);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean res;
        // Only a finger-down can close the keyboard, and the event is still passed on normally so
        // the tapped view also receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            res = super.dispatchTouchEvent(ev);
        } else {
            // Events other than finger-down go first to the window and then to onTouchEvent.
            if (getWindow().superDispatchTouchEvent(ev)) {
                res = true;
            } else {
                res = onTouchEvent(ev);
            }
        }
        return res;
    }

    // 当前焦点为输入框且点击位置在输入框之外时返回true，用于隐藏软键盘
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Edges count as outside because the comparisons are strict. For example, a box at
            // left 40, top 200, 300 wide and 100 high keeps the keyboard only for 40 < x < 340 and
            // 200 < y < 300.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // When nothing has focus, or the focused view is not an EditText, the keyboard is never
        // hidden here.
        return false;
    }

}
