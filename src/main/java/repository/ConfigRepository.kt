/*
 * Fetches the worker configuration from the backend as LiveData of a Resource. The API is created
 * lazily, on the first fetch.
 */
package repository

import androidx.lifecycle.LiveData
import app.net.NetworkResource
import app.worker.config.ConfigApiProvider
import com.daltato.data.protocol.Resource
import com.daltato.family.dialog.upgradation.entity.ConfigEntity

class ConfigRepository {
    private val api by lazy { ConfigApiProvider.createWorkerConfigApi() }

    fun fetchConfig(): LiveData<Resource<ConfigEntity>> = NetworkResource.get { api.fetchWorkerConfig() }
}
