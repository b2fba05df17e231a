/*
 * Carries one broker's title and HTML description between screens as a Parcelable, so a whole list
 * of brokers can travel inside an Intent bundle. The fields are written title first, then
 * description, and are read back in that same order.
 */
package kapital.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A broker: its name and its HTML description, which links to its review (http://review/).
 */
public class Broker implements Parcelable {

    private String mTitle;
    private String mDescription;

    public Broker(String title, String description) {
        mTitle = title;
        mDescription = description;
    }

    private Broker(Parcel in) {
        // Java evaluates the arguments left to right, so the first string read becomes the title,
        // matching writeToParcel.
        this(in.readString(), in.readString());
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mDescription);
    }

    public static final Creator<Broker> CREATOR = new Creator<Broker>() {
        @Override
        public Broker createFromParcel(Parcel in) {
            return new Broker(in);
        }

        @Override
        public Broker[] newArray(int size) {
            return new Broker[size];
        }
    };
}
