/*
 * Wraps Android's CountDownTimer so it can be stopped and continued. Each start builds a fresh
 * timer from the time left, which every tick records.
 */
package com.greedygame.commons

import android.os.CountDownTimer

/**
 * A count-down that can be paused and resumed: [pause] keeps the time left, [resume] counts it
 * down again, [cancel] drops it.
 */
abstract class PausableCountDownTimer(millisInFuture: Long, private val countDownInterval: Long) {
    private var millisLeft = millisInFuture
    private var timer: CountDownTimer? = null

    abstract fun onTick(millisUntilFinished: Long)
    abstract fun onFinish()

    @Synchronized
    fun start(): PausableCountDownTimer {
        timer?.cancel()
        timer = object : CountDownTimer(millisLeft, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                // Recorded so a later resume continues from here. For example, a 10000 ms timer
                // with 1000 ms ticks that is paused after the 6000 tick resumes from 6000.
                millisLeft = millisUntilFinished
                this@PausableCountDownTimer.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                millisLeft = 0
                timer = null
                this@PausableCountDownTimer.onFinish()
            }
        }.start()
        return this
    }

    @Synchronized
    fun pause() {
        timer?.cancel()
        timer = null
    }

    @Synchronized
    fun resume() {
        // Does nothing while a timer is running, or once the countdown has finished or been
        // cancelled.
        if (timer == null && millisLeft > 0) start()
    }

    @Synchronized
    fun cancel() {
        pause()
        // Zeroing the time left makes any later resume call do nothing.
        millisLeft = 0
    }
}
