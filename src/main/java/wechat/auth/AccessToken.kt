/*
 * Holds a token response. parseJson overwrites every field from a JSON string and returns the same
 * instance for chaining.
 */
package wechat.auth

import org.json.JSONObject

class AccessToken(
    private var accessToken: String = "",
    var expiresIn: Int = 0,
    var unionId: String = "",
    private var openId: String = "",
    private var refreshToken: String = "",
) {

    fun parseJson(json: String): AccessToken {
        // The getters throw when a key is absent. Fields assigned before that point keep their new
        // values.
        val data = JSONObject(json)
        accessToken = data.getString("access_token")
        expiresIn = data.getInt("expires_in")
        unionId = data.getString("unionid")
        openId = data.getString("openid")
        refreshToken = data.getString("refresh_token")
        return this
    }

    fun getAccessToken() = accessToken

    fun getOpenId() = openId

    fun getRefreshToken() = refreshToken

}
