/*
 * Splash screen that either sends a first-time user to the guide pages or shows a downloaded
 * advert behind a three-second countdown. onCreate reads and bumps a launch counter in the "count"
 * preferences, then init asks the GetAD web call for the advert, binds its image through xUtils
 * and caches the bitmap as a string in the INFO preferences. The countdown's onFinish and the skip
 * text both end in backActivity, which picks the next screen from the saved remember and
 * auto-login flags, signing in over the network when both are set. Tapping an advert that has a
 * link cancels the countdown and opens Advtismentdec with that link and the advert's name.
 */
package hn3l.com.hitchhike;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import hn3l.com.hitchhike.bean.AdvtismentBean;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.view.Linear;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Advtisement extends AppCompatActivity{


    private ImageView advimageview;
    /**
     * Receives the fields of each advert entry in turn, so after the loop it holds the last one.
     */
    private AdvtismentBean data;
    private String guidepageimgeurl;
    private String guidepageimge;
    private ImageLoaderWithCaches mimageLoader;
    /**
     * Three-second countdown that updates advtime each second; it is cancelled on skip, on an
     * advert tap and in onDestroy so that its onFinish does not call backActivity after another
     * screen was chosen or after the activity is gone.
     */
    TimeCount time;
    private TextView advtiaoguo,advtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advtisement);
        //在第一次进入时进入使用指南界面
        //计时器
        time=new TimeCount(3000,1000);
        // The launch counter lives under key "count" in a private preferences file of the same
        // name; a missing value reads as 0, meaning the app was never opened before.
        SharedPreferences share=getSharedPreferences("count",MODE_PRIVATE);
        int count=share.getInt("count",0);
        // On the first launch the guide screen replaces this one and the countdown is never
        // started.
        if(count==0){
            Intent intent=new Intent();
            intent.setClass(Advtisement.this,Guidepage.class);
            startActivity(intent);
            finish();
        }else{

            time.start();
        }
        // The counter is bumped on every launch, including the first, so the second launch reads
        // 1, runs the countdown and stores 2; commit writes it synchronously before init runs.
        SharedPreferences.Editor editor=share.edit();
        count++;
        editor.putInt("count",count);
        editor.commit();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish no longer touch this activity's views or
        // start another screen once it is destroyed.
        time.cancel();
    }
    private void init() {

        new Linear(this);
        advtime= (TextView) findViewById(R.id.advtime);
        data=new AdvtismentBean();
        advimageview= (ImageView) findViewById(R.id.advimageview);
        //允许父布局拦截子控件的事件
        advimageview.getParent().requestDisallowInterceptTouchEvent(false);
        // Without a network the advert request is skipped, so no advert image or link is set on
        // the image view.
        if (ModelUtils.isNetWorkUsed(this)) {
             Map<String,String> map = new HashMap<>();
            map.put("strNum","1");
            map.put("strType","初始页");
            // The callback receives the parsed reply or null; a null reply is ignored here.
            new ConnectWebAsyncTask(this, "GetAD", map, new ConnectWebAsyncTask.ConnectWebResult() {
                @Override
                public void onReturnConnectWebResult(JSONObject result) {
                    Log.e("初始广告页返回数据","result="+result);
                    if (result != null) {
                        JSONObject jsonObject = result;
                        try {
                            // A code of "1" means adverts were returned; any other code shows the
                            // bundled default launch image instead.
                            int res = Integer.valueOf(jsonObject.getString("code"));
                            if (res == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                // Each entry overwrites the bean and rebinds the same image view
                                // and its click listener, so with several entries the last one is
                                // what the user sees and taps.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsondata = jsonArray.getJSONObject(i);
                                    data.setGuidepageimge(jsondata.getString("Img"));
                                    Log.e("imgurl" , data.getGuidepageimge());
                                    data.setGuidepageimgeurl(jsondata.getString("Url"));
                                    Log.e("imgurl" , data.getGuidepageimgeurl());
                                    data.setGuidepageimgename(jsondata.getString("Name"));
                                    Imageloder(data.getGuidepageimge(),advimageview, data.getGuidepageimgeurl(),data.getGuidepageimgename());
                                }
                            } else {
                                //默认启动页
                                advimageview.setImageResource(R.mipmap.qidongye);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).execute();
            }
            advtiaoguo= (TextView) findViewById(R.id.advtiaoguo);
            // setFlags replaces every paint flag with the underline flag alone, which is why
            // anti-aliasing is switched back on in the next line.
            advtiaoguo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            advtiaoguo.getPaint().setAntiAlias(true);
            advtiaoguo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The countdown is stopped first so its onFinish cannot call backActivity a
                    // second time.
                    time.cancel();
                    backActivity();

                }
            });

        }

    /**
     * Loads imgurl into imageView, saves the downloaded bitmap in preferences, and makes a tap on
     * the view open url in Advtismentdec with name as its title.
     */
    private void Imageloder(String imgurl, ImageView imageView,String url,String name) {
        ImageOptions options = new ImageOptions.Builder()
                    // 是否忽略GIF格式的图片
                    .setIgnoreGif(true)
                    // 图片缩放模式
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .build();
            Log.e("6666666666666","imgurl="+data.getGuidepageimge());
            // The bind runs in the background; only onSuccess does more than log.
            x.image().bind(imageView, imgurl, options, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    LogUtil.e("下载成功");

                    BitmapDrawable bd = (BitmapDrawable)result;

                    // The drawable is taken as a BitmapDrawable, turned into a string by
                    // ModelUtils.bitmaptoString and saved under key "guidepage" in the INFO
                    // preferences.
                    ModelUtils.setShareData(Advtisement.this,"INFO","guidepage", ModelUtils.bitmaptoString(bd.getBitmap()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.e("下载出错，" + ex.getMessage());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    LogUtil.e("下载取消");
                }

                @Override
                public void onFinished() {
                    LogUtil.e("下载完成");
                }
            });
        // Setting the listener here replaces one set by an earlier call, so the tap target follows
        // the most recent advert.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty link or "#" means the advert has no target, so the tap only logs and
                // the countdown keeps running.
                if(!url.equals("")&&!url.equals("#")) {
                    // Cancelled before leaving so the countdown cannot also fire backActivity once
                    // the advert page is open.
                    time.cancel();
                Intent intent = new Intent(Advtisement.this,Advtismentdec.class);
                intent.putExtra("Name",name);
                intent.putExtra("url",url);
                startActivity(intent);
                finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Log.e("aaaaaaaaaaaaaaaa","aaaaaaaaaaaaaaaaaa");
                }
            }
        });
        }
        ;
        private static Bitmap getBitmapFromUrl(String imgUrl) {
            URL url;
            HttpURLConnection connection=null;
            InputStream is = null;
            Bitmap bitmap=null;
            try {

                url = new URL(imgUrl);
                connection = (HttpURLConnection) url.openConnection();
               is = new BufferedInputStream(connection.getInputStream());
                bitmap = BitmapFactory.decodeStream(is);
                connection.disconnect();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {

                    }
                }
            }
            return null;
        }

    /**
     * Countdown that mirrors the remaining whole seconds in advtime and hands over to backActivity
     * when it reaches zero.
     */
    class TimeCount extends CountDownTimer
    {
        //在构造方法中获得总时长和倒计时每一次减少的时长
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture,countDownInterval);
        }

        //完成后调用此方法
        @Override
        public void onFinish()
        {
            advtime.setText("0");
            // Reaching zero has the same effect as pressing the skip text.
            backActivity();
        }
        //每一次减少调用此方法
        @Override
        public void onTick(long millisUntilFinished)
        {
            // Integer division truncates, so 2980 ms left shows "2" and 999 ms shows "0".
            advtime.setText(millisUntilFinished/1000+"");
        }
    }
    float x1 = 0;
    float x2 = 0;

    float y1 = 0;
    float y2 = 0;


    /**
     * Chooses the screen after the splash: with remember and auto-login both on it signs in with
     * the stored phone and password and opens the owner or passenger home, otherwise it opens the
     * login screen or Begin. Every branch finishes this activity, the network branch only once the
     * reply arrives, so Back cannot return to the splash.
     */
    private void backActivity() {
        String PhoneNum=ModelUtils.getShareData(this,"INFO","PhoneNum");
        Log.e("role",ModelUtils.getShareData(this,"INFO","Role"));
        //判断是否记住了密码与自动登录
        if (ModelUtils.getShare(this, "rembmberbox", false)&&ModelUtils.getShare(this, "autologinbox", false)){
            String Password=ModelUtils.getShareData(this,"INFO","Password");
            if (ModelUtils.isNetWorkUsed(this)) {
                Map<String,String> map = new HashMap<>();
                map.put("strPhoneNum",PhoneNum);
                map.put("strPassWord",Password);
                Log.e("*************","!!!!!!!!!!!!!!!!!");
                Log.e("*************",PhoneNum);
                // UserLogin is sent the stored phone number and password, and the reply decides
                // between a home screen and the login screen.
                new ConnectWebAsyncTask(Advtisement.this, "UserLogin", map, new ConnectWebAsyncTask.ConnectWebResult() {
                    @Override
                    public void onReturnConnectWebResult(JSONObject result) {
                        Log.e("获取登录数据：","result=" + result);
                        if (result != null) {
                            JSONObject jsonObject = result;
                            try {
                                int res = Integer.valueOf(jsonObject.getString("code"));
                                // The message is read only for its side effect: a reply without
                                // "msg" throws here and is routed to the login screen like any
                                // other unreadable reply.
                                jsonObject.getString("msg");
                                // The role comes from the stored preferences, not from this reply.
                                String Role=ModelUtils.getShareData(Advtisement.this,"INFO","Role");
                                if (res == 1) {
                                    //登陆成功之后跳转主页,
                                    //职业车主的界面
                                    if (Role.equals("2")){
                                        Intent intent = new Intent(Advtisement.this, Owner_Activity.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    }else {
                                        Intent intent = new Intent(Advtisement.this, Passenger_Activity.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    }
                                }
                                else{
                                    // A failed sign-in, any code other than "1", falls back to
                                    // manual login on the login screen.
                                    Intent intent = new Intent(Advtisement.this, Loginpage.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                result = null; // an unreadable reply counts as none
                            }

                        }
                        // Reached both when the call returned nothing and when the reply could not
                        // be parsed; in both cases the login screen opens.
                        if (result == null) {
                            Intent intent = new Intent(Advtisement.this, Loginpage.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                }).execute();


            }
            else {
                // Auto-login needs the network, so without it the user is told to check the
                // connection and sent to the login screen.
                Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, Loginpage.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }else if (ModelUtils.getShare(this, "rembmberbox", false)){
            // With only remember-password set, no automatic sign-in is tried.
            Intent intent = new Intent(this, Loginpage.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }else if (ModelUtils.getShareData(this,"INFO","PhoneNum")==""&&ModelUtils.getShareData(this,"INFO","Password")==""){
            Intent intent = new Intent(this, Begin.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }else {
            // Any case not matched above opens the login screen.
            Intent intent = new Intent(this, Loginpage.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
