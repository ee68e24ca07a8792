/*
 * Holds one viewed search-result card as thirty-seven public fields set by a single positional
 * constructor, with no validation or copying. It has the same fields as CardSearchInfo except that
 * countryCode and languageCode are absent and two names differ in case (audioUrl, frontpageapp),
 * so values moved between the two classes must be mapped by hand.
 */
package com.rentalix.info;

public class ViewSearchInfo {
	/**
	 * Boxed Integer, as are adSet, fbCount, shareCount, frontpageapp and adTypeid, so each may be
	 * null and throws NullPointerException if unboxed while null.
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
	public String publishedOn;
	public String userName;
	public Integer fbCount;
	public Integer shareCount;
	public String postShortUrl;
	public String nativeLinkShortUrl;
	public String customText;
	public String nativeDesc;
	/**
	 * Named audioUrl here, where CardSearchInfo uses audiourl.
	 */
	public String audioUrl;
	public String duration;
	public String piccredit;
	/**
	 * Lowercase frontpageapp here, unlike frontPageApp in CardSearchInfo, so a case-sensitive
	 * name-based mapping between the two classes will not match them.
	 */
	public Integer frontpageapp;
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
     * Parameters follow the field declaration order one for one. With two fewer parameters than
     * the CardSearchInfo constructor, an argument list copied from that call will not compile.
     * Within the runs of adjacent String parameters, however, a swapped pair such as
     * bottomClicktracker and bottomImptracker compiles and stores both values in the wrong fields.
     */
    public ViewSearchInfo(Integer cId, String cardType, Integer adSet, String cType, String videoUrl, String cPath, String cTitle,
                          String cDesc, String sourceName, String sourceLink, String sourceLinkShortUrl, String nativeTitle, String nativeLink,
                          String publishedOn, String userName, Integer fbCount, Integer shareCount, String postShortUrl,
                          String nativeLinkShortUrl, String customText, String nativeDesc, String audioUrl, String duration,
                          String piccredit, Integer frontpageapp, String permalinkcat, String adName, Integer adTypeid,
                          String leftRight, String thumbnailImage, String thumbnailClicktracker, String thumbnailImptracker,
                          String thumbnailImpviewtracker, String footerImage, String bottomClicktracker, String bottomImptracker,
						  String bottomImpviewtracker) {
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
        this.audioUrl = audioUrl;
        this.duration = duration;
		this.piccredit = piccredit;
		this.frontpageapp = frontpageapp;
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
