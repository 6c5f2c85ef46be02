/*
 * Variant of the blacklist screen fed by an HJPBean from the "data" extra, where the acting user,
 * role and blocked user all come from that bean. The button sends "AddBlackList" via getJsonDate
 * and closes the activity at once. The reply is therefore surfaced only as a toast from
 * onReturnConnectWebResult.
 */
package hn3l.com.hitchhike.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.bean.HJPBean;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Blacklist1 extends AppCompatActivity implements ConnectWebAsyncTask.ConnectWebResult {
    private EditText context;
    private Button button;
    private HJPBean hjpBean;
    private ModelUtils mModelUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        init();
        Intent intent = getIntent();
        // Overwrites the empty HJPBean created in init with the caller's data, which getJsonDate
        // then reads.
        hjpBean = intent.getParcelableExtra("data");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent whatever the reason field holds, and finish() follows
                // execute() without waiting for the reply.
                getJsonDate();
                finish();
            }
        });
    }

    private void init() {
        context = (EditText) findViewById(R.id.context);
        button = (Button) findViewById(R.id.black);
        hjpBean = new HJPBean();
        mModelUtils = new ModelUtils();
    }

    /**
     * Unlike Blacklist, strappuserid is the bean's AppUserID rather than the stored ID, and
     * strrole takes the bean's PBlackStatus value instead of a fixed "1".
     */
    public void getJsonDate() {
        String ID = mModelUtils.getShareData(Blacklist1.this, "INFO", "ID");
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("strrideid", hjpBean.getRideID());
        mMap.put("strappuserid", hjpBean.getAppUserID());
        mMap.put("strrole", hjpBean.getPBlackStatus());
        mMap.put("strblackuserid", hjpBean.getRideUserID());
        mMap.put("strreason", context.getText().toString().trim());
        new ConnectWebAsyncTask(Blacklist1.this, "AddBlackList", mMap, Blacklist1.this).execute();
    }

    @Override
    public void onReturnConnectWebResult(JSONObject result) {
        try {
            if (result.getString("code").equals("1")){
                Toast.makeText(Blacklist1.this, "拉黑成功！", Toast.LENGTH_SHORT).show();
            } else  if (result.getString("code").equals("0")){
                Toast.makeText(Blacklist1.this, "拉黑失败！", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(Blacklist1.this, "拉黑失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
