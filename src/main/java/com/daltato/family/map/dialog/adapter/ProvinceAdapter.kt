/*
 * Two adapters that bind each AreaEntity into a row's data binding: ProvinceAdapter uses
 * item_province and DistrictAdapter uses item_city.
 */
package com.daltato.family.map.dialog.adapter

import com.daltato.family.R
import com.daltato.family.databinding.ItemCityBinding
import com.daltato.family.databinding.ItemProvinceBinding
import com.daltato.family.map.entity.AreaEntity
import com.daltato.widget.recyclerview.xrecyclerview.adpter.BaseQuickAdapter
import com.daltato.widget.recyclerview.xrecyclerview.adpter.viewholder.BaseDataBindingHolder

/** A column of the city dialog: provinces, or the cities of one. */
class ProvinceAdapter : BaseQuickAdapter<AreaEntity, BaseDataBindingHolder<ItemProvinceBinding>>(R.layout.item_province) {
    override fun convert(holder: BaseDataBindingHolder<ItemProvinceBinding>, item: AreaEntity) {
        // A holder without a binding is skipped by the safe calls; executePendingBindings applies
        // the new area now instead of on the next frame, so a recycled row doesn't show its old
        // name.
        holder.dataBinding?.setArea(item)
        holder.dataBinding?.executePendingBindings()
    }
}

/** The city dialog's district column. */
class DistrictAdapter : BaseQuickAdapter<AreaEntity, BaseDataBindingHolder<ItemCityBinding>>(R.layout.item_city) {
    override fun convert(holder: BaseDataBindingHolder<ItemCityBinding>, item: AreaEntity) {
        holder.dataBinding?.setArea(item)
        holder.dataBinding?.executePendingBindings()
    }
}
