/*
 * Keeps the running Application in a static field that onCreate sets, so code without a Context,
 * such as toasts, can reach one.
 */
package com.sy277.app

import android.app.Application

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: App
    }
}

object AppBuildConfig {
    /** This app is not a customised (ZDY) build, so all Plus plans are offered. */
    const val NOT_ZDY_APP = true
}
