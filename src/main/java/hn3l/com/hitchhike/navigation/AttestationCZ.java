/*
 * Driver-side verification screen that shows ID-card and car verification labels plus three
 * document photos, all taken from the "INFO" store via ModelUtils. onCreate looks up every view
 * before reading the stored codes, because each switch writes into a TextView found earlier. The
 * photos go through loadImage, which binds each stored URL with the xUtils loader. getJsonDate
 * posts the user ID to the "MyEvaluateCZ" service through ConnectWebAsyncTask, whose reply comes
 * back in onReturnConnectWebResult.
 */
package hn3l.com.hitchhike.navigation;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AttestationCZ extends AppCompatActivity implements ConnectWebAsyncTask.ConnectWebResult{

    private ImageView imageView1, imageView2, imageView3;
    private TextView IDCardCheckUserID, CarCheckUserID, CarCheckStatus;
    private ModelUtils mModelUtils;
    private ImageOptions imageOptions;
    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attestation_cz);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);//右滑返回动画
            }
        });

        mModelUtils = new ModelUtils();

        scrollView = (ScrollView)findViewById(R.id.scrollView);
        imageView1 = (ImageView)findViewById(R.id.image1);
        imageView2 = (ImageView)findViewById(R.id.image2);
        imageView3 = (ImageView)findViewById(R.id.image3);

        IDCardCheckUserID = (TextView)findViewById(R.id.tv1);
        CarCheckUserID = (TextView)findViewById(R.id.tv2);
        CarCheckStatus = (TextView)findViewById(R.id.tv3);

        // Unlike AttestationCK, code "0" here reads the same as "1" (not verified); "2" means
        // rejected, "3" verified, and unknown codes keep the layout text.
        String flag = mModelUtils.getShareData(AttestationCZ.this,"INFO","IDCardCheckStatus");
        switch (flag) {
            case "0":
                IDCardCheckUserID.setText("未认证");
                break;
            case "1":
                IDCardCheckUserID.setText("未认证");
                break;
            case "2":
                IDCardCheckUserID.setText("认证未通过");
                break;
            case "3":
                IDCardCheckUserID.setText("已认证");
                break;
            default:
                break;
        }
        // tv2 and tv3 are both driven by the same "CarCheckStatus" key with identical mappings, so
        // they show the same label whenever the code is known.
        String flag1 = mModelUtils.getShareData(AttestationCZ.this,"INFO","CarCheckStatus");
        switch (flag1) {
            case "0":
                CarCheckUserID.setText("未认证");
                break;
            case "1":
                CarCheckUserID.setText("未认证");
                break;
            case "2":
                CarCheckUserID.setText("认证未通过");
                break;
            case "3":
                CarCheckUserID.setText("已认证");
                break;
            default:
                break;
        }

        String flag2 = mModelUtils.getShareData(AttestationCZ.this,"INFO","CarCheckStatus");
        switch (flag2) {
            case "0":
                CarCheckStatus.setText("未认证");
                break;
            case "1":
                CarCheckStatus.setText("未认证");
                break;
            case "2":
                CarCheckStatus.setText("认证未通过");
                break;
            case "3":
                CarCheckStatus.setText("已认证");
                break;
            default:
                break;
        }
        Log.e("sas----->>>","asdfasdf");

        Log.e("TravelLic--------->>>>>", mModelUtils.getShareData(AttestationCZ.this,"INFO","TravelLicense"));
        // image1 gets the ID-card picture, image2 the "DrivingLicense" value and image3 the
        // "TravelLicense" value, each a URL string that loadImage passes to xUtils.
        loadImage(imageView1,mModelUtils.getShareData(AttestationCZ.this,"INFO","IDCardimage"));
        loadImage(imageView2,mModelUtils.getShareData(AttestationCZ.this,"INFO","DrivingLicense"));
        loadImage(imageView3,mModelUtils.getShareData(AttestationCZ.this,"INFO","TravelLicense"));
    }

    /**
     * Sends the stored user "ID" as the struserid parameter, using the application context, and
     * passes this activity as the ConnectWebResult listener so the reply arrives in
     * onReturnConnectWebResult.
     */
    public void getJsonDate(){
        String ID = mModelUtils.getShareData(AttestationCZ.this,"INFO","ID");
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("struserid",ID);
        new ConnectWebAsyncTask(getApplicationContext(), "MyEvaluateCZ", mMap, AttestationCZ.this).execute();
    }

    @Override
    public void onReturnConnectWebResult(JSONObject result) {

    }

    /**
     * Same center-crop binding as AttestationCK: the options are rebuilt on every call from the
     * view's dimensions at that moment, and xUtils loads the URL into the view asynchronously.
     */
    public void loadImage(ImageView image, String url){
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSize(image.getWidth(), image.getHeight())
                .build();
        x.image().bind(image, url, imageOptions);
    }

    @Override
    public void onBackPressed() {
        // Super runs first so the activity finishes, and only then is the pending transition
        // overridden so the exit slides right like the toolbar back button.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);//右滑返回动画
    }
}
