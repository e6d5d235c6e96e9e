/*
 * Shows the splash layout, requests a Firebase messaging token and subscribes to the
 * cricket_prediction topic, then after one second fetches prediction info. On a Success response
 * the fields are copied into Global and saved with PrefEditor. A network error or a parse failure
 * sends control to getData, which restores the last saved values. Each of these outcomes ends by
 * finishing the splash and starting MainActivity.
 */
package com.zalratec.cricket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.manager.RequestManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalratec.cricket.util.Global;
import com.zalratec.cricket.util.PrefEditor;

import java.util.Map;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements Runnable,RequestManager.RequestListener {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// The activity is its own Runnable, so run starts the fetch about 1000 ms after this post,
		// keeping the splash on screen at least that long.
		findViewById(R.id.textView1).postDelayed(this, 1000);

        FirebaseInstanceId.getInstance().getToken();


		// MainActivity subscribes to the same topic again when it receives registrationComplete.
		FirebaseMessaging.getInstance().subscribeToTopic("cricket_prediction");

	}

	@Override
	public void run() {
		RequestManager.getInstance().get(Global.url_prediction_info, this, 1);
	}

	@Override
	public void onRequest() {

	}

	@Override
	public void onSuccess(String success, Map<String, String> headers, String imageURL, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject(success);
			// A response whose status is not Success skips parsing and saving but still opens
			// MainActivity, with Global left as it was.
			if (jsonObject.optString("status").equals("Success")) {

				//predictions
				jsonObject = jsonObject.getJSONObject("prediction_info");
				JSONObject prediction = jsonObject.getJSONObject("prediction");
				Global.team_a = prediction.getString("team_a");
				// Unlike MainActivity's parse, this one reads the flag image URLs and does not
				// read series or audio.
				Global.team_a_image = prediction.getString("team_a_image");
				Global.team_b = prediction.getString("team_b");
				Global.team_b_image = prediction.getString("team_b_image");
				Global.match = prediction.getString("match");
				Global.stadium = prediction.getString("stadium");
				Global.time = prediction.getString("time");
				Global.caption_1 = prediction.getString("caption_1");
				Global.caption_2 = prediction.getString("caption_2");
				Global.caption_3 = prediction.getString("caption_3");
				Global.whatsapp_number = jsonObject.getString("whatsapp_number");

				//package
				JSONObject packages = jsonObject.getJSONObject("package");
				Global.package_1 = packages.getString("package_1");
				Global.package_2 = packages.getString("package_2");
				Global.package_3 = packages.getString("package_3");

				//save
				PrefEditor.setData(SplashActivity.this, "team_a", Global.team_a);
				PrefEditor.setData(SplashActivity.this, "team_a_image", Global.team_a_image);
				PrefEditor.setData(SplashActivity.this, "team_b", Global.team_b);
				PrefEditor.setData(SplashActivity.this, "team_b_image", Global.team_b_image);
				PrefEditor.setData(SplashActivity.this, "match", Global.match);
				PrefEditor.setData(SplashActivity.this, "stadium", Global.stadium);
				PrefEditor.setData(SplashActivity.this, "time", Global.time);
				PrefEditor.setData(SplashActivity.this, "caption_1", Global.caption_1);
				PrefEditor.setData(SplashActivity.this, "caption_2", Global.caption_2);
				PrefEditor.setData(SplashActivity.this, "caption_3", Global.caption_3);
				PrefEditor.setData(SplashActivity.this, "whatsapp_number", Global.whatsapp_number);
				PrefEditor.setData(SplashActivity.this, "package_1", Global.package_1);
				PrefEditor.setData(SplashActivity.this, "package_2", Global.package_2);
				PrefEditor.setData(SplashActivity.this, "package_3", Global.package_3);
			}

			// Finishing before starting the next screen takes the splash off the back stack, so
			// back from MainActivity does not return here.
			finish();
			startActivity(new Intent(SplashActivity.this, MainActivity.class));
		} catch (Exception e) {
			// A parse error or a missing key falls back to saved values, and getData overwrites
			// any fields already assigned above.
			getData();
		}
	}

	@Override
	public void onError(String error, String imageURL, int requestCode) {
		getData();
	}

	private void getData() {
		// Reads back the same fourteen keys the success path saves, each with an empty-string
		// default.
		Global.team_a = PrefEditor.getData(this, "team_a", "");
		Global.team_a_image = PrefEditor.getData(this, "team_a_image", "");
		Global.team_b = PrefEditor.getData(this, "team_b", "");
		Global.team_b_image = PrefEditor.getData(this, "team_b_image", "");
		Global.match = PrefEditor.getData(this, "match","");
		Global.stadium = PrefEditor.getData(this, "stadium","");
		Global.time = PrefEditor.getData(this, "time","");
		Global.caption_1 = PrefEditor.getData(this, "caption_1","");
		Global.caption_2 = PrefEditor.getData(this, "caption_2","");
		Global.caption_3 = PrefEditor.getData(this, "caption_3","");
		Global.whatsapp_number = PrefEditor.getData(this, "whatsapp_number","");
		Global.package_1 = PrefEditor.getData(this, "package_1","");
		Global.package_2 = PrefEditor.getData(this, "package_2","");
		Global.package_3 = PrefEditor.getData(this, "package_3","");

		finish();
		startActivity(new Intent(SplashActivity.this, MainActivity.class));
	}

}
