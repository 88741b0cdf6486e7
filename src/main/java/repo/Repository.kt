package repo

import androidx.lifecycle.LiveData
import com.daltato.data.protocol.Resource
import com.daltato.family.map.entity.AreaDataEntity

/** Where the map page's data comes from. */
interface Repository {
    /**
     * Results arrive as Resource states over time; observe the LiveData rather than reading it
     * once.
     */
    fun getAreaData(): LiveData<Resource<AreaDataEntity>>
}
