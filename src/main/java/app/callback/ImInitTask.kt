/*
 * Callback interface that receives a Context and a nullable init result.
 */
package app.callback

import android.content.Context

interface ImInitTask {
    fun onResult(application: Context, init: Boolean?)
}
