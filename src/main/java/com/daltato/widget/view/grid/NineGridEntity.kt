/*
 * Holds one grid item's upload state: token, remote and local paths, media type, status and an
 * optional String-keyed data map; a new item starts with isUploadFailed and isAgainUpload both
 * true.
 */
package com.daltato.widget.view.grid

/**
 * 上传图片实体
 */
 data class NineGridEntity(
         var uploadToken:String?=null,//token
         var httpUrl: String? = null,
         var localFileUrl: String? = null,
         /**
          * 是否失败
          */
         var isUploadFailed: Boolean = true,
         var isAgainUpload: Boolean = true,
         var type: NineGridType = NineGridType.Image,
         var uploadStats : UploadStatus? = null,
         /**
          * 可以附带一些数据
          */
         var data : Map<String ,Any>? = null,
 ){
        /**
         * Compile-time String constants, reachable without an instance.
         */
        companion object {
                const val KEY_INPUT = "Input"
                const val KEY_OUTPUT = "Output"
                const val KEY_REMOTE = "Remote"
        }
}
