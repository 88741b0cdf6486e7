/*
 * Tracks selection by adapter position in an insertion-ordered map whose value is true for
 * selected and null for cleared. Cleared positions stay as keys, so readers test for true rather
 * than for presence. getSelectPos returns positions in the order they first entered the map, so
 * selecting 5 then 2 gives [5, 2].
 */
package com.daltato.widget.recyclerview.select

class SelectManager(private var isMultiple: Boolean? = false) : ISelectListener {
    private val selectData = LinkedHashMap<Int, Boolean?>()
    var isCanReverseSelect = true
    /**
     * 全部取消选中
     */
    fun cancelAll() {
        for ((key, _) in selectData) {
            // 注意这里的遍历恶心不能直接对HashMap进行修改，这样会导致ConcurrentModificationException
            // 所以需要将Map的Value置为Null而不是移除该Key
            selectData[key] = null
        }
    }

    fun <T> getSelectData(data: List<T>): MutableList<T> {
        val list = mutableListOf<T>()
        for ((key, isSelected) in selectData) {
            // A position past the end of data throws and is skipped by the catch, so the result
            // can be shorter than getSelectPos.
            if (isSelected != true) continue
            try {
                list.add(data[key])
            }catch (e:Exception){
            }
        }
        return list
    }

    fun getSelectPos(): MutableList<Int> {
        val list = mutableListOf<Int>()
        for ((key, isSelected) in selectData) {
            if (isSelected == true) {
                list.add(key)
            }
        }
        return list
    }

    fun getSelectStatus(position: Int): Boolean {
        return selectData[position] ?: false
    }

    fun selectAll(count : Int) {
        if(count < 0) return
        // Marks positions 0 until count as selected without clearing any higher positions already
        // selected.
        for (i in 0 until count){
            selectData[i] = true
        }
    }

    /**
     * 选中主动操作(即不是判定的选中，直接进选中数据的 listOf。)
     * @param position Int
     */
    fun setNotSelect(position: Int) {
        selectData[position] = null
    }


    /**
     * 单个选择操作
     * @param position Int
     */
    fun setSelect(position: Int) {
        if (selectData[position] == true) {
            // 点击已经选中的
            if(isCanReverseSelect){
                selectData[position] = null
            }
            return
        }
        // A null isMultiple counts as multiple selection here too.
        if (isMultiple == false){
            cancelAll()
        }
        selectData[position] = true
    }

    override fun setSelectOut(position: Int) {
        setSelect(position)
    }
}
