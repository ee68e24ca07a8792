/*
 * Holds one search-result card as a plain mutable record: thirty-nine public fields, all filled by
 * a single positional constructor and readable or writable directly afterwards. No method checks,
 * parses or copies any value, so whatever the caller passes, including null, is stored as is. The
 * constructor parameters follow the field declaration order, and callers must keep that order.
 */
package com.rentalix.info;

public class CardSearchInfo {
	/**
	 * Boxed Integer rather than int, as are adSet, fbCount, shareCount, frontPageApp and adTypeid,
	 * so each can hold null; using one in arithmetic or assigning it to an int unboxes it and
	 * throws NullPointerException when it is null.
	 */
	public Integer cId;
	public String cardType;
	public Integer adSet;
	public String cType;
	public String videoUrl;
	public String cPath;
	public String cTitle;
	public String cDesc;
	public String sourceName;
	public String sourceLink;
	public String sourceLinkShortUrl;
	public String nativeTitle;
	public String nativeLink;
	/**
	 * Kept as a String, and nothing here parses it, so its format is whatever the caller supplies.
	 */
	public String publishedOn;
	public String userName;
	public Integer fbCount;
	public Integer shareCount;
	public String postShortUrl;
	public String nativeLinkShortUrl;
	public String customText;
	public String nativeDesc;
	public String countryCode;
	public String languageCode;
	public String audiourl;
	public String duration;
	public String piccredit;
	public Integer frontPageApp;
	public String permalinkcat;
	public String adName;
	public Integer adTypeid;
	public String leftRight;
	public String thumbnailImage;
	public String thumbnailClicktracker;
	public String thumbnailImptracker;
	public String thumbnailImpviewtracker;
	public String footerImage;
	public String bottomClicktracker;
	public String bottomImptracker;
	public String bottomImpviewtracker;
    /**
     * Assigns each argument to the field of the same name with no checks. Most parameters are
     * adjacent Strings, so swapping two, for example thumbnailImptracker and
     * thumbnailImpviewtracker, still compiles and silently stores each value in the other's field.
     * Adding a field means inserting a parameter at the matching position and updating every call
     * site.
     */
    public CardSearchInfo(Integer cId, String cardType, Integer adSet, String cType, String videoUrl, String cPath,
                          String cTitle, String cDesc, String sourceName, String sourceLink, String sourceLinkShortUrl,
                          String nativeTitle, String nativeLink, String publishedOn, String userName, Integer fbCount,
                          Integer shareCount, String postShortUrl, String nativeLinkShortUrl, String customText,
                          String nativeDesc, String countryCode, String languageCode, String audiourl, String duration,
                          String piccredit, Integer frontPageApp, String permalinkcat, String adName, Integer adTypeid,
                          String leftRight, String thumbnailImage, String thumbnailClicktracker,
                          String thumbnailImptracker, String thumbnailImpviewtracker, String footerImage, String bottomClicktracker,
						  String bottomImptracker, String bottomImpviewtracker) {
        this.cId = cId;
        this.cardType = cardType;
		this.adSet = adSet;
        this.cType = cType;
        this.videoUrl = videoUrl;
        this.cPath = cPath;
        this.cTitle = cTitle;
        this.cDesc = cDesc;
        this.sourceName = sourceName;
        this.sourceLink = sourceLink;
        this.sourceLinkShortUrl = sourceLinkShortUrl;
        this.nativeTitle = nativeTitle;
        this.nativeLink = nativeLink;
        this.publishedOn = publishedOn;
        this.userName = userName;
        this.fbCount = fbCount;
        this.shareCount = shareCount;
        this.postShortUrl = postShortUrl;
        this.nativeLinkShortUrl = nativeLinkShortUrl;
        this.customText = customText;
        this.nativeDesc = nativeDesc;
        this.countryCode = countryCode;
        this.languageCode = languageCode;
        this.audiourl = audiourl;
        this.duration = duration;
		this.piccredit = piccredit;
        this.frontPageApp = frontPageApp;
        this.permalinkcat = permalinkcat;
		this.adName = adName;
		this.adTypeid = adTypeid;
		this.leftRight = leftRight;
		this.thumbnailImage = thumbnailImage;
		this.thumbnailClicktracker = thumbnailClicktracker;
		this.thumbnailImptracker = thumbnailImptracker;
		this.thumbnailImpviewtracker = thumbnailImpviewtracker;
		this.footerImage = footerImage;
		this.bottomClicktracker = bottomClicktracker;
		this.bottomImptracker = bottomImptracker;
		this.bottomImpviewtracker = bottomImpviewtracker;
	}
 }
