package com.daltato.page

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's native screens.
 */
open class BaseActivity : AppCompatActivity()
