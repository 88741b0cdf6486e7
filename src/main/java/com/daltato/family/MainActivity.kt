/*
 * Hosts the main React Native screen and wires push registration, a notification channel, upgrade
 * checks and push-message dispatch into its lifecycle. onCreate registers push only after privacy
 * consent, posts channel creation to the decor view, schedules delayed tasks and watches a shared
 * push-ready flag. Push JSON carried by the launch intent is dispatched once that flag turns true,
 * while JSON from later intents is dispatched at once in onNewIntent. For upgrades, an
 * upgradeLiveData emission triggers requestConfig, and the resulting configData can open the
 * upgrade dialog, whose close callback clears its shown flag.
 */
package com.daltato.family

import android.annotation.SuppressLint
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.daltato.family.dialog.upgradation.UpgradeDialogFragment
import com.daltato.family.main.vm.MainViewModel
import com.daltato.family.react.page.YpFamilyRNActivity
import app.dialog2.showFamilyDialog
import app.push.PushNotifyExecutor
import app.support.AppConfig
import app.identity.DeviceIdStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import livedata.LiveDataRegistry
import logging.Logger
import logging.NotifyLog
import app.meta.ManifestMetaReader
import app.nativebridge.JsBundleConfig
import com.daltato.family.push.entity.YFPushEntity
import push.PushClient
import pushbind.PushRegistrar
import utils.ActivityUtils

class MainActivity : YpFamilyRNActivity() {

    /**
     * 是否已处理启动时携带的推送数据。
     */
    private var pushHandled = false

    companion object {
        /**
         * Held in the companion, so one flag is shared by every instance; it starts false, so
         * launch push data waits until something sets it true.
         */
        private val pushReadyLiveData = MutableLiveData(false)

        fun getPushReadyLiveData(): MutableLiveData<Boolean> = pushReadyLiveData

        /**
         * 启动至主页面。
         */
        fun start(context: Context, entity: String?) {
            val intent = Intent(context, MainActivity::class.java)
            // An Application context has no task of its own, so starting an activity from it needs
            // NEW_TASK.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // With a null entity the extra is absent, and the later getStringExtra returns null.
            if (entity != null) {
                intent.putExtra(YFPushEntity.PUSH_ENTITY, entity)
            }
            context.startActivity(intent)
        }
    }

    override fun initObserve() {
        super.initObserve()
        LiveDataRegistry.upgradeLiveData.observeActivity(this) {
            // Skips the request while the upgrade dialog is showing, so repeated emissions do not
            // stack requests.
            if (UpgradeDialogFragment.isShown.not()) {
                Logger.logWithTag("升级", "开始请求")
                requestUpgradeCheck()
            }
        }
        mainViewModel.configData.observe(this) { data ->

            data?.app_upgrade?.android?.let { android ->
                Logger.logWithTag("升级", "接口回调了")
                // The dialog appears only when both flags are true; any other combination does
                // nothing.
                if (android.isCheck && android.isUpdate) {
                    UpgradeDialogFragment.show(
                        this.supportFragmentManager,
                        android
                    ) {
                        // 点击关闭后重置弹窗显示标记
                        Logger.logWithTag("升级", "点击了xx")
                        // Clearing the flag lets the next upgradeLiveData emission request the
                        // config again.
                        UpgradeDialogFragment.setShown(false)
                    }
                }
            }
        }
    }


    override fun getLaunchOptions(): Bundle {
        return bundleOf(
            "startEnvironment" to JsBundleConfig.resolveTestValue(),
            "startMode" to if (AppConfig.isTestEnv) "develop" else "prod"
        )
    }

    /**
     * Created lazily on first access and shared by the configData observer and
     * requestUpgradeCheck.
     */
    val mainViewModel: MainViewModel by viewModels()

    /**
     * Runs once the decor view has been posted.
     */
    fun onDecorPosted() {
        createNotifyChannel()
    }

    /**
     * Trigger upgrade check.
     */
    fun requestUpgradeCheck() {
        mainViewModel.requestConfig()
    }

    /**
     * Called after a 5s delay.
     */
    fun startDelayedTasks() {
        ActivityUtils.startPendingTasks(this)
    }

    fun initJPush() {
        // Without privacy consent nothing is configured, registered or bound, and this class never
        // retries.
        if (DeviceIdStore.isPrivacyAgreed()) {
            val pushClient = PushClient.instance
            pushClient.configure(
                fcmAutoRegister = true,
                fcmForegroundDisplay = true,
                entryActivity = "com.daltato.family.LaunchActivity"
            )

            val metaDatas = ManifestMetaReader.readMetaData(this)

            // If the meta-data cannot be read, an empty key is passed to register.
            val jPushAppKey = metaDatas?.let { with(ManifestMetaReader) { it.getJPushAppKey() } } ?: ""
            pushClient.register(this, jPushAppKey) { result ->
                Logger.log("FamilyJPushExecutor initJPush: result = $result")
                // Binding runs inside the callback whatever the result is, so it follows every
                // completed registration attempt.
                PushRegistrar.instance.bind(this)
            }
            pushClient.setHandler(PushNotifyExecutor())
        }
    }

    @SuppressLint("WrongConstant")
    fun createNotifyChannel() {
        NotifyLog.log(this, "****zz", "initNotifyActionChannel")
        // Notification channels exist only from API 26 (O) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel =
                NotificationChannel("neworder_channel", "新订单消息提示音", importance).apply {
                    // Configure the notification channel.
                    enableLights(true)
                    enableVibration(true)
                }

            channel.setSound(
                Uri.parse("android.resource://${packageName}/raw/fyneworder"),
                null
            )
            // An existing channel with this ID is left as it is, so changed sound or vibration
            // settings are not re-sent.
            if (notificationManager.getNotificationChannel("neworder_channel") == null) {
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so it applies before the base class builds its content.
        ActivityUtils.setLightStatusBar(this, true)
        super.onCreate(savedInstanceState)
        /* 初始化极光推送 */
        initJPush()
        // Create the notification channel once the decor view is posted
        window.decorView.post { onDecorPosted() }
        // Start delayed tasks after 5 seconds
        lifecycleScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher, so startDelayedTasks is called off the main thread;
            // lifecycleScope cancels it if the activity is destroyed within 5 s.
            delay(5000)
            this@MainActivity.startDelayedTasks()
        }

        // Only on API 26 or lower and in the test environment, after a 5 s delay on the main
        // thread.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O && AppConfig.isTestEnv) {
            lifecycleScope.launch(Dispatchers.Main) {
                delay(5000)
                showFamilyDialog {
                    title = "低版本环境切换"
                    message = "切换换如果没有重启请手动重启"
                    cancelText = "取消"
                    onCancel = { }
                    confirmText = "去设置"
                    onConfirm = {
                        val intent = Intent(this@MainActivity, CheckAppConfigActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        }
        pushReadyLiveData.observe(this) {
            // pushHandled keeps the launch intent's push JSON from being dispatched more than once
            // per activity instance, even if true is emitted again.
            if (it && !pushHandled) {
                pushHandled = true
                val json = intent.getStringExtra(YFPushEntity.PUSH_ENTITY)
                PushNotifyExecutor.dispatchPushMessage(json)
            }
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Dispatches at once without waiting for pushReadyLiveData; setIntent is not called, so
        // the observer above still reads the original launch intent.
        val json = intent?.getStringExtra(YFPushEntity.PUSH_ENTITY)
        PushNotifyExecutor.dispatchPushMessage(json)
    }
}
