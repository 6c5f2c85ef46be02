/*
 * Feedback screen for passengers. The typed text and the user ID saved under "INFO" are sent to
 * the "AddFeedback" web method through ConnectWebAsyncTask, with this activity as the result
 * callback. The activity finishes right after starting the request. When a result arrives, the
 * callback shows a success toast for code "1" and a failure toast otherwise.
 */
package hn3l.com.hitchhike;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乘客意见反馈
 * */
public class PassengerOpinion extends AppCompatActivity implements View.OnClickListener, ConnectWebAsyncTask.ConnectWebResult {

    private Button commit;
    private EditText opinion;
    private ImageView backImg;
    private Toolbar toolbar;
    private TextView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passenger_opinion);
        initView();
    }

    private void initView(){
        commit = (Button) findViewById(R.id.passenger_opinion_commit);
        opinion = (EditText) findViewById(R.id.passenger_opinion);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        titleBar = (TextView) findViewById(R.id.tool_title);
        titleBar.setText("意见反馈");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        });
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.passenger_opinion_commit: {
                // The parameter map is built before the text is checked, so it is made even when
                // the submission is then rejected.
                Map<String, String> map = new HashMap<String, String>();
                // Uses the ID that the login screen stored under "INFO".
                map.put("strappuserid", ModelUtils.getShareData(this, "INFO", "ID"));
                // replaceAll removes every space, not just the ends, so "a b c" is sent as "abc".
                map.put("strdetails", opinion.getText().toString().trim().replaceAll(" ", ""));
                // The check uses the trimmed text, so input made only of spaces is rejected with a
                // toast and nothing is sent.
                if(opinion.getText().toString().trim().length() < 1){
                    ToastUtils.GetOverToast(this, "请填写反馈内容");
                }else if(ModelUtils.isNetWorkUsed(this)){
                    getWebData(map, "AddFeedback");
                    // The screen closes immediately after the request starts, so the user does not
                    // wait for the server; the result toast comes from the callback below.
                    finish();
                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                }else{
                    ToastUtils.GetOverToast(this, "请检查网络连接");
                }
            }
                break;
            default:
                break;
        }
    }

    private void getWebData(Map<String, String> map, String methodName) {
        ConnectWebAsyncTask connectWebAsyncTask = new ConnectWebAsyncTask(this, methodName, map, this);
        connectWebAsyncTask.execute();
    }

    @Override
    public void onReturnConnectWebResult(JSONObject result) {
        // A null result shows no toast at all.
        if (result != null) {
            try {
                // The code is compared as the string "1". A missing code throws JSONException,
                // which is only printed, so no toast appears.
                if (result.getString("code").equals("1")) {
                    ToastUtils.GetOverToast(this,"反馈成功");
                }else{
                    ToastUtils.GetOverToast(this,"反馈失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
