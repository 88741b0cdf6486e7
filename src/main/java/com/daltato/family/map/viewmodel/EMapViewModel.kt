/*
 * Backs an area-picking map screen. It loads area data from the repository, keeps the chosen area
 * and its short display keyword, and runs input-tip and POI searches whose callbacks fill
 * poiResults. The first POI hit becomes pickedArea. The name and code getters read selectedArea
 * first and fall back to pickedArea. The two search clients are built on first use and reused, and
 * later calls only swap their query, so the listeners are attached once. setSelectedArea should
 * run before a search so that the keyword and the search bound are already set.
 */
package com.daltato.family.map.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.PoiItem
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.daltato.data.protocol.data
import com.daltato.family.map.entity.AreaDataEntity
import com.daltato.map.model.LatLonPointDelegate
import com.daltato.map.model.SelectAreaEntity
import com.daltato.map.model.toLatLng
import com.daltato.scafold.combination_ui.ICombinationUIBinder
import livedata.LiveDataUtils
import logging.Logger
import repo.Repository

class EMapViewModel(
    private val repository: Repository,
    val commonUi: ICombinationUIBinder) : ViewModel() {

    private var poiSearch: PoiSearch? = null
    private var inputTips: Inputtips? = null

    private val loading = MutableLiveData<Boolean>()
    /**
     * Each value passed to setLoading runs a new getAreaData() request. The flag does not gate the
     * request; it only drives the load indicator. The returned resource is also registered with
     * the error binder so that failures can be shown.
     */
    val areaData = loading.switchMap { show ->
        LiveDataUtils.mapSuccess(repository.getAreaData().also {
            commonUi.loadBinder.setLoading(show)
            commonUi.errorBinder.addResource(it)
        }) {
            it?.data as AreaDataEntity?
        }
    }

    private val selectedArea = MutableLiveData<SelectAreaEntity>()

    // Display name of the selected area, kept in sync with selectedArea
    val keyword = MediatorLiveData<String>().also { data ->
        data.addSource(selectedArea) {
            data.value = formatAreaName(it)
        }
    }

    val poiResults = MutableLiveData<List<SelectAreaEntity>>()
    val pickedArea = MutableLiveData<SelectAreaEntity>() //根据关键词在地图搜索后，自己拿出来第一条poi数据

    /**
     * Precedence runs from the default prompt, to the province check, to the city, to the
     * district. For example, cityName "杭州市" gives "杭州", while a blank city falls back to district
     * when it is non-null. replace strips every "市" in the name, not only a trailing one. A null
     * entity keeps the default prompt.
     */
    private fun formatAreaName(entity: SelectAreaEntity?): String {
        var keyword = "选择服务区域"
        if (entity != null) {
            if (entity.provinceName.contains("台湾")) {
                keyword = "台湾"
            }
            val cityName = entity.cityName?.replace("市", "")
            if (!cityName.isNullOrBlank()) {
                keyword = cityName
            } else {
                entity.district?.let { keyword = it }
            }
        }
        return keyword
    }

    fun requestInputTips(context: Context, city: String?) {
        val keyword = keyword.value
        // The query text is keyword plus city, and keyword is also passed as the city limit.
        // keyword.value only follows selectedArea while keyword has an active observer.
        val inputTipsQuery = InputtipsQuery("$keyword$city", keyword)
        inputTipsQuery.cityLimit = true
        if (inputTips == null) {
            inputTips = Inputtips(context, inputTipsQuery).also {
                // The result code is ignored, so the tips are converted and published even when
                // the request failed.
                it.setInputtipsListener { tips, code ->
                    //搜索地址列表数据
                    updatePoiResults(SelectAreaEntity.getByTip(tips))
                }
            }
        } else {
            inputTips?.query = inputTipsQuery
        }
        inputTips?.requestInputtipsAsyn()
    }

    fun getCity(): String {
        // The selected area wins, and the picked POI is used only when the selected value is null
        // or blank. If neither has a value, the result is "".
        return selectedArea.value?.cityName?.takeIf { it.isNotBlank() }
            ?: pickedArea.value?.cityName?.takeIf { it.isNotBlank() } ?: ""
    }

    fun getDistrictName(): String {
        // The district from both sources is tried before adName from either source.
        return selectedArea.value?.district?.takeIf { it.isNotBlank() }
            ?: pickedArea.value?.district?.takeIf { it.isNotBlank() }
            ?: selectedArea.value?.adName?.takeIf { it.isNotBlank() }
            ?: pickedArea.value?.adName?.takeIf { it.isNotBlank() } ?: ""
    }

    fun getProvinceName(): String {
        return selectedArea.value?.provinceName?.takeIf { it.isNotBlank() }
            ?: pickedArea.value?.provinceName?.takeIf { it.isNotBlank() } ?: ""
    }

    fun getAdCode(): String {
        return selectedArea.value?.adCode?.takeIf { it.isNotBlank() } ?: ""
    }

    fun isLoading(): Boolean {
        return loading.value ?: false
    }

    fun setLoading(show: Boolean) {
        this.loading.value = show
    }

    fun getSelectedArea(): LiveData<SelectAreaEntity> {
        return selectedArea
    }

    fun setSelectedArea(area: SelectAreaEntity?) {
        this.selectedArea.value = area
    }

    fun updatePoiResults(list: List<SelectAreaEntity>?) {
        // A null list becomes an empty list, so observers never receive null. Unlike the POI
        // callback, this path leaves pickedArea untouched.
        this.poiResults.value = list ?: arrayListOf()
        val entity = this.poiResults.value?.firstOrNull()
        Logger.log(
            "定位数据 搜索关键词第一条数据 ：\nadCode:${entity?.adCode}\ntitle:${entity?.title}\naddress:${entity?.address}\n" +
                    "provinceId:${entity?.provinceId}\nprovinceName:${entity?.provinceName}\n" +
                    "cityId:${entity?.cityId}\ncityName:${entity?.cityName}\nadName:${entity?.adName}\n" +
                    "district:${entity?.district}\nlocation:${entity?.location?.latitude}  ${entity?.location?.longitude}"
        )
    }

    fun clearPoiResults() {
        poiResults.value = arrayListOf()
    }

    fun searchPoi(context: Context, city: String? = "") {
        // In AMap's Query, the first argument is the search text and the third is the city, so the
        // city parameter here is the text and keyword is the city.
        val poiSearchQuery = PoiSearch.Query(city, "", this.keyword.value)
        // Only the first page of up to 10 results is requested.
        poiSearchQuery.setPageSize(10)
        poiSearchQuery.pageNum = 1
        if (poiSearch == null) {
            poiSearch = PoiSearch(context, poiSearchQuery).also {
                it.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                    override fun onPoiSearched(result: PoiResult, code: Int) {
                        if (code == AMapException.CODE_AMAP_SUCCESS) {
                            poiResults.value = SelectAreaEntity.get(result.pois)
                            pickedArea.value = poiResults.value?.firstOrNull()
                            Logger.log(
                                "定位数据 poi的第一条数据 ：\nadCode:${pickedArea.value?.adCode}\ntitle:${pickedArea.value?.title}\naddress:${pickedArea.value?.address}\n" +
                                        "provinceId:${pickedArea.value?.provinceId}\nprovinceName:${pickedArea.value?.provinceName}\n" +
                                        "cityId:${pickedArea.value?.cityId}\ncityName:${pickedArea.value?.cityName}\nadName:${pickedArea.value?.adName}\n" +
                                        "district:${pickedArea.value?.district}\nlocation:${pickedArea.value?.location?.latitude}  ${pickedArea.value?.location?.longitude}"
                            )
                        } else {
                            // On failure the list is cleared, but pickedArea keeps its previous
                            // value.
                            poiResults.value = arrayListOf()
                        }
                    }

                    override fun onPoiItemSearched(item: PoiItem, rCode: Int) {
                    }
                })
            }
        } else {
            poiSearch?.query = poiSearchQuery
        }
        // The 20000 metre radius around the selected location is set only when that location
        // converts to a LatLng. Because poiSearch is reused, a bound set by an earlier call stays
        // in place for later calls that have no location.
        this.selectedArea.value?.location?.let { location ->
            location.toLatLng()?.let { lng ->
                val point = LatLonPointDelegate(lng.latitude, lng.longitude)
                poiSearch?.bound =
                    PoiSearch.SearchBound(point.toLatLng(), 20000)
            }
        }
        // The search is asynchronous, and results reach onPoiSearched.
        poiSearch?.searchPOIAsyn()
    }
}
