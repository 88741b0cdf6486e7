/*
 * Lets the user pick a service address on a map and returns it to the caller as a SelectAreaEntity
 * under "KEY_DATA". The map centre drives the flow: each camera callback reverse-geocodes the
 * centre, the address becomes the view model's selected area and starts a POI search, and tapping
 * a result returns that area. Positions reach the camera from three sources, in this priority:
 * coordinates or a title-and-city name from the launch intent, the device location fix, or a fixed
 * default centre. The firstLocate flag is shared by these paths, so only the first of them
 * recentres the map automatically.
 */
package com.daltato.family.map.view

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import area.select.AreaSelector
import area.select.LocationHelper
import areaselect.LocationSettings
import app.dialog2.showFamilyDialog
import com.amap.api.services.core.AMapException
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.daltato.family.BR
import com.daltato.family.R
import com.daltato.family.map.adapter.SelectAreaAdapter
import com.daltato.family.map.dialog.SelectCityDialog
import com.daltato.family.map.entity.AreaEntity
import com.daltato.family.map.utils.MapLifecycle
import com.daltato.family.map.viewmodel.EMapViewModel
import com.daltato.family.map.viewmodel.MapNameToAddressManager
import com.daltato.family.map.viewmodel.PointToAddressManager
import com.daltato.map.model.LatLngDelegate
import com.daltato.map.model.LatLonPointDelegate
import com.daltato.map.model.SelectAreaEntity
import com.daltato.map.view.MapView
import com.daltato.scafold.binding.BindViewMangerV2
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import locationsdk.LocationSdkConfig
import locationsdk.PermissionConfig
import locationsdk.PrivacyConfig
import logging.Logger
import app.map.MapController
import od.ErrorCallback
import pd.DataBindingConfig
import permission.requestPermissions
import request.PermissionRequest
import result.ResultBuilder
import ui.toolbar.ToolbarHelper

/**
 * 地址选择页面
 * 选择结果以 "KEY_DATA" 返回 SelectAreaEntity
 */
@AndroidEntryPoint
class MapActivity : Hilt_MapActivity() {

    /**
     * Supplies the selected area, POI and area-data streams and the common loading and error
     * binders that this screen reads and drives.
     */
    private val viewModel by viewModels<EMapViewModel>()
    /**
     * Passed to the layout as the click handler for the relocate, settings and city-picker
     * actions.
     */
    private val clickProxy: ClickProxy by lazy { ClickProxy() }

    /**
     * Handed to the common error binder in onCreate.
     */
    @Inject
    lateinit var pageErrorHandle: ErrorCallback

    /**
     * Reverse geocoder that turns a map point into an address. It is created in initMap, so it is
     * null until then.
     */
    private var pointToAddressManager: PointToAddressManager? = null
    /**
     * Forward geocoder that turns a place name plus city into coordinates for the camera. It is
     * also created in initMap.
     */
    private var nameToAddressManager: MapNameToAddressManager? = null

    /**
     * 定位成功后是否需要将地图移动到定位位置
     */
    private var firstLocate = true

    /**
     * 地图所在布局容器
     */
    private lateinit var mapContent: RelativeLayout

    /**
     * 地图组件
     */
    private lateinit var mapView: MapView

    /** 高德地图对象 */
    private var mapDelegate: MapController? = null

    /**
     * 搜索输入框
     */
    private lateinit var searchEditText: SearchEditTextView

    /**
     * 地图中心图标
     */
    private lateinit var centerImage: AppCompatImageView

    /**
     * 地图中间动画
     */
    private var centerAnimator: ValueAnimator? = null

    private val areaAdapter: SelectAreaAdapter by lazy {
        SelectAreaAdapter().apply {
            // Tapping a result returns it. Items whose province matches any of the four listed
            // names are refused with a toast; all other items are completed from the view model
            // and sent back.
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)
                val provinceName = item.provinceName
                // isRelatedName matches in either direction. For example, a province name
                // "香港特别行政区" contains "香港", so the item is refused.
                if (isRelatedName("台湾", provinceName) || isRelatedName("香港", provinceName) || isRelatedName("澳门", provinceName) || isRelatedName("澳門", provinceName)) {
                    Toast.makeText(this@MapActivity, "暂不支持该地址", Toast.LENGTH_LONG).show()
                } else {
                    // Blank region fields on the tapped item are filled from the view model's
                    // province, city, district and ad code, so the returned area carries region
                    // data even when the item lacks it.
                    if (item.provinceName.isNullOrBlank()) {
                        item.provinceName = viewModel.getProvinceName()
                    }
                    if (item.cityName.isNullOrBlank()) {
                        item.cityName = viewModel.getCity()
                    }
                    if (item.district.isNullOrBlank()) {
                        item.district = viewModel.getDistrictName()
                    }
                    if (item.adCode.isNullOrBlank()) {
                        item.adCode = viewModel.getAdCode()
                    }
                    item.adName = ""
                    // resolveProvince may yield null, and that null is put into the result as is.
                    // Otherwise the resolved district is copied into addressSort.
                    val area = AreaSelector.resolveProvince(item)?.apply {
                        this.addressSort = this.district
                    }
                    Logger.log(
                        "定位数据 选择的城市数据 ：\nadCode:" + area?.adCode + "\n" +
                                "provinceName:" + area?.provinceName + "\n" +
                                "provinceId:" + area?.provinceId + "\n" +
                                "cityName:" + area?.cityName + "\n" +
                                "cityId:" + area?.cityId + "\n" +
                                "district:" + area?.district + "\n" +
                                "districtId:" + area?.adName + "\n" +
                                "title:" + area?.title + "\n" +
                                "address:" + area?.address + "\n" +
                                "location:" + area?.location?.latitude + "  " + area?.location?.longitude
                    )
                    // Sends the area back under KEY_DATA and closes this screen.
                    ResultBuilder.create().put("KEY_DATA", area).finish(this@MapActivity)
                }
            }
        }
    }

    /**
     * Written on every camera callback and when falling back to the default centre.
     */
    private var lastLocation: LatLngDelegate? = null

    /**
     * 定位权限状态，onResume 时若权限新获授予则发起定位
     */
    private var locationPermitted = true

    /**
     * Centre used at zoom 10 when permission is denied or no fix arrives, but only while
     * firstLocate is still true.
     */
    private val defaultLocation: LatLngDelegate = LatLngDelegate(39.9087898217, 116.3975125551)

    /**
     * Read from the intent in onCreate. It is null when the page was opened without prior data, or
     * when parsing in start() failed.
     */
    private var initialEntity: SelectAreaEntity? = null

    override fun initObserve() {
        super.initObserve()
        // Any POI result, including an empty one, only ends the loading indicator here.
        viewModel.poiResults.observe(this) { poiItems ->
            viewModel.commonUi.loadBinder.setLoading(false)
        }
        viewModel.areaData.observe(this) { area ->
            AreaSelector.setAreas(area?.list)
            // The loading flag doubles as a pending-dialog marker. showCitySelectDialog sets it
            // when area data was still missing, so the picker opens once the data arrives.
            if (viewModel.isLoading()) {
                showCitySelectDialog()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun requestLocationPermission() {
        requestPermissions(
            title = "位置权限说明",
            message = "用于师傅选择服务区域信息。我们将会收集您在上述场景中的位置信息，若您不希望提供定位信息，可以拒绝后拖动地图，或者手动搜索目标地点",
            permissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION),
            result = { pass, _, _ ->
                if (pass) {
                    startLocation()
                } else {
                    // Records the denial, so that onResume starts locating if the user later
                    // grants the permission from settings.
                    locationPermitted = false
                    // Centres on the default position if nothing has centred the map yet, then
                    // explains how to enable the permission.
                    fallbackToDefaultLocation()
                    showLocationPermissionDialog()
                }
            }
        )
    }

    private fun showLocationFailDialog() {
        showFamilyDialog {
            message = "当前位置获取失败，您可以手动输入地址"
            confirmText = "我知道了"
            onConfirm = { }
        }
    }

    /**
     * Ends loading first, because this dialog replaces whatever location attempt was pending.
     */
    private fun showLocationPermissionDialog() {
        viewModel.commonUi.loadBinder.setLoading(false)
        // Cancelling leads to the manual-address hint. Confirming opens the system settings, and
        // onResume checks the grant again when the user comes back.
        showFamilyDialog {
            title = "开启地理位置权限"
            message =
                "为了定位到当前位置，请前往手机中的设置＞位置信息权限管理＞允许示例应用访问您的位置信息"
            cancelText = "取消"
            onCancel = { showLocationFailDialog() }
            confirmText = "去设置"
            onConfirm = { LocationSettings.openSettings(this@MapActivity) }
        }
    }

    private fun showCitySelectDialog() {
        val selectedArea = viewModel.getSelectedArea().value
        // The picker needs area data. Without it, the loading flag is set instead and the areaData
        // observer opens the dialog when the data arrives.
        if (AreaSelector.areas.isEmpty()) {
            viewModel.setLoading(true)
            return
        }
        // Blank fields of the current selection are filled from the view model, so the picker
        // opens on the current region. A null selection is passed on unchanged.
        if (selectedArea?.provinceName.isNullOrBlank() && selectedArea != null) {
            selectedArea.provinceName = viewModel.getProvinceName()
        }
        if (selectedArea?.cityName.isNullOrBlank() && selectedArea != null) {
            selectedArea.cityName = viewModel.getCity()
        }
        if (selectedArea?.district.isNullOrBlank() && selectedArea != null) {
            selectedArea.district = viewModel.getDistrictName()
        }
        if (selectedArea?.adCode.isNullOrBlank() && selectedArea != null) {
            selectedArea.adCode = viewModel.getSelectedArea().value?.adCode
        }
        SelectCityDialog.show(supportFragmentManager, selectedArea) { province: AreaEntity?, city: AreaEntity?, district: AreaEntity? ->
            val selectedCityName = "${province?.name}${
                city?.name
                    ?.replace("市辖区", "")
                    ?.replace("县", "")
            }${district?.name}"
            // Geocodes the composed name, which strips "市辖区" and "县" from the city. For example,
            // 北京市 + 市辖区 + 东城区 gives 北京市东城区. A hit moves the camera, and that move triggers a
            // reverse geocode of the new centre.
            nameToAddressManager?.setAddressQuery(selectedCityName, city?.name)
            nameToAddressManager?.search()
        }
    }

    private fun hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE)
        // Does nothing if the system service is not an InputMethodManager.
        if (inputMethodManager is InputMethodManager) {
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onBackPressed() {
        // While the map is hidden for searching, Back restores the map and hides the keyboard
        // instead of leaving the page.
        if (mapContent.visibility == View.GONE) {
            mapContent.visibility = View.VISIBLE
            hideKeyboard(searchEditText.edInput)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before bindViews, whose findViewById calls need this bound layout. The layout
        // also receives the view model, the adapter and the click proxy.
        BindViewMangerV2.bindActivity<ViewDataBinding>(
            this,
            DataBindingConfig(R.layout.activity_map, BR.vm, viewModel)
                .addBindingParam(BR.adapter, areaAdapter).addBindingParam(BR.click, clickProxy)
        )
        ToolbarHelper(this).initToolBar("地址选择")

        viewModel.commonUi.bindLifecycle(this)
        viewModel.commonUi.errorBinder.setErrorListener(pageErrorHandle)

        // Set before any startLocation call, so the location SDK has its privacy and permission
        // settings in place.
        LocationSdkConfig.privacyConfig = PrivacyConfig(this, true, true)
        LocationSdkConfig.permissionConfig = PermissionConfig(this, true)

        initialEntity = intent.getParcelableExtra("KEY_DATA")
        // initMap runs before handleInitialLocation because the latter reaches mapDelegate and
        // nameToAddressManager through safe calls, which would silently do nothing while those are
        // still null.
        bindViews()
        initViews(savedInstanceState)
        handleInitialLocation()

        // With no area data yet, the loading flag is cleared after 100 ms. Arriving area data then
        // opens the picker only if showCitySelectDialog has since asked for it.
        if (AreaSelector.areas.isEmpty()) {
            lifecycleScope.launch {
                delay(100)
                viewModel.setLoading(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val granted = PermissionRequest.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)
        // Covers returning from settings after a denial: the permission is now granted, so
        // locating starts without asking again.
        if (!locationPermitted && granted) {
            locationPermitted = true
            startLocation()
        }
    }

    private fun initSearchView() {
        searchEditText = findViewById(R.id.edSearch)
        searchEditText.edInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onSearchTextChanged(s?.toString())
            }
        })

        // Focusing the search box switches to the full-screen results view. Back undoes this.
        searchEditText.edInput.setOnGetFocusListener { hideMapContent() }
    }

    private fun hideMapContent() {
        mapContent.visibility = View.GONE
    }

    /**
     * 当搜索文字改变时
     */
    fun onSearchTextChanged(keyword: String?) {
        // Non-blank text requests input tips. Clearing the box reruns the reverse geocode for the
        // last point set on the manager, which restores the results for the current map centre.
        if (!keyword.isNullOrBlank()) {
            viewModel.commonUi.loadBinder.setLoading(true)
            viewModel.requestInputTips(this, keyword)
        } else {
            pointToAddressManager?.search()
        }
    }

    /**
     * 处理外部传入的初始定位条件：经纬度 -> 名称搜索 -> 当前定位
     */
    private fun handleInitialLocation() {
        // Without a passed-in entity, the normal path applies: request the permission, then
        // locate.
        val entity = initialEntity ?: run {
            requestLocationPermission()
            return
        }
        // Missing coordinates count as 0.0, and both must be non-zero to use them. For example,
        // lat 31.2 with an empty lng falls through to the name branch.
        val lat = entity.location?.latitude ?: 0.0
        val lng = entity.location?.longitude ?: 0.0
        if (lat != 0.0 && lng != 0.0) {
            // Clearing firstLocate stops a later fix from pulling the camera away from the
            // passed-in point. Locating still runs so the adapter gets the user's position.
            firstLocate = false
            viewModel.commonUi.loadBinder.setLoading(true)
            mapDelegate?.moveCamera(LatLngDelegate(lat, lng), 18f)
            requestLocationPermission()
        } else if (!entity.title.isNullOrBlank() && !entity.cityName.isNullOrBlank()) {
            // In the name branch the permission is only checked, not requested. A missing grant
            // shows the settings dialog and is left for onResume.
            firstLocate = false
            viewModel.commonUi.loadBinder.setLoading(true)
            nameToAddressManager?.setAddressQuery(entity.title, entity.cityName)
            nameToAddressManager?.search()
            locationPermitted = PermissionRequest.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)
            if (!locationPermitted) showLocationPermissionDialog()
        } else {
            requestLocationPermission()
        }
    }

    private fun initMap(savedInstanceState: Bundle?) {
        // MapView gets the saved state here; MapLifecycle then forwards the later lifecycle events
        // to it.
        mapView.onCreate(savedInstanceState)
        lifecycle.addObserver(MapLifecycle(mapView))
        if (mapDelegate == null) {
            mapDelegate = mapView.mapDelegate
        }
        // Turns off the on-screen zoom buttons and tilt gestures.
        mapDelegate?.uiSettingsDelegate?.enableZoomControls(false)?.enableTiltGestures(false)
        pointToAddressManager =
            PointToAddressManager(this)
        pointToAddressManager?.setSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                // Any code other than success just stops the loading indicator.
                if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null) {
                    val addressEntity = result.regeocodeAddress
                    val point = result.regeocodeQuery?.point
                    val lat = point?.latitude ?: 0.0
                    val lng = point?.longitude ?: 0.0
                    if (addressEntity != null) {
                        // A blank ad code, or either of the two listed codes, counts as no usable
                        // area, so the selection and the POI list are cleared.
                        if (addressEntity.adCode.isNullOrBlank() || addressEntity.adCode == "900000" || addressEntity.adCode == "100000") {
                            viewModel.setSelectedArea(null)
                            viewModel.clearPoiResults()
                        } else {
                            // The location is taken from the query point, which is the map centre
                            // that was searched, not from the returned address.
                            val area: SelectAreaEntity = SelectAreaEntity().apply {
                                provinceName = addressEntity.province
                                cityName = addressEntity.city
                                district = addressEntity.district
                                address = addressEntity.formatAddress
                                location = LatLngDelegate(lat, lng)
                                adCode = addressEntity.adCode
                            }
                            // A usable area becomes the selection and starts a POI search. The
                            // poiResults observer ends the loading state.
                            viewModel.setSelectedArea(area)
                            viewModel.commonUi.loadBinder.setLoading(true)
                            viewModel.searchPoi(this@MapActivity)
                        }
                    }
                } else {
                    viewModel.commonUi.loadBinder.setLoading(false)
                }
            }

            override fun onGeocodeSearched(geocodeResult: GeocodeResult, rCode: Int) {}
        })

        nameToAddressManager = MapNameToAddressManager(this)
        nameToAddressManager?.setSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult, rCode: Int) {}
            override fun onGeocodeSearched(geocodeResult: GeocodeResult, rCode: Int) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS && !geocodeResult.geocodeAddressList.isNullOrEmpty()) {
                    // Only the first geocode candidate is used.
                    geocodeResult.geocodeAddressList?.firstOrNull()?.let { geocodeAddress ->
                        val location = LatLngDelegate(
                            geocodeAddress.latLonPoint.latitude,
                            geocodeAddress.latLonPoint.longitude
                        )
                        // Zoom 17 is used when the match has a district, and 12 otherwise, so a
                        // coarser match gets a wider view. The move fires the camera listener,
                        // which reverse-geocodes the new centre.
                        if (!geocodeAddress.district.isNullOrBlank()) {
                            val zoom = 17f
                            mapDelegate?.moveCamera(location, zoom)
                        } else {
                            mapDelegate?.moveCamera(location, 12f)
                        }
                    }
                } else {
                    // On failure, the retry button calls search() again without setting a new
                    // query.
                    viewModel.commonUi.loadBinder.setLoading(false)
                    showFamilyDialog {
                        message = "跳转城市失败，是否重试？"
                        touchOutside = true
                        cancelVisible = false
                        onCancel = { }
                        onConfirm = {
                            viewModel.commonUi.loadBinder.setLoading(true)
                            nameToAddressManager?.search()
                        }
                    }
                }
            }
        })

        // Only the second callback does work. Each position it reports bounces the centre icon,
        // becomes lastLocation and is reverse-geocoded.
        mapDelegate?.setOnCameraChangeListener({ }, { positionDelegate ->
            positionDelegate?.let {
                centerAnimator?.start()
                val target = it.target
                lastLocation = target
                pointToAddressManager?.setPoint(
                    LatLonPointDelegate(
                        target.latitude, target.longitude
                    )
                )
                pointToAddressManager?.search()
            }
        })
    }

    private fun initCenterAnimator() {
        // Values run 0 to -50 to 0 over 500 ms as translationY, so the centre icon lifts 50 px and
        // drops back.
        centerAnimator = ValueAnimator.ofFloat(0f, -50f, 0f)
        centerAnimator?.duration = 500
        centerAnimator?.interpolator = DecelerateInterpolator()
        centerAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {}
        })
        centerAnimator?.addUpdateListener { updateCenterTranslation(it) }
    }

    private fun updateCenterTranslation(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        // Applies the animator's current value as the icon's vertical offset.
        centerImage.translationY = progress
    }

    private fun bindViews() {
        mapContent = findViewById(R.id.rlMapContent)
        mapView = findViewById(R.id.mapView)
        searchEditText = findViewById(R.id.edSearch)
        centerImage = findViewById(R.id.imgMapCenter)
        // Initialises the search box listeners once the views are found.
        initSearchView()
    }

    private fun initViews(savedInstanceState: Bundle?) {
        // The animator is created before the map, so it exists when camera callbacks start calling
        // centerAnimator?.start().
        initCenterAnimator()
        initMap(savedInstanceState)
    }

    private fun isRelatedName(entityName: String?, curtName: String?): Boolean {
        // Null or empty input on either side is never related.
        if (entityName.isNullOrEmpty() || curtName.isNullOrEmpty()) return false
        // The longer name must contain the shorter one. For example, "澳门" and "澳门特别行政区" match,
        // while "香港" and "台湾" do not.
        return if (entityName.length > curtName.length) {
            entityName.contains(curtName)
        } else {
            curtName.contains(entityName)
        }
    }

    private fun startLocation() {
        // Each fix ends loading and hands the position to the adapter. The camera moves at zoom 18
        // only while firstLocate is true, and a null fix falls back to the default centre.
        LocationHelper.create(this, lifecycleScope, false) { locationInfo ->
            viewModel.commonUi.loadBinder.setLoading(false)
            val location = locationInfo?.toLatLngDelegate()
            if (location != null) {
                areaAdapter.latLngDelegate = location
                if (firstLocate) {
                    mapDelegate?.moveCamera(location, 18f)
                    firstLocate = false
                }
            } else {
                fallbackToDefaultLocation()
            }
        }
    }

    private fun fallbackToDefaultLocation() {
        // Moves the map only while nothing has centred it yet. Otherwise it just ends the loading
        // state left by the current attempt.
        if (firstLocate) {
            lastLocation = defaultLocation
            areaAdapter.latLngDelegate = defaultLocation
            mapDelegate?.moveCamera(defaultLocation, 10f)
        } else {
            viewModel.commonUi.loadBinder.setLoading(false)
        }
    }

    inner class ClickProxy {

        /**
         * 重新定位
         */
        fun relocate() {
            // Re-arms firstLocate, so the next fix recentres the map even after an intent position
            // or an earlier fix.
            firstLocate = true
            requestLocationPermission()
        }

        /**
         * 跳转设置页
         */
        fun openLocationSettings() {
            LocationSettings.openSettings(this@MapActivity)
        }

        fun selectCity() {
            // Goes through the same check as the observer: without area data, the dialog is
            // deferred until the data arrives.
            showCitySelectDialog()
        }

    }

    companion object {
        /**
         * 打开地址选择页
         * @param requestCode 跳转请求码
         * @param pointMap 已有地址数据，用于回显。参数结构(String类型):{
         *   province_id:,//省级id
         *   city_id:,//城市id
         *   addr:,//街道及具体地址信息
         *   areaInfo:,//城市名称
         *   lat:,//纬度
         *   lng:,//经度
         * }
         */
        fun start(
            context: Activity?, requestCode: Int, pointMap: Map<String, String>? = null
        ) {
            // A null context starts nothing.
            context?.let {
                val intent = Intent(context, MapActivity::class.java)
                // An empty or null map starts the page without KEY_DATA, so the page locates the
                // user instead.
                if (!pointMap.isNullOrEmpty()) {
                    try {
                        val area = SelectAreaEntity().apply {
                            provinceId = pointMap["province_id"]
                            cityId = pointMap["city_id"]
                            title = pointMap["addr"]
                            cityName = pointMap["areaInfo"]
                            val lat = pointMap["lat"]
                            val lng = pointMap["lng"]
                            location = LatLngDelegate(
                                if (!lat.isNullOrEmpty()) lat.toDouble() else 0.0,
                                if (!lng.isNullOrEmpty()) lng.toDouble() else 0.0,
                            )
                        }
                        intent.putExtra("KEY_DATA", area)
                    } catch (e: Exception) {
                        Logger.log("RN地址回显异常,msg=${e.message}")
                    }
                }
                // The caller receives the chosen area in its result callback for this requestCode.
                context.startActivityForResult(intent, requestCode)
            }
        }
    }
}
