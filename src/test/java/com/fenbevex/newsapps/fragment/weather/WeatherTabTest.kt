/*
 * Hosts the weather tab holder in a minimal activity and checks the shown conditions, a ZIP search
 * through a faked geocoder, and the closings filter. Each test first polls waitFor for up to 10
 * seconds until a given text appears. Texts come from Compose semantics through Screen.texts or
 * semantics(), and also from plain views, because one value is a TextView. The server field is
 * declared before the activity, so the server is running when onCreate starts loading.
 */
package com.fenbevex.newsapps.fragment.weather

import android.location.Address
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.application.NewsApplication
import com.fenbevex.newsapps.startContentServer
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The weather tab's holder in an activity that loads the weather as NewsTabsActivity does, against the
// content server.
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class WeatherTabTest {
    /**
     * Creates the holder, sets its View as content, and only then starts the weather and the
     * closings-and-alerts loads.
     */
    class HostActivity : BaseActivity() {
        lateinit var holder: SegmentedWeatherTabViewHolder

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            holder = SegmentedWeatherTabViewHolder(this)
            setContent { holder.View() }
            holder.weatherViewModel.refreshData(applicationContext)
            holder.weatherViewModel.fetchClosingsAndAlerts()
        }
    }

    /**
     * Kotlin runs property initializers in order, so this server is up before the activity below
     * is built.
     */
    private val server = startContentServer()
    /**
     * setup() takes the activity through create, start and resume while each test instance is
     * built.
     */
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    @After
    fun stopServer() = server.stop()

    @Test
    fun todayShowsTheServersConditionsForTheLocation() {
        waitFor("Feels like 56°")
        assertTrue(texts().containsAll(listOf("Partly Cloudy", "74° / 48°", "Denver, CO")))
        // The current temperature of 58° is found among the platform view texts, not the semantics
        // texts.
        assertTrue("58°" in viewTexts(activity.window.decorView))
    }

    @Test
    fun pickingASearchedZipReloadsTheWeatherForIt() {
        waitFor("Feels like 56°")
        val sanDiego = Address(Locale.US).apply {
            setAddressLine(0, "San Diego, CA 92101")
            locality = "San Diego"; adminArea = "CA"; postalCode = "92101"; countryCode = "US"
            latitude = 32.7157; longitude = -117.1611
        }
        // Set before typing, so the search for 92101 resolves to San Diego.
        shadowOf(activity.holder.weatherViewModel.weatherService.geocoder).setFromLocation(listOf(sanDiego))
        // Tapping the location label opens the search field that type() fills.
        Screen.click(activity, "Denver, CO")
        type("92101")
        // The result row is read out as one description.
        Screen.settle(10)
        // Matched by containment, since the description holds more than the address. The action!!
        // throws if the row has no click action.
        semantics().first { "San Diego, CA 92101, double tap to select" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("Feels like 73°")
        assertTrue(texts().containsAll(listOf("Sunny", "San Diego, CA")))
        assertTrue("71°" in viewTexts(activity.window.decorView))
    }

    @Test
    fun theClosingsFilterNarrowsTheList() {
        // Opens the closings view by calling the holder directly instead of tapping.
        activity.holder.onViewClosings()
        waitFor("Mountain View Library")
        assertTrue(texts().contains("Aspen Grove Elementary"))
        // The lowercase "aspen" still keeps Aspen Grove Elementary and drops Mountain View
        // Library.
        type("aspen")
        assertTrue(texts().contains("Aspen Grove Elementary"))
        assertFalse(texts().contains("Mountain View Library"))
    }

    private fun texts() = Screen.texts(activity)

    // The texts of the platform views (the current temperature is an auto-sizing TextView).
    private fun viewTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Calls Screen.settle between checks until 10 000 ms pass. The failure message lists every
     * text on screen, so a timeout shows what was there.
     */
    private fun waitFor(text: String) {
        val end = System.currentTimeMillis() + 10_000
        while (text !in texts() && System.currentTimeMillis() < end) Screen.settle(1)
        assertTrue("\"$text\" is not on screen: ${texts()}", text in texts())
    }

    /**
     * Gathers unmerged semantics nodes from every Compose root under the decor view, walking depth
     * first.
     */
    private fun semantics(): List<SemanticsNode> {
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(view: View) {
            if (view is ViewRootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return roots.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
    }

    // Types into the text field on screen.
    private fun type(text: String) {
        // The first node with a SetText action is taken as the field. If several fields are shown,
        // only that one receives the text.
        semantics().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        Screen.settle(10)
    }
}
