/*
 * Adds SVG support to Fresco in three steps that share SVG_FORMAT. The checker tags an image as
 * SVG when its first header bytes contain "<svg". The decoder parses that stream with AndroidSVG
 * into a CloseableSvgImage. The drawable factory then turns that image into a PictureDrawable.
 * Each step relies on the type the step before it produced.
 */
package com.rentalix.helpers;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;

import com.caverock.androidsvg.SVG;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;

import java.nio.charset.StandardCharsets;

/**
 * SVG images for Fresco through AndroidSVG: a format checker that spots "<svg" in the header, a
 * decoder that parses the document, and a drawable factory that renders it as a picture.
 */
public class SvgDecoderExample {

    private static final String TAG = SvgDecoderExample.class.getSimpleName();

    /**
     * This single instance links the checker's result to the decoder; it carries the format's name
     * and the "svg" file extension.
     */
    public static final ImageFormat SVG_FORMAT = new ImageFormat("SVG_FORMAT", "svg");

    public static class SvgFormatChecker implements ImageFormat.FormatChecker {

        /**
         * Only the first 256 bytes are searched, so an SVG whose <svg tag comes after a long
         * prolog or comment is not recognised.
         */
        private static final int HEADER_SIZE = 256;

        @Override
        public int getHeaderSize() {
            return HEADER_SIZE;
        }

        @Override
        public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
            // The length is bounded by both the reported size and the array length; US-ASCII is
            // enough because the tag is plain ASCII.
            String header = new String(headerBytes, 0, Math.min(headerSize, headerBytes.length), StandardCharsets.US_ASCII);
            return header.contains("<svg") ? SVG_FORMAT : null;
        }
    }

    /**
     * A parsed SVG document held by the pipeline.
     */
    public static class CloseableSvgImage extends CloseableImage {

        private final SVG mSvg;
        private boolean mClosed = false;

        public CloseableSvgImage(SVG svg) {
            mSvg = svg;
        }

        public SVG getSvg() {
            return mSvg;
        }

        @Override
        public int getSizeInBytes() {
            // Reports a size of zero whatever the document holds.
            return 0;
        }

        @Override
        public void close() {
            // Only marks the image as closed; the SVG object is not released here.
            mClosed = true;
        }

        @Override
        public boolean isClosed() {
            return mClosed;
        }

        @Override
        public int getWidth() {
            // Document width rounded to whole pixels, with negative values clamped to 0 (for
            // example, -1 gives 0).
            return Math.max(0, Math.round(mSvg.getDocumentWidth()));
        }

        @Override
        public int getHeight() {
            return Math.max(0, Math.round(mSvg.getDocumentHeight()));
        }
    }

    public static class SvgDecoder implements ImageDecoder {

        @Override
        public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions options) {
            try {
                // Parses the whole input stream; length, quality and options are not used.
                SVG svg = SVG.getFromInputStream(encodedImage.getInputStream());
                return new CloseableSvgImage(svg);
            } catch (Exception e) {
                // Any parse failure is logged, and the decoder then returns null.
                Log.e(TAG, e.toString());
            }
            return null;
        }
    }

    public static class SvgDrawableFactory implements DrawableFactory {

        @Override
        public boolean supportsImageType(CloseableImage image) {
            // Returns false for any image type other than the one SvgDecoder produces.
            return image instanceof CloseableSvgImage;
        }

        @Override
        public Drawable createDrawable(CloseableImage image) {
            // renderToPicture records the whole document into a Picture, and the PictureDrawable
            // draws that Picture.
            return new PictureDrawable(((CloseableSvgImage) image).getSvg().renderToPicture());
        }
    }
}
