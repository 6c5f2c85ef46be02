/*
 * Profile rewards screen that shows the user's name, points, gender icon and avatar from the
 * "INFO" store, above a three-tab host for points, shopping vouchers and fuel cards. onCreate must
 * run init before setData and setMyPhoto, because both use mModelUtils and the views that init
 * looks up. The TabHost is set up before addTab builds each tab from the tab_indicator layout.
 */
package hn3l.com.hitchhike.navigation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.widget.CircularImage;

public class Awards extends AppCompatActivity {
    private CircularImage avatar;
    private TextView name,grade;
    private ImageView gender;
    private TabHost mTabHost;
    private ModelUtils mModelUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.awards);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        init();
        setData();
        setMyPhoto();

        mTabHost = (TabHost)findViewById(R.id.tabHost);
        // setup() is required when the TabHost comes from findViewById; without it, adding tabs
        // fails because the tab widget and content frame are not yet bound.
        mTabHost.setup();

        // Each tab's content id names a view already in the layout, so switching tabs only changes
        // which of tab1, tab2 and tab3 is visible.
        addTab("我的积分", R.drawable.tab_selector_jiangli, R.id.tab1);
        addTab("我的购物券", R.drawable.tab_selector_qian, R.id.tab2);
        addTab("我的加油卡", R.drawable.tab_selector_cards, R.id.tab3);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);//右滑返回动画
            }
        });
    }

    public void init(){
        mModelUtils = new ModelUtils();
        avatar = (CircularImage)findViewById(R.id.imageView);
        name = (TextView) findViewById(R.id.name);
        grade = (TextView) findViewById(R.id.grade);
        gender = (ImageView)findViewById(R.id.gender);
    }

    /**
     * Inflates a custom indicator with the tab widget as parent but without attaching it, so the
     * widget's layout params apply while TabHost adds the view itself; the label also serves as
     * the spec tag.
     */
    private void addTab(String label, int drawableId, int id) {
        TabHost.TabSpec spec = mTabHost.newTabSpec(label);
        View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator, mTabHost.getTabWidget(), false);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(label);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.setImageResource(drawableId);
        spec.setIndicator(view);
        spec.setContent(id);
        mTabHost.addTab(spec);
    }

    /**
     * If a stored avatar string exists it is decoded with stringtoBitmap; otherwise the bundled
     * default image is shown and its bitmaptoString encoding is saved under "TouXiang", so later
     * visits take the first branch.
     */
    public void setMyPhoto() {
        String TouXiang = mModelUtils.getShareData(Awards.this,"INFO","TouXiang");
        if (TouXiang != null) {
            // 将head_image传入string转为bitmap
            Log.e("------->>>", TouXiang);
            avatar.setImageBitmap(mModelUtils.stringtoBitmap(TouXiang));
        } else {
            // 不存在本地图片时，选择加载默认图片资源
            avatar.setImageResource(R.mipmap.touxiang);
            Resources r = getResources();
            Bitmap photo = BitmapFactory.decodeResource(r,
                    R.mipmap.touxiang);
            mModelUtils.setShareData(Awards.this,"INFO","TouXiang",mModelUtils.bitmaptoString(photo));
        }
    }

    public void setData(){
        String Name = mModelUtils.getShareData(Awards.this,"INFO","TrueName");
        String Year = mModelUtils.getShareData(Awards.this,"INFO","BirthYear");
        String Grade = mModelUtils.getShareData(Awards.this,"INFO","Points");
        String Sex = mModelUtils.getShareData(Awards.this,"INFO","Sex");

        name.setText(Name);
        grade.setText(Grade);
        // Only the exact string "1" selects the male icon; any other stored value, such as "0",
        // shows the female icon.
        if(Sex.equals("1")){
            gender.setImageResource(R.drawable.man);
        }else {
            gender.setImageResource(R.drawable.woman);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);//右滑返回动画
    }
}
