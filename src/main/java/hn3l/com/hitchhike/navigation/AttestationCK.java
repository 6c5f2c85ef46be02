/*
 * Shows the current user's ID-card verification state and ID-card photo, both read from values
 * stored under the "INFO" group through ModelUtils.getShareData. onCreate first wires the toolbar
 * back button. It then maps the stored status code to a label and hands the stored image URL to
 * loadImage, which binds it through the xUtils image loader. Both back paths close the screen with
 * the same slide-right animation.
 */
package hn3l.com.hitchhike.navigation;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.util.ModelUtils;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AttestationCK extends AppCompatActivity {

    private ImageView imageView1;
    private TextView IDCardCheckUserID;
    private ModelUtils mModelUtils;
    private ImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attestation_ck);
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

        imageView1 = (ImageView)findViewById(R.id.image1);
        IDCardCheckUserID = (TextView)findViewById(R.id.tv1);

        // Status codes "0" to "3" map to not submitted, not verified, rejected and verified; any
        // other value leaves tv1 with the text from the layout.
        String flag = mModelUtils.getShareData(AttestationCK.this,"INFO","IDCardCheckStatus");
        switch (flag) {
            case "0":
                IDCardCheckUserID.setText("未提交");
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

        loadImage(imageView1,mModelUtils.getShareData(AttestationCK.this,"INFO","IDCardimage"));
    }


    /**
     * Builds fresh center-crop options sized to the view's width and height at the moment of the
     * call, then lets xUtils fetch the URL and set the image asynchronously.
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
        // Calls super first so the activity finishes, then overrides the pending transition so the
        // exit slides right like the toolbar back button.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);//右滑返回动画
    }
}
