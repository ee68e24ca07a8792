/*
 * Carries one audio item's card id, URLs, title, duration and play state, and implements
 * Parcelable so it can be written into an Android Parcel and rebuilt from one. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order and types, five Strings
 * then an int; changing one without the other shifts every later read.
 */
package com.rentalix.info;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaMetaData implements Parcelable {
    private String cardId;
    private String audioUrl;
    private String newsTitle;
    private String audioDuration;
    private String imageUrl;
    private int playState;

    /**
     * Android looks up this static CREATOR field by name to rebuild instances; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<MediaMetaData> CREATOR = new Creator<MediaMetaData>() {
        @Override
        public MediaMetaData createFromParcel(Parcel in) {
            return new MediaMetaData(in);
        }

        @Override
        public MediaMetaData[] newArray(int size) {
            return new MediaMetaData[size];
        }
    };

    protected MediaMetaData(Parcel in) {
        cardId = in.readString();
        audioUrl = in.readString();
        newsTitle = in.readString();
        audioDuration = in.readString();
        imageUrl = in.readString();
        playState = in.readInt();
    }

    /**
     * Leaves all String fields null and playState 0 until the setters run.
     */
    public MediaMetaData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardId);
        dest.writeString(audioUrl);
        dest.writeString(newsTitle);
        dest.writeString(audioDuration);
        dest.writeString(imageUrl);
        // playState goes last as an int, matching the final readInt in the Parcel constructor.
        dest.writeInt(playState);
    }

    // Getter and Setter
    public String getCardId() {
        return this.cardId;
    }
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getAudioUrl() {
        return this.audioUrl;
    }
    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getNewsTitle() {
        return this.newsTitle;
    }
    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getAudioDuration() {
        return this.audioDuration;
    }
    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPlayState() {
        return this.playState;
    }
    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
