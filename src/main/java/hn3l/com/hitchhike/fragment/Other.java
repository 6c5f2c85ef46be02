/*
 * Six rows each open another screen: three start their own activity, and three open Newspagerdec
 * with a page address and title that page() fills in. onClick builds one Intent, sets its target
 * from the clicked row's id and starts it with a slide-in from the right.
 */
package hn3l.com.hitchhike.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hn3l.com.hitchhike.BlackName;
import hn3l.com.hitchhike.CarHistory;
import hn3l.com.hitchhike.Newspagerdec;
import hn3l.com.hitchhike.PassengerOpinion;
import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.util.MyUrlUtils;

/**
 * 其他: the last tab of both main screens. Feedback, blacklist and trip history, and the guide,
 * legal notice and contact pages shown in Newspagerdec.
 */
public class Other extends Fragment implements View.OnClickListener {

    public Other() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.other, container, false);
        view.findViewById(R.id.other_opinion).setOnClickListener(this);
        view.findViewById(R.id.other_blackname).setOnClickListener(this);
        view.findViewById(R.id.other_history).setOnClickListener(this);
        view.findViewById(R.id.other_guide).setOnClickListener(this);
        view.findViewById(R.id.other_lawer).setOnClickListener(this);
        view.findViewById(R.id.other_callus).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Every case sets the target class on the shared intent; the single startActivity after
        // the switch launches it.
        switch (v.getId()) {
            case R.id.other_opinion:
                intent.setClass(getActivity(), PassengerOpinion.class);
                break;
            case R.id.other_blackname:
                intent.setClass(getActivity(), BlackName.class);
                break;
            case R.id.other_history:
                intent.setClass(getActivity(), CarHistory.class);
                break;
            case R.id.other_guide:
                page(intent, MyUrlUtils.Guide, "使用指南");
                break;
            case R.id.other_lawer:
                page(intent, MyUrlUtils.Lawer, "法律声明");
                break;
            case R.id.other_callus:
                page(intent, MyUrlUtils.CallUs, "联系我们");
                break;
            default:
                // Unknown ids return before startActivity, so an intent without a target is never
                // started.
                return;
        }
        startActivity(intent);
        // The transition call follows startActivity so the new screen slides in from the right.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Fills the given intent in place; the caller still starts it.
     */
    private void page(Intent intent, String weburl, String name) {
        intent.setClass(getActivity(), Newspagerdec.class);
        intent.putExtra("weburl", weburl);
        intent.putExtra("name", name);
    }
}
