/*
 * Defines abstract prioritized work units with success and failure callbacks, plus a chainable
 * builder holding a listener, retry count and maximum retries (default 3).
 */
package app.loader.task

abstract class Task(val priority: Int, var listener: Callback?) {
    var state: Int = 0

    interface Callback {
        fun onSuccess()
        fun onFailure()
    }

    abstract fun execute()

    abstract class Builder<T, R> {
        @JvmField
        var listener: Callback? = null
        @JvmField
        var retryCount = 0
        @JvmField
        var maxRetries: Int = 3

        // Returns this builder so setters can chain before build().
        fun setListener(listener: Callback): Builder<T, R> {
            this.listener = listener
            return this
        }

        fun getListener() = listener
        fun getMaxRetries() = maxRetries

        abstract fun build(): Task
    }
}
