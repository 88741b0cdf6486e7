package share

import app.media.model.WebShareData
import com.daltato.share.data.WxMiniProgramData
import com.daltato.share.data.WxMiniProgramLaunchData

/**
 * 定义分享操作的构建接口
 */
interface ShareBuilder {
    /**
     * 设置分享类型
     * @param shareType 分享类型
     * @return ShareBuilder
     */
    fun withShareType(shareType: Int): ShareBuilder

    /**
     * 设置分享数据
     * @param shareData 分享数据
     * @return ShareBuilder
     */
    fun withShareData(shareData: WebShareData) : ShareBuilder

    /**
     * 设置分享监听器
     * @param listener 分享监听器
     * @return ShareBuilder
     */
    fun withListener(listener: ShareListener) : ShareBuilder

    /**
     * 设置微信小程序分享数据
     * @param shareData 微信小程序分享数据
     * @return ShareBuilder
     */
    fun withMiniProgramData(shareData: WxMiniProgramData) : ShareBuilder

    /**
     * 设置微信小程序跳转数据
     * @param shareData 微信小程序跳转数据
     * @return ShareBuilder
     */
    fun withLaunchData(shareData: WxMiniProgramLaunchData) : ShareBuilder

    /**
     * 开始分享
     */
    fun share()
}
