/*
 * Backs a RecyclerView grid of images and videos being uploaded, with an optional trailing add
 * placeholder. Items live in data; setData and addData insert entries, then filterData trims or
 * restores the placeholder against the defaultColumns capacity before a full refresh. Binding
 * derives each cell's overlays from the item's type and upload status, loads pictures through
 * imageLoad and routes every tap through itemClick. setUploadStatus matches an incoming status to
 * an item by uploadToken and then refreshes all cells.
 */
package com.daltato.widget.view.grid

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.daltato.widget.image.ProgressImageView
import com.daltato.widget.view.R
import com.daltato.widget.view.extend.addCopy

/**
 * 描述：九宫格图片/视频上传的适配器
 */
class NineGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Used as a capacity rather than a column count: filterData drops the add placeholder once the
     * entries besides it reach this number.
     */
    var defaultColumns: Int = 3
    val data = arrayListOf<NineGridEntity>()
    /**
     * Default does nothing, so no picture loads until a caller assigns one; binding passes the
     * local path when present, otherwise httpUrl.
     */
    var imageLoad: (url: String?, iv: ImageView) -> Unit =
        { _: String?, _: ImageView -> }
    /**
     * Turns on edit mode: the add placeholder is kept and delete buttons show; when false, delete
     * buttons are GONE.
     */
    var isAdd: Boolean = false
    /**
     * One callback for every tappable view in a cell; the view argument lets the caller tell them
     * apart. The default does nothing.
     */
    var itemClick: (item: NineGridEntity, pos: Int, view: View) -> Unit =
        { _: NineGridEntity, _: Int, _: View -> }

    /***
     * 避免快速点击删除时崩溃
     */
    var itemAnimator: RecyclerView.ItemAnimator? = null

    /**
     * Cell image size in pixels; a width of 0 keeps the layout width, and a height of 0 makes the
     * cell square.
     */
    var ivWidth: Int = 0
    var ivHeight: Int = 0

    /***
     * 多余的显示隐藏， 定义了容量，手动添加进去就只能添加进容量的数量
     */
    private fun filterData() {
        Log.e("执行filterData", "filterData=" + data.size)
        // Example with defaultColumns 3: four entries give 3 >= 3, so every Add entry is removed
        // and three items remain; two items plus Add give 2 >= 3, false, and nothing changes.
        if (data.size - 1 >= defaultColumns) {
            val list = arrayListOf<NineGridEntity>()
            data.forEach {
                if (it.type !is NineGridType.Add) {
                    list.add(it)
                }
            }
            data.clear()
            data.addAll(list)
            Log.e("当前数据=", "$list")
        } else if (isAdd && !isHaveAdd()) {
            // The index always equals data.size, so the placeholder is appended at the end.
            data.add(if (data.size > 0) data.size else 0, NineGridEntity(type = NineGridType.Add))
        }
    }

    private fun isHaveAdd(): Boolean {
        return data.asIterable().any { it.type is NineGridType.Add }
    }

    //根据设置的宽高设置iv的宽高
    private fun setImageViewParams(iv: View) {
        val params = iv.layoutParams
        var tempW = ivWidth
        val tempWidth = params.width
        // Returns early only when both configured values already equal the current layout size.
        if (tempW == tempWidth && ivHeight == params.height) {
            return
        }
        // Example: ivWidth 0, ivHeight 0 and a layout width of 200 give width 200 and height 200.
        tempW = if (tempW == 0) tempWidth else tempW
        params.width = tempW
        params.height = if (ivHeight == 0) tempW else ivHeight
        iv.layoutParams = params
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: ArrayList<NineGridEntity>) {
        Log.e("执行setData", "setData=" + list.size)
        // In edit mode with items present, the new list goes before the last entry, where the add
        // placeholder is expected to sit.
        val index = if (isAdd && data.size > 0) data.size - 1 else data.size
        data.addAll(index, list)
        filterData()
        notifyDataSetChanged()
    }

    /***
     * 手动添加数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addData(item: NineGridEntity) {
        if (isAdd && data.size > 0) {
            // In edit mode with entries present, new items go to the front, ahead of the
            // placeholder.
            data.add(0, item)
        } else {
            data.add(item)
        }
        filterData()
        notifyDataSetChanged()
    }

    /**
     * Linear scan returning the first entry whose uploadToken equals token, or null; a null token
     * matches an entry whose token is also null.
     */
    private fun getItemToken(token: String?): NineGridEntity? {
        for (item in data) {
            if (item.uploadToken == token) {
                return item
            }
        }
        return null
    }

    class NineGridViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Views are looked up on every bind, and all click listeners capture the position i given at
     * bind time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val item = data[i]
        val ivImg = holder.itemView.findViewById<ProgressImageView>(R.id.ivImg)
        val ivDelete = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
        val llVideoAgain = holder.itemView.findViewById<LinearLayout>(R.id.llVideoAgain)
        val rlPro = holder.itemView.findViewById<RelativeLayout>(R.id.rlPro)
        val ivAgainImage = holder.itemView.findViewById<ImageView>(R.id.ivAgainImage)
        val progress = holder.itemView.findViewById<ProgressBar>(R.id.progress)
        val ivVideoSu = holder.itemView.findViewById<ImageView>(R.id.ivVideoSu)
        val clRoot = holder.itemView.findViewById<ConstraintLayout>(R.id.clLayout)
        // Size the image first; then delete is GONE outside edit mode and INVISIBLE on the
        // placeholder, which keeps its space without offering a delete.
        setImageViewParams(ivImg)
        //添加按钮
        ivDelete.visibility =
            if (isAdd) if (isAdd && item.type is NineGridType.Add) View.INVISIBLE else View.VISIBLE else View.GONE
        Log.e("isAdd", "$isAdd,${ivDelete.visibility}")
        // Retry controls are split by type: llVideoAgain for failed videos, ivAgainImage for
        // failed images.
        llVideoAgain.visibility =
            if (item.uploadStats is UploadStatus.OnFailure && item.type is NineGridType.Video) View.VISIBLE else View.GONE
        ivAgainImage.visibility =
            if (item.uploadStats is UploadStatus.OnFailure && item.type is NineGridType.Image) View.VISIBLE else View.GONE
        rlPro.visibility =
            if (item.uploadStats is UploadStatus.OnProgress) View.VISIBLE else View.GONE
        // In edit mode the video badge waits for a successful upload or an httpUrl accepted by
        // NineGridUtils.isURL; in display mode every video shows it.
        ivVideoSu.visibility = if (
            if (isAdd)
                (item.uploadStats is UploadStatus.OnSuccess || NineGridUtils.isURL(item.httpUrl)) && item.type is NineGridType.Video
            else
                item.type is NineGridType.Video
        ) View.VISIBLE else View.GONE
        // The placeholder shows a fixed upload icon; other cells prefer localFileUrl, so a picture
        // appears before its upload ends.
        if (item.type is NineGridType.Add) {
            ivImg.setImageResource(R.drawable.common_ic_upload_tips)
        } else {
            imageLoad(if (item.localFileUrl.isNullOrEmpty()) item.httpUrl else item.localFileUrl, ivImg)
        }
        ivDelete.setOnClickListener { v: View? ->
            //返回true，表示正在进行动画；返回fasle，表示没有动画或者以及结束
            if (itemAnimator != null && itemAnimator!!.isRunning) {
                return@setOnClickListener
            }
            // The list changes before itemClick runs, so the callback already sees data without
            // the item.
            data.removeAt(i) //移除目标项
            itemClick(item, i, v!!)
            // Size after removal, compared with the size after filterData to detect a re-added
            // placeholder.
            val remaining = data.size
            filterData()
            notifyItemRemoved(i)
            // A full grid gets its add placeholder back at the end.
            if (data.size > remaining) notifyItemInserted(data.size - 1)
            // Positions after the removed one shift, so every cell is rebound and its listeners
            // capture fresh indexes.
            notifyItemRangeChanged(0, data.size)
        }
        ivImg.setOnClickListener { v: View? -> itemClick(item, i, v!!) }
        ivAgainImage.setOnClickListener { v: View? -> itemClick(item, i, v!!) }
        llVideoAgain.setOnClickListener { v: View? ->
            itemClick(
                item,
                i,
                v!!
            )
        }
        ivVideoSu.setOnClickListener { v: View? -> itemClick(item, i, v!!) }
        when (item.uploadStats) {
            is UploadStatus.OnProgress -> {
                val status = (item.uploadStats as UploadStatus.OnProgress)
                // Progress is capped at 90 until success sets 100; for example, 95 shows as 90.
                progress.progress = if (status.process < 90) status.process else 90
            }
            is UploadStatus.OnSuccess -> {
                progress.progress = 100
                val status = (item.uploadStats as UploadStatus.OnSuccess)
                // Binding a successful item copies the returned url into httpUrl, which the isURL
                // check and later image loads then read.
                item.httpUrl = status.url
            }
            is UploadStatus.OnFailure -> {

            }
            is UploadStatus.OnCancel -> {

            }
            else -> {}
        }
    }

    /**
     * Every cell inflates item_nine_grid, whatever the view type i.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_nine_grid, viewGroup, false)
        return NineGridViewHolder(view)
    }

    /**
     * Unmatched tokens change nothing, and OnCancel updates no item, yet every call ends in a
     * refresh of all cells.
     */
    fun setUploadStatus(us: UploadStatus) {
        if (us is UploadStatus.OnSuccess) {
            val item = getItemToken((us as UploadStatus.OnSuccess).uploadToken)
            item?.uploadStats = us
            // Only success also passes its payload into the item's data, through addCopy.
            item?.data.addCopy((us as UploadStatus.OnSuccess).data)
        } else if (us is UploadStatus.OnProgress) {
            val item = getItemToken((us as UploadStatus.OnProgress).uploadToken)
            item?.uploadStats = us
        } else if (us is UploadStatus.OnFailure) {
            val item = getItemToken((us as UploadStatus.OnFailure).uploadToken)
            item?.uploadStats = us
        } else if (us is UploadStatus.OnCancel) {
        }
        notifyItemRangeChanged(0, data.size)
    }
}
