/*
 * Lets a user blacklist the rider of a passenger trip and give a typed reason. The PassengerBean
 * arrives as the "data" Parcelable extra. The button checks the reason, then getJsonDate sends an
 * "AddBlackList" request through ConnectWebAsyncTask, and onReturnConnectWebResult reports the
 * outcome from the reply's "code" field.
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
import hn3l.com.hitchhike.bean.PassengerBean;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Blacklist extends AppCompatActivity implements ConnectWebAsyncTask.ConnectWebResult {
    private EditText context;
    private Button button;
    private PassengerBean passengerBean;
    private ModelUtils mModelUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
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
        // Replaces the placeholder bean made in init with the one passed by the caller, so
        // getJsonDate reads the ride data from the intent.
        passengerBean = intent.getParcelableExtra("data");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the text is trimmed, a reason made only of spaces counts as empty and
                // shows the prompt instead of sending a request.
                if (context.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Blacklist.this, "请输入拉黑原因！", Toast.LENGTH_SHORT).show();
                } else {
                    getJsonDate();

                }
            }
        });
    }

    private void init() {
        context = (EditText) findViewById(R.id.context);
        button = (Button) findViewById(R.id.black);
        passengerBean = new PassengerBean();
        mModelUtils = new ModelUtils();
    }

    /**
     * Role is fixed to "1" here; the acting user is the stored "ID", the blocked user is the
     * passenger record's RideUserID, and the reason is sent trimmed, the same way it was checked.
     */
    public void getJsonDate() {
        String ID = mModelUtils.getShareData(Blacklist.this, "INFO", "ID");
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("strrideid", passengerBean.getRideID());
        mMap.put("strappuserid", ID);
        mMap.put("strrole", "1");
        mMap.put("strblackuserid", passengerBean.getRideUserID());
        mMap.put("strreason", context.getText().toString().trim());
        new ConnectWebAsyncTask(Blacklist.this, "AddBlackList", mMap, Blacklist.this).execute();
    }

    @Override
    public void onReturnConnectWebResult(JSONObject result) {
        try {
            if (result.getString("code").equals("1")){
                Toast.makeText(Blacklist.this, "拉黑成功！", Toast.LENGTH_SHORT).show();
                finish();
            } else  if (result.getString("code").equals("0")){
                Toast.makeText(Blacklist.this, "拉黑失败！", Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(Blacklist.this, "拉黑失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
