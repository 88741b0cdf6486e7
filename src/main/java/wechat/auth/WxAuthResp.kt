/*
 * Fills its fields from an authorization response Bundle, then pulls the code out of respUrl to
 * build the access-token request url. readBundle must run before extractCode or
 * buildAccessTokenUrl, since respUrl stays empty until then.
 */
package wechat.auth

import android.net.Uri
import android.os.Bundle
import share.DebugConfig
import app.share.BitmapUtils

class WxAuthResp(
    var state: String = "",
    var respUrl: String = "",
    var token: String = "",
    var respLang: String = "",
    var country: String = "",
    var authResult: Boolean = false,
    var errCode: Int = 0,
    var errStr: String = "",
    var respOpenId: String = ""
) {

    fun buildAccessTokenUrl(wxAppId: String, wxSecret: String): String {
        // The app id, secret and code are appended as given. A missing code yields
        // "...?appid=A&secret=S&code=&grant_type=authorization_code".
        val url = StringBuilder(DebugConfig.wxApiBaseUrl() + "sns/oauth2/access_token")
            .append("?appid=", wxAppId)
            .append("&secret=", wxSecret)
            .append("&code=", extractCode())
            .append("&grant_type=", "authorization_code").toString()
        return url
    }

    fun readBundle(data: Bundle): WxAuthResp {
        // Missing string keys become "". getBoolean and getInt fall back to false and 0 when their
        // keys are absent.
        state = data.getString("_wxapi_sendauth_resp_state") ?: ""
        token = data.getString("_wxapi_sendauth_resp_token") ?: ""
        respUrl = data.getString("_wxapi_sendauth_resp_url") ?: ""
        respLang = data.getString("_wxapi_sendauth_resp_lang") ?: ""
        country = data.getString("_wxapi_sendauth_resp_country") ?: ""
        authResult = data.getBoolean("_wxapi_sendauth_resp_auth_result")
        errCode = data.getInt("_wxapi_baseresp_errcode")
        errStr = data.getString("_wxapi_baseresp_errstr") ?: ""
        respOpenId = data.getString("_wxapi_baseresp_openId") ?: ""
        return this
    }

    fun extractCode(): String {
        val netUrl = Uri.parse(respUrl)
        // The code is looked up under the key "code" in the parsed query map, and an absent entry
        // gives "".
        val queryParams = BitmapUtils.getQueryParams(netUrl)
        return queryParams["code"] ?: ""
    }

}
