/*
 * Tells a listener that a template was prepared, or why preparing it failed.
 */
package com.greedygame.commons

interface TemplateListener {
    fun onTemplatePreparationFailed(error: String)
    fun onTemplatePreparationSuccess()
}
