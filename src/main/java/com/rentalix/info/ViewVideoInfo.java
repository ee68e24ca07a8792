/*
 * Holds one video entry's fourteen public fields, set positionally by the constructor without
 * checks.
 */
package com.rentalix.info;

public class ViewVideoInfo{
    public Integer vId;
    public String vType;
    public String videoUrl;
    public String vPath;
    public String vTitle;
    public String vDesc;
    public String sourceName;
    public String publishedOn;
    public String vTime;
    /**
     * likeNum, disLikeNum, userId and bookmark are boxed Integers, so they may be null, and
     * unboxing a null one throws NullPointerException.
     */
    public Integer likeNum;
    public Integer disLikeNum;
    public Integer userId;
    public Integer bookmark;
    public String shortUrl;

    /**
     * Argument order must match field order; adjacent same-typed parameters such as likeNum and
     * disLikeNum still compile when swapped.
     */
    public ViewVideoInfo(Integer vId, String vType, String videoUrl, String vPath, String vTitle, String vDesc,
			String sourceName, String publishedOn, String vTime, Integer likeNum, Integer disLikeNum, Integer userId,
			Integer bookmark, String shortUrl) {
        this.vId = vId;
        this.vType = vType;
        this.videoUrl = videoUrl;
        this.vPath = vPath;
		this.vTitle = vTitle;
        this.vDesc = vDesc;
        this.sourceName = sourceName;
		this.publishedOn = publishedOn;
		this.vTime = vTime;
        this.likeNum = likeNum;
        this.disLikeNum = disLikeNum;
        this.userId = userId;
        this.bookmark = bookmark;
        this.shortUrl = shortUrl;
    }
}
