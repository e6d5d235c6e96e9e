/*
 * Copies Global's prediction into the screen once, when the view is created. It sets the team
 * names, time and stadium on two lines of one view, the three captions, the WhatsApp line and both
 * flags. For example, "18 Dec 2026, 14:00" and "Wankhede Stadium, Mumbai" become one view's two
 * lines. The flags are loaded asynchronously by the image loader that CricketApplication
 * initialises, so the ImageViews stay empty until it delivers them.
 */
package com.zalratec.cricket.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalratec.cricket.R;
import com.zalratec.cricket.util.Global;

/**
 * The day's prediction: both teams with their flags, time and stadium, the three captions and the
 * WhatsApp line, in the same views and formats that MainActivity.onSuccess refreshes.
 */
public class FragmentPrediction extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prediction, container, false);

        ((TextView) view.findViewById(R.id.team_A_textView)).setText(Global.team_a);
        ((TextView) view.findViewById(R.id.team_B_textView)).setText(Global.team_b);
        ((TextView) view.findViewById(R.id.match_detail_text_view)).setText(Global.time + "\n" + Global.stadium);
        ((TextView) view.findViewById(R.id.prediction_status_text_view_0)).setText(Global.caption_1);
        ((TextView) view.findViewById(R.id.prediction_status_text_view_1)).setText(Global.caption_2);
        ((TextView) view.findViewById(R.id.prediction_status_text_view_2)).setText(Global.caption_3);
        TextView tv = view.findViewById(R.id.text_whatsapp);
        // As on the package screen, the tag supplies the prefix, so text_whatsapp needs one.
        tv.setText(String.format("%s%s", tv.getTag().toString(), Global.whatsapp_number));

        ImageLoader.getInstance().displayImage(Global.team_a_image, (ImageView) view.findViewById(R.id.team_A_flag));
        ImageLoader.getInstance().displayImage(Global.team_b_image, (ImageView) view.findViewById(R.id.team_B_flag));
        return view;
    }
}
