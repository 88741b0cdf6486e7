package bf

import android.content.Context

object b {
    /** 通过Application获取依赖 */
    @JvmStatic
    fun <T> a(context: Context, entryPoint: Class<T>): T {
        // Always resolves from the application context, so the given context's own scope is never
        // used.
        return af.a_2.a(df.a_2.a(context.applicationContext), entryPoint)
    }
}
