/*
 * Wraps an Android Dialog inflated from alert_dialog_view in a fluent builder. The constructor
 * keeps the default display, builder() inflates the view and hides every part, the setters fill in
 * text and raise a show flag, and show() reveals the flagged parts before displaying. The four
 * flags are the only state linking the setters to setLayout, so any part whose setter never ran
 * stays hidden.
 */
package hn3l.com.hitchhike.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import hn3l.com.hitchhike.R;

/**
 * Chainable confirm dialog with a title, a message and two buttons. builder() must run before
 * any setter; each button runs its listener and then dismisses the dialog.
 */
public class AlertDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private View line;
    /**
     * Set by the matching setter and read only by setLayout; they start false so an unused part
     * stays GONE.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    /**
     * Kept from construction so builder() can size the panel from the screen width.
     */
    private Display display;

    public AlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates a fresh view and a new Dialog into the fields, but the show flags are not
     * reset, so a second builder() on the same object keeps the earlier choices.
     */
    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_view, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.alert_dialog_bg);
        txt_title = (TextView) view.findViewById(R.id.alert_dialog_title);
        // Every part starts hidden; setLayout later reveals only those whose flag is set.
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.alert_dialog_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.alert_dialog_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.alert_dialog_pos);
        btn_pos.setVisibility(View.GONE);
        line = view.findViewById(R.id.alert_dialog_line);
        line.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.alert_dialog);
        // The panel width below is truncated to int, so a 1080-pixel-wide display gives (int)
        // (1080 * 0.85) = 918.
        dialog.setContentView(view);
        // 调整dialog背景大小: 85% of the screen width
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        // An empty title shows 标题 instead; any other string, whitespace included, is shown as
        // given.
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        // The wrapper captures the listener passed here; calling this setter again replaces both
        // the text and the listener.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    private void setLayout() {
        // With neither title nor message requested, the title slot shows 提示 so the dialog still
        // carries some text.
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }
        if (showPosBtn) {
            btn_pos.setVisibility(View.VISIBLE);
        }
        if (showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
        }
        // The divider only appears when both buttons are shown; a single button gets none.
        if (showPosBtn && showNegBtn) {
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setLayout must run before dialog.show so visibilities are final when the window appears;
     * calling show again re-applies the same flags.
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}
