/*
 * Gives static (Java-callable) access to Hilt entry points from any Context, always resolved
 * through its application context.
 */
package bf

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

object HiltEntryPoints {
    /** 通过Application获取依赖 */
    @JvmStatic
    fun <T> fromApplication(context: Context, entryPoint: Class<T>): T {
        return EntryPointAccessors.fromApplication(context.applicationContext, entryPoint)
    }
}
