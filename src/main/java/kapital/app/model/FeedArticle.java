/*
 * Holds one pushed article as a mutable bean: the setters fill it, and it is then sent between
 * screens as a Parcelable. The parcel layout is the int id, then the title, then the content, and
 * the private constructor must read in exactly that order or the fields shift.
 */
package kapital.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An article received by push: the server's id, its title and its HTML content.
 */
public class FeedArticle implements Parcelable {

    private int mId;
    private String mTitle;
    private String mContent;

    /**
     * The fields start as 0 and null until the setters fill them.
     */
    public FeedArticle() {
    }

    private FeedArticle(Parcel in) {
        mId = in.readInt();
        mTitle = in.readString();
        mContent = in.readString();
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout that the Parcel constructor mirrors, so a new field has
        // to be appended on both sides.
        dest.writeInt(mId);
        dest.writeString(mTitle);
        dest.writeString(mContent);
    }

    public static final Creator<FeedArticle> CREATOR = new Creator<FeedArticle>() {
        @Override
        public FeedArticle createFromParcel(Parcel in) {
            return new FeedArticle(in);
        }

        @Override
        public FeedArticle[] newArray(int size) {
            return new FeedArticle[size];
        }
    };
}
