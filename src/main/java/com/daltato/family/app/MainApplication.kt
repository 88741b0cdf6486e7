package com.daltato.family.app

import android.app.Application
import appcontext.AppContext

class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContext.init(this)
    }
}
