/*
 * Keeps the current network environment id through save and load functions supplied by the caller,
 * and chooses which callback to run based on that id. Call init first: until then the getter is
 * null, so debug runs take the fallback branch and saved changes are dropped. Switching the
 * environment saves the new id first and then notifies every registered listener.
 */
package app.net

import app.support.AppConfig

object NetEnvManager {

    /**
     * Set only by the first init call. Both stay null until then.
     */
    private var netEnvSaver: ((String) -> Unit)? = null
    private var netEnvGetter: (() -> String)? = null
    private val listeners = mutableListOf<NetEnvChangeListener>()

    /**
     * 按当前保存的环境标识（"0" ~ "4"）执行对应的回调
     *
     * 非调试模式下只执行 [onEnv2]；未设置或未知的环境执行 [onEnv0]，
     * 环境 "0" 未传 [onEnv0] 时改为执行 [onEnv3]
     */
    fun runForEnv(
        onEnv0: (() -> Unit)? = null,
        onEnv1: (() -> Unit)? = null,
        onEnv2: (() -> Unit)? = null,
        onEnv3: (() -> Unit)? = null,
        onEnv4: (() -> Unit)? = null
    ) {
        if (AppConfig.isDebug) {
            // A null getter (before init) or an unrecognised id falls through to else, which runs
            // onEnv0.
            when (netEnvGetter?.invoke()) {
                "0" -> onEnv0?.invoke() ?: onEnv3?.invoke()
                "1" -> onEnv1?.invoke()
                "2" -> onEnv2?.invoke()
                "3" -> onEnv3?.invoke()
                "4" -> onEnv4?.invoke()
                else -> onEnv0?.invoke()
            }
        } else {
            // Release builds ignore the saved id and always use environment 2.
            onEnv2?.invoke()
        }
    }

    fun init(saveNetEnv: (String) -> Unit, getNetEnv: () -> String) {
        // Only the first init takes effect. Later calls are ignored, even if they pass different
        // functions.
        if (netEnvSaver != null) {
            return
        }
        netEnvSaver = saveNetEnv
        netEnvGetter = getNetEnv
    }

    /**
     * The id is saved before listeners are called, so a listener that calls runForEnv in a debug
     * build sees the new id.
     */
    fun notifyEnvChanged(env: String) {
        netEnvSaver?.invoke(env)

        listeners.forEach {
            it.onNetEnvChanged()
        }
    }

    /**
     * Shortcuts exist only for ids 0 to 2. Use notifyEnvChanged for 3 or 4.
     */
    fun switchEnvTo2() = notifyEnvChanged("2")
    fun switchEnvTo1() = notifyEnvChanged("1")
    fun switchEnvTo0() = notifyEnvChanged("0")


    fun addNetEnvChangeListener(onNetEnvChangeListener: NetEnvChangeListener) {
        // Duplicates are allowed. A listener added twice is notified twice, and each remove call
        // drops one copy.
        listeners.add(onNetEnvChangeListener)
    }

    fun removeNetEnvChangeListener(onNetEnvChangeListener: NetEnvChangeListener) {
        listeners.remove(onNetEnvChangeListener)
    }
}
