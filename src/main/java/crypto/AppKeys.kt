/*
 * Holds the two cipher key strings, computed once at first use and chosen by build type and, in
 * debug builds, by NetEnvManager.runForEnv.
 */
package crypto

import app.net.NetEnvManager
import app.support.AppConfig

object AppKeys {

    /**
     * Mutable plain fields; since AesCipher reads through the getters each call, a reassignment
     * affects the next encrypt or decrypt.
     */
    @JvmField
    var primaryKey = createPrimaryKey()

    @JvmField
    var secondaryKey = createSecondaryKey()

    /**
     * The let block ignores secondaryKey and returns primaryKey.
     */
    fun getPrimaryKey() = secondaryKey.let { primaryKey }

    fun getSecondaryKey() = secondaryKey

    fun createPrimaryKey():String{
        var str = ""
        // Debug builds pass five assigning lambdas to runForEnv; str keeps its initial value if
        // none runs.
        if (AppConfig.isDebug){
            NetEnvManager.runForEnv(
                {
                    str = ""
                },
                {
                    str = ""
                },
                {
                    str = ""
                },
                {
                    str = ""
                },
                {
                    str = ""
                }
            )
        } else {
            str = ""
        }
        return str
    }


    fun createSecondaryKey():String{
        var str = ""
        if (AppConfig.isDebug){
            NetEnvManager.runForEnv(
                {
                    str = ""
                },
                {
                    str = ""
                },
                {
                    str = ""
                },
                {
                    str = ""
                },
                {
                    str = ""
                }
            )
        } else {
            str = ""
        }
        return str
    }

}
