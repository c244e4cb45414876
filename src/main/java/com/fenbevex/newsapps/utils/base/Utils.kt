/*
 * Static helpers for device state, display sizing, app preferences and sharing. Many read the
 * context's resources or system services on every call; showWhatsNew also keeps the value it last
 * read in a field. The preference helpers share one private preferences file through
 * getAppPreferences, so the latest version and the per-version "what's new" marker written here
 * are read back by isUpdate and showWhatsNew. Sharing runs from shareNewsItem3 through
 * shareIntentForItem to a chooser started in the caller's coroutine scope.
 */
package com.fenbevex.newsapps.utils.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.fenbevex.newsapps.BuildConfig
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.model.configuration.v3.WhatsNew
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.repository.preferences.PreferenceRepository
import java.util.regex.Pattern
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object Utils {
    /**
     * Joins version name and version code with a dot, e.g. name 2.1 and code 45 give "2.1.45";
     * isUpdate compares the stored latest version against this form.
     */
    fun versionNumber(): String = String.format("%s.%d", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)
    /**
     * Case-insensitive, with a top-level part of 2 to 6 letters; isValidEmail also rejects empty
     * input before matching.
     */
    private val validEmailAddressRegex =
        Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE)
    /**
     * One preference key per version name, so a new version name starts with no stored "what's
     * new" set and reads as 0.
     */
    private val whatsNewKey = "wnv_{{version}}".replace("{{version}}", BuildConfig.VERSION_NAME)
    /**
     * Holds the value last read by showWhatsNew; nothing else in this object reads it.
     */
    private var whatsNewLastViewedSet = 0
    fun isTablet(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.isTablet)
    }

    fun isLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun isLargeFontScale(context: Context): Boolean {
        return context.resources.configuration.fontScale > 1.0f
    }

    fun isLargeDisplayScale(context: Context): Boolean {
        // Stable density in dpi divided by the 160 baseline gives the default scale, e.g. 420 /
        // 160 = 2.625; a current density above that means the display size has been enlarged.
        val defaultDensity = DisplayMetrics.DENSITY_DEVICE_STABLE.toFloat() / 160
        return context.resources.displayMetrics.density > defaultDensity
    }

    fun isNightMode(context: Context): Boolean {
        // Keeps only the night bits of uiMode, so the result follows the current configuration
        // rather than any stored theme preference.
        return context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    fun isValidEmail(target: CharSequence): Boolean {
        return !TextUtils.isEmpty(target) && validEmailAddressRegex.matcher(target).matches()
    }

    fun isUpdate(context: Context): Boolean {
        // True whenever the stored latest version differs from versionNumber, including before
        // anything is stored, because the default empty string never matches.
        return !latestAppVersion(context).equals(versionNumber(), ignoreCase = true)
    }

    fun isTheList(context: Context): Boolean {
        return context.getString(R.string.call_letters).equals("thelist", ignoreCase = true)
    }

    fun isWifiConnection(context: Context): Boolean {
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network or no capabilities reported, this method returns false, and so
        // does isCellularConnection below.
        val capability = connMgr.getNetworkCapabilities(connMgr.activeNetwork)
        if (capability != null) {
            return capability.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }
        return false
    }

    fun isCellularConnection(context: Context): Boolean {
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capability = connMgr.getNetworkCapabilities(connMgr.activeNetwork)
        if (capability != null) {
            return capability.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        }
        return false
    }

    fun dipToPx(context: Context, dip: Float): Int {
        // The float result is truncated, so 10 dp at density 2.625 gives 26.25 and returns 26.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dip,
            context.resources.displayMetrics
        ).toInt()
    }

    fun pxToDip(context: Context, px: Int): Float {
        val scale = context.resources.displayMetrics.density
        return px / scale
    }

    fun getPhoneVideoFrameHeight(context: Context): Float {
        // 16:9 frame height from the width in dp, e.g. a width of 411 gives 231.1875.
        return getWidth(context) * 9f / 16f
    }

    fun getDisplayMetrics(context: Context): DisplayMetrics {
        return context.resources.displayMetrics
    }

    fun getWidth(context: Context): Int {
        // Width in dp, rounded, e.g. 1080 px at density 2.625 is 411.43 and returns 411.
        return (getWidthPx(context) / context.resources.displayMetrics.density).roundToInt()
    }

    fun getWidthPx(context: Context): Int {
        return getDisplayMetrics(context).widthPixels
    }

    fun getHeight(activity: Activity): Int {
        return (getHeightPx(activity) / activity.resources.displayMetrics.density).roundToInt()
    }

    fun getHeightPx(activity: Activity): Int =
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindowManager(activity).currentWindowMetrics.bounds.height()
        } else {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            displayMetrics.heightPixels
        }

    private fun getWindowManager(context: Context): WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager


    private fun latestAppVersion(context: Context) =
        getAppPreferences(context).getString("latest_app_version", "")

    fun setLatestAppVersion(context: Context, latestVersion: String?) {
        getAppPreferences(context).edit()
            .putString("latest_app_version", latestVersion)
            .apply()
    }

    fun setHasSeenWhatsNewsSet(context: Context, set: Int) {
        getAppPreferences(context).edit()
            .putInt(whatsNewKey, set)
            .apply()
    }

    fun showWhatsNew(
        context: Context,
        configuration: NewsConfiguration,
        whatsNew: WhatsNew?
    ): Boolean {
        // The stored value defaults to 0 when this version has no marker; WhatsNew.shouldShow
        // makes the decision with it, and a null whatsNew is never shown.
        whatsNewLastViewedSet = getAppPreferences(context).getInt(whatsNewKey, 0)
        return (whatsNew != null) && whatsNew.shouldShow(
            configuration,
            whatsNewLastViewedSet
        )
    }

    fun setUsersEmail(context: Context, userEmail: String?) {
        getAppPreferences(context).edit()
            .putString("users_email", userEmail)
            .apply()
    }

    fun setImageWithHeight(context: Context, resId: Int, imageView: ImageView, dpHeight: Int) {
        // resId must resolve to a bitmap drawable: a null drawable fails at the !! and any other
        // drawable type fails the cast.
        val drawable = ContextCompat.getDrawable(context, resId) as BitmapDrawable?
        val bitmap = drawable!!.bitmap
        val originalHeight = bitmap.height
        val desiredHeight = dipToPx(context, dpHeight.toFloat()).toFloat()
        // Example: a 200 x 100 bitmap with dpHeight 40 at density 2 gives a desired height of 80,
        // scale 0.8 and a 160 x 80 bitmap, so the aspect ratio is kept.
        val scale = desiredHeight / originalHeight
        imageView.setImageDrawable(
            BitmapDrawable(
                context.resources,
                Bitmap.createScaledBitmap(
                    bitmap, (bitmap.width * scale).roundToInt(),
                    (bitmap.height * scale).roundToInt(), true
                )
            )
        )
    }

    fun secureUrl(url: String?): String? {
        return url?.replace("http://", "https://")
    }

    fun hasPushPermission(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above only the runtime notification permission is checked; below that,
            // the app-level notification switch decides.
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_DENIED
        } else {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }.also {
            Log.d("Permission", "Has push permission = $it")
        }

    private fun getAppPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    fun isAirplaneMode(context: Context): Boolean =
        (Settings.Global.getInt(context.contentResolver, "airplane_mode_on", 0) != 0)

    /**
     * Extract out relative url from url param.
     * Finds the first forward slash that has no forward slash before or after and
     * cuts out subsequent text to provide relative url.
     */
    fun relativePath(url: String): String {
        url.toCharArray().forEachIndexed { index, char ->
            val before = if (index > 0) url.toCharArray()[index - 1] else null
            val after = if (index < url.toCharArray().count() - 1) url.toCharArray()[index + 1]
            else null

            if (char == '/' && before != '/' && after != '/') {
                return url.substring(index).removeSuffix("/").also {
                    Log.d("Url Relative Path", it)
                }
            }
        }
        return url
    }

    /**
     * Find the first run of letters and digits followed by '.com' in the url.
     */
    fun baseUrl(url: String): String? = """[a-zA-Z0-9]+\.com""".toRegex().find(url)?.value

    fun isAfterThemeSwitch(preferenceRepository: PreferenceRepository): Boolean {
        // -1 marks that no previous mode was recorded, which never counts as a switch; otherwise
        // any difference from the current ui_mode does.
        val lastUiMode = preferenceRepository.getIntPreference("last_ui_mode", -1)
        val currentUiMode = preferenceRepository.getIntPreference("ui_mode", 0)
        return lastUiMode != -1 && lastUiMode != currentUiMode
    }

    fun shareNewsItem3(item: NewsItem3, activity: BaseActivity, coroutineScope: CoroutineScope) {
        // Runs in the caller's scope, so cancelling that scope drops the share; an item with a
        // null or empty link opens no chooser.
        coroutineScope.launch {
            if (item.itemLink().isNullOrEmpty()) return@launch
            val shareIntent = shareIntentForItem(
                item.title,
                item.itemLink()
            )
            activity.startActivity(
                Intent.createChooser(
                    shareIntent,
                    activity.resources.getString(R.string.share_story)
                )
            )
        }
    }

    @VisibleForTesting
    internal var shareLocks = mutableSetOf<String>()

    /**
     * Plain-text send intent with the title as subject and the combined title and link as body
     * text.
     */
    internal fun shareIntentForItem(title: String?, link: String?) = Intent().apply {
        type = "text/plain"
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_SUBJECT, title)
        putExtra(Intent.EXTRA_TEXT, contentStringForTitleAndLink(title, link))
    }

    private fun contentStringForTitleAndLink(title: String?, link: String?): String {
        // Examples: title T and link L give "T - L"; a null title gives just L; a null link gives
        // just T; both null give an empty string.
        var content = title ?: ""
        link?.let { linkString ->
            if (content.isNotEmpty()) content += " - "
            content += linkString
        }
        return content
    }

    fun getTabletVideoFrameHeight(width: Int): Float {
        // Same 16:9 ratio as getPhoneVideoFrameHeight, but from a width the caller supplies, in
        // whatever unit the caller uses.
        return width * 9f / 16f
    }
}
