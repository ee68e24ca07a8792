/*
 * Builds an ImageView from the current ad's locally stored template image and hands it to the
 * callback. The view is also written into imageViewRef so the caller keeps hold of it after invoke
 * returns.
 */
package app.ad.unit

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.greedygame.commons.utils.FileUtils
import com.greedygame.core.adview.interfaces.ViewPreparedCallback
import kotlin.jvm.internal.Ref

class TemplateImageLoader(val unitController: AdUnitController,
                          val imageViewRef: Ref.ObjectRef<View?>,
                          val context: Context,
                          val callback: ViewPreparedCallback): () -> Unit {
    override fun invoke() {
        val localPath = unitController.getCurrentAdContainer()?.ad?.templateMeta?.localPath ?: ""
        val bitmap = FileUtils.readBitmap(localPath)
        imageViewRef.element = ImageView(context).apply {
            setImageBitmap(bitmap)
        }
        // Reads back the view just stored, so the callback gets the same instance the ref holds.
        callback.onImageViewPrepared(imageViewRef.element!!)
    }

}
