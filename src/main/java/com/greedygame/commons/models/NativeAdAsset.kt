/*
 * Carries a native ad's display fields as an immutable object. Values are set on the Builder,
 * whose setters return the builder for chaining, and build copies them into a NativeAdAsset.
 */
package com.greedygame.commons.models

/** The native ad's parts as an app shows them. */
class NativeAdAsset private constructor(builder: Builder) {
    val cta = builder.cta
    val icon = builder.icon
    val title = builder.title
    val description = builder.description
    val bigImage = builder.bigImage
    val redirect = builder.redirect
    val external = builder.external

    class Builder {
        /**
         * These fields are internal, so code outside the module sets them only through the chained
         * setters.
         */
        internal var cta: String? = null
        internal var icon: String? = null
        internal var title: String? = null
        internal var description: String? = null
        internal var bigImage: String? = null
        internal var redirect: String? = null
        /**
         * Defaults to false, and every text field defaults to null.
         */
        internal var external = false

        fun cta(value: String?) = apply { cta = value }
        fun icon(value: String?) = apply { icon = value }
        fun title(value: String?) = apply { title = value }
        fun description(value: String?) = apply { description = value }
        fun bigImage(value: String?) = apply { bigImage = value }
        fun redirect(value: String?) = apply { redirect = value }
        fun external(value: Boolean) = apply { external = value }
        fun build() = NativeAdAsset(this)
    }
}
