/*
 * A bottom popup built from a layout id given at construction. Only apply_chouse_photos gets a
 * content view, size, focus and animation; its three buttons pass their clicks to the caller's
 * PopWindowLinster. While the popup is shown, the host Activity's window alpha is lowered to dim
 * it, and each dismissal sets the alpha back to 1.
 */
package hn3l.com.hitchhike.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.util.ScreenUtils;

public class ApplyPopwidows extends PopupWindow implements View.OnClickListener {
    private View conentView;
    private LayoutInflater layoutInflater;
    private int layout;
    private PopWindowLinster popWindowLinster;
    private Context context;
    private Activity activity;
    private int h;
    private int w;
    private int width;

    /**
     * The Activity serves both as the inflater context and as the window whose alpha is changed.
     * The switch sets up the popup only for known layouts; any other id is inflated but never
     * attached as content.
     */
    public ApplyPopwidows(Activity context, int layout, PopWindowLinster linster) {
        layoutInflater = LayoutInflater.from(context);
        this.layout = layout;
        this.context =  context;
        activity = context;
        popWindowLinster = linster;
        h = context.getWindowManager().getDefaultDisplay().getHeight();
        w = context.getWindowManager().getDefaultDisplay().getWidth();
        conentView = layoutInflater.inflate(layout, null);
        switch (layout) {
            case R.layout.apply_chouse_photos:
                initNewApplyDialog();
                Button take_photo_btn = (Button) conentView.findViewById(R.id.take_photo_btn);
                Button photo_btn = (Button) conentView.findViewById(R.id.photo_btn);
                Button cancle_btn = (Button) conentView.findViewById(R.id.cancle_btn);
                take_photo_btn.setOnClickListener(this);
                photo_btn.setOnClickListener(this);
                cancle_btn.setOnClickListener(this);
                this.setAnimationStyle(R.style.chouse_photos_animation);
                break;

        }
    }



    private void initNewApplyDialog() {
        this.setContentView(conentView);
        // The popup is as wide as the screen and as tall as its content.
        this.setWidth(ScreenUtils.getScreenWidth(context));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Giving the popup a background drawable lets outside touches and the back key dismiss it
        // on platform versions that need one.
        this.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View view) {
        // Acts as a toggle: a call while the popup is hidden shows it, and a call while it is
        // showing dismisses it.
        if (!this.isShowing()) {
            // 从底部显示popupwindow
            switch (layout) {
                case R.layout.apply_chouse_photos:
                    this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    // An alpha of 0.4 dims the Activity behind the popup.
                    darkenBackgroud(0.4f);
                    break;

            }
        } else {
            this.dismiss();
            darkenBackgroud(1f);
        }
    }

    @Override
    public void onClick(View v) {
        // The popup forwards every button click and does not dismiss itself, so the listener tells
        // the buttons apart by the view's id and closes the popup if it should.
        popWindowLinster.popLinster(v);
    }


    public interface PopWindowLinster {
        void popLinster(View v);
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        // Registering a listener also resets the window alpha to 1 straight away, even while the
        // popup is showing.
        darkenBackgroud(1f);
    }

    @Override
    public void dismiss() {
        // Dismissals started by the window itself also run through dismiss(), so an outside touch
        // restores the alpha too.
        super.dismiss();
        darkenBackgroud(1f);
    }

    /**
     * 设置背景变暗
     *
     * @param bgcolor 0f为完全透明 1f为完全不透明
     */
    private void darkenBackgroud(Float bgcolor) {
        // Alpha applies to the whole Activity window: 1 is opaque and lower values fade it.
        // FLAG_DIM_BEHIND is added on each call and is never cleared here.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgcolor;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
