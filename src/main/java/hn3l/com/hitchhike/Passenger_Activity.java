package hn3l.com.hitchhike;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import hn3l.com.hitchhike.dialog.CustomDialog;
import hn3l.com.hitchhike.fragment.News;
import hn3l.com.hitchhike.fragment.Other;
import hn3l.com.hitchhike.fragment.Passenger;
import hn3l.com.hitchhike.navigation.AttestationCK;
import hn3l.com.hitchhike.navigation.Insurance;
import hn3l.com.hitchhike.navigation.Messages;
import hn3l.com.hitchhike.navigation.MyEvaluationPas;
import hn3l.com.hitchhike.navigation.MyInfo;
import hn3l.com.hitchhike.navigation.MyJourney_passenger;
import hn3l.com.hitchhike.navigation.SetPassword;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.widget.CircularImage;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Passenger_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ConnectWebAsyncTask.ConnectWebResult {
    private Passenger_Activity passenger_activity;
    private String isMsg;

    private FragmentTabHost mTabHost;
    private RadioGroup mTabRg;
    private TextView mTitle;
    public Boolean isfinished = false;
    private DrawerLayout drawer;
    private CircularImage avatar;
    private TextView name;
    private TextView renzheng;
    private LinearLayout authentication;
    private LinearLayout journey;
    private LinearLayout password;
    private LinearLayout insurance;
    private LinearLayout evalution;
    private LinearLayout messages;
    private ImageView remind;
    private ImageView dot;

    private LinearLayout linearLayout;
    private ModelUtils mModelUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger);
        passenger_activity = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        initView();
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        Intent intent = getIntent();
        String myIntent = intent.getStringExtra("fragment");
        if ("Owner_Activity".equals(myIntent)) {
            drawer.openDrawer(Gravity.START);
        }


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerVisible(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        };


        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.setToolbarNavigationClickListener(listener);
        toggle.setDrawerIndicatorEnabled(false);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        ImageButton about_me = (ImageButton) navigationView.findViewById(R.id.nav_about_me);
        TextView loginout = (TextView) navigationView.findViewById(R.id.loginout);
        name = (TextView) navigationView.findViewById(R.id.name);
        renzheng = (TextView) navigationView.findViewById(R.id.renzheng);
        linearLayout = (LinearLayout) findViewById(R.id.nav_header_linearlayout);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(Passenger_Activity.this, MyInfo.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });
        //注销
        loginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog dialog=new CustomDialog.Builder(Passenger_Activity.this).setMessage(false).setMessage("是否注销登录?").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent=new Intent();
                        intent.setClass(Passenger_Activity.this,Loginpage.class);
                        startActivity(intent);
                        ModelUtils.setShare(Passenger_Activity.this,"autologinbox",false);
                        passenger_activity.finish();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                dialog.show();
            }
        });

        //认证状态
        switch (ModelUtils.getShareData(Passenger_Activity.this, "INFO", "IDCardCheckStatus")) {
            case "0":
                renzheng.setText("未提交");
                break;
            case "1":
                renzheng.setText("未认证");
                break;
            case "2":
                renzheng.setText("认证未通过");
                break;
            case "3":
                renzheng.setText("已认证");
                break;
            default:

                break;
        }

        //个人中心各项的点击事件
        itemOnSelected();

        RadioGroup mNavRg = (RadioGroup) navigationView.findViewById(R.id.nav_rg);
        if (ModelUtils.getShareData(this, "INFO", "Role").equals("0")) {
            mNavRg.setVisibility(View.INVISIBLE);
        }


        avatar = (CircularImage) navigationView.findViewById(R.id.imageView);

        RadioButton passenger = (RadioButton) findViewById(R.id.passenger);
        RadioButton owner = (RadioButton) findViewById(R.id.owner);
        owner.setChecked(false);
        passenger.setChecked(true);
        setMyPhoto();
        //设置用户名
        name.setText(mModelUtils.getShareData(Passenger_Activity.this, "INFO", "TrueName"));

        about_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(Passenger_Activity.this, MyInfo.class);
                startActivity(intent);
            }
        });

        mNavRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.passenger:
                        break;
                    case R.id.owner:     //跳转到车主界面
                        Intent intent = new Intent();
                        intent.setClass(Passenger_Activity.this, Owner_Activity.class);
                        intent.putExtra("fragment", "Passenger_Activity");
                        startActivity(intent);
                        finish();
                        break;

                }
            }
        });
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    remind.setVisibility(View.VISIBLE);
                    dot.setVisibility(View.VISIBLE);
                }
            }
        };

        runnable = new Runnable() {
            @Override
            public void run() {
                WebListener();
                handler.postDelayed(this, 600 * 1000);
            }
        };
        handler.postDelayed(runnable, 3000);
    }


    private Handler handler;
    private Runnable runnable;


    //判断是否有消息
    private void WebListener() {
        String ID = ModelUtils.getShareData(this, "INFO", "ID");
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("strappuserid", ID);
        mMap.put("strrole", "2");
        ConnectWebAsyncTask task = new ConnectWebAsyncTask(
                Passenger_Activity.this, "IsMessaged", mMap, Passenger_Activity.this);
        task.execute();
    }



    private void initView() {

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTitle = (TextView) findViewById(R.id.app_Passbar_title);
        authentication = (LinearLayout) findViewById(R.id.authentication);
        journey = (LinearLayout) findViewById(R.id.journey);
        password = (LinearLayout) findViewById(R.id.password);
        insurance = (LinearLayout) findViewById(R.id.insurance);
        evalution = (LinearLayout) findViewById(R.id.evalution);
        messages = (LinearLayout) findViewById(R.id.messages);
        remind = (ImageView) findViewById(R.id.remind);
        dot = (ImageView) findViewById(R.id.dot);
        isMsg = ModelUtils.getShareData(this, "INFO", "IsMsgPas");


        mTitle.setText(R.string.news);
        mModelUtils = new ModelUtils();

        int count = fragments.length;
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(i + "").setIndicator(i + "");
            mTabHost.addTab(tabSpec, fragments[i], null);
        }

        mTabRg = (RadioGroup) findViewById(R.id.tab_cp_menu);
        mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.tab_cp_1:
                        mTabHost.setCurrentTab(0);
                        mTitle.setText(R.string.news);
                        break;
                    case R.id.tab_cp_2:
                        mTabHost.setCurrentTab(1);
                        mTitle.setText(R.string.check);
                        break;
                    case R.id.tab_cp_3:
                        mTabHost.setCurrentTab(2);
                        mTitle.setText(R.string.other);
                        break;
                }
            }
        });
        mTabHost.setCurrentTab(0);

    }

    //乘客界面的fragment

    private final Class[] fragments = {
            News.class,
            Passenger.class,
            Other.class
    };

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (isfinished == true) {
                System.exit(0);
            } else {
                Toast.makeText(Passenger_Activity.this, "再按一次退出系统", Toast.LENGTH_SHORT).show();
                new Thread() {
                    @Override
                    public void run() {
                        isfinished = true;
                        try {
                            Thread.sleep(2000);
                            isfinished = false;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        if (item.getItemId() == R.id.imageView) {
            Intent intent = new Intent();
            intent.setClass(this, MyInfo.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    //设置头像
    public void setMyPhoto() {
        String str = mModelUtils.getShareData(Passenger_Activity.this, "INFO", "TouXiang");
        if (str.length() > 1) {
            Log.e("------->>>", str);
            avatar.setImageBitmap(ModelUtils.stringtoBitmap(str));
        } else {
            avatar.setImageResource(R.mipmap.touxiang);
            Resources r = getResources();
            Bitmap photo = BitmapFactory.decodeResource(r, R.mipmap.touxiang);
            mModelUtils.setShareData(Passenger_Activity.this, "INFO", "TouXiang", mModelUtils.bitmaptoString(photo));
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        avatar.setImageBitmap(ModelUtils.stringtoBitmap(mModelUtils.getShareData(Passenger_Activity.this, "INFO", "TouXiang")));
        //设置用户名
        name.setText(mModelUtils.getShareData(Passenger_Activity.this, "INFO", "TrueName"));
    }

    //停止消息轮询
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    private void itemOnSelected() {
        authentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(Passenger_Activity.this, AttestationCK.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        journey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(Passenger_Activity.this, MyJourney_passenger.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(Passenger_Activity.this, SetPassword.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(Passenger_Activity.this, Insurance.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        evalution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(Passenger_Activity.this, MyEvaluationPas.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                remind.setVisibility(View.INVISIBLE);
                dot.setVisibility(View.INVISIBLE);
                ModelUtils.setShareData(Passenger_Activity.this, "INFO", "IsMsgPas", "0");

                Intent intent = new Intent();
                intent.setClass(Passenger_Activity.this, Messages.class);
                intent.putExtra("strrole", "0");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });


    }

    @Override
    public void onReturnConnectWebResult(JSONObject result) {

        try {
            if (result != null) {
                if (result.getString("code").equals("1")) {
                    JSONArray array = result.getJSONArray("list");
                    JSONObject item = array.getJSONObject(0);
                    String Sum = item.getString("Num");
                    int num = Integer.parseInt(Sum);

                    // the stored flag as it is now: opening messages stores "0"
                    isMsg = ModelUtils.getShareData(this, "INFO", "IsMsgPas");
                    if (num > 0 || isMsg.equals("1")) {
                        handler.sendMessage(handler.obtainMessage(1));
                        ModelUtils.setShareData(Passenger_Activity.this, "INFO", "IsMsgPas", "1");
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
