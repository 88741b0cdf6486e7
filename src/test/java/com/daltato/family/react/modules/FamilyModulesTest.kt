package com.daltato.family.react.modules

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableArray
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.time.Duration

/** React Native's arrays are native; on the JVM the bridge's Java-only array plays their part. */
@Implements(Arguments::class)
class ShadowArguments {
    companion object {
        @JvmStatic
        @Implementation
        fun createArray(): WritableArray = JavaOnlyArray()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class FamilyModulesTest {
    @get:Rule val folder = TemporaryFolder()
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: FragmentActivity
    private lateinit var modules: Map<String, Any>

    @Before
    fun registeredModules() {
        app.applicationInfo.nativeLibraryDir = folder.newFolder("lib").path
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val context = ReactApplicationContext(app).apply { onHostResume(activity) }
        val packages = (app as ReactApplication).reactNativeHost.reactInstanceManager.packages
        modules = packages.filterIsInstance<FamilyReactPackage>().single()
            .createNativeModules(context).associateBy { it.name }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun installAppAnswersThroughTheCallback() {
        val update = modules["UpdateModule"] as UpdateModule
        val apk = File(app.cacheDir, "new.apk").apply { writeText("apk") }
        val answers = mutableListOf<Any?>()
        update.installApp(apk.path) { answers += it.single() }
        update.installApp(File(app.cacheDir, "missing.apk").path) { answers += it.single() }
        assertEquals(listOf("安装成功", "安装失败"), answers)
        val install: Intent = shadowOf(activity).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun sectionFileSplitsIntoChunksAndDeleteFileEmptiesTheFolder() {
        val bridge = modules["FamilyBridgeModule"] as FamilyBridgeModule
        val source = File(folder.root, "video.mp4").apply { writeText("abcdefghijkl") }
        var paths: List<String> = emptyList()
        bridge.sectionFile(JavaOnlyMap.of("filePath", source.path, "chunkSizeNum", 5),
            PromiseImpl({ paths = (it[0] as JavaOnlyArray).toArrayList().map { p -> p as String } }, { throw AssertionError(it.toList()) }))
        assertEquals(listOf("abcde", "fghij", "kl"), paths.map { File(it).readText() })
        assertTrue(paths.all { File(it).parentFile == File(app.cacheDir, "section_cache") })

        bridge.deleteFile(JavaOnlyMap.of("file", app.cacheDir.path))
        repeat(40) { if (app.cacheDir.listFiles()!!.isNotEmpty()) { idle(); Thread.sleep(25) } }
        assertEquals(0, app.cacheDir.listFiles()!!.size)
    }

    @Test
    fun verifyFaceAnswersTheVerificationResult() {
        val bridge = modules["FamilyBridgeModule"] as FamilyBridgeModule
        val request = JavaOnlyMap.of("faceId", "face-1", "agreementNo", "a1", "openApiAppId", "app",
            "openApiAppVersion", "1.0.0", "openApiNonce", "n", "openApiUserId", "u", "openApiSign", "s", "keyLicence", "k")
        val answers = mutableListOf<Any?>()
        bridge.verifyFace(request, PromiseImpl({ answers.add(it[0]) }, { answers.add(it.toList()) }))
        idle()
        WbCloudFaceVerifySdk.answerVerifiedForTest()
        bridge.verifyFace(request, PromiseImpl({ answers.add(it[0]) }, { answers.add(it.toList()) }))
        idle()
        assertEquals(listOf("""{"code":"66660004","desc":"not verified"}""", """{"code":"200","desc":"onFaceSuccess"}"""), answers)
    }

    @Test
    fun shareWebPageHandsTheMessageToWeChat() {
        // WeChat, as a device that has it installed would know it
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
            packageName = "com.tencent.mm"
            @Suppress("DEPRECATION")
            versionCode = 2000
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.tencent.mm" }
            @Suppress("DEPRECATION")
            signatures = arrayOf(android.content.pm.Signature(WECHAT_SIGNATURE))
        })
        val bridge = modules["FamilyBridgeModule"] as FamilyBridgeModule
        val thumb = File(folder.root, "thumb.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        bridge.share(JavaOnlyMap.of("shareType", "3", "title", "Family", "desc", "Come and see",
            "webpageUrl", "https://family.example/page", "imagePath", "file://" + thumb.path), null)
        var sent: Intent? = null
        repeat(80) { if (sent == null) { idle(); Thread.sleep(25); sent = shadowOf(activity).nextStartedActivity } }
        assertEquals("com.tencent.mm", sent!!.component!!.packageName)
        val extras = sent!!.extras!!
        assertEquals("Family", extras.getString("_wxobject_title"))
        assertEquals("https://family.example/page", extras.getString("_wxwebpageobject_webpageUrl"))
    }

    companion object {
        /** WeChat's signing certificate, as the OpenSDK checks it on a device. */
        private const val WECHAT_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
    }
}
