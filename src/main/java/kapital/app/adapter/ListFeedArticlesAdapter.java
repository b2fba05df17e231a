/*
 * Binds a list of FeedArticle objects to RecyclerView rows inflated from item_feed_article, with
 * one title TextView per row. The adapter keeps the caller's list reference, so a caller that
 * changes that list must notify the adapter itself.
 */
package kapital.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import kapital.app.R;
import kapital.app.model.FeedArticle;

/**
 * One row per stored article, showing its title with HTML decoded.
 */
public class ListFeedArticlesAdapter extends RecyclerView.Adapter<ListFeedArticlesAdapter.MyViewHolder> {

    private ArrayList<FeedArticle> mListData;

    public ListFeedArticlesAdapter(ArrayList<FeedArticle> mListData) {
        this.mListData = mListData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_feed_article, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Html.fromHtml turns entities and tags into styled text, so a stored title "Title &amp;
        // 2" shows as "Title & 2".
        myViewHolder.txtTitle.setText(Html.fromHtml(mListData.get(i).getTitle()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return mListData == null ? 0 : mListData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does not search the view tree for every row it
            // shows.
            txtTitle = itemView.findViewById(R.id.txtTitle);
        }
    }
}
