/*
 * An immutable video lesson, built in MainActivity from three parallel string arrays and passed to
 * the video screen inside a bundle. Its parcel holds the title, the content and the video URL as
 * three strings, in that order.
 */
package kapital.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video lesson: its title, its text and the URL of its video.
 */
public class VideoArticle implements Parcelable {

    private String mTitle;
    private String mContent;
    private String mVideoUrl;

    public VideoArticle(String title, String content, String videoUrl) {
        mTitle = title;
        mContent = content;
        mVideoUrl = videoUrl;
    }

    private VideoArticle(Parcel in) {
        // The three reads run left to right and fill title, content and URL in write order;
        // reordering either side swaps the fields without any error.
        this(in.readString(), in.readString(), in.readString());
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mContent);
        dest.writeString(mVideoUrl);
    }

    public static final Creator<VideoArticle> CREATOR = new Creator<VideoArticle>() {
        @Override
        public VideoArticle createFromParcel(Parcel in) {
            return new VideoArticle(in);
        }

        @Override
        public VideoArticle[] newArray(int size) {
            return new VideoArticle[size];
        }
    };
}
