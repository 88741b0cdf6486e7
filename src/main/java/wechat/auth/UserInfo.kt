/*
 * Holds a user profile. parseJson fills each field in place from a JSON string and returns this.
 * toMap gives the fields back as strings under the same JSON key names, so a parsed profile can be
 * passed on as a map.
 */
package wechat.auth

import org.json.JSONObject

class UserInfo(
    var openId: String = "",
    var nickname: String = "",
    var sex: Int = 0,
    var province: String = "",
    var city: String = "",
    var country: String = "",
    var headImgUrl: String = "",
    var unionId: String = "",
) {

    fun parseJson(json: String): UserInfo {
        // Each getter throws when its key is absent, leaving only the earlier fields updated.
        val data = JSONObject(json)
        openId = data.getString("openid")
        nickname = data.getString("nickname")
        sex = data.getInt("sex")
        province = data.getString("province")
        city = data.getString("city")
        country = data.getString("country")
        headImgUrl = data.getString("headimgurl")
        unionId = data.getString("unionid")
        return this
    }

    fun toMap(): Map<String, String> {
        val data = mapOf(
            "openid" to openId,
            "nickname" to nickname,
            "sex" to sex.toString(),
            "province" to province,
            "city" to city,
            "country" to country,
            "headimgurl" to headImgUrl,
            "unionid" to unionId
        )
        return data
    }

}
