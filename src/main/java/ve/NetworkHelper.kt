/*
 * Answers whether the active network offers internet, through one shared instance that uses the
 * application context.
 */
package ve

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContext

class NetworkHelper {
    /** Whether the device has a network with internet. */
    fun isConnected(): Boolean {
        val manager = AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null capabilities, which the == true check turns into false.
        return manager.getNetworkCapabilities(manager.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    companion object {
        val instance = NetworkHelper()
    }
}
