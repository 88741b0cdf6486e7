package com.daltato.widget.recyclerview.select

/**
 * Only setSelectOut must be implemented; the rest default to doing nothing or returning null.
 */
interface ISelectListener {
    /**
     * 单个选择操作
     * @param position Int
     */
    fun setSelectOut(position: Int)

    /**
     * 主动取消选择* @param position Int
     */
    fun setNotSelectOut(position: Int) {}

    /**
     * 全部取消选择
     */
    fun cancelAllOut() {}

    /**
     * 获取选中的position
     * @return List<Int>
     */
    fun getSelectPositions(): List<Int>? {
        return null
    }
}
