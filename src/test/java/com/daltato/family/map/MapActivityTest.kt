/*
 * Exercises the map page for choosing a service place against a local FamilyBackend, with the
 * device location simulated through the shadow LocationManager. Each test opens the page and then
 * polls with settle until the bound list or title reaches the expected state. The tests cover
 * picking a nearby place, keyword search limited to the city, choosing a city in SelectCityDialog,
 * panning to where no area is known, getting a location after the permission is granted in
 * settings, and a passed place the search cannot find. AreaSelector's shared area list is reset
 * before each test, so it stays empty until the page fills it.
 */
package com.daltato.family.map

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import area.select.AreaSelector
import backend.FamilyBackend
import com.daltato.family.PermissionDevice
import com.daltato.family.R
import com.daltato.family.databinding.ActivityMapBindingImpl
import com.daltato.family.map.dialog.SelectCityDialog
import com.daltato.family.map.view.MapActivity
import com.daltato.map.model.LatLngDelegate
import com.daltato.map.model.SelectAreaEntity
import com.daltato.map.view.MapView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MapActivityTest {
    private val backend = FamilyBackend()
    /**
     * This is set by open, and every helper reads the screen through it, so open must run first.
     */
    private lateinit var controller: ActivityController<MapActivity>
    private val screen get() = controller.get()
    /**
     * The page's generated binding, looked up through the leftPanel view it is attached to.
     */
    private val binding get() = DataBindingUtil.findBinding<ActivityMapBindingImpl>(screen.findViewById(R.id.leftPanel))!!

    @Before
    fun start() {
        System.setProperty("family.api.baseUrl", backend.baseUrl)
        // AreaSelector keeps its areas in shared state; clearing them stops one test's area tree
        // from leaking into the next.
        AreaSelector.setAreas(null)
    }

    /** Opens the page with the device at [latitude], [longitude] (near Tian'anmen unless told). */
    private fun open(latitude: Double = 39.9040, longitude: Double = 116.3980, granted: Boolean = true, intent: Intent? = null) {
        val app = RuntimeEnvironment.getApplication()
        // When granted is false the permission is left out, so the page has to ask for it.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
        })
        // A null intent, the default, starts the page with no passed place.
        controller = Robolectric.buildActivity(MapActivity::class.java, intent).setup()
    }

    @After
    fun stop() {
        backend.close()
        System.clearProperty("family.api.baseUrl")
    }

    /** Runs the main looper (and waits for background work) until [done]. */
    private fun settle(done: () -> Boolean) {
        // Up to 100 rounds, each advancing the looper by 200 ms and sleeping 30 ms of real time,
        // which allows about 3 s of real waiting before it gives up.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (done()) return
            Thread.sleep(30)
        }
        throw AssertionError("the page did not settle")
    }

    /**
     * Collects the texts of every shown dialog fragment's window by walking its view tree with
     * PermissionDevice.texts.
     */
    private fun dialogTexts(): List<String> = screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
        .mapNotNull { it.dialog?.window?.decorView }.flatMap { PermissionDevice.texts(it) }.map { it.text.toString() }

    /**
     * Reads the titles of the list rows from the adapter's data, not from the drawn views.
     */
    private fun rows(): List<String> = binding.areaList.adapter!!.data.map { (it as SelectAreaEntity).title }

    private fun RecyclerView.tap(position: Int) {
        // The list is given a fixed 1080 by 1920 size and laid out, so the view holder for the
        // position exists before it is clicked.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun centreAddressAndNearbyPlacesShowAndAPickIsReturned() {
        open()
        settle { rows().isNotEmpty() }
        assertEquals("北京", binding.areaTitle.text.toString())
        assertEquals("天安门广场", rows().first())
        binding.areaList.rv.tap(0)

        val result = shadowOf(screen).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val area = result.getParcelableExtra<SelectAreaEntity>("KEY_DATA")!!
        assertEquals("天安门广场", area.title)
        // province, city and district ids come from the backend's area tree
        assertEquals("1,2", area.areaIds)
        assertEquals("3", area.adName)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aKeywordListsMatchingPlacesOfTheCity() {
        open()
        settle { rows().isNotEmpty() }
        // Calling the search handler directly delivers the keyword the same way typing would.
        screen.onSearchTextChanged("动物园")
        settle { rows() == listOf("北京动物园") }
        // outside the city nothing matches
        screen.onSearchTextChanged("外滩")
        settle { rows().isEmpty() }
    }

    @Test
    fun pickingACityMovesTheMapThere() {
        open()
        settle { AreaSelector.areas.isNotEmpty() }
        binding.areaLayout.performClick()
        settle { screen.supportFragmentManager.fragments.any { it is SelectCityDialog } }
        val dialog = (screen.supportFragmentManager.fragments.first { it is SelectCityDialog } as SelectCityDialog).dialog!!
        // the current city is preselected: 北京市 / 北京市 / 东城区
        dialog.findViewById<RecyclerView>(R.id.rv_data).tap(2)
        dialog.findViewById<RecyclerView>(R.id.rv_data_city).tap(0)
        dialog.findViewById<RecyclerView>(R.id.rv_data_street).tap(1)

        settle { binding.areaTitle.text.toString() == "西安" }
        val camera = screen.findViewById<MapView>(R.id.mapView).map.cameraPosition
        // After the pick, the map's camera must be at the picked area's latitude, within 0.001.
        assertEquals(34.219, camera.target.latitude, 0.001)
        assertEquals(listOf("大雁塔", "钟楼"), rows())
    }

    @Test
    fun panningToWhereNoAreaIsKnownClearsTheChoice() {
        open()
        settle { rows().isNotEmpty() }
        // the user pans the map out to sea, where the reverse geocode names no area
        screen.findViewById<MapView>(R.id.mapView).mapDelegate.moveCamera(LatLngDelegate(20.0, 130.0), 10f)
        settle { rows().isEmpty() }
        assertEquals("选择服务区域", binding.areaTitle.text.toString())
    }

    @Test
    fun withNoAreaChosenACityPickComesWithTheShownProvince() {
        open()
        settle { AreaSelector.areas.isNotEmpty() }
        val picks = mutableListOf<List<String?>>()
        // With a null current area, the dialog opens on the first province shown, and the callback
        // records each pick made.
        SelectCityDialog.show(screen.supportFragmentManager, null) { province, city, district ->
            picks += listOf(province?.name, city?.name, district?.name)
        }
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (screen.supportFragmentManager.fragments.first { it is SelectCityDialog } as SelectCityDialog).dialog!!
        // 北京市 / 北京市 / 东城区 are shown first; the user taps the city, then a district
        dialog.findViewById<RecyclerView>(R.id.rv_data_city).tap(0)
        dialog.findViewById<RecyclerView>(R.id.rv_data_street).tap(2)
        // There is a single pick, and its province is filled in even though only the city and the
        // district were tapped.
        assertEquals(listOf(listOf("北京市", "北京市", "海淀区")), picks)
    }

    @Test
    fun locationGrantedInSettingsAfterADenialLocatesOnReturn() {
        // the device knows the location permission group, which the rationale names
        PermissionDevice.knowsGroup("LOCATION", "permgrouplab_location")
        // the device is in Xi'an
        open(34.219, 108.964, granted = false)
        shadowOf(Looper.getMainLooper()).idle()
        PermissionDevice.goOnFromRationale()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(screen).lastRequestedPermission
        // Denying the permission leads the page to a dialog that offers 去设置.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        settle { "去设置" in dialogTexts() }

        // the user grants it in the system settings and comes back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Pausing and then resuming plays the user's return from the settings screen, after which
        // the page must locate the device.
        controller.pause().resume()
        settle { binding.areaTitle.text.toString() == "西安" }
    }

    @Test
    fun aPassedPlaceThatTheSearchCannotFindSaysSo() {
        val place = SelectAreaEntity().apply { title = "无名小店"; cityName = "无名市" }
        open(intent = Intent(RuntimeEnvironment.getApplication(), MapActivity::class.java).putExtra("KEY_DATA", place))
        // The passed place's city matches nothing the search knows, so the page offers to retry
        // the move.
        settle { "跳转城市失败，是否重试？" in dialogTexts() }
    }
}
