package com.fenbevex.newsapps.view.base

import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// AutoLoadView at the end of a paged list asks for the next page only when there is one and no error shows.
@RunWith(RobolectricTestRunner::class)
class AutoLoadViewTest {
    private fun loadsAtEnd(hasNextPage: Boolean, error: Throwable? = null): Int {
        var loads = 0
        // Robolectric draws frames at once, so the loading dots' endless animation would never let the
        // looper idle: with animations off (as a user can set them) Compose holds endless animations.
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            AutoLoadView(
                hasNextPage = { hasNextPage },
                onLoadMore = { loads++ },
                onErrorDismissedListener = {},
                errorState = { remember { mutableStateOf(error) } }
            )
        }
        shadowOf(Looper.getMainLooper()).idle()
        return loads
    }

    @Test
    fun loadsTheNextPageOnceWhenThereIsOne() {
        assertEquals(1, loadsAtEnd(hasNextPage = true))
    }

    @Test
    fun loadsNothingAtTheLastPage() {
        assertEquals(0, loadsAtEnd(hasNextPage = false))
    }

    @Test
    fun loadsNothingWhileAnErrorShows() {
        assertEquals(0, loadsAtEnd(hasNextPage = true, error = RuntimeException("offline")))
    }
}
