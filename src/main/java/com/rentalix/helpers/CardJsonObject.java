/*
 * Holds the card lists of the three pagers as shared static state and turns one card into a
 * JSONObject. getData picks the list by the pager code, reads the card at the page position and
 * copies every field under a fixed key, with 0 for missing numbers and "" for missing strings, so
 * each page can read every key.
 */
package com.rentalix.helpers;

import com.rentalix.info.CardSearchInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The card lists of the three pagers (main "ms", bookmark "bm", search "se"), and one card of them
 * as the JSON a SlidingFragment page reads.
 */
public class CardJsonObject {

    /**
     * Filled by the screens that load cards; a page's position is an index into the list of its
     * pager.
     */
    public static List<CardSearchInfo> mainJsonCards;
    public static List<CardSearchInfo> bookmarkJsonCards;
    public static List<CardSearchInfo> searchJsonCards;

    /**
     * Null strings are written as "", since JSONObject drops a key put with null and the page's
     * getString would then throw.
     */
    public static JSONObject getData(int position, String cameFrom) throws JSONException {
        List<CardSearchInfo> cards;
        // Any code other than "bm" or "se", null included, reads from the main list.
        if ("bm".equals(cameFrom)) {
            cards = bookmarkJsonCards;
        } else if ("se".equals(cameFrom)) {
            cards = searchJsonCards;
        } else {
            cards = mainJsonCards;
        }
        // A position outside the list throws IndexOutOfBoundsException, which is not a
        // JSONException and goes straight to the caller.
        CardSearchInfo card = cards.get(position);

        JSONObject jsonObject = new JSONObject();
        // Numeric ids become 0 when missing, so the page can always read them as numbers.
        jsonObject.put("cid", card.cId == null ? 0 : card.cId);
        jsonObject.put("publishedon", text(card.publishedOn));
        jsonObject.put("ctype", text(card.cType));
        jsonObject.put("videourl", text(card.videoUrl));
        jsonObject.put("cpath", text(card.cPath));
        jsonObject.put("ctitle", text(card.cTitle));
        jsonObject.put("cdesc", text(card.cDesc));
        jsonObject.put("sourcename", text(card.sourceName));
        jsonObject.put("customtext", text(card.customText));
        jsonObject.put("piccredit", text(card.piccredit));
        jsonObject.put("postshorturl", text(card.postShortUrl));
        jsonObject.put("nativetitle", text(card.nativeTitle));
        jsonObject.put("nativedesc", text(card.nativeDesc));
        jsonObject.put("nativelink", text(card.nativeLink));
        // Same rule as cid: a missing ad type id is written as 0.
        jsonObject.put("adtypeid", card.adTypeid == null ? 0 : card.adTypeid);
        jsonObject.put("leftright", text(card.leftRight));
        jsonObject.put("thumbnailimage", text(card.thumbnailImage));
        jsonObject.put("thumbnailclicktracker", text(card.thumbnailClicktracker));
        jsonObject.put("thumbnailimptracker", text(card.thumbnailImptracker));
        jsonObject.put("thumbnailimpviewtracker", text(card.thumbnailImpviewtracker));
        jsonObject.put("footerimage", text(card.footerImage));
        jsonObject.put("bottomclicktracker", text(card.bottomClicktracker));
        jsonObject.put("bottomimptracker", text(card.bottomImptracker));
        jsonObject.put("bottomimpviewtracker", text(card.bottomImpviewtracker));
        return jsonObject;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
