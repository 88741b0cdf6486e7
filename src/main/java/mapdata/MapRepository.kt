package mapdata

import app.net.NetworkResource
import area.areaApi
import repo.Repository

/** The map page's data from the backend: the province, city and district tree. */
class MapRepository : Repository {
    override fun getAreaData() = NetworkResource.get { areaApi().queryAreaAll() }
}
