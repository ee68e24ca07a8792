package com.rentalix.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Indexables;
import com.rentalix.helpers.DbHelper;
import com.rentalix.info.CardSearchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * IntentService runs onHandleIntent on a worker thread, so the database read does not block the
 * UI.
 */
public class AppIndexingService extends IntentService {

    List<CardSearchInfo> cards = new ArrayList<>();

    public AppIndexingService() {
        super("AppIndexingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            List<Indexable> notes = new ArrayList<>();
            //getting the main pager cards from local database
            cards = new DbHelper(getApplicationContext()).getCardsMainPager();
            if (cards.size() > 0) {
                //preparing all cards for index
                for (int i = 0; i < cards.size(); i++) {
                    // A null title or description throws here. The outer catch then drops the
                    // whole batch and logs why.
                    notes.add(Indexables.noteDigitalDocumentBuilder()
                            .setName(cards.get(i).cTitle.toString() + " News")
                            .setText(cards.get(i).cDesc.toString())
                            .setUrl(cards.get(i).postShortUrl)
                            .build());
                }
                if (notes.size() > 0) {
                    // Batch update of the index
                    Indexable[] arr = notes.toArray(new Indexable[notes.size()]);
                    // A single update call indexes all cards at once.
                    FirebaseAppIndex.getInstance().update(arr);
                }
            }
        } catch (Exception e) {
            Log.e("AppIndexingService", e.toString());
        }
    }
}
