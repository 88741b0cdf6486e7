/*
 * Shows a bottom-sheet dialog for choosing a province, city and district from AreaSelector.areas,
 * with each level in its own RecyclerView. show() stores an optional preset area and a result
 * callback, and only then displays the fragment. onViewCreated fixes the sheet's height and state,
 * binds the three lists and calls setupRecyclerViews. That method clears every isSelect flag and
 * then either highlights the first entries or follows the preset through selectProvince,
 * selectCity and selectDistrict. Clicks move down the levels, and a final pick passes the current
 * selections to the callback and dismisses the dialog.
 */
package com.daltato.family.map.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import area.select.AreaSelector
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltato.family.R
import com.daltato.family.map.dialog.adapter.DistrictAdapter
import com.daltato.family.map.dialog.adapter.ProvinceAdapter
import com.daltato.family.map.entity.AreaEntity
import com.daltato.map.model.SelectAreaEntity
import logging.Logger
import display.DensityUtils

class SelectCityDialog : BottomSheetDialogFragment() {

    /**
     * Receives province, city and district in that order; any of them can be null. It is set only
     * through show().
     */
    private var callback: ((AreaEntity?, AreaEntity?, AreaEntity?) -> Unit)? = null

    /**
     * Read on first use; each entry's children are its cities, and each city's children are its
     * districts.
     */
    private val areaList by lazy { AreaSelector.areas }
    /**
     * Preset location used to preselect rows; when it is null, setupRecyclerViews falls back to
     * the first entry at each level.
     */
    private var selectedArea: SelectAreaEntity? = null
    /**
     * Filled by bindViews; while a recycler is null, its adapter, scrolling and posts are skipped.
     */
    private var provinceRecycler: RecyclerView? = null
    private var cityRecycler: RecyclerView? = null
    private var districtRecycler: RecyclerView? = null

    /**
     * Current choice per level, written by the click handlers and by the preset walk, and handed
     * to the callback.
     */
    private var selectedProvince: AreaEntity? = null
    private var selectedCity: AreaEntity? = null
    private var selectedDistrict: AreaEntity? = null

    private val provinceAdapter by lazy {
        ProvinceAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                val item = getItem(position)
                // Flags are changed before the redraw below so the rebound rows show the new
                // highlight; this also clears the city and district flags under every province.
                markProvinceItems(item)
                selectedProvince = item
                // Every row is redrawn because the previously highlighted row could be anywhere in
                // the list.
                adapter.notifyItemRangeChanged(0, adapter.data.size)

                // A province without children leaves an empty city list instead of passing null.
                cityAdapter.setNewInstance(item.children ?: arrayListOf())
                cityRecycler?.scrollToPosition(0)

                // Districts stay empty until a city is clicked.
                districtAdapter.setNewInstance(arrayListOf())
            }
        }
    }

    private val cityAdapter by lazy {
        // The city level reuses ProvinceAdapter with the same AreaEntity rows.
        ProvinceAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                val item = getItem(position)
                markCityItems(item)
                selectedCity = item
                adapter.notifyItemRangeChanged(0, adapter.data.size)
                // A city with no districts ends the selection here: the callback fires and the
                // dialog closes without a district step.
                if (item.children.isNullOrEmpty()) {
                    districtAdapter.setNewInstance(arrayListOf())
                    callback?.invoke(selectedProvince, selectedCity, selectedDistrict)
                    dismissAllowingStateLoss()
                    return@setOnItemClickListener
                }
                // Otherwise the city's districts replace the list, and it scrolls back to the top.
                districtAdapter.setNewInstance(item.children ?: arrayListOf())

                districtRecycler?.scrollToPosition(0)
            }
        }
    }

    private val districtAdapter by lazy {
        DistrictAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)
                markDistrictItems(item)
                selectedDistrict = item
                // When both upper levels are unset, they are rebuilt from the district: a city
                // whose id equals the district's pid is searched for in every province's children,
                // and its owner becomes the province.
                if (selectedProvince == null && selectedCity == null) {
                    for (province in areaList) {
                        val city = province.children?.find { it.id == item.pid }
                        if (city != null) {
                            selectedCity = city
                            selectedProvince = province
                        }
                    }
                    callback?.invoke(selectedProvince, selectedCity, selectedDistrict)
                } else
                    callback?.invoke(selectedProvince, selectedCity, selectedDistrict)

                // Logs the pid, id, adcode, name and area_type of the three levels for this pick.
                Logger.log(
                    "定位数据 点击第一级：\n第一级 pid:${selectedProvince?.pid}，" +
                            " 第二级 pid:${selectedCity?.pid}，" +
                            " 第三级 pid:${item.pid}\n" +
                            "第一级 id:${selectedProvince?.id}，" +
                            " 第二级 id:${selectedCity?.id}，" +
                            " 第三级 id:${item.id}\n" +
                            "第一级 adcode:${selectedProvince?.adcode}，" +
                            " 第二级 adcode:${selectedCity?.adcode}，" +
                            " 第三级 adcode:${item.adcode}\n" +
                            "第一级 name:${selectedProvince?.name}，" +
                            " 第二级 name:${selectedCity?.name}，" +
                            " 第三级 name:${item.name}\n" +
                            "第一级 area_type:${selectedProvince?.area_type}，" +
                            " 第二级 area_type:${selectedCity?.area_type}，" +
                            " 第三级 area_type:${item.area_type}\n"
                )

                // Runs after the callback, so the receiver sees the selections before the dialog
                // closes.
                dismissAllowingStateLoss()
            }
        }
    }


    /**
     * Chooses the city to preset from selectedArea and then moves down to its districts. The
     * adcode's last two digits are replaced with "00": for example, "123456" becomes "123400",
     * which is compared with each city's adcode. takeIf rejects a -1 result (getOrNull(-1) is
     * null), which sends the search to the fallback. Municipalities fall back to an exact adcode
     * match, and other provinces fall back to a city whose name the preset cityName contains.
     */
    private fun selectCity(cityDatas: MutableList<AreaEntity>) {
        val adCode = selectedArea?.adCode
        val provinceName = selectedArea?.provinceName ?: ""
        val cityName = selectedArea?.cityName
        // Municipalities are matched by adcode only; other provinces fall back to the city name
        val findIndex = if (listOf("北京", "天津", "上海", "重庆").any { provinceName.contains(it) })
            if (!adCode.isNullOrBlank()) cityDatas.indexOfFirst {
                adCode!!.substring(0, adCode.length - 2) + "00" == it.adcode
            }.takeIf { adCode!!.substring(0, adCode.length - 2) + "00" == cityDatas.getOrNull(it)?.adcode }
                ?: cityDatas.indexOfFirst { adCode == it.adcode } else -1
        else
            if (!adCode.isNullOrBlank()) cityDatas.indexOfFirst {
                adCode!!.substring(0, adCode.length - 2) + "00" == it.adcode
            }.takeIf { adCode!!.substring(0, adCode.length - 2) + "00" == cityDatas.getOrNull(it)?.adcode }
                ?: cityDatas.indexOfFirst {
                    cityName?.contains(it.name) == true
                }
            else cityDatas.indexOfFirst { cityName?.contains(it.name) == true }
        // On a match, the city is highlighted, shown, stored as selectedCity and its districts are
        // preset. With no match, only the first row is highlighted; selectedCity is not set and
        // the district list is left as it was.
        if (findIndex != -1) {
            cityDatas.getOrNull(findIndex)?.apply {
                isSelect = true

                cityAdapter.setNewInstance(cityDatas)
                selectedCity = this

                // Posted so the scroll runs after the new list has been handed to the adapter.
                cityRecycler?.post {
                    scrollCityRecycler(findIndex)
                }
                selectDistrict(this.children ?: arrayListOf())
            }
        } else {
            cityDatas.getOrNull(0)?.apply {
                isSelect = true
            }
            cityAdapter.setNewInstance(cityDatas)
        }
    }

    /**
     * Tries an exact adcode match first, then a district whose name the preset district text
     * contains.
     */
    private fun selectDistrict(districtDatas: MutableList<AreaEntity>) {
        val adCode = selectedArea?.adCode
        val findIndex = districtDatas.indexOfFirst {
            adCode == it.adcode
        }.takeIf { it != -1 }
            ?: districtDatas.indexOfFirst {
                selectedArea?.district?.contains(it.name) == true
            }
        // With no match, the first row is highlighted but selectedDistrict stays unset.
        if (findIndex != -1) {
            districtDatas[findIndex].apply {
                isSelect = true
                districtAdapter.setNewInstance(districtDatas)
                districtRecycler?.post {
                    scrollDistrictRecycler(findIndex)
                }
            }
        } else {
            districtDatas.getOrNull(0)?.apply {
                isSelect = true
            }
            districtAdapter.setNewInstance(districtDatas)
        }
    }

    /**
     * Starts the preset walk by finding a province whose name the preset provinceName contains.
     * Only a match continues down to the city and district levels.
     */
    fun selectProvince() {
        val findIndex = areaList.indexOfFirst {
            selectedArea?.provinceName?.contains(it.name) == true
        }
        if (findIndex != -1) {
            areaList[findIndex].apply {
                isSelect = true
                provinceAdapter.setNewInstance(areaList)
                selectedProvince = this
                provinceRecycler?.post {
                    scrollProvinceRecycler(findIndex)
                }
                selectCity(children ?: arrayListOf())
            }
        } else {
            areaList.getOrNull(0)?.apply {
                isSelect = true
            }
            provinceAdapter.setNewInstance(areaList)
        }
    }

    private fun scrollCityRecycler(position: Int) {
        cityRecycler?.scrollToPosition(position)
    }

    private fun scrollDistrictRecycler(position: Int) {
        districtRecycler?.scrollToPosition(position)
    }

    private fun scrollProvinceRecycler(position: Int) {
        provinceRecycler?.scrollToPosition(position)
    }

    /**
     * Expects bindViews to have run, since it reads the recycler fields.
     */
    private fun setupRecyclerViews() {
        provinceRecycler?.adapter = provinceAdapter
        cityRecycler?.adapter = cityAdapter
        districtRecycler?.adapter = districtAdapter
        // Flags live on the AreaEntity objects, so highlights left by earlier clicks or setups are
        // cleared on all three levels before anything is preselected.
        areaList.forEach {
            it.isSelect = false
            it.children?.forEach { children ->
                children.isSelect = false
                children.children?.forEach { childrenChildren ->
                    childrenChildren.isSelect = false
                }
            }
        }
        // With no preset area, the first item at each level is marked and shown, and the first
        // province and city are taken as chosen. Missing levels hand null to the adapters.
        if (selectedArea == null) {
            selectedProvince = areaList.getOrNull(0)
            selectedCity = areaList.getOrNull(0)?.children?.getOrNull(0)
            areaList.getOrNull(0)?.apply { this.isSelect = true }
            provinceAdapter.setNewInstance(areaList)
            areaList.getOrNull(0)?.children?.getOrNull(0)?.apply {
                isSelect = true
            }
            cityAdapter.setNewInstance(areaList.getOrNull(0)?.children)
            areaList.getOrNull(0)?.children?.getOrNull(0)?.children?.getOrNull(0)?.apply {
                isSelect = true
            }
            districtAdapter.setNewInstance(areaList.getOrNull(0)?.children?.getOrNull(0)?.children)
        } else
            selectProvince()
    }

    /**
     * Looks up views through the dialog, so it only works once the dialog's content view exists;
     * it is called from onViewCreated for that reason.
     */
    private fun bindViews() {
        dialog?.findViewById<View>(R.id.tv_cancel)?.setOnClickListener {
            onCancelClick(it)
        }
        provinceRecycler = dialog?.findViewById(R.id.rv_data)
        cityRecycler = dialog?.findViewById(R.id.rv_data_city)
        districtRecycler = dialog?.findViewById(R.id.rv_data_street)
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * Highlights only the row whose id matches and clears the district flags under every city in
     * the list, so a stale district highlight cannot carry over.
     */
    private fun markCityItems(item: AreaEntity) {
        for (ss in cityAdapter.data) {
            ss.isSelect = ss.id == item.id
            ss.children?.forEach {
                it.isSelect = false
            }
        }
    }

    /**
     * Districts have no children, so only the row flags change here.
     */
    private fun markDistrictItems(item: AreaEntity) {
        for (ss in districtAdapter.data) {
            ss.isSelect = ss.id == item.id
        }
    }

    /**
     * Resets two levels below every province, because a new province invalidates any city and
     * district highlight.
     */
    private fun markProvinceItems(item: AreaEntity) {
        for (ss in provinceAdapter.data) {
            ss.isSelect = ss.id == item.id
            ss.children?.forEach {
                it.isSelect = false
                it.children?.forEach {
                    it.isSelect = false
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, for the theme to apply.
        setStyle(STYLE_NORMAL, R.style.MapBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 加载你的布局文件 R.layout.dialog_select_city
        return inflater.inflate(R.layout.dialog_select_city, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = dialog
        if (dialog is BottomSheetDialog) {
            // The sheet cannot be swiped away, but a tap outside still closes it.
            dialog.behavior.isHideable = false
            dialog.setCanceledOnTouchOutside(true) // 关键设置：点击外部区域可关闭
        }
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#A6000000")))
        // The fixed window background replaces the default dim, which is set to zero.
        this.dialog?.window?.setDimAmount(0f)
        // 设置 bottom sheet 高度为 548dp
        try {
            // The sheet container is fetched by its id so its height and behavior can be set
            // directly. Any exception is printed and view binding still goes ahead.
            val layout = dialog?.findViewById<View>(com.daltato.widget.R.id.design_bottom_sheet)
            val layoutParams = layout?.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.height = DensityUtils.dpToPx(context, 548f)
            if (layout != null) {
                val behavior = BottomSheetBehavior.from(layout)
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                // Peek height equals the full height and dragging is off, so the sheet stays fully
                // open at the fixed 548dp.
                behavior.peekHeight = DensityUtils.dpToPx(context, 548f)
                behavior.isDraggable = false
                behavior.addBottomSheetCallback(BottomSheetStateCallback(behavior))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Views are bound before setup, because setupRecyclerViews attaches the adapters through
        // these fields.
        bindViews()
        setupRecyclerViews()
    }

    /**
     * Snaps the sheet back to expanded as soon as a drag begins, keeping it fixed open as a backup
     * to isDraggable being false.
     */
    class BottomSheetStateCallback(private val behavior: BottomSheetBehavior<View>) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    companion object {

        /**
         * A null manager shows nothing. Both fields are assigned before show(), so they are
         * already set when onViewCreated runs.
         */
        fun show(manager: FragmentManager?, selectedArea: SelectAreaEntity?, callback: ((AreaEntity?, AreaEntity?, AreaEntity?) -> Unit)?) {
            if (manager == null) return
            SelectCityDialog().apply {
                this.selectedArea = selectedArea
                this.callback = callback
            }.show(manager, null)
        }

    }
}
