/*
 * Launches NewsTabsActivity on the weather link and accepts the location prompt. It grants the
 * requested permissions, fakes a geocoder result and a network location, then checks that the
 * screen moves between Denver's 56° and San Diego's 73°. The tap helper searches every Compose
 * root in a window for a node whose text or content description equals the label, then clicks the
 * nearest clickable node on its parent chain. The geocoder result is set before any location is
 * simulated, so each simulated fix already has San Diego to resolve to.
 */
package com.fenbevex.newsapps.fragment.weather

import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity
import com.fenbevex.newsapps.startContentServer
import com.fenbevex.newsapps.viewmodel.onboarding.OnboardingViewModel
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// The device location turned on from the weather tab's first showing, and restored, on and off in the
// location picker.
@RunWith(RobolectricTestRunner::class)
class WeatherLocationTest {
    private val server = startContentServer()

    @After
    fun stopServer() = server.stop()

    @Test
    fun deviceLocationTurnsOnAndOff() {
        OnboardingViewModel().setOnboarded()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("newsapps://open/weather")).setClassName(app, NewsTabsActivity::class.java.name)
        val controller = Robolectric.buildActivity(NewsTabsActivity::class.java, intent).setup()
        val activity = controller.get()
        assertTrue("Feels like 56°" in Screen.await(activity, "Feels like 56°"))
        // The permission prompt is the latest dialog, so its own window is searched rather than
        // the activity's.
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "Allow")
        // Robolectric records the last permission request, and its code of 150 is checked here and
        // passed back unchanged in the result call below.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(150, request.requestCode)
        // The grant is made in the shadow application first, so a later permission check agrees
        // with the result handed to onRequestPermissionsResult.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(150, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        val sanDiego = Address(Locale.US).apply {
            locality = "San Diego"; adminArea = "CA"; postalCode = "92101"; countryCode = "US"
            latitude = 32.7157; longitude = -117.1611
        }
        // The geocoder sits in the activity's WeatherViewModel service, so its shadow answers the
        // reverse lookup of the simulated location with San Diego.
        shadowOf(ViewModelProvider(activity)[WeatherViewModel::class.java].weatherService.geocoder).setFromLocation(listOf(sanDiego))
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        // The coordinates match the address above, and simulateLocation hands this location to the
        // registered listeners.
        val here = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 32.7157; longitude = -117.1611 }
        locationManager.simulateLocation(here)
        // The awaited texts hold the place label too, so the city is checked in the same snapshot
        // as the temperature.
        assertTrue(Screen.await(activity, "Feels like 73°").contains("San Diego, CA"))

        Screen.click(activity, "San Diego, CA")
        // Restoring the default leads back to Denver and its 56°.
        tap(activity.window.decorView, "Restore default location: Denver, CO")
        assertTrue(Screen.await(activity, "Feels like 56°").contains("Denver, CO"))
        // Turned on again in the picker, at the same place: the device is asked anew (the location is
        // given before settling, as the chip's spinner slows Robolectric's frames down).
        Screen.click(activity, "Denver, CO")
        tap(activity.window.decorView, "Turn current location on", settle = false)
        locationManager.simulateLocation(here)
        assertTrue(Screen.await(activity, "Feels like 73°").contains("San Diego, CA"))
        Screen.click(activity, "San Diego, CA")
        // Turning the location off returns to the default Denver conditions.
        tap(activity.window.decorView, "Turn current location off")
        assertTrue(Screen.await(activity, "Feels like 56°").contains("Denver, CO"))

        // Left on when the screen closes, the setting stays for the next start.
        Screen.click(activity, "Denver, CO")
        tap(activity.window.decorView, "Turn current location on", settle = false)
        locationManager.simulateLocation(here)
        assertTrue(Screen.await(activity, "Feels like 73°").contains("San Diego, CA"))
        // Taken before teardown, so the stored setting can still be read once the activity is
        // destroyed.
        val weatherService = ViewModelProvider(activity)[WeatherViewModel::class.java].weatherService
        // The full pause, stop and destroy sequence ends the screen while the current location is
        // still on.
        controller.pause().stop().destroy()
        assertTrue(weatherService.isUsingCurrentLocation())
    }

    // Taps what shows or reads out the label in the window (the toggle row is read as one description).
    private fun tap(root: View, label: String, settle: Boolean = true) {
        // Collects every Compose root under the view, depth first, because one window can hold
        // more than one.
        fun roots(view: View): List<ViewRootForTest> = (if (view is ViewRootForTest) listOf(view) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { roots(view.getChildAt(it)) } else emptyList())
        // Nodes are read unmerged, so a text inside a row is matched on its own. The label must
        // equal a whole Text or ContentDescription entry, and first throws if nothing matches.
        val node = roots(root).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }.first {
            listOfNotNull(it.config.getOrNull(SemanticsProperties.Text), it.config.getOrNull(SemanticsProperties.ContentDescription))
                .flatten().any { text -> text.toString() == label }
        }
        // Climbs from the matched node through its parents and runs the first OnClick found, so a
        // label inside a clickable row clicks the row. It throws if no node on the chain has a
        // click action.
        generateSequence(node) { it.parent }.firstNotNullOf { it.config.getOrNull(SemanticsActions.OnClick)?.action }.invoke()
        // Ten settle calls follow the click, unless the caller must act before the screen settles.
        if (settle) Screen.settle(10)
    }
}
