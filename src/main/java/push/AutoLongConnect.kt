/*
 * Tracks the JPush long-connection state and, after a disconnect report, tries to restore the
 * connection by stopping and resuming push. recordLongConnectStatus is the entry point: it logs
 * the report and updates the shared state, counter and job under a lock. On a disconnect it
 * cancels any earlier job and starts a coroutine running resetLongConnect. resetLongConnect
 * rechecks the state after each wait, so a Connected report arriving meanwhile ends the attempt.
 */
package push

import android.content.Context
import androidx.annotation.UiThread
import cn.jpush.android.api.JPushInterface
import com.daltato.utils.system.toast.ToastUtils
import app.support.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger

object AutoLongConnect {

    /**
     * Pending reconnect coroutine, replaced on each disconnect report and cancelled on a connect
     * report.
     */
    private var job: Job? = null

    private var reconnectCount = 0

    private var state: ConnectState = ConnectState.Disconnected

    fun recordLongConnectStatus(context: Context?, isConnected: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            val extra = "极光长连接：" + if (isConnected) "已连接" else "已断开"
            //只有在debug环境中，才进前台提示
            if ((context != null) && AppConfig.isDebug) {
                ToastUtils(context).showLong(extra)
            }
            Logger.d("AutoLongConnect",extra)

            // Reports handled at the same time update the state, count and job one after another.
            synchronized(this@AutoLongConnect) {
                state = if (isConnected) ConnectState.Connected else ConnectState.Disconnected
                if(isConnected){
                    reconnectCount = 0
                }
                if (state == ConnectState.Connected) {
                    job?.cancel()
                } else if (state == ConnectState.Disconnected) {
                    job?.cancel()
                    job = CoroutineScope(Dispatchers.IO).launch {
                        resetLongConnect(context)
                    }
                }
            }
        }
    }

    @UiThread
    private suspend fun resetLongConnect(context: Context?){
        if(context == null || state != ConnectState.Disconnected){
            return
        }
        // One attempt takes about 8.5 seconds: 5 s before counting it, 1.5 s before stopping push,
        // and 2 s before resuming.
        delay(5_000)
        if(state != ConnectState.Disconnected){
            return
        }
        // After ten attempts without a connect report, no further reconnect happens until a
        // connect report resets the counter to zero.
        if(reconnectCount >= 10) {
            Logger.d("AutoLongConnect","已达到最大重连次数：10")
            return
        }

        reconnectCount ++
        val extra = "尝试主动重连长连接，第${reconnectCount} 次"
        Logger.d("AutoLongConnect",extra)

        if(AppConfig.isDebug) {
            ToastUtils(context).showLong(extra)
        }

        delay(1500)
        if(state != ConnectState.Disconnected){
            return
        }

        Logger.d("AutoLongConnect","really stop")
        JPushInterface.stopPush(context)
        delay(2000)

        // Push resumes unless a connect report arrived during the 2-second wait after stopping.
        if(state != ConnectState.Connected) {
            Logger.d("AutoLongConnect","really resume")
            JPushInterface.resumePush(context)
        }
    }

}
