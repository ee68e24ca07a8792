/*
 * Wraps a preparation listener as a one-argument function reference that reports InitErrors to its
 * failure listener.
 */
package app.ads

import com.greedygame.core.GreedyGameAds
import com.greedygame.core.models.InitErrors
import kotlin.reflect.KDeclarationContainer

internal class PreparationFailedCallback(private val parent: GreedyGameAds.Companion.PreparationListener) :
    kotlin.jvm.internal.FunctionReference(1),
    kotlin.jvm.functions.Function1<InitErrors, Any?> {
    override fun invoke(errors: InitErrors) {
        // The safe call skips the report when no events listener is set.
        parent.failureListener.eventsListener?.onInitFailed(errors)
    }

    override val name: String
        get() = "onPreparationFailed"

    override fun getSignature() = "invoke(Lcom/greedygame/core/models/InitErrors;)V"

    override fun getOwner(): KDeclarationContainer? = null
}
