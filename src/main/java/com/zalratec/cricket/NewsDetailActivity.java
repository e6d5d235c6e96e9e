/*
 * Shows one news article. initControls reads the news_ID extra, posts it as JSON to the news
 * detail URL and fills the WhatsApp line from Global. onSuccess puts the heading in a TextView and
 * the HTML content in a WebView, and tapping the WhatsApp line opens a WhatsApp chat with the
 * configured number.
 */
package com.zalratec.cricket;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.manager.RequestManager;
import com.zalratec.cricket.util.Global;

import java.util.Map;

import org.json.JSONObject;

public class NewsDetailActivity extends AppCompatActivity implements RequestManager.RequestListener,View.OnClickListener {

	static String news_ID;
	TextView headingTextView;
	WebView contentWebView;
	TextView whatsAppTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initControls();
	}

	public void initControls() {
		headingTextView = findViewById(R.id.news_heading_textview);
		contentWebView = findViewById(R.id.news_detail_textview);
		whatsAppTextView = findViewById(R.id.text_whatsapp);

		// A transparent background lets the layout behind show through the article.
		contentWebView.setBackgroundColor(Color.TRANSPARENT);
		contentWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		// Relies on Global.whatsapp_number being filled beforehand, as SplashActivity and
		// MainActivity do, and on the view having a tag to use as its prefix.
		whatsAppTextView.setText(String.format("%s%s",whatsAppTextView.getTag().toString(),Global.whatsapp_number));
		whatsAppTextView.setOnClickListener(this);

		news_ID = getIntent().getStringExtra("news_ID");

		try {
			JSONObject jsonBody = new JSONObject();
			// The request body has the form {"news_id": id}.
			jsonBody.put("news_id", news_ID);

			RequestManager.getInstance().post(Global.url_news_detail, jsonBody.toString(), this, 1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequest() {

	}

	@Override
	public void onSuccess(String success, Map<String, String> headers, String imageURL, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject(success);
			if (jsonObject.optString("status").equals("Success")) {

				jsonObject = jsonObject.getJSONObject("news_detail");
				headingTextView.setText(jsonObject.getString("heading"));
				// Every <img tag gets an inline style capping its width at the view, so wide
				// images scale down. Example: <img src=a> becomes <img
				// style="max-width:100%;height:auto;"   src=a>.
				String updatedString = jsonObject.getString("content").replaceAll("<img", "<img style=\"max-width:100%;height:auto;\"  ");
				// A null base URL loads the HTML string as UTF-8 text/html without a page origin.
				contentWebView.loadDataWithBaseURL(null, updatedString, "text/html", "UTF-8", null);


			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String error, String imageURL, int requestCode) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_whatsapp:
				String number = Global.whatsapp_number;
				// The number must have at least ten characters; its last ten must all be digits
				// and get +91 in front. Example: 00911234567890 becomes 1234567890 and then
				// +911234567890. A shorter or non-digit number does nothing.
				if (number.length() >= 10) {
					number = number.substring(number.length() - 10);
					if (number.matches("\\d+")) {
						try {
							Uri uri = Uri.parse("whatsapp://send?phone=+91"+number);
							Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(
									sendIntent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(this, "WhatsApp not installed.",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}
				break;
		}
	}
}
