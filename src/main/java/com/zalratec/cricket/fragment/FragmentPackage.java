/*
 * Fills the package screen from Global's three package strings and its WhatsApp number once, when
 * the view is created. Later changes to Global show only in a newly created view.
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
 * The three packages on offer and the WhatsApp line to ask for them.
 */
public class FragmentPackage extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_package, container, false);

        ((TextView) view.findViewById(R.id.text_package1)).setText(Global.package_1);
        ((TextView) view.findViewById(R.id.text_package2)).setText(Global.package_2);
        ((TextView) view.findViewById(R.id.text_package3)).setText(Global.package_3);
        TextView tv = view.findViewById(R.id.text_whatsapp);
        // The prefix comes from the view's tag in the layout, so the layout must give
        // text_whatsapp a tag. With number +919876543210 the line reads "WhatsApp: +919876543210".
        tv.setText(String.format("%s%s", tv.getTag().toString(), Global.whatsapp_number));
        return view;
    }
}
