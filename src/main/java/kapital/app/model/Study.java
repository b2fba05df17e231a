/*
 * An immutable pair of title and HTML content for one study lesson. It is parcelable so that
 * MainActivity can hand the whole lesson list to the lesson screen inside a bundle.
 */
package kapital.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A study lesson: its title and its HTML content.
 */
public class Study implements Parcelable {

    private String mTitle;
    private String mContent;

    public Study(String title, String content) {
        mTitle = title;
        mContent = content;
    }

    private Study(Parcel in) {
        // The arguments are evaluated left to right, so the reads land in the order writeToParcel
        // wrote them: title, then content.
        this(in.readString(), in.readString());
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mContent);
    }

    public static final Creator<Study> CREATOR = new Creator<Study>() {
        @Override
        public Study createFromParcel(Parcel in) {
            return new Study(in);
        }

        @Override
        public Study[] newArray(int size) {
            return new Study[size];
        }
    };
}
