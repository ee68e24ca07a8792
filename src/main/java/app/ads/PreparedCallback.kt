/*
 * Wraps a preparation listener as a zero-argument function reference whose invocation calls
 * onPrepared on its prepared listener.
 */
package app.ads

import com.greedygame.core.GreedyGameAds
import kotlin.reflect.KDeclarationContainer

internal class PreparedCallback(private val parent: GreedyGameAds.Companion.PreparationListener) :
    kotlin.jvm.internal.FunctionReference(0),
    kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() {
        parent.preparedListener.onPrepared()
    }

    override val name: String
        get() = "onPrepared"

    override fun getSignature() = "invoke()V"

    override fun getOwner(): KDeclarationContainer? = null
}
