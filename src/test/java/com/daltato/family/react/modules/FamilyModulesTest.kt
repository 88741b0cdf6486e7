/*
 * Exercises the app's React Native native modules on the JVM. Setup builds a resumed activity and
 * a ReactApplicationContext, takes the one FamilyReactPackage from the application's React host,
 * and indexes that package's modules by name. Each test calls a module method the way JavaScript
 * would, with JavaOnlyMap arguments and PromiseImpl or lambda callbacks, and collects what comes
 * back. Work posted to the main looper runs through idle(). Some tests also poll with short sleeps
 * to give other work time to finish. The face SDK, permission and WeChat sides of the device are
 * steered through static hooks.
 */
package com.daltato.family.react.modules

import com.daltato.family.PermissionDevice
import com.daltato.family.WeChatDevice
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.daltato.family.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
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
    /**
     * Robolectric routes Arguments.createArray here. Module code that builds a WritableArray
     * therefore gets a JavaOnlyArray, which the sectionFile test can cast back and read.
     */
    companion object {
        @JvmStatic
        @Implementation
        fun createArray(): WritableArray = JavaOnlyArray()
    }
}

/**
 * The bridge package must be instrumented, or the ShadowArguments registration would not reach
 * Arguments.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class FamilyModulesTest {
    /**
     * A fresh directory for each test, holding the native library folder and the source files the
     * tests write.
     */
    @get:Rule val folder = TemporaryFolder()
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: FragmentActivity
    /**
     * Filled before every test and keyed by each module's name; each test casts the entry it
     * needs.
     */
    private lateinit var modules: Map<String, Any>

    @Before
    fun registeredModules() {
        // Points the native library directory at an empty folder that exists, so any code that
        // reads the directory finds a real path.
        app.applicationInfo.nativeLibraryDir = folder.newFolder("lib").path
        // Camera access starts granted; verifyFaceWithTheCameraDeniedRejects withdraws it for its
        // own run.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // onHostResume makes the built activity the context's current activity, which the modules
        // use to start installers, ask for permissions and share.
        val context = ReactApplicationContext(app).apply { onHostResume(activity) }
        val packages = (app as ReactApplication).reactNativeHost.reactInstanceManager.packages
        // single() fails if the package is missing or registered twice. associateBy keeps the last
        // module when two modules share a name.
        modules = packages.filterIsInstance<FamilyReactPackage>().single()
            .createNativeModules(context).associateBy { it.name }
    }

    /**
     * Moves the main looper's clock 100 ms and runs every task due in that window, including
     * delayed posts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun installAppAnswersThroughTheCallback() {
        val update = modules["UpdateModule"] as UpdateModule
        val apk = File(app.cacheDir, "new.apk").apply { writeText("apk") }
        val answers = mutableListOf<Any?>()
        // The callback gets an argument array, and single() asserts it holds exactly one value.
        // Only the first call has a real file, so the intent checked below is the one that call
        // started.
        update.installApp(apk.path) { answers += it.single() }
        update.installApp(File(app.cacheDir, "missing.apk").path) { answers += it.single() }
        assertEquals(listOf("安装成功", "安装失败"), answers)
        val install: Intent = shadowOf(activity).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun sectionFileSplitsIntoChunksAndDeleteFileEmptiesTheFolder() {
        val bridge = modules["FamilyBridgeModule"] as FamilyBridgeModule
        // 12 bytes cut at 5 bytes each give three chunks: 5, 5 and 2.
        val source = File(folder.root, "video.mp4").apply { writeText("abcdefghijkl") }
        var paths: List<String> = emptyList()
        // The first resolve argument is the JavaOnlyArray of chunk paths, built through
        // ShadowArguments. A reject fails the test and shows its arguments.
        bridge.sectionFile(JavaOnlyMap.of("filePath", source.path, "chunkSizeNum", 5),
            PromiseImpl({ paths = (it[0] as JavaOnlyArray).toArrayList().map { p -> p as String } }, { throw AssertionError(it.toList()) }))
        assertEquals(listOf("abcde", "fghij", "kl"), paths.map { File(it).readText() })
        // The chunks go under cacheDir/section_cache. That folder lives inside the cache directory
        // that deleteFile empties below.
        assertTrue(paths.all { File(it).parentFile == File(app.cacheDir, "section_cache") })
        var refused: String? = null
        // With no filePath the call rejects. The overridden reject keeps only the message.
        bridge.sectionFile(JavaOnlyMap.of("chunkSizeNum", 5), object : PromiseImpl(null, null) {
            override fun reject(code: String?, message: String?) { refused = message }
        })
        assertEquals("filepath is null", refused)

        // After deleteFile, the test polls up to 40 rounds of a 100 ms idle plus a 25 ms sleep,
        // because the deletion may finish later. The check below needs the chunk folder gone as
        // well as the files.
        bridge.deleteFile(JavaOnlyMap.of("file", app.cacheDir.path))
        repeat(40) { if (app.cacheDir.listFiles()!!.isNotEmpty()) { idle(); Thread.sleep(25) } }
        assertEquals(0, app.cacheDir.listFiles()!!.size)
    }

    @Test
    fun verifyFaceAnswersTheVerificationResult() {
        val bridge = modules["FamilyBridgeModule"] as FamilyBridgeModule
        // Every field verifyFace reads for a verification request. The permission test passes only
        // faceId.
        val request = JavaOnlyMap.of("faceId", "face-1", "agreementNo", "a1", "openApiAppId", "app",
            "openApiAppVersion", "1.0.0", "openApiNonce", "n", "openApiUserId", "u", "openApiSign", "s", "keyLicence", "k")
        val answers = mutableListOf<Any?>()
        // Both answers are expected as plain JSON strings, so both arrive through resolve. A
        // reject would have added a list instead.
        bridge.verifyFace(request, PromiseImpl({ answers.add(it[0]) }, { answers.add(it.toList()) }))
        idle()
        // Turns the face SDK's next answer from "not verified" (code 66660004) into success (code
        // 200). The two calls around it show both outcomes.
        WbCloudFaceVerifySdk.answerVerifiedForTest()
        bridge.verifyFace(request, PromiseImpl({ answers.add(it[0]) }, { answers.add(it.toList()) }))
        idle()
        assertEquals(listOf("""{"code":"66660004","desc":"not verified"}""", """{"code":"200","desc":"onFaceSuccess"}"""), answers)
    }

    @Test
    fun verifyFaceWithTheCameraDeniedRejects() {
        // With the camera denied, verifyFace first shows a rationale. Once the user goes on from
        // it, verifyFace makes a system permission request. This test answers that request with a
        // denial.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        // the device knows the camera's permission group, which the rationale names
        PermissionDevice.knowsGroup("CAMERA", "permgrouplab_camera")
        val bridge = modules["FamilyBridgeModule"] as FamilyBridgeModule
        var refused: String? = null
        bridge.verifyFace(JavaOnlyMap.of("faceId", "face-1"), object : PromiseImpl(null, null) {
            override fun reject(code: String?, message: String?) { refused = message }
        })
        idle()
        PermissionDevice.goOnFromRationale()
        idle()
        val asked = shadowOf(activity).lastRequestedPermission
        // Feeds the recorded request code and permissions back to the activity with a denial. That
        // is the path verifyFace takes before it rejects.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals("camera permission denied", refused)
    }

    @Test
    fun shareWebPageHandsTheMessageToWeChat() {
        // Prepares the device's WeChat side so a share can be handed to WeChat and its answer can
        // come back.
        WeChatDevice.install()
        val bridge = modules["FamilyBridgeModule"] as FamilyBridgeModule
        val thumb = File(folder.root, "thumb.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val answers = mutableListOf<Any?>()
        // shareType is sent as the string "3". The promise later resolves with the number 3, once
        // WeChat's answer comes in.
        bridge.share(JavaOnlyMap.of("shareType", "3", "title", "Family", "desc", "Come and see",
            "webpageUrl", "https://family.example/page", "imagePath", "file://" + thumb.path), PromiseImpl({ answers.add(it[0]) }, null))
        var sent: Intent? = null
        // Polls up to 80 rounds of idle plus a 25 ms sleep. The WeChat activity may start only
        // after work that idling alone does not finish.
        repeat(80) { if (sent == null) { idle(); Thread.sleep(25); sent = shadowOf(activity).nextStartedActivity } }
        assertEquals("com.tencent.mm", sent!!.component!!.packageName)
        val extras = sent!!.extras!!
        // The message travels in the WeChat SDK's bundle keys, so title and URL are read back from
        // those keys.
        assertEquals("Family", extras.getString("_wxobject_title"))
        assertEquals("https://family.example/page", extras.getString("_wxwebpageobject_webpageUrl"))

        // WeChat answers that the message went out
        val sentOk = Bundle().also { SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK }.toBundle(it) }
        // Starts WXEntryActivity with WeChat's answer for command 2, sending a message, with
        // ERR_OK. That answer settles the promise left open by share.
        Robolectric.buildActivity(WXEntryActivity::class.java, Intent(app, WXEntryActivity::class.java).putExtras(WeChatDevice.answer(2, sentOk))).setup()
        assertEquals(listOf<Any?>(3), answers)
    }

}
