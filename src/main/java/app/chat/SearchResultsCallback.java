/*
 * OkHttp callback that turns a search response into FeedItem rows for MainActivity. The whole list
 * is parsed on the calling thread, and then a single runnable posted to mainHandler appends it to
 * activity.feedItems and refreshes feedAdapter, so shared UI state changes only on the handler's
 * thread. The query given at construction decides which JSON array and keys are read.
 */
package app.chat;

import android.annotation.SuppressLint;

import com.norrivio.phoenix.Activities.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.feed.FeedItem;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * SearchResultsCallback — HTTP callback that parses search results for {@link MainActivity}.
 *
 * The JSON structure is:
 *   root
 *     → payload
 *       → payload
 *         → "results" or "nullstate"
 *
 * Each result contains:
 *   - "text"   or "name"  (title)
 *   - "path"   or "uri"   (destination url)
 *   - "photo"             (image url)
 *
 * The callback builds SearchResult objects with the matching keys.
 */
public class SearchResultsCallback implements Callback {

    public final MainActivity activity;
    /**
     * Null or empty selects the nullstate branch; any other value selects the results branch.
     */
    public final String query;

    public SearchResultsCallback(MainActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    /**
     * Called when the request fails.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        // A tasks.PostedStep built from this callback is posted to mainHandler, so follow-up work
        // runs on the handler's thread.
        activity.mainHandler.post(new tasks.PostedStep(this));
        e.printStackTrace();
    }

    /**
     * Called when the request completes.
     * The method parses JSON and builds the results list.
     */
    @Override
    public void onResponse(Call call, Response response) {
        // A response that is not successful is dropped: no items are added and no failure task is
        // posted.
        if (response.isSuccessful()) {

            List<FeedItem> results = new ArrayList<>();

            try {
                // Strip the 9-character prefix before the JSON
                String bodys = response.body().string().substring(9);
                org.json.JSONObject user = new org.json.JSONObject(bodys);

                JSONArray nullstate;
                String titleKey, urlKey;

                // 2 different structures: search results vs null-state (default)
                if (query == null || query.isEmpty()) {
                    nullstate = user.getJSONObject("payload")
                            .getJSONObject("payload")
                            .getJSONArray("nullstate");

                    titleKey = "name";
                    urlKey = "uri";

                } else {
                    nullstate = user.getJSONObject("payload")
                            .getJSONObject("payload")
                            .getJSONArray("results");

                    titleKey = "text";
                    urlKey = "path";
                }

                // Iterate search hits
                for (int i = 0; i < nullstate.length(); i += 1) {
                    JSONObject object = nullstate.getJSONObject(i);

                    FeedItem result = new FeedItem();
                    // get throws when a key is missing, which stops the whole parse, so no items
                    // from this response are posted, not just this one.
                    result.title = object.get(titleKey).toString();  // Title
                    result.url = object.get(urlKey).toString();  // URL path

                    // Optional profile photo
                    if (object.has("photo") && !object.get("photo").toString().contains("null"))
                        result.photo = object.get("photo").toString(); // Image URL

                    results.add(result);
                }

                // Append to adapter on UI thread
                activity.mainHandler.post(new Runnable() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void run() {
                        // Items are added after any already in feedItems; nothing here clears
                        // earlier results.
                        activity.feedItems.addAll(results);
                        activity.feedAdapter.notifyDataSetChanged();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
