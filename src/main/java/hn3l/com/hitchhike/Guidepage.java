/*
 * Shows a swipeable guide made of two full-screen images, with a row of dots that marks the
 * current page. initData() collects the drawable ids and empty lists, and initUI() turns each id
 * into a cropped ImageView for MyPagerguideAdapter and adds a dot for each page. A page listener
 * keeps currentItem and the dots in step with the pager. It shows the enter button when a swipe
 * settles on the last page and hides it on the first. Tapping the button opens Advtisement and
 * closes this screen.
 */
package hn3l.com.hitchhike;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import hn3l.com.hitchhike.adpter.MyPagerguideAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

//引导页面
public class Guidepage extends AppCompatActivity {

    /**
     * 轮播图图片数量
     */
    private final static int IMAGE_COUNT = 2;
    /**自动轮播启用开关*/
    private final static boolean isAutoPlay = true;
    /**
     * 自动轮播时间间隔
     */
    private final static int TIME_INTERVAL = 2;

    /**
     * 引导图片资源
     */
    private  int[] imagesResIds;

    /**
     * 放轮播图片的ImageView 的list
     */
    private List<ImageView> imageViewsList;

    /**
     * 放圆点的View的list
     */
    private List<View> dotViewsList;

    private ViewPager viewPager;
    private Button guidebt;
    private MyPagerguideAdapter adapter;
    private ScheduledExecutorService scheduledExecutorService;

    // 当前轮播页
    private int currentItem = 0 ;
    private int biaoshi=0;
  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guidepage);
        initData();
        initUI();
  }
    /**
     * 初始化相关Data
     */
    private void initData() {
        imagesResIds = new int[]{
                R.drawable.img1,
                R.drawable.img2
        };

        // 将图加载到ImageView控件
        imageViewsList = new ArrayList<ImageView>();
        // 点
        dotViewsList = new ArrayList<View>();

    }
    /**
     * 初始化Views等UI
     */
    private void initUI(){
        guidebt=(Button)findViewById(R.id.guidebt1);
        guidebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Guidepage.this,Advtisement.class);
                startActivity(intent);
                Guidepage.this.finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        Log.e("wwwww","imagesResIds.length= "+imagesResIds.length);
        // Builds one center-cropped ImageView for each drawable id, in the same order as the
        // pages.
        for(int i = 0; i < imagesResIds.length; i++){
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(imagesResIds[i]);
            Log.e("wwwww","imagesResIds[i] "+ imagesResIds[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViewsList.add(imageView);
        }
        // The first dot is marked by hand because page 0 is shown without a selection change, so
        // onPageSelected does not run for it.
        findViewById(R.id.v_dot1).setBackgroundResource(R.drawable.dot_focused);
        dotViewsList.add(findViewById(R.id.v_dot1));
        dotViewsList.add(findViewById(R.id.v_dot2));

        viewPager = (ViewPager) findViewById(R.id.viewPager1);
        viewPager.setFocusable(true);

        adapter = new MyPagerguideAdapter(imageViewsList,this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());


    }
    /**
     * ViewPager的监听器
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * This listener's own flag; it is set false on every drag, and the settling branch shows
         * the button only while it is false.
         */
        boolean isAutoPlay = false;
        @Override
        public void onPageSelected(int pos) {
            currentItem = pos;
            // Only the dot at the selected index gets the focused drawable; every other dot is set
            // back to normal.
            for(int i=0;i < dotViewsList.size();i++){
              if(i == pos){
                  dotViewsList.get(pos).setBackgroundResource(R.drawable.dot_focused);
              } else{
                  dotViewsList.get(i).setBackgroundResource(R.drawable.dot_normal);
              }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                    // With two images the last index is 1, so a swipe that settles on page 1 shows
                    // the button and one that settles back on page 0 hides it.
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount()-1 && !isAutoPlay) {
                        guidebt.setVisibility(View.VISIBLE);
                    }  else if (viewPager.getCurrentItem() == 0) {
                        guidebt.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }




    /**
     * Any message it receives moves the pager to currentItem, the page last recorded by the
     * listener.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentItem);
        }
    };
}
