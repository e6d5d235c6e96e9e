/*
 * Copies series, match, time and stadium from Global into four text views when the view is
 * created. It sends no request and registers no listener, so it shows what Global holds at that
 * moment, and only a newly created view shows newer values.
 */
package com.zalratec.cricket.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalratec.cricket.R;
import com.zalratec.cricket.util.Global;

/**
 * The match that the prediction is for: series, match, time and stadium.
 */
public class FragmentSchedule extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);

        ((TextView) view.findViewById(R.id.text_series)).setText(Global.series);
        ((TextView) view.findViewById(R.id.text_match)).setText(Global.match);
        ((TextView) view.findViewById(R.id.text_time)).setText(Global.time);
        ((TextView) view.findViewById(R.id.text_stadium)).setText(Global.stadium);
        return view;
    }
}
