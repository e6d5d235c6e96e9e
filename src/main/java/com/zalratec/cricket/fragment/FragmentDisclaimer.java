/*
 * Inflates the fixed disclaimer layout into the container without attaching it. It reads no shared
 * data and sends no request.
 */
package com.zalratec.cricket.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalratec.cricket.R;

/**
 * The disclaimer text.
 */
public class FragmentDisclaimer extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_disclaimer, container, false);
    }
}
