/*
 * Resolves the province, city and district ids of a SelectAreaEntity against the AreaEntity tree
 * held in areas, and writes them into that same object. resolveProvince matches a province by name
 * and passes its children to resolveCity, which passes the matched city's children to
 * resolveDistrict. setAreas must be called first; with an empty tree nothing matches and the input
 * is returned unchanged.
 */
package area.select

import com.daltato.family.map.entity.AreaEntity
import com.daltato.map.model.SelectAreaEntity

/**
 * 描述：地区选择器工具类
 */
object AreaSelector {

    val areas: MutableList<AreaEntity> = ArrayList()

    /**
     * 设置区域数据
     */
    fun setAreas(areas: MutableList<out AreaEntity>?) {
        // Replaces the current tree rather than appending to it; a null argument leaves it empty.
        this.areas.clear()
        this.areas.addAll(areas ?: ArrayList())
    }

    fun resolveProvince(area: SelectAreaEntity?): SelectAreaEntity?
    {
        val provinceName = area?.provinceName ?: ""
        // A match is a selected name that contains the entity's name, so a longer full name still
        // finds a shorter stored one; the first match wins.
        var index = areas.indexOfFirst {
            provinceName.contains(it.name)
        }

        if (index != -1)
        {
            val item = areas[index]
            // Ids are set only on a match; unmatched levels keep whatever values the input already
            // had.
            area?.provinceId = item.id
            /*市级区域*/
            resolveCity(item.children ?: ArrayList(), area)
        }

        return area
    }

    private fun resolveCity(cities: MutableList<AreaEntity>?, area: SelectAreaEntity?) {
        val adCode = area?.adCode ?: ""
        val provinceName = area?.provinceName ?: ""

        //获取city_id
        if (provinceName.contains("北京") ||
            provinceName.contains("天津") ||
            provinceName.contains("上海") ||
            provinceName.contains("重庆")
        )
        {//北京市、天津市、上海市、重庆市---获取市级id
            // For these four names the city is found by code alone, so without an adCode no city
            // or district id is set.
            var cityIndex = -1
            if (!adCode.isBlank()) {
                // Replaces the last two characters with 00 to get the city-level code; for
                // example, 123456 becomes 123400.
                val adCodeNoDistrict = adCode.substring(0, adCode.length - 2) + "00"

                cityIndex = cities?.indexOfFirst {
                    adCodeNoDistrict == it.adcode
                } ?: -1

                // Falls back to the full adCode when the trimmed code matches no child.
                if (cityIndex == -1) {
                    /*由区级判断*/
                    cityIndex = cities?.indexOfFirst {
                        adCode == it.adcode
                    } ?: -1
                }
            }

            if (cityIndex != -1) {
                val cityBean = cities?.getOrNull(cityIndex) ?: return
                area?.cityId = cityBean.id
                if (cityBean.children.isEmpty())
                {
                    return
                }
                resolveDistrict(cityBean.children ?: ArrayList(), area)
            }

        } else {
            val cityName = area?.cityName ?: ""
            // Without an adCode the city is matched by name only.
            if (adCode.isBlank())
            {
                val cityIndex = cities?.indexOfFirst {
                    cityName.contains(it.name)
                } ?: -1

                if (cityIndex != -1) {
                    val cityBean = cities?.getOrNull(cityIndex) ?: return
                    area?.cityId = cityBean.id
                    if (cityBean.children.isEmpty())
                    {
                        return
                    }
                    resolveDistrict(cityBean.children ?: ArrayList(), area)
                }
            }
            else
            {
                // With an adCode the trimmed code is tried first and the name second.
                val adCodeNoDistrict = adCode.substring(0, adCode.length - 2) + "00"

                var cityIndex = cities?.indexOfFirst {
                    adCodeNoDistrict == it.adcode
                } ?: -1

                if (cityIndex == -1) {
                    cityIndex = cities?.indexOfFirst {
                        cityName.contains(it.name)
                    } ?: -1
                }

                if (cityIndex != -1) {
                    val cityBean = cities?.getOrNull(cityIndex) ?: return
                    area?.cityId = cityBean.id
                    if (cityBean.children.isEmpty())
                    {
                        return
                    }
                    resolveDistrict(cityBean.children ?: ArrayList(), area)
                }
            }
        }
    }

    /**
     * 获取区域id
     */
    private fun resolveDistrict(adNames: MutableList<AreaEntity>?, area: SelectAreaEntity?) {
        val adCode = area?.adCode ?: ""
        val district = area?.district ?: ""

        // The district is matched by exact adCode first, then by the district name containing the
        // entity name.
        var adNameIndex = adNames?.indexOfFirst {
            adCode == it.adcode
        } ?: -1

        if(adNameIndex == -1){
            adNameIndex = adNames?.indexOfFirst {
                district.contains(it.name)
            } ?: -1
        }

        if (adNameIndex != -1)
        {
            val adNameBean = adNames?.getOrNull(adNameIndex) ?: return
            area?.adName = adNameBean.id
            // When no city id was set, the matched district's pid is used in its place.
            if (area?.cityId.isNullOrBlank())
            {
                area?.cityId = adNameBean.pid
            }
        }
    }
}
