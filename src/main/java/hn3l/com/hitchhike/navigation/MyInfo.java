/*
 * Shows the user's profile from ModelUtils share data under the group "INFO". onCreate builds the
 * views and helpers through init, then setdata fills a MyInfoBean and the text and gender views.
 * It then sets the avatar from the "TouXiang" entry, and writes the default image back when that
 * entry is null. The edit button passes the filled bean to SetMyInfo. onRestart reloads the avatar
 * and the fields one second after the activity comes back from being stopped.
 */
package hn3l.com.hitchhike.navigation;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.bean.MyInfoBean;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.widget.CircularImage;

public class MyInfo extends AppCompatActivity {


    /**
     * Created in init with the no-argument constructor, so it posts to the thread that ran
     * onCreate; onRestart schedules its delayed refresh through it.
     */
    private Handler mHandler;
    private CircularImage avatar;
    private ModelUtils mModelUtils;

    private Button altermark;
    /**
     * Reused by every setdata call and passed whole as the "data" extra, so its type must be
     * Serializable or Parcelable for that putExtra overload to compile.
     */
    private MyInfoBean myInfoBean;

    private TextView mName;
    private ImageView mGender;
    private TextView mSignature;
    private TextView mPhoneNum;
    private TextView mJob;
    private TextView mProfession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_info);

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
        // init must run before setdata and the avatar check below, because both use the views and
        // mModelUtils that it creates.
        init();
        setdata();
        altermark = (Button) findViewById(R.id.altermark);
        avatar = (CircularImage) findViewById(R.id.imageView);
        if (mModelUtils.getShareData(this,"INFO","TouXiang")!=null){
            avatar.setImageBitmap(ModelUtils.stringtoBitmap(ModelUtils.getShareData(MyInfo.this,"INFO","TouXiang")));
        }
        else {
            // No stored avatar yet: show the default one and store it
            avatar.setImageResource(R.mipmap.touxiang);
            // Decoding the same resource gives a Bitmap that bitmaptoString can encode, so later
            // reads of "TouXiang", including the one in onRestart, find a non-null entry.
            Resources resources = this.getResources();
            Bitmap photo = BitmapFactory.decodeResource(resources, R.mipmap.touxiang);
            ModelUtils.setShareData(MyInfo.this,"INFO","TouXiang",ModelUtils.bitmaptoString(photo));
        }

        altermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyInfo.this,SetMyInfo.class);
                // The extra is read on the SetMyInfo side under the same key "data".
                intent.putExtra("data",myInfoBean);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

    }

    public void init(){

        mName = (TextView) findViewById(R.id.name);
        mGender = (ImageView) findViewById(R.id.gender);
        mSignature = (TextView) findViewById(R.id.signature);
        mPhoneNum = (TextView) findViewById(R.id.phone_num);
        mJob = (TextView) findViewById(R.id.job);
        mProfession = (TextView) findViewById(R.id.profession);

        mHandler = new Handler();
        mModelUtils = new ModelUtils();
        myInfoBean = new MyInfoBean();

    }

    /**
     * Copies seven "INFO" entries into the bean and shows five of them as text. "BirthYear" goes
     * into the bean's age but has no view here, and the gender value only picks the icon.
     */
    public void setdata(){

        myInfoBean.setName(mModelUtils.getShareData(MyInfo.this,"INFO","TrueName"));
        myInfoBean.setGender(mModelUtils.getShareData(MyInfo.this,"INFO","Sex"));
        myInfoBean.setAge(mModelUtils.getShareData(MyInfo.this,"INFO","BirthYear"));
        myInfoBean.setSignature(mModelUtils.getShareData(MyInfo.this,"INFO","Sign"));
        myInfoBean.setPhoneNum(mModelUtils.getShareData(MyInfo.this,"INFO","PhoneNum"));
        myInfoBean.setJob(mModelUtils.getShareData(MyInfo.this,"INFO","Trade"));
        myInfoBean.setProfession(mModelUtils.getShareData(MyInfo.this,"INFO","Occupation"));

        mName.setText(myInfoBean.getName());
        mSignature.setText(myInfoBean.getSignature());
        mPhoneNum.setText(myInfoBean.getPhoneNum());
        mJob.setText(myInfoBean.getJob());
        mProfession.setText(myInfoBean.getProfession());
        // Only the exact string "1" shows the man icon; any other stored value, for example "0" or
        // "2", shows the woman icon.
        if (myInfoBean.getGender().equals("1")){
            mGender.setImageResource(R.drawable.man);
        }
        else {
            mGender.setImageResource(R.drawable.woman);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads both the avatar and the fields, so "INFO" entries saved while this activity was
        // stopped appear here; the 1000 ms delay runs on mHandler's thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                avatar.setImageBitmap(ModelUtils.stringtoBitmap(ModelUtils.getShareData(MyInfo.this,"INFO","TouXiang")));
                setdata();
            }
        },1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same slide-right exit animation as the toolbar's back arrow.
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

}
