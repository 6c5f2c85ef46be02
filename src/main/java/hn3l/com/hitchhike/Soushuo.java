/*
 * Search form where the user enters start and end places and picks a date from a RiLiView popup,
 * then returns these to the calling screen. The caller's "data" extra chooses the result code. The
 * picked date text is rebuilt as year-month-day and put, with both places, into a bundle under the
 * "bundle" extra.
 */
package hn3l.com.hitchhike;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hn3l.com.hitchhike.rili.myrili.RiLiView;

/**
 * 乘客查询界面
 */

public class Soushuo extends AppCompatActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private TextView titleBar;
    private RiLiView rili;
    /**
     * The caller's "data" extra, read in initData(). The submit branch of onClick uses it to
     * choose the result code.
     */
    private String data;
    private EditText startAire;
    private EditText endAire;
    private RelativeLayout startTime;
    private Button    submit;
    private TextView time;
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chengke_cha_xun);
        initView();
        initData();
    }

    private void initData() {

        Intent intent = getIntent();
        data = intent.getStringExtra("data");
    }

    private void initView() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        titleBar = (TextView) findViewById(R.id.tool_title);
        titleBar.setText("查询");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        startAire = (EditText)findViewById(R.id.chenke_chaxun_start);
        endAire = (EditText)findViewById(R.id.chenke_chaxun_end);
        startTime = (RelativeLayout)findViewById(R.id.chenke_chaxun_sousuo);
        submit  =(Button)findViewById(R.id.check_chaxun_coommit);
        time = (TextView)findViewById(R.id.chenke_chaxun_time);
        linearLayout = (LinearLayout)findViewById(R.id.linerlayoutwidth);
        Log.e("搜索","点击4");
        submit.setOnClickListener(this);
        startTime.setOnClickListener(this);
        Log.e("搜索","点击3");


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.chenke_chaxun_sousuo:
                // A new popup is built on each tap and shown at the tapped view. setTextView hands
                // it the time TextView, whose text is parsed on submit.
                rili = new RiLiView(this,linearLayout);
                rili.showPopupWindow(v);
                rili.setTextView(time);
                Log.e("搜索","点击5");

                break;
            case R.id.check_chaxun_coommit:

                //查询条件通过setResult传回上一页面

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // All spaces are removed first, so text with spaces around 年 and 月 parses the same
                // as text without them.
                String dataTime = time.getText().toString().trim().replaceAll(" ","");
                Log.e("dataTime",dataTime);
                bundle.putString("startArie",startAire.getText().toString().trim().replaceAll(" ",""));
                bundle.putString("endArie",endAire.getText().toString().trim().replaceAll(" ",""));
                // Text of two characters or fewer counts as no date and sends an empty startTime.
                // Longer text is expected to contain both 年 and 月; without them indexOf returns -1
                // and substring throws.
                if(dataTime.length()>2){
                    // Splits the text on 年 and 月: the year is everything before 年, the month lies
                    // between them, and the day is everything after 月.
                    String year  = dataTime.substring(0,dataTime.indexOf("年"));
                    Log.e("year = ",year);
                    String mounth = dataTime.substring(dataTime.indexOf("年")+1,dataTime.indexOf("月"));
                    Log.e("mounth = ",mounth);
                    String day = dataTime.substring(dataTime.indexOf("月")+1,dataTime.length());
                    Log.e("day = ",day);
                    // A one-digit month or day gets a leading zero, e.g. month "3" becomes "03",
                    // so the result always has two-digit month and day parts.
                    if(mounth.length() ==1){
                        mounth = "0"+mounth;
                        Log.e("mounth = ",mounth);
                    }
                    if(day.length()==1){
                        day = "0"+day;
                        Log.e("mounth = ",mounth);
                    }
                    bundle.putString("startTime",year+"-"+mounth+"-"+day);
                }else {
                    bundle.putString("startTime","");
                }

                intent.putExtra("bundle",bundle);
                // Result code 0 goes back for data "1" and 5 for "2". Any other value sets no
                // result before finishing.
                if(data.equals("1")){
                    setResult(0, intent);
                }else if(data.equals("2")){
                    setResult(5, intent);
                }

                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
