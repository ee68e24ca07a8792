/*
 * Callback that receives a loaded native mediated asset or an error message.
 */
package app.mediation.callback;

import com.greedygame.core.models.NativeMediatedAsset;

public interface NativeAssetListener {
    void onNativeAssetLoaded(NativeMediatedAsset asset);

    void onAssetError(String message);
}
