/*
 * Builds an AreaApi implementation through ApiServiceCreator on each call.
 */
package area

import network.ApiServiceCreator

fun areaApi(): AreaApi = ApiServiceCreator.create(AreaApi::class.java)
