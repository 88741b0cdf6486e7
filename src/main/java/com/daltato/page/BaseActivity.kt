package com.daltato.page

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's native screens.
 */
open class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs inside super.onCreate, before anything a subclass does after its own super call.
        initObserve()
    }

    /** Where a screen starts observing its data. */
    open fun initObserve() {}
}
