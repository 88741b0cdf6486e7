/*
 * Keeps the selected entities in a list and treats two entities as the same when their primaryKey
 * strings match. setSelect toggles or adds one entity, applying single-choice clearing and the
 * optional size cap, and reports the result through innerSingleSelectListener. isSelected,
 * selectAll and setNotSelect all match entities by key.
 */
package com.daltato.widget.recyclerview.select

class SelectEntityManager // 是否是多选
    constructor(
        private var isMultiple: Boolean? = false,
        private val multipleMax: Int? = null
) : ISelectEntityListener {
    val selectData = mutableListOf<ISelectEntity>()

    var isCanReverseSelect = true
    private var multipleMaxRunnable: (() -> Unit)? = null

    var innerSingleSelectListener: ((entity: ISelectEntity?) -> Unit)? = null

    fun setMultipleMaxRunnable(runnable: (() -> Unit)? = null) {
        multipleMaxRunnable = runnable
    }

    /**
     * 全部取消选中
     */
    fun cancelAll() {
        selectData.clear()
    }

    /**
     * Item是否被选中了 O(m*n)
     * @param entity ISelectEntity
     * @return Boolean
     */
    fun isSelected(entity: ISelectEntity?): Boolean {
        val contain = selectData.find {
            it.primaryKey == entity?.primaryKey
        } != null
        return contain

    }

    fun selectAll(list: List<ISelectEntity>?) {
        list?.let {
            selectData.addAll(it.filter { entity -> !isSelected(entity) })
        }
    }

    /**
     * 选中主动操作(即不是判定的选中，直接进选中数据的 listOf。)
     * @param entity ISelectEntity?
     */
    fun setNotSelect(entity: ISelectEntity?) {
        // Removed by primaryKey, as isSelected matches, so another object with the same key goes too.
        selectData.removeAll { it.primaryKey == entity?.primaryKey }
    }


    /**
     * 单个选择操作
     * @param entity ISelectEntity?
     */
    fun setSelect(entity: ISelectEntity?) {
        entity?: return
        val isSelect = isSelected(entity)
        if (isSelect) {
            if (isCanReverseSelect) {
                setNotSelect(entity)
                innerSingleSelectListener?.invoke(null)
            }
            return
        }
        // A null isMultiple is not false, so it behaves as multiple selection.
        if (isMultiple == false) {
            cancelAll()
        }
        // The cap is checked after single-mode clearing, so in single mode the list is empty here.
        // Example: with multipleMax 2 and two entities already chosen, a third only runs
        // multipleMaxRunnable and is not added.
        multipleMax?.let {
            if (selectData.size >= it) {
                multipleMaxRunnable?.invoke()
                return
            }
        }
        selectData.add(entity)
        innerSingleSelectListener?.invoke(entity)
    }

    override fun <T : ISelectEntity?> getSingleSelectOut(): T? {
        return null
    }

    override fun <T : ISelectEntity?> setSingleSelectOut(entity: T) {
        // This path only adds; an already selected entity stays selected instead of being toggled
        // off by setSelect.
        if (entity != null && !isSelected(entity)) {
            setSelect(entity)
        }
    }


}
