/*
 * Shows each broker's description as HTML in a per-row WebView and routes link taps from it. Links
 * carrying the review marker open the in-app broker detail screen with the whole list and the
 * tapped row's position, other web links go to an external viewer, and remaining schemes stay in
 * the WebView. Every bind reconfigures the recycled WebView and loads a fresh page built from a
 * fixed stylesheet plus the broker's description.
 */
package kapital.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

import kapital.app.R;
import kapital.app.model.Broker;
import kapital.app.ui.BrokerItemActivity;

public class ListBrokersAdapter extends RecyclerView.Adapter<ListBrokersAdapter.MyViewHolder> {

    /**
     * The same list is both displayed and passed in full to the detail screen on a review tap.
     */
    private ArrayList<Broker> mListData;
    private Context context;

    public ListBrokersAdapter(Context context, ArrayList<Broker>  mListData) {
        this.mListData = mListData;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_broker, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
        Log.d("myLogs", "Adapter title: " + mListData.get(i).getTitle());

        // Settings and clients are reapplied on every bind because a recycled holder's WebView
        // keeps whatever the previous binding set.
        myViewHolder.webView.getSettings().setJavaScriptEnabled(true);
        myViewHolder.webView.getSettings().setDomStorageEnabled(true);
        myViewHolder.webView.setWebChromeClient(new WebChromeClient());
        // A new client per bind captures this holder, so a tap resolves against the row currently
        // shown.
        myViewHolder.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                boolean result;

                Log.d("myLogs", "Url: " + url);

                if(url != null && url.contains("http://review/")) {
                    // The broker list travels to the detail screen inside a Bundle
                    Bundle extra = new Bundle();
                    extra.putParcelableArrayList("list", mListData);

                    Intent intent = new Intent(context, BrokerItemActivity.class);
                    intent.putExtra("extra", extra);
                    // getAdapterPosition is read at tap time rather than using i, which can be
                    // stale after items move.
                    intent.putExtra("position", myViewHolder.getAdapterPosition());

                    context.startActivity(intent);

                    result = true;

                } else if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {

                    // Returning true after handing the URL to an external app stops the WebView
                    // from also loading it.
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                    result = true;

                } else {
                    // False leaves other schemes, and a null URL, to the WebView's default
                    // handling.
                    result = false;
                }

                return result;
            }
        });

        // Inserted into the body unescaped, so the description's own markup is rendered.
        String mBody = mListData.get(i).getDescription();

        // Body text uses Roboto Condensed from the linked web font at 18px; headings and links
        // share one accent colour, and the .broker, .button3, .button5 and .responsive classes
        // style markup expected inside descriptions.
        String html = "<HTML><HEAD>\n" +
                "<link href=\"https://fonts.googleapis.com/css?family=Roboto+Condensed:400,700&amp;subset=cyrillic-ext\" rel=\"stylesheet\">\n" +
                "<style>\n" +
                "body{\n" +
                "\tfont-family: 'Roboto Condensed', sans-serif;\n" +
                "\tfont-size: 18px;\n" +
                "\tline-height: 25px;\n" +
                "\tcolor: #333;\n" +
                "}\n" +
                "h2 {\n" +
                "\tfont-size: 28px;\n" +
                "\tfont-weight: bold;\n" +
                "\tcolor: #E65C5B;\n" +
                "}\n" +
                "a {\n" +
                "\tcolor: #E65C5B;\n" +
                "}\n" +
                ".broker ul li {\n" +
                "\tborder-bottom-width: 1px;\n" +
                "\tborder-bottom-style: dotted;\n" +
                "\tborder-bottom-color: #666;\n" +
                "\tpadding: 8px;\n" +
                "\tlist-style-type: none;\n" +
                "\tborder-left-style: solid;\n" +
                "\tborder-left-width: 5px;\n" +
                "\tborder-left-color: #81AA3F;\n" +
                "\tmargin-bottom: 0px;\n" +
                "\tmargin-top: 4px;\n" +
                "}\n" +
                ".broker ul {\n" +
                "\tpadding: 0;\n" +
                "\tmargin: 0;\n" +
                "}\n" +
                "\n" +
                "ul li {\n" +
                "\tpadding: 10px;\n" +
                "\tlist-style-type: square;\n" +
                "\tlist-style-position: inside;\n" +
                "}\n" +
                "ul {\n" +
                "\tpadding: 0;\n" +
                "\tmargin: 0;\n" +
                "}\n" +
                "\n" +
                ".broker h2 a{\n" +
                "\tfont-size: 25px;\n" +
                "\tfont-weight: bold;\n" +
                "\tcolor: #E65C5B;\n" +
                "\ttext-transform: uppercase;\n" +
                "}\n" +
                ".broker {\n" +
                "\tbackground: -moz-linear-gradient(top,  #ffffff 0%, #e5e5e5 100%); \n" +
                "\tbackground: -webkit-linear-gradient(top,  #ffffff 0%,#e5e5e5 100%); \n" +
                "\tbackground: linear-gradient(to bottom,  #ffffff 0%,#e5e5e5 100%);\n" +
                "\tpadding-top: 15px;\n" +
                "\tpadding-right: 15px;\n" +
                "\tpadding-bottom: 15px;\n" +
                "\tpadding-left: 15px;\n" +
                "}\n" +
                "\n" +
                ".button5 {\n" +
                "\tfont-size: 15px;\n" +
                "\tcolor: #FFF;\n" +
                "\tbackground-color: #999;\n" +
                "\tpadding: 10px;\n" +
                "\ttext-decoration: none;\n" +
                "\tborder-top-style: none;\n" +
                "\tborder-right-style: none;\n" +
                "\tborder-bottom-style: none;\n" +
                "\tborder-left-style: none;\n" +
                "\tmargin-top: 15px;\n" +
                "\tmargin-right: 0px;\n" +
                "\tdisplay: inline-block;\n" +
                "}\n" +
                ".button3 {\n" +
                "\tfont-size: 20px;\n" +
                "\tcolor: #FFF;\n" +
                "\tpadding: 10px;\n" +
                "\ttext-decoration: none;\n" +
                "\tborder-top-style: none;\n" +
                "\tborder-right-style: none;\n" +
                "\tborder-bottom-style: none;\n" +
                "\tborder-left-style: none;\n" +
                "\tmargin-top: 15px;\n" +
                "\tmargin-right: 0px;\n" +
                "\tdisplay: inline-block;\n" +
                "\tbackground-color: #81AA3F;\n" +
                "}\n" +
                ".green {\n" +
                "\tbackground-color: #81AA3F;\n" +
                "}\n" +
                ".grey {\n" +
                "\tbackground-color: #666666;\n" +
                "}\n" +
                ".responsive {\n" +
                "width: 100%; \n" +
                "display:block; \n" +
                "height: auto;\n" +
                "max-width:600px;\n" +
                "\n" +
                "}</style></HEAD><body>" + mBody + "</body></HTML>";

        // UTF-8 is declared so non-ASCII characters in descriptions render correctly; the base and
        // history URLs are left empty.
        myViewHolder.webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of throwing.
        return mListData == null ? 0 : mListData.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        WebView webView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The item_broker layout must contain a WebView with id webView; each row holds
            // exactly one.
            webView = itemView.findViewById(R.id.webView);
        }

    }
}
