/*
 * Runs the app's main screen: one frame whose content fragment is swapped from a floating reveal
 * menu, plus dialogs for push messages. onCreate shows a dialog if launched with the push-dialog
 * action, builds a local broadcast receiver, wires five menu entries to navItemIndex values 0 to
 * 4, then calls initControls and loads the first fragment. onResume registers the receiver and,
 * unless a request is pending, fetches prediction info. onSuccess copies the JSON into Global
 * fields, saves them with PrefEditor and writes them into whichever matching views the current
 * layout holds. isLoading is set in onRequest and cleared in onSuccess and onError, and it gates
 * the fetches in onResume and onRestart.
 */
package com.zalratec.cricket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.manager.RequestManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hlab.fabrevealmenu.view.FABRevealMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalratec.cricket.fragment.FragmentDisclaimer;
import com.zalratec.cricket.fragment.FragmentNews;
import com.zalratec.cricket.fragment.FragmentPackage;
import com.zalratec.cricket.fragment.FragmentPrediction;
import com.zalratec.cricket.fragment.FragmentSchedule;
import com.zalratec.cricket.util.Global;
import com.zalratec.cricket.util.NotificationUtils;
import com.zalratec.cricket.util.PrefEditor;

import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements RequestManager.RequestListener {


    /**
     * Window.setStatusBarColor exists only from API 21 (Lollipop), so on older devices this method
     * does nothing.
     */
    public void setStatusBarColor(@ColorInt int colorInt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            if(window != null){
                window.setStatusBarColor(colorInt);
            }
        }
    }


    private static final String TAG_PREDICTION = "fragment_prediction";
    /**
     * Static, so the chosen section is shared by every instance of this activity. getHomeFragment
     * maps 0 to prediction, 1 to schedule, 2 to package, 3 to news and 4 to disclaimer, and any
     * other value falls back to prediction.
     */
    private static int navItemIndex;
    /**
     * Created in initControls. loadHomeFragment and onBackPressed both post to it, so neither may
     * run before initControls.
     */
    private Handler mHandler;
    FABRevealMenu fabMenu;
    TextView whatsAppTextView;
    /**
     * True for two seconds after a first back press; a second press inside that window exits.
     */
    boolean doubleTapExitPressedOnce;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = getIntent();
        // The null check comes before equals, so an ordinary launch without an action skips the
        // dialog; push launches carry title and message extras.
        if (intent.getAction() != null && intent.getAction().equals("cricket_push_dialog_baba")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");

            // Each extra is wrapped in a black font tag and parsed as HTML, so any markup in the
            // text is rendered.
            builder.setTitle(Html.fromHtml("<font color='#000000'>" + title + "</font>"));
            builder.setMessage(Html.fromHtml("<font color='#000000'>" + message + "</font>"));

            // A null listener means OK just dismisses the dialog.
            builder.setPositiveButton("OK", null);

            builder.show();
        }

        // One receiver serves both actions registered in onResume. registrationComplete subscribes
        // to the cricket_prediction topic, and pushNotification shows the same black-text dialog
        // as a push launch.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // now subscribe to `cricket_prediction` topic
                    FirebaseMessaging.getInstance().subscribeToTopic("cricket_prediction");
                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String title = intent.getStringExtra("title");
                    String message = intent.getStringExtra("message");

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                    builder.setTitle(Html.fromHtml("<font color='#000000'>" + title + "</font>"));
                    builder.setMessage(Html.fromHtml("<font color='#000000'>" + message + "</font>"));

                    builder.setPositiveButton("OK", null);

                    builder.show();
                }
            }
        };


        // The menu is set up only when both the FAB and the reveal menu exist in the layout; an
        // exception while inflating or binding is printed and the screen carries on without the
        // menu.
        FloatingActionButton fab = findViewById(R.id.fab);
        fabMenu = findViewById(R.id.fabMenu);

        if (fab != null) {
            try {
                if (fabMenu != null) {
                    final View customView = View.inflate(this, R.layout.layout_custom_menu, null);
                    setupCustomFilterView(customView);
                    fabMenu.setCustomView(customView);

                    fabMenu.bindAncherView(fab);

                    // Each entry sets navItemIndex, reloads the frame through loadHomeFragment and
                    // closes the menu; each index must match a case in getHomeFragment.
                    customView.findViewById(R.id.radio_prediction).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            navItemIndex = 0;
                            loadHomeFragment();
                            fabMenu.closeMenu();
                        }
                    });
                    customView.findViewById(R.id.radio_schedule).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            navItemIndex = 1;
                            loadHomeFragment();
                            fabMenu.closeMenu();
                        }
                    });
                    customView.findViewById(R.id.radio_package).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            navItemIndex = 2;
                            loadHomeFragment();
                            fabMenu.closeMenu();
                        }
                    });
                    customView.findViewById(R.id.radio_news).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            navItemIndex = 3;
                            loadHomeFragment();
                            fabMenu.closeMenu();
                        }
                    });
                    customView.findViewById(R.id.radio_disclaimer).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            navItemIndex = 4;
                            loadHomeFragment();
                            fabMenu.closeMenu();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // initControls must come first: it creates mHandler, which loadHomeFragment posts to, and
        // it resets navItemIndex to 0, so the first fragment shown is FragmentPrediction.
        initControls();
        loadHomeFragment();
    }

    private void setupCustomFilterView(View customView) {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Paired with onPause, which unregisters the receiver, so push dialogs appear only while this
     * screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());


        // Skipped while a request is still pending, that is after onRequest and before onSuccess
        // or onError. Request code 1 is the only one used here, and the callbacks do not check it.
        if (!isLoading) {
            RequestManager.getInstance().get(Global.url_prediction_info, MainActivity.this, 1);
        }
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).
                unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    public void initControls() {
        navItemIndex = 0;
        mHandler = new Handler();
        doubleTapExitPressedOnce = false;
    }

    /***
     * Load fragment on dashboard
     */
    public void loadHomeFragment() {


        // The transaction is posted to mHandler rather than run inline, so getHomeFragment reads
        // navItemIndex when the runnable runs, not when loadHomeFragment was called.
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // update the main content by replacing fragments
                Fragment fragment = getHomeFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                fragmentTransaction.setCustomAnimations(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out);

                // replace removes whatever fragment is in R.id.frame and adds the new one, and all
                // sections use the same tag.
                fragmentTransaction.replace(R.id.frame, fragment, TAG_PREDICTION);
                // commitAllowingStateLoss lets a posted transaction go through even after the
                // activity state has been saved; the change may then be lost on restore.
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        if (mPendingRunnable != null) {
            mHandler.post(mPendingRunnable);
        }
    }

    /**
     * Also sets the activity title for indexes 0 to 4; the default branch returns a prediction
     * fragment without touching the title.
     */
    private Fragment getHomeFragment() {

        switch (navItemIndex) {
            case 0:
                setTitle(getString(R.string.home_title_pridiction));
                return new FragmentPrediction();
            case 1:
                setTitle(getString(R.string.home_title_schedule));
                return new FragmentSchedule();
            case 2:
                setTitle(getString(R.string.home_title_package));
                return new FragmentPackage();
            case 3:
                setTitle(getString(R.string.home_title_news));
                return new FragmentNews();
            case 4:
                setTitle(getString(R.string.home_title_disclaimer));
                return new FragmentDisclaimer();
            default:
                return new FragmentPrediction();
        }

    }


    @Override
    public void onBackPressed() {
        // Back first collapses an open menu, and that press does not count toward the double-press
        // exit.
        if (fabMenu.isShowing()) {
            fabMenu.closeMenu();
            return;
        }


        if (doubleTapExitPressedOnce) {

            super.onBackPressed();
            return;
        }

        // Arms the exit: a second press within 2000 ms reaches super.onBackPressed, otherwise the
        // posted runnable disarms it. Example: presses at 0 ms and 1500 ms exit, while presses at
        // 0 ms and 2500 ms just show the toast twice.
        this.doubleTapExitPressedOnce = true;
        Toast.makeText(this, "Click again to Exit!", Toast.LENGTH_SHORT).show();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleTapExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Cleared by both onSuccess and onError, so a failed request does not block later fetches from
     * onResume or onRestart.
     */
    boolean isLoading = false;


    @Override
    public void onRequest() {
        isLoading = true;
    }

    @Override
    public void onSuccess(String success, Map<String, String> headers, String imageURL, int requestCode) {
        // Cleared before parsing so that an exception below still leaves fetching enabled.
        isLoading = false;
        try {
            JSONObject jsonObject = new JSONObject(success);
            // optString gives an empty string when status is missing, so that response is ignored.
            // getString and getJSONObject below throw on a missing key, and the catch then stops
            // the update part-way, keeping the Global fields already assigned.
            if (jsonObject.optString("status").equals("Success")) {

                //predictions
                jsonObject = jsonObject.getJSONObject("prediction_info");
                JSONObject prediction = jsonObject.getJSONObject("prediction");
                Global.team_a = prediction.getString("team_a");
                Global.team_b = prediction.getString("team_b");
                Global.match = prediction.getString("match");
                Global.series = prediction.getString("series");
                Global.stadium = prediction.getString("stadium");
                Global.time = prediction.getString("time");
                Global.caption_1 = prediction.getString("caption_1");
                Global.caption_2 = prediction.getString("caption_2");
                Global.caption_3 = prediction.getString("caption_3");
                Global.url_audio = prediction.getString("audio");
                // whatsapp_number and package sit beside prediction inside prediction_info, not
                // inside prediction.
                Global.whatsapp_number = jsonObject.getString("whatsapp_number");

                //package
                JSONObject packages = jsonObject.getJSONObject("package");
                Global.package_1 = packages.getString("package_1");
                Global.package_2 = packages.getString("package_2");
                Global.package_3 = packages.getString("package_3");

                //save
                PrefEditor.setData(MainActivity.this, "team_a", Global.team_a);
                // These preference keys match those SplashActivity.getData reads back, apart from
                // series and url_audio, so a later launch whose fetch fails restores these values.
                PrefEditor.setData(MainActivity.this, "team_a_image", Global.team_a_image);
                PrefEditor.setData(MainActivity.this, "team_b", Global.team_b);
                PrefEditor.setData(MainActivity.this, "team_b_image", Global.team_b_image);
                PrefEditor.setData(MainActivity.this, "match", Global.match);
                PrefEditor.setData(MainActivity.this, "series", Global.series);
                PrefEditor.setData(MainActivity.this, "stadium", Global.stadium);
                PrefEditor.setData(MainActivity.this, "time", Global.time);
                PrefEditor.setData(MainActivity.this, "caption_1", Global.caption_1);
                PrefEditor.setData(MainActivity.this, "caption_2", Global.caption_2);
                PrefEditor.setData(MainActivity.this, "caption_3", Global.caption_3);
                PrefEditor.setData(MainActivity.this, "url_audio", Global.url_audio);
                PrefEditor.setData(MainActivity.this, "whatsapp_number", Global.whatsapp_number);
                PrefEditor.setData(MainActivity.this, "package_1", Global.package_1);
                PrefEditor.setData(MainActivity.this, "package_2", Global.package_2);
                PrefEditor.setData(MainActivity.this, "package_3", Global.package_3);

                //set data
                if (findViewById(R.id.team_A_textView) != null)
                    ((TextView) findViewById(R.id.team_A_textView)).setText(Global.team_a);
                // findViewById searches the whole activity hierarchy, including the fragment in
                // the frame; an id absent from the current layout is skipped by its null check, so
                // sections without these views stay untouched.
                if (findViewById(R.id.team_B_textView) != null)
                    ((TextView) findViewById(R.id.team_B_textView)).setText(Global.team_b);
                // Example: time "7:30 PM" and stadium "Eden Gardens" show as two lines, with the
                // time first.
                if (findViewById(R.id.match_detail_text_view) != null)
                    ((TextView) findViewById(R.id.match_detail_text_view)).setText(Global.time+"\n"+Global.stadium);
                if (findViewById(R.id.prediction_status_text_view_0) != null)
                    ((TextView) findViewById(R.id.prediction_status_text_view_0)).setText(Global.caption_1);
                if (findViewById(R.id.prediction_status_text_view_1) != null)
                    ((TextView) findViewById(R.id.prediction_status_text_view_1)).setText(Global.caption_2);
                if (findViewById(R.id.prediction_status_text_view_2) != null)
                    ((TextView) findViewById(R.id.prediction_status_text_view_2)).setText(Global.caption_3);
                if (findViewById(R.id.text_whatsapp) != null) {
                    TextView tv = findViewById(R.id.text_whatsapp);
                    // The prefix comes from the view's tag, so the layout must give text_whatsapp
                    // a tag, or toString throws and the outer catch stops the remaining updates.
                    // Example: tag "Chat: " and number "12345" show "Chat: 12345".
                    tv.setText(String.format("%s%s", tv.getTag().toString(), Global.whatsapp_number));
                }
                if (findViewById(R.id.text_package1) != null)
                    ((TextView) findViewById(R.id.text_package1)).setText(Global.package_1);
                if (findViewById(R.id.text_package2) != null)
                    ((TextView) findViewById(R.id.text_package2)).setText(Global.package_2);
                if (findViewById(R.id.text_package3) != null)
                    ((TextView) findViewById(R.id.text_package3)).setText(Global.package_3);


                if (findViewById(R.id.team_A_flag) != null) {
                    ImageView iv = findViewById(R.id.team_A_flag);
                    // The flag images come from the URL fields in Global and are loaded through
                    // the shared image loader instance into the ImageView.
                    ImageLoader.getInstance().displayImage(Global.team_a_image, iv);
                }
                if (findViewById(R.id.team_B_flag) != null) {
                    ImageView iv = findViewById(R.id.team_B_flag);
                    ImageLoader.getInstance().displayImage(Global.team_b_image, iv);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error, String imageURL, int requestCode) {
        // Only the loading flag is reset, and the screen keeps whatever data it already shows.
        isLoading = false;
    }

    @Override
    protected void onRestart() {
        navItemIndex = 0;
        super.onRestart();
        // onRestart runs before onStart and onResume, so a return from the stopped state reaches
        // both this check and the one in onResume; the second fetch is skipped only if onRequest
        // has set isLoading by then.
        if (!isLoading) {
            RequestManager.getInstance().get(Global.url_prediction_info, MainActivity.this, 1);
        }
    }
}
