// Stand-in for the Outbrain recommendations SDK (not served by Maven Central): only the members the
// app calls. A recommendation's URL is the one it carries. Recommendations for an article are the
// other stories of a news feed (a v3 feed's JSON, read from the given URL), as organic links.
package com.outbrain.OBSDK;

import com.outbrain.OBSDK.Entities.OBRecommendation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Outbrain {
    private Outbrain() {}

    public static String getUrl(OBRecommendation recommendation) {
        return recommendation.getUrl();
    }

    // Up to max stories of the feed at feedUrl other than the article at articleUrl, in feed order.
    // Blocks on the network: call it off the main thread.
    public static List<OBRecommendation> fetchRecommendations(String articleUrl, String feedUrl, String sourceName, int max) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(feedUrl).openConnection();
        try (InputStream in = connection.getInputStream()) {
            JSONObject feed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray items = feed.optJSONArray("newsItems");
            List<OBRecommendation> recommendations = new ArrayList<>();
            for (int i = 0; items != null && i < items.length() && recommendations.size() < max; i++) {
                JSONObject story = items.getJSONObject(i);
                String link = story.optString("link");
                if (link.isEmpty() || link.equals(articleUrl) || !"story".equals(story.optString("type"))) continue;
                JSONObject sizes = story.optJSONObject("promotable") == null ? null
                        : story.getJSONObject("promotable").optJSONObject("ptImage") == null ? null
                        : story.getJSONObject("promotable").getJSONObject("ptImage").optJSONObject("sizes");
                String thumbnail = sizes == null ? null : sizes.optString("phoneThumbnailUrl", null);
                recommendations.add(new OBRecommendation(link, false, null, story.optString("headline"), sourceName, thumbnail));
            }
            return recommendations;
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }
}
