// Stand-in for the SDK's template renderer (Mystique): keeps the templates that were prepared, by URL.
package com.greedygame.mystique2

import java.util.concurrent.ConcurrentHashMap

class MystiqueV2 {
    private val templates = ConcurrentHashMap<String, Template>()

    fun getTemplate(url: String): Template? = templates[url]

    fun register(url: String, template: Template) {
        templates[url] = template
    }

    /** A prepared template; [impression] says whether the partner's impression is recorded on render. */
    class Template(val impression: Boolean?)

    companion object {
        @JvmField
        val INSTANCE = MystiqueV2()
    }
}
