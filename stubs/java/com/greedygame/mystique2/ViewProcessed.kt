// Stand-in for the SDK's template renderer (Mystique): told when a template view is rendered.
package com.greedygame.mystique2

interface ViewProcessed {
    fun onProcessed(mystiqueView: MystiqueView)
}
