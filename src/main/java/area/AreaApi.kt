/*
 * Retrofit service with one suspend call that form-posts area types, by default 1, 2 and 3, to the
 * all-areas endpoint.
 */
package area

import com.daltato.family.map.entity.AreaDataEntity
import com.daltato.net.family.YpFamilyRequestInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AreaApi{
    @FormUrlEncoded
    @POST("/lbs/area/all")
    suspend fun queryAreaAll(@Field("area_types[]") areaTypes :List<Int> = listOf(1,2,3)): YpFamilyRequestInfo<AreaDataEntity>

}
