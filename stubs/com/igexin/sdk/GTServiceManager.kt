/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. Its keep-alive entry
 * points only record that they were called.
 */
package com.igexin.sdk

import android.app.Activity
import android.app.Service
import android.content.Intent

class GTServiceManager private constructor() {
    var wakes = 0
        private set

    fun onActivityCreate(activity: Activity) {
        wakes++
    }

    fun onServiceCreate(service: Service, intent: Intent?) {
        wakes++
    }

    companion object {
        private val instance = GTServiceManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
