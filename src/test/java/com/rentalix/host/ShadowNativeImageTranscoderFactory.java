/*
 * A Robolectric shadow that hands Fresco its pure-Java image transcoder factory wherever it asks
 * for the native one.
 */
package com.rentalix.host;

import com.facebook.imagepipeline.nativecode.NativeImageTranscoderFactory;
import com.facebook.imagepipeline.transcoder.ImageTranscoderFactory;
import com.facebook.imagepipeline.transcoder.SimpleImageTranscoderFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Fresco's own Java transcoder in place of the native one, whose library cannot load under Robolectric. */
@Implements(value = NativeImageTranscoderFactory.class, isInAndroidSdk = false)
public class ShadowNativeImageTranscoderFactory {
    /**
     * Only maxBitmapSize is passed on; the down-sampling and library-load flags are ignored, since
     * nothing native is involved.
     */
    @Implementation
    protected static ImageTranscoderFactory getNativeImageTranscoderFactory(int maxBitmapSize, boolean useDownSamplingRatio,
                                                                           boolean ensureTranscoderLibraryLoaded) {
        return new SimpleImageTranscoderFactory(maxBitmapSize);
    }
}
