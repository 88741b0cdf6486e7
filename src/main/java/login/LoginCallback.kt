package login

/**
 * The answer to a WeChat login asked for with [code]: the user's info, a cancel, or an error.
 */
interface LoginCallback {
    /**
     * Each answer carries the code the login was asked with.
     */
    fun onSuccess(code: Int, result: Map<String, String>)

    fun onCancel(code: Int)

    fun onError(code: Int, msg: String?)
}
