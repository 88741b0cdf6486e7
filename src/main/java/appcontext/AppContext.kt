package appcontext

import android.content.Context

/**
 * The application context, set once by the application when it is created.
 */
object AppContext {
    private lateinit var context: Context

    fun init(context: Context) {
        // The application context is kept, so an Activity passed in is never held.
        this.context = context.applicationContext
    }

    /**
     * Throws if called before init.
     */
    @JvmStatic
    fun getContext(): Context = context
}
