package com.greedygame.commons.observer

import java.util.Observer

/**
 * Holds the latest [data] and hands it to every observer on [notifyObservers]. A null observer is
 * ignored.
 */
@Suppress("DEPRECATION")
class Observable<T> : java.util.Observable() {
    var data: T? = null

    override fun addObserver(o: Observer?) {
        if (o != null) super.addObserver(o)
    }

    override fun notifyObservers() {
        setChanged()
        super.notifyObservers(data)
    }
}
