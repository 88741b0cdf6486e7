/*
 * Sealed set of grid events: one add-click carrying the maximum count, four per-item actions
 * carrying the entity and its position, and an upload request carrying only the entity, so a when
 * can match them exhaustively.
 */
package com.daltato.widget.view.grid

sealed class NineEventType {

    /***
     * 点击添加
     */
    class AddClick(val maxNum: Int) : NineEventType()

    /***
     * 点击整个view
     */
    class ItemRootClick(val item: NineGridEntity, val position: Int) : NineEventType()

    /***
     * 点击删除图片
     */
    class ItemDelClick(val item: NineGridEntity, val position: Int) : NineEventType()

    /***
     * 点击再传一次
     */
    class ItemReUploadClick(val item: NineGridEntity, val position: Int) : NineEventType()

    /***
     * 取消上传
     */
    class CancelUpload(val item: NineGridEntity, val position: Int) : NineEventType()

    /***
     * 上传方法
     */
    class UploadFile(val item: NineGridEntity) : NineEventType()

}
