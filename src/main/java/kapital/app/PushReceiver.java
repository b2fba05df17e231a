/*
 * Handles a push broadcast by posting the device token to the feed endpoint and turning the reply
 * into stored rows and a notification. onReceive opens the database and reads the token, then
 * getArticles queues a Volley request and returns at once. The success or error callback runs
 * later and closes the helper. showNotification runs inside the success callback, before that
 * close, because it queries the still-open database through getArrayList to build the tap intent.
 */
package kapital.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kapital.app.model.FeedArticle;
import kapital.app.ui.FeedArticleItemActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * On each broadcast, fetches articles from the feed endpoint, appends them to the local table and
 * posts one notification when any arrived. Fields set in onReceive are read later by the Volley
 * callbacks.
 */
public class PushReceiver extends BroadcastReceiver {

    private SQLiteDatabase db;
    private DBHelper dbHelper;
    /**
     * One instance is reused for every row; it is cleared before each insert so no column from the
     * previous article carries into the next.
     */
    private ContentValues cv;

    private Context mContext;

    /**
     * Overwritten for each parsed article, so after the loop they hold the last article in the
     * response array.
     */
    private String mContentNotification;
    private String mTitleNotification;
    private FirebaseAnalytics mFirebaseAnalytics;

    private final String LOG_TAG = "myLogs";

    @Override
    public void onReceive(final Context context, Intent intent) {
        mContext = context;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        int mIdArticle = 0;

        dbHelper = new DBHelper(mContext);
        db = dbHelper.getWritableDatabase();
        cv = new ContentValues();

        if (intent.getStringExtra("message") != null) {
            // The id stays 0 unless a "message" extra is present; then id_article must also be
            // present as a decimal string, or parseInt throws before any request is made.
            mIdArticle = Integer.parseInt(intent.getStringExtra("id_article"));
        }

        SharedPreferences prefs = context.getSharedPreferences(
                mContext.getString(R.string.pref_name), Context.MODE_PRIVATE);
        // An unset token is sent as an empty string.
        final String mToken = prefs.getString(mContext.getString(R.string.pref_pushy_token), "");

        getArticles(mToken, mIdArticle);
    }

    private void getArticles(final String mToken, final int mIdArticle) {
        Log.d(LOG_TAG, "When Push receive token present: " + (mToken != null && !mToken.isEmpty()));
        Log.d(LOG_TAG, "When Push receive quote id: " + mIdArticle);

        // Tag used to cancel the request
        String tag_string_req = "req_parse_articles";

        // The endpoint comes from shared preferences, with a built-in default used when the
        // pref_feed_url key is unset.
        StringRequest strReq = new StringRequest(Request.Method.POST, mContext.getSharedPreferences(
                mContext.getString(R.string.pref_name), Context.MODE_PRIVATE).getString(
                mContext.getString(R.string.pref_feed_url), "https://api.example/app/feed/get"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(LOG_TAG, "Articles Response: " + response.toString());

                        try {
                            JSONObject mJSONObject = new JSONObject(response);
                            // The response must be an object holding a "data" array; anything else
                            // throws JSONException, which is caught below and skips both inserts
                            // and the notification.
                            JSONArray dataObj = mJSONObject.getJSONArray("data");

                            if (db == null) {
                                db = dbHelper.getWritableDatabase();
                            }

                            for (int i = 0; i < dataObj.length(); i++) {
                                JSONObject c = dataObj.getJSONObject(i);

                                // Each element needs id, title and content; a missing one throws
                                // mid-loop, leaving rows already inserted in place and posting no
                                // notification.
                                int mIdArticle = c.getInt("id");
                                String mTitle = c.getString("title");
                                String mContent = c.getString("content");

                                mTitleNotification = mTitle;
                                mContentNotification = mContent;

                                cv.clear();
                                cv.put(DBHelper.FIELD_ARTICLE_ID_ARTICLE, mIdArticle);
                                cv.put(DBHelper.FIELD_ARTICLE_TITLE, mTitle);
                                cv.put(DBHelper.FIELD_ARTICLE_CONTENT, mContent);

                                // Every element becomes a new row, so an article delivered twice
                                // is stored twice under different _id values.
                                db.insert(DBHelper.TABLE_NAME_ARTICLE, null, cv);
                            }

                            // An empty array stores nothing and posts no notification.
                            if (dataObj.length() > 0) {
                                // Must run before dbHelper.close() below, since it queries db
                                // through getArrayList.
                                showNotification(mTitleNotification, mContentNotification);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Closing here, after the response is fully handled, ends the database
                        // session opened in onReceive.
                        dbHelper.close();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG_TAG, "Login Error: " + error.getMessage());
                Log.e(LOG_TAG, "Login Error: " + error.toString());
                // The error path closes the helper too, so the database is released whether or not
                // the request succeeds.
                dbHelper.close();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params to feed url
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", mToken);
                params.put("id_article", String.valueOf(mIdArticle));

                return params;
            }

        };

        // A 100000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also gets
        // 100 seconds.
        strReq.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        // Disables Volley's response cache so every push triggers a fresh fetch.
        strReq.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    private void showNotification(String mTitle, String mContent) {

        // Non-null after any onReceive, so the Push_Sent event is logged before each notification.
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Push");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Push Sent");
            mFirebaseAnalytics.logEvent("Push_Sent", bundle);
        }

        Intent intent = new Intent(mContext, FeedArticleItemActivity.class);
        // Only the most recently inserted article, which position 0 below opens.
        ArrayList<FeedArticle> arrayListArticles = getArrayList();
        Bundle extra = new Bundle();
        extra.putParcelableArrayList("list", arrayListArticles);
        intent.putExtra("extra", extra);
        intent.putExtra("notification", "click");
        intent.putExtra("position", 0);

        // Request code 0 with FLAG_UPDATE_CURRENT keeps one pending intent whose extras are
        // replaced with the newest article list on each notification.
        final PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String mQuote = Html.fromHtml(mContent).toString();

        if (mQuote.length() > 50) {
            mQuote = mQuote.substring(0, 50) + "...";
        }

        // The title is the app name and the body is the article title; the light blinks red 1000
        // ms on and 1000 ms off, and the vibration is no delay, 400 ms on, 250 ms off, 400 ms on.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(mContext.getString(R.string.app_name))
                        .setContentText(mTitle)
                        .setLights(0xFFFF0000, 1000, 1000)
                        .setVibrate(new long[]{0, 400, 250, 400})
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent);
        NotificationManager mNotifyMgr =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new push replace the previous notification rather than
        // stacking.
        mNotifyMgr.notify(1, mBuilder.build());
    }

    /**
     * Returns at most one article, carrying the server id from id_article rather than the local
     * _id; an empty table yields an empty list.
     */
    private ArrayList<FeedArticle> getArrayList() {
        ArrayList<FeedArticle> arrayList = new ArrayList<>();

        // Reads the newest row alone, so the intent stays small however many articles are stored.
        String mQuery = "SELECT * FROM " + DBHelper.TABLE_NAME_ARTICLE + " ORDER BY "
                + DBHelper.FIELD_ARTICLE_ID + " DESC LIMIT 1";

        Cursor cursor = db.rawQuery(mQuery, null);

        // The do-while body runs at most once because of LIMIT 1.
        if (cursor.moveToFirst()) {
            do {

                int mId = cursor.getInt(cursor.getColumnIndex(DBHelper.FIELD_ARTICLE_ID_ARTICLE));
                String mTitle = cursor.getString(cursor.getColumnIndex(DBHelper.FIELD_ARTICLE_TITLE));
                String mContent = cursor.getString(cursor.getColumnIndex(DBHelper.FIELD_ARTICLE_CONTENT));

                FeedArticle feedArticle = new FeedArticle();
                feedArticle.setId(mId);
                feedArticle.setTitle(mTitle);
                feedArticle.setContent(mContent);

                arrayList.add(feedArticle);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return arrayList;
    }

}
