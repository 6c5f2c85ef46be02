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
import android.view.Menu;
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

import hn3l.com.hitchhike.dialog.AlertDialog;
import hn3l.com.hitchhike.dialog.CarFaBu;
import hn3l.com.hitchhike.dialog.CustomDialog;
import hn3l.com.hitchhike.fragment.Book;
import hn3l.com.hitchhike.fragment.News;
import hn3l.com.hitchhike.fragment.Other;
import hn3l.com.hitchhike.fragment.Search;
import hn3l.com.hitchhike.navigation.AttestationCZ;
import hn3l.com.hitchhike.navigation.Awards;
import hn3l.com.hitchhike.navigation.Insurance;
import hn3l.com.hitchhike.navigation.Messages;
import hn3l.com.hitchhike.navigation.MyEvaluation;
import hn3l.com.hitchhike.navigation.MyInfo;
import hn3l.com.hitchhike.navigation.SetPassword;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.util.ToastUtils;
import hn3l.com.hitchhike.widget.CircularImage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The driver's main screen. It has four fragment tabs, a side drawer, toolbar actions that depend
 * on the current ride, and a message reminder that is polled on a timer.
 */
public class Owner_Activity  extends AppCompatActivity implements ConnectWebAsyncTask.ConnectWebResult
{
    /**
     * Set to the instance in onCreate and used to finish it from the logout dialog. Each new
     * instance overwrites it.
     */
    public static Owner_Activity owner_activity=null;
    private FragmentTabHost mTabHost;
    /**
     * The order sets the tab index and tag: News 0, Search 1, Book 2, Other 3. These match
     * tab_rb_1 to tab_rb_4 and the setCurrentTab calls.
     */
    private final Class[] fragments = {News.class,
            Search.class, Book.class, Other.class};
    private RadioGroup mTabRg;
    private TextView mTitle;
    private String myIntent;
    private Menu mMenu;
    public Boolean isfinished = false;
    private TextView name;
    private DrawerLayout drawer;
    private  CircularImage avatar;
    private  LinearLayout linearLayout;
    private ModelUtils mModelUtils;
    private ImageView remind;
    private ImageView dot;
    /**
     * Tells the shared callback onReturnConnectWebResult which request a reply belongs to: 0 for
     * the MyNowJourneyCZ lookup started from the toolbar, 1 for the IsMessaged poll. The poll's own
     * callback sets it to 1 only while its reply is handled, so a lookup and a poll in flight
     * together cannot swap branches.
     */
    private static int signal=0;
    private LinearLayout authentication,journey,password,insurance,evalution,messages,award;
    private Handler handler;
    private Runnable runnable;
    private String isMsg;
    private TextView renzheng ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myIntent = getIntent().getStringExtra("fragment");
        setContentView(R.layout.activity_owner);
        owner_activity=this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Map<String, String> map = new HashMap<String, String>();
                Intent intent=null;
                switch (menuItem.getItemId()) {

                    // Shown only on tab index 1. It opens CarFaBu.
                    case R.id.action_settings:
                        intent = new Intent();
                        intent.setClass(Owner_Activity.this, CarFaBu.class);
                        startActivity(intent);
                        break;
                    // Shown when the current-journey query returned rides. It runs the same query
                    // again, and its reply reaches the signal == 0 branch, which offers to end the
                    // first ride.
                    case R.id.action_passenger:
                        map.put("struserid",ModelUtils.getShareData(Owner_Activity.this, "INFO", "ID") );
                        if(ModelUtils.isNetWorkUsed(Owner_Activity.this)) {
                            getWebData(map,"MyNowJourneyCZ");
                        }else {
                            ToastUtils.GetOverToast(Owner_Activity.this,"请检查网络连接");
                        }

                        break;
                    // Shown when no ride is found. It opens the publish screen with a slide
                    // animation.
                    case R.id.action_fabu:
                        intent = new Intent();
                        intent.setClass(Owner_Activity.this,CarInShowformationActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                }
                return true;
            }
        });
        initView();
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        String myintent1 = getIntent().getStringExtra("fragment");
        // Reads the same extra as myIntent. Coming back from Passenger_Activity opens the drawer,
        // so the role switch stays in view.
        if ("Passenger_Activity".equals(myintent1)) {
            drawer.openDrawer(GravityCompat.START);
        }
        View.OnClickListener DrawerListener =  new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(drawer.isDrawerVisible(GravityCompat.START))
                {
                    drawer.closeDrawer(GravityCompat.START);
                }
                else
                {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        };

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.setToolbarNavigationClickListener(DrawerListener);
        // With the built-in indicator turned off, taps on the navigation icon go only to
        // DrawerListener. It opens or closes the start drawer depending on whether it is visible.
        toggle.setDrawerIndicatorEnabled(false);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ImageButton imageButton = (ImageButton) navigationView.findViewById(R.id.nav_about_me);
        TextView loginout = (TextView) navigationView.findViewById(R.id.loginout);
        name = (TextView) navigationView.findViewById(R.id.name);
        renzheng = (TextView) navigationView.findViewById(R.id.renzheng);
        avatar = (CircularImage) navigationView.findViewById(R.id.imageView );
        linearLayout = (LinearLayout) findViewById(R.id.nav_header_linearlayout );
        // 头像监听，打开头像设置选项
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Owner_Activity.this, MyInfo.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        final RadioGroup mNavRg = (RadioGroup) navigationView.findViewById(R.id.nav_rg);
        // When the stored Role is "1", the role switch is hidden. It stays INVISIBLE rather than
        // GONE, so it still takes up its space.
        if (ModelUtils.getShareData(Owner_Activity.this,"INFO","Role").equals("1")) {
            mNavRg.setVisibility(View.INVISIBLE);
        }
        final RadioButton passenger = (RadioButton) findViewById(R.id.passenger);
        final RadioButton owner = (RadioButton) findViewById(R.id.owner);

        loginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CustomDialog customDialog = null;
                customDialog = new CustomDialog.Builder(Owner_Activity.this)
                        .setMessage(false)
                        .setMessage("是否注销登录?")
                        .setPositiveButton("是",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent= new Intent();
                                        intent.setClass(Owner_Activity.this, Loginpage.class);
                                        // autologinbox is cleared before Loginpage starts, so the
                                        // next launch does not log in automatically. The instance
                                        // is finished through the static reference.
                                        ModelUtils.setShare(Owner_Activity.this,"autologinbox",false);
                                        startActivity(intent);
                                        owner_activity.finish();
                                    }
                                }).setNegativeButton("否",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                customDialog.show();

            }
        });
        // The card status is checked first. Only when it is "3" does the car status decide the
        // label, and "已认证" needs both to be "3". Any other value leaves the label as it is in the
        // layout.
        switch (ModelUtils.getShareData(Owner_Activity.this,"INFO","IDCardCheckStatus")){
            case "0" :
                renzheng.setText("未认证");
                break;
            case "1" :
                renzheng.setText("未认证");
                break;
            case "2" :
                renzheng.setText("认证未通过");
                break;
            case "3" :
                switch (ModelUtils.getShareData(Owner_Activity.this,"INFO","CarCheckStatus")){
                    case "0" :
                        renzheng.setText("未认证");
                        break;
                    case "1" :
                        renzheng.setText("未认证");
                        break;
                    case "2" :
                        renzheng.setText("认证未通过");
                        break;
                    case "3" :
                        renzheng.setText("已认证");
                        break;
                }
        }
        // These are set before mNavRg gets its listener, so checking the owner button here does
        // not start a role switch.
        passenger.setChecked(false);
        owner.setChecked(true);
        setMyPhoto();
        name.setText(mModelUtils.getShareData(this, "INFO", "TrueName"));

        // 切换到乘客身份
        mNavRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(final RadioGroup group, int checkedId)
            {
                switch (checkedId){
                    case R.id.passenger:

                        group.check(R.id.passenger);
                        Intent intent = new Intent();
                        intent.putExtra("fragment","Owner_Activity");
                        intent.setClass(Owner_Activity.this, Passenger_Activity.class);
                        startActivity(intent);
                        finish();
                        break;
                }

            }
        });
        //选择事件
        itemOnSelected();
        //消息提醒
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    remind.setVisibility(remind.VISIBLE);
                    dot.setVisibility(remind.VISIBLE);
                }
            }
        };
        // The first poll runs 3000 ms after creation. Each run then queues the next one 600000 ms
        // (10 minutes) later, so polling keeps going until onDestroy removes the callbacks.
        runnable = new Runnable() {
            @Override
            public void run() {
                WebListener();
                handler.postDelayed(this, 600000);
            }
        };
        handler.postDelayed(runnable, 3000);
    }
    /**
     * Only the toolbar path uses this. It marks the reply as a ride lookup and sends the activity
     * itself as the callback.
     */
    private  void  getWebData(Map<String, String> map,String str){
        signal =0;
        new ConnectWebAsyncTask(
                Owner_Activity.this, str, map, Owner_Activity.this).execute();
    }
    /**
     * The request goes out with role "1", the same role sent to Messages when the list is opened.
     */
    private  void  WebListener(){
        String ID = mModelUtils.getShareData(Owner_Activity.this, "INFO", "ID");
        HashMap<String,String> mMap = new HashMap<>();
        mMap.put("strappuserid",ID);
        mMap.put("strrole","1");
        new ConnectWebAsyncTask(this,"IsMessaged",mMap,new ConnectWebAsyncTask.ConnectWebResult() {
            @Override
            public void onReturnConnectWebResult(JSONObject result) {
                signal = 1;
                Owner_Activity.this.onReturnConnectWebResult(result);
                signal = 0;
            }
        }).execute();
    }
    private void initView(){
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Tab contents go into realtabcontent, and the fragments are managed by the support
        // fragment manager.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTitle = (TextView)findViewById(R.id.app_bar_owner_title);
        remind = (ImageView) findViewById(R.id.remind);
        dot = (ImageView) findViewById(R.id.dot);
        authentication =(LinearLayout) findViewById(R.id.authentication);
        journey = (LinearLayout)findViewById(R.id.journey);
        password =(LinearLayout) findViewById(R.id.password);
        insurance =(LinearLayout) findViewById(R.id.insurance);
        evalution =(LinearLayout) findViewById(R.id.evalution);
        messages =(LinearLayout) findViewById(R.id.messages);
        award = (LinearLayout) findViewById(R.id.award);
        // Each poll reads it again, so the "0" stored on opening messages clears the reminder.
        isMsg = ModelUtils.getShareData(this,"INFO","IsMsg");
        Log.e("IsMsg---------->>>",isMsg);
        mTitle.setText(R.string.news);
        //添加菜单栏的分页视图
        mModelUtils = new ModelUtils();
        int count = fragments.length;
        for (int i = 0; i < count; i++) {
            // Tags and indicators are just the index as a string, "0" to "3". The tabs are
            // switched through mTabRg, not by these indicators.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(""+i).setIndicator(""+i);
            mTabHost.addTab(tabSpec,fragments[i],null);
        }
        //选择你想要显示的视图菜单栏
        mTabRg = (RadioGroup) findViewById(R.id.tab_rg_menu);
        Log.e("myIntent",myIntent+"6666");
        // check() is called before mTabRg gets its listener, so the listener does not run for this
        // first selection. The menu and title for these two entry points are set in
        // onCreateOptionsMenu instead.
        if("CarInShowformationActivity".equals(myIntent)) {
            mTabHost.setCurrentTab(1);
            mTabRg.check(R.id.tab_rb_2);
        }
        else
        if ("Owner_Activity".equals(myIntent)){
            mTabHost.setCurrentTab(2);
            mTabRg.check(R.id.tab_rb_3);
        }

        //菜单点击响应
        mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_rb_1:
                        mTabHost.setCurrentTab(0);
                        mTitle.setText(R.string.news);
                        mMenu.findItem(R.id.action_settings).setVisible(false);
                        mMenu.findItem(R.id.action_passenger).setVisible(false);
                        mMenu.findItem(R.id.action_fabu).setVisible(false);
                        break;
                    case R.id.tab_rb_2:
                        mTabHost.setCurrentTab(1);
                        mTitle.setText(R.string.check);
                        mMenu.findItem(R.id.action_settings).setVisible(true);
                        mMenu.findItem(R.id.action_passenger).setVisible(false);
                        mMenu.findItem(R.id.action_fabu).setVisible(false);
                        break;
                    // Which action shows on this tab depends on the server's answer. An empty list
                    // shows publish, a non-empty one shows the end-ride action. All three stay
                    // hidden until the reply arrives, and a null result leaves them hidden.
                    case R.id.tab_rb_3: //判断有无行程（开车或者乘坐）
                        mTabHost.setCurrentTab(2);
                        mTitle.setText(R.string.order);
                        final Map<String, String> map1 = new HashMap<String, String>();
                        map1.put("struserid",ModelUtils.getShareData(Owner_Activity.this, "INFO", "ID") );
                        new ConnectWebAsyncTask(Owner_Activity.this, "MyNowJourneyCZ", map1,
                                new ConnectWebAsyncTask.ConnectWebResult() {
                                    @Override
                                    public void onReturnConnectWebResult(JSONObject result) {
                                        Log.e("历史记录1",String.valueOf(result));
                                        if (result!= null) {
                                            JSONObject json2 = result ;
                                            try {
                                                JSONArray  resultJsonArray2 = json2.getJSONArray("list");
                                                if (resultJsonArray2.length()==0){
                                                    mMenu.findItem(R.id.action_fabu).setVisible(true);
                                                    mMenu.findItem(R.id.action_passenger).setVisible(false);
                                                    mMenu.findItem(R.id.action_settings).setVisible(false);
                                                }else{
                                                    mMenu.findItem(R.id.action_fabu).setVisible(false);
                                                    mMenu.findItem(R.id.action_passenger).setVisible(true);
                                                    mMenu.findItem(R.id.action_settings).setVisible(false);
                                                }
                                            }catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    }
                                }).execute();
                        break;
                    case R.id.tab_rb_4:
                        mTabHost.setCurrentTab(3);
                        mTitle.setText(R.string.other);
                        mMenu.findItem(R.id.action_settings).setVisible(false);
                        mMenu.findItem(R.id.action_passenger).setVisible(false);
                        mMenu.findItem(R.id.action_fabu).setVisible(false);
                        break;
                }



            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Closing the drawer takes priority. Only when it is closed does the double-press exit
            // logic apply.
            if (isfinished) {
                System.exit(0);
            } else {
                Toast.makeText(this, "再按一次退出系统", Toast.LENGTH_SHORT).show();
                // A second back press within 2000 ms of the first one ends the process. The flag
                // is set and cleared on a background thread, so the UI thread is never blocked by
                // the sleep.
                new Thread() {
                    public void run() {
                        isfinished  = true;
                        try {
                            sleep(2000);
                            isfinished  =false;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    };
                }.start();
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.owner_, menu);
        mMenu = menu;
        mMenu.findItem(R.id.action_settings).setVisible(false);
        mMenu.findItem(R.id.action_passenger).setVisible(false);
        mMenu.findItem(R.id.action_fabu).setVisible(false);
        if("CarInShowformationActivity".equals(myIntent)) {
            mMenu.findItem(R.id.action_settings).setVisible(true);
            mMenu.findItem(R.id.action_passenger).setVisible(false);
            mMenu.findItem(R.id.action_fabu).setVisible(false);
            mTitle.setText(R.string.check);
        }
        else
        if ("Owner_Activity".equals(myIntent)){
            mMenu.findItem(R.id.action_settings).setVisible(false);
            mMenu.findItem(R.id.action_passenger).setVisible(false);
            mMenu.findItem(R.id.action_fabu).setVisible(true);
            mTitle.setText(R.string.order);
        }

        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    // 开车的结束按钮逻辑操作，以及新消息提醒的结果处理

    @Override
    public void onReturnConnectWebResult(JSONObject result) {
        if (result!= null) {
            JSONObject json = result;
            // Ride lookup. An empty list means nothing is published yet, so only the publish
            // action is shown. Otherwise the first entry's ID is the ride the end dialog acts on.
            if(signal==0){
                JSONArray resultJsonArray = null;
                try {
                    resultJsonArray = json.getJSONArray("list");
                    if (resultJsonArray.length()==0){
                        ToastUtils.GetOverToast(this,"您还没有发布顺风车");
                        mMenu.findItem(R.id.action_fabu).setVisible(true);
                        mMenu.findItem(R.id.action_passenger).setVisible(false);
                        mMenu.findItem(R.id.action_settings).setVisible(false);
                    }else
                    if (resultJsonArray.length()>0) {
                        // Only the first ride in the list can be ended from here. Its ID is
                        // captured as final for the confirm handler.
                        final String id = resultJsonArray.getJSONObject(0).getString("ID");
                        // Connectivity is checked before the dialog is shown. Without a network
                        // only a toast appears and no request is sent.
                        if (ModelUtils.isNetWorkUsed(this)){
                            new AlertDialog(this).builder()
                                    .setTitle("结束该车次")
                                    .setMsg("该车次结束后，您可以继续发下一辆")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("strrideid", id);
                                            new ConnectWebAsyncTask(Owner_Activity.this, "EndRide", map, new ConnectWebAsyncTask.ConnectWebResult() {
                                                @Override
                                                public void onReturnConnectWebResult(JSONObject json) {
                                                    if (json!= null) {
                                                        JSONObject json1 = json;
                                                        try {
                                                            String code = json1.getString("code");
                                                            // On code "1" the activity restarts itself with
                                                            // fragment "Owner_Activity". The new instance then
                                                            // opens on tab index 2 with the publish action
                                                            // shown. Codes other than "1", "-1" and "0" show no
                                                            // message.
                                                            if (code.equals("1")) {
                                                                ToastUtils.GetOverToast(Owner_Activity.this, "结束成功");
                                                                Intent intent = new Intent();
                                                                intent.setClass(Owner_Activity.this, Owner_Activity.class);
                                                                intent.putExtra("fragment", "Owner_Activity");
                                                                startActivity(intent);
                                                                finish();
                                                            } else if (code.equals("-1")){
                                                                ToastUtils.GetOverToast(Owner_Activity.this, "没有该车次信息");
                                                            }else if (code.equals("0")){
                                                                ToastUtils.GetOverToast(Owner_Activity.this, "结束失败，请重新操作");
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }).execute();
                                        }
                                    })
                                    .setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                        }else {
                            ToastUtils.GetOverToast(Owner_Activity.this,"请检查网络连接");
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Message poll. An empty list makes getJSONObject(0) throw JSONException, which is
            // caught, so nothing is shown. The reminder stays on while the stored IsMsg is "1",
            // even when Num is 0, and the flag is written back as "1".
            if(signal==1){
                try {
                    if (result.getString("code").equals("1")) {
                        JSONArray list = result.getJSONArray("list");
                        JSONObject job = list.getJSONObject(0);
                        String Sum = job.getString("Num");
                        int num = Integer.parseInt(Sum);
                        // The stored value as it is now: opening messages stores "0".
                        isMsg = ModelUtils.getShareData(Owner_Activity.this,"INFO","IsMsg");
                        if (num>0||isMsg.equals("1")){
                            handler.sendMessage(handler.obtainMessage(1));
                            mModelUtils.setShareData( Owner_Activity.this,"INFO","IsMsg","1");
                        }
                    }
                    } catch(JSONException e){
                        e.printStackTrace();
                    }
                }

        }
    }

    // 侧滑菜单栏的头像与点击响应

    public void setMyPhoto() {
        // A value of one character or less counts as "no avatar". The bundled default image is
        // then shown, encoded and saved, so later reads such as onRestart always find a decodable
        // string.
        String TouXiang = mModelUtils.getShareData(this, "INFO", "TouXiang");
        if (TouXiang.length() > 1) {
            avatar.setImageBitmap(ModelUtils
                    .stringtoBitmap(TouXiang));

        } else {
            avatar.setImageResource(R.mipmap.touxiang);
            Resources r = getResources();
            Bitmap photo = BitmapFactory.decodeResource(r,
                    R.mipmap.touxiang);
            mModelUtils
                    .setShareData(this, "INFO", "TouXiang",
                            mModelUtils.bitmaptoString(photo));
        }
    }
    /**
     * Reloads avatar and name from stored data when the activity comes back to the front, so edits
     * made in MyInfo show up here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        avatar.setImageBitmap(mModelUtils
                .stringtoBitmap(mModelUtils.getShareData(this,"INFO","TouXiang")));
        name.setText(mModelUtils.getShareData(this, "INFO", "TrueName"));

    }

    /** Stops the message poll, so a finished screen neither keeps polling nor stays in memory. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }
    private void itemOnSelected() {
        authentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Owner_Activity.this, AttestationCZ.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        journey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Owner_Activity.this,CarLine.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Owner_Activity.this,SetPassword.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Owner_Activity.this,Insurance.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        evalution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Owner_Activity.this, MyEvaluation.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // Opening messages hides both reminder icons and stores IsMsg as "0" before starting
        // Messages with role "1".
        messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remind.setVisibility(View.INVISIBLE);
                dot.setVisibility(View.INVISIBLE);
                mModelUtils.setShareData(Owner_Activity.this,"INFO","IsMsg","0");
                Intent intent = new Intent();
                intent.setClass(Owner_Activity.this, Messages.class);
                intent.putExtra("strrole", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        award.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Owner_Activity.this, Awards.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }
}
