package area

import network.ApiServiceFactory

fun areaApi(): AreaApi = ApiServiceFactory.create(AreaApi::class.java)
