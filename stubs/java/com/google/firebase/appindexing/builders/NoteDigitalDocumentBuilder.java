// Stand-in for Firebase App Indexing's note builder (firebase-appindexing; Firebase cannot be reached here).
package com.google.firebase.appindexing.builders;

import android.os.Bundle;

import com.google.firebase.appindexing.Indexable;

/**
 * Builds an Indexable whose only content is its toString, the bundle's text taken at build time,
 * so later setters leave it unchanged.
 */
public final class NoteDigitalDocumentBuilder {
    private final Bundle values = new Bundle();

    NoteDigitalDocumentBuilder() {
        values.putString("type", "NoteDigitalDocument");
    }

    public NoteDigitalDocumentBuilder setName(String name) {
        values.putString("name", name);
        return this;
    }

    public NoteDigitalDocumentBuilder setText(String text) {
        values.putString("text", text);
        return this;
    }

    public NoteDigitalDocumentBuilder setUrl(String url) {
        values.putString("url", url);
        return this;
    }

    public Indexable build() {
        final String text = values.toString();
        return new Indexable() {
            @Override
            public String toString() {
                return text;
            }
        };
    }
}
