/*
 * Settings for one upload request; uuid, url, method and upload type are required, the rest
 * nullable.
 */
package upload

data class UploaderOptions(
    val headers: Map<String, String>?,
    val httpMethod: HttpMethod,
    val uploadType: UploadType,
    val fieldName: String?,
    val mimeType: String?,
    val parameters: Map<String, String>?,
    val uuid: String, //请求UUID
    val url:String
)
