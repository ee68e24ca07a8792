package app.ad.uii.listener

/** Told when the engagement screen (UII) opens and closes. */
interface UiiListener {
    fun onUiiOpened()
    fun onUiiClosed()
}
