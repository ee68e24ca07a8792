/*
 * MoPub SDK initialization listener. Once the SDK reports that it is initialized, it logs this and
 * tells the mediator to make its ad request.
 */
package app.mediation.mopub;

import com.greedygame.commons.utils.Logger;
import com.mopub.common.SdkInitializationListener;

public final class MopubInitListener implements SdkInitializationListener {
    public final MopubMediator mediator;

    public MopubInitListener(MopubMediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public final void onInitializationFinished() {
        Logger.i("MopuMed", "MoPub sdk initialized. Making request.");
        this.mediator.makeRequest();
    }
}
