/*
 * Binds SelectAreaEntity items to item_selecte_area rows and shows each item's distance from
 * latLngDelegate. Distances up to 1000 are shown in 米 and larger ones in 千米. When either point is
 * missing, the distance text is cleared, so a recycled row never keeps a stale value.
 */
package com.daltato.family.map.adapter

import app.map.MapUtils

import com.daltato.family.R
import com.daltato.family.databinding.ItemSelecteAreaBinding
import com.daltato.map.model.LatLngDelegate
import com.daltato.map.model.SelectAreaEntity
import com.daltato.widget.recyclerview.xrecyclerview.adpter.BaseQuickAdapter
import com.daltato.widget.recyclerview.xrecyclerview.adpter.viewholder.BaseDataBindingHolder

import java.math.RoundingMode
import java.text.NumberFormat

class SelectAreaAdapter : BaseQuickAdapter<SelectAreaEntity, BaseDataBindingHolder<ItemSelecteAreaBinding>>(
    R.layout.item_selecte_area,
    mutableListOf(),
){

    var latLngDelegate: LatLngDelegate? = null
    override fun convert(holder: BaseDataBindingHolder<ItemSelecteAreaBinding>, item: SelectAreaEntity) {
        holder.dataBinding?.setSelectArea(item)
        holder.dataBinding?.executePendingBindings()
        if(item.location != null && latLngDelegate != null) {
            val distance = MapUtils.calculateDistance(item.location, latLngDelegate!!)
            // Both ends of the range are included. 1000.0 shows "1000米", while 1000.4 shows
            // "1.1千米" because formatDistance rounds up. A negative value also takes the 千米 branch.
            if (distance in 0.0..1000.0) {
                holder.setText(R.id.address_distance, "${distance.toInt()}米")
            } else {
                holder.setText(R.id.address_distance, "${formatDistance(distance / 1000.0)}千米")
            }
        }else{
            holder.setText(R.id.address_distance, "")
        }
    }

    /**
     * Uses the default locale's number format, so the grouping and decimal separators follow the
     * device. RoundingMode.UP rounds away from zero; for example, 2.31 with digit 1 gives "2.4".
     */
    fun formatDistance(distance: Double,digit:Int=1): String {
        val numberFormat = NumberFormat.getNumberInstance()
        numberFormat.maximumFractionDigits = digit
        numberFormat.roundingMode = RoundingMode.UP
        return numberFormat.format(distance)
    }
}
