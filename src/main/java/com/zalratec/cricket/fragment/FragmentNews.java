/*
 * Fetches the news list from Global.url_news each time its view is created, and shows one heading
 * per row. The request goes through RequestManager with this fragment as the listener. onSuccess
 * parses the JSON, refills newsIds in the same order as the headings and sets a new adapter, while
 * onRequest and onError do nothing. A row tap looks up the id at the same position and starts
 * NewsDetailActivity with it.
 */
package com.zalratec.cricket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.manager.RequestManager;
import com.zalratec.cricket.NewsDetailActivity;
import com.zalratec.cricket.R;
import com.zalratec.cricket.util.Global;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The news list from the server, one heading a row. A tap opens NewsDetailActivity for that item.
 */
public class FragmentNews extends Fragment implements RequestManager.RequestListener, AdapterView.OnItemClickListener {

    ListView listView;
    /**
     * Index i holds the id of list row i, and onItemClick depends on that. The list is final, so
     * each load clears and refills this same list instead of replacing it.
     */
    final List<String> newsIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        listView = view.findViewById(R.id.news_list);
        listView.setOnItemClickListener(this);
        // A new request goes out on every view creation. Its answer arrives later in onSuccess,
        // and request code 1 is not read there.
        RequestManager.getInstance().get(Global.url_news, this, 1);
        return view;
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String success, Map<String, String> headers, String url, int requestCode) {
        // The screen may have been switched away while the request was out.
        if (!isAdded()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(success);
            // optString gives an empty string for a missing status, so any answer whose status is
            // not "Success" leaves the list as it was, with no adapter at all on the first load.
            if (jsonObject.optString("status").equals("Success")) {
                JSONArray news = jsonObject.getJSONArray("news");
                List<String> headings = new ArrayList<>();
                // Clearing first keeps the ids aligned with the new headings: a second load of 3
                // items gives 3 ids, not 6.
                newsIds.clear();
                for (int i = 0; i < news.length(); i++) {
                    newsIds.add(news.getJSONObject(i).getString("news_id"));
                    headings.add(news.getJSONObject(i).getString("heading"));
                }
                // The adapter is set only after every item is read. A missing news_id or heading
                // throws, is caught below, and keeps the earlier adapter on screen.
                listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, headings));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error, String url, int requestCode) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // NewsDetailActivity is opened with the id under the key "news_ID"; MainActivityTest
        // expects "2" for row 1.
        intent.putExtra("news_ID", newsIds.get(position));
        startActivity(intent);
    }
}
