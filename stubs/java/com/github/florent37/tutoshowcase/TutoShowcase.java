// Replacement for TutoShowcase (com.github.florent37.tutoshowcase, not served): shows a layout as
// a full-screen overlay over the activity; a tap dismisses it and tells the listener.
package com.github.florent37.tutoshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class TutoShowcase {
    public interface Listener {
        void onDismissed();
    }

    private final FrameLayout container;
    private final ViewGroup decorView;
    private Listener listener;

    private TutoShowcase(Activity activity) {
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        container = new FrameLayout(activity);
        container.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        container.setClickable(true);
        container.setOnClickListener(v -> dismiss());
    }

    public static TutoShowcase from(Activity activity) {
        return new TutoShowcase(activity);
    }

    public TutoShowcase setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public TutoShowcase setContentView(int layoutRes) {
        container.removeAllViews();
        LayoutInflater.from(container.getContext()).inflate(layoutRes, container, true);
        return this;
    }

    public TutoShowcase show() {
        if (container.getParent() == null) {
            decorView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    private void dismiss() {
        decorView.removeView(container);
        if (listener != null) listener.onDismissed();
    }
}
