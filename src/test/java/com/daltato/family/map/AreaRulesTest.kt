package com.daltato.family.map

import area.select.AreaSelector
import com.daltato.family.map.adapter.SelectAreaAdapter
import com.daltato.family.map.entity.AreaEntity
import com.daltato.map.model.SelectAreaEntity
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

class AreaRulesTest {
    /** The backend stand-in's area tree, as the map page receives it. */
    private fun areas(): MutableList<AreaEntity> {
        // The stub file wraps the tree as {"data": {"list": [...]}}; only the list becomes
        // entities, each row an AreaEntity.
        val list = JsonParser.parseString(File("stubs/backend/data/post_lbs_area_all.json").readText())
            .asJsonObject["data"].asJsonObject["list"]
        return Gson().fromJson(list, Array<AreaEntity>::class.java).toMutableList()
    }

    @Test
    fun aPlaceIsResolvedToTheAreaIds() {
        // AreaSelector holds the tree for all callers, so it is set before any lookup resolves.
        AreaSelector.setAreas(areas())
        // a province's city and district found by name when the place has no area code
        val byName = AreaSelector.resolveProvince(SelectAreaEntity().apply {
            provinceName = "陕西省"; cityName = "西安市"; district = "雁塔区"; adCode = ""
        })!!
        assertEquals("20,21", byName.areaIds)
        assertEquals("23", byName.adName)
        // a municipality's city comes from the district's code with its last two digits zeroed
        val byCode = AreaSelector.resolveProvince(SelectAreaEntity().apply {
            provinceName = "上海市"; cityName = "上海市"; adCode = "310115"
        })!!
        assertEquals("10,11", byCode.areaIds)
        assertEquals("13", byCode.adName)
        // an unknown province resolves nothing
        assertEquals("", AreaSelector.resolveProvince(SelectAreaEntity().apply { provinceName = "外地" })!!.areaIds)
    }

    @Test
    fun distancesOverAKilometreRoundUpToATenth() {
        val adapter = SelectAreaAdapter()
        // 1.01 shows as 1.1, so the tenth is rounded up, not to nearest; a whole number shows
        // without ".0".
        assertEquals("1.1", adapter.formatDistance(1.01))
        assertEquals("2", adapter.formatDistance(2.0))
    }
}
