/*
 * Builds the full HTML page shown for a news article and formats its byline. htmlBody is the entry
 * point: htmlString writes the head (base URL, ad variables, ads script, styles), then a body
 * whose colours follow the system night mode, then the caller's article markup. Jsoup then
 * reparses the page twice to force inline styles onto blockquote and iframe elements.
 * getAuthorString turns an item's publish time and author into a byline, using a Date and
 * formatter shared by the whole object. loadAdsJavascript works later on a WebView that already
 * holds such a page, reassigning the src of the script tagged AdsScript.
 */
package com.fenbevex.newsapps.utils.article

import android.content.Context
import android.webkit.WebView
import com.fenbevex.newsapps.activity.base.isLightMode
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.utils.base.Utils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.jsoup.Jsoup

object ArticleUtils {
    /**
     * Reused by getAuthorString: each call overwrites its time before formatting, so no new Date
     * is made per byline.
     */
    private val date = Date()
    /**
     * Month abbreviation, unpadded day and four-digit year; Locale.US keeps month names in English
     * whatever the device language.
     */
    private val format: DateFormat = SimpleDateFormat("MMM d, yyyy", Locale.US)

    /**
     * Returns an empty string for a null item; otherwise returns the page from htmlString with
     * blockquote text and then iframe backgrounds rewritten. showAds is inverted here, so the page
     * sees removeAds = true when ads are not to be shown.
     */
    fun htmlBody(
        context: Context,
        configuration3: NewsConfiguration,
        showAds: Boolean,
        item: NewsItem3?,
        body: String,
        fontSizeEm: Float,
        isTablet: Boolean
    ): String =
        if (item != null) {
            setIframeBackgroundColor(
                setBlockquoteTextColor(
                    htmlString(
                        context,
                        configuration3,
                        !showAds,
                        item,
                        body,
                        fontSizeEm,
                        isTablet
                    )
                )
            )
        } else ""

    private fun htmlString(
        context: Context,
        configuration: NewsConfiguration,
        removeAds: Boolean,
        item: NewsItem3,
        body: String,
        relativeSize: Float,
        hasSecondPane: Boolean
    ): String {
        val builder = StringBuilder()
        builder.append("<!DOCTYPE html><html><head>")
        val baseUrl = configuration.stationDetails.url
        // The base tag makes relative links and image paths in the article body resolve against
        // the station URL.
        builder.append(String.format("<base href=\"%s\" >", baseUrl))
        val adData = getAdDataJson(configuration.stationDetails.callLetters, item, removeAds)
        // Written before the ads script tag so that the globals isTablet, removeAds and adData
        // already exist when that script runs; hasSecondPane fills isTablet, and adData is raw
        // JSON text from getAdDataJson.
        val adScript = String.format(
            "<script id=\"AdVars\">var isTablet = %b;var removeAds = %b;var adData =" +
                    " %s;</script>",
            hasSecondPane, removeAds, adData
        )
        builder.append(adScript)
        val adsUrl = configuration.urls.newsJavascript
        val adsJavascript = String.format(
            "<script id=\"AdsScript\" src=\"%s\"></script>", adsUrl
        )
        builder.append(adsJavascript)

        // Keep images, iframes and videos within the page width.
        builder.append("<style>.hide-phoneapp {display: none;}img {   width: auto;\n   " +
                "height: auto;\n  max-width: 100%;}" +
                "iframe {  max-width: 100%;}\nvideo {   width: auto;\n   height: auto;\n " +
                " max-width: 100%;}\nblockquote{\n    background-color: #e4e3e3;" +
                "\n    padding: 8pt;\n}")
        // The link colour is overridden only outside light mode; in light mode the WebView's
        // default link colour stays.
        if (!isLightMode(context)) {
            builder.append("a{color: #7CB7DE;}")
        }
        builder.append("</style></head>")
        // relativeSize goes in as an em value, so 1.2 gives font-size:1.2em relative to the
        // WebView's default font size.
        if (Utils.isNightMode(context)) {
            builder.append(
                String.format(
                    "<body style='%s'>",
                    "font-family:Georgia; font-size:" + relativeSize + "em;line-height:150%; " +
                            "background-color: #111B26; color: #FFF"
                )
            )
        } else {
            builder.append(
                String.format(
                    "<body style='%s'>",
                    "font-family:Georgia; font-size:" + relativeSize + "em;line-height:150%; " +
                            "background-color: #FFF; color: #000"
                )
            )
        }
        //Append the Woobox script
        builder.append(
            """
            <div id='woobox-root'></div>
            <script>(function(d, s, id) {
              var js, fjs = d.getElementsByTagName(s)[0];
              if (d.getElementById(id)) return;
              js = d.createElement(s); js.id = id;
              js.src = "//woobox.com/js/plugins/woo.js";
              fjs.parentNode.insertBefore(js, fjs);
            }(document, 'script', 'woobox-sdk'));</script>
        """
        )
        builder.append("<div class=\"body\">")
        // The article markup is inserted as given, without escaping, inside the body div.
        builder.append(body)
        builder.append("</div></body></html>")
        return builder.toString()
    }

    private fun getAdDataJson(
        callLetters: String,
        item: NewsItem3,
        removeAds: Boolean
    ): String {
        // Size and page name are fixed values; if any put throws, the stack trace is printed and
        // the keys already added are still returned.
        val data = JSONObject()
        try {
            data.put("removeAds", removeAds)
            data.put("Size", "300x250")
            data.put("fname", "home")
            data.put("article_url", item.itemLink())
            data.put("call_letters", callLetters)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data.toString()
    }

    fun getAuthorString(item: NewsItem3?): String {
        var authorDateString = ""
        if (item != null) {
            // A positive value is taken as seconds and multiplied by 1000 for Date; zero or a
            // negative value leaves just "Posted" with no date.
            val publishedLong = item.publishedLong()
            if (publishedLong > 0) {
                date.time = publishedLong * 1000
                authorDateString = "Posted " + format.format(date)
            } else {
                authorDateString = "Posted"
            }
            if (item.author().isNotEmpty()) authorDateString += " by " + item.author()
            // Only a bare "Posted" is cleared, so an item with neither a time nor an author gives
            // "", as does a null item, while an author alone gives "Posted by" and the name.
            if (authorDateString.equals("Posted", ignoreCase = true)) authorDateString = ""
        }
        return authorDateString
    }

    /**
     * Set the background color of all iFrame tags
     * @param html HTML string
     * @return HTML string where iFrames are with background white
     */
    private fun setIframeBackgroundColor(html: String): String {
        // Parsing and calling doc.html() re-serialise the whole document, so the output is Jsoup's
        // normalised form of the input, not the original text.
        val doc = Jsoup.parse(html)
        val iframes = doc.select("iframe")
        for (iframe in iframes) {
            // Overwrites any style attribute the iframe already had rather than adding to it.
            iframe.attr("style", "background-color: white;")
        }
        return doc.html()
    }

    /**
     * Set the text color for blockquote elements.
     * @param html Original HTML string
     * @return The updated HTML string
     */
    private fun setBlockquoteTextColor(html: String): String {
        // Runs before setIframeBackgroundColor, which parses the output of this method again.
        val doc = Jsoup.parse(html)
        val blockquotes = doc.select("blockquote")

        for (blockquote in blockquotes) {
            // Replaces any existing inline style on the blockquote, including colours from the
            // article itself.
            blockquote.attr("style", "color: black;")
        }
        return doc.html()
    }

    /**
     * Points the page's AdsScript element at the debug ads script, once right away
     * and once more on the main thread.
     */
    fun loadAdsJavascript(
        configuration: NewsConfiguration,
        webView: WebView,
        title: String
    ) {
        // Looks up the script element that htmlString wrote with id AdsScript and reassigns its
        // src.
        val adsJs = "var script = document.getElementById('AdsScript');\n" +
                "script.src = 'https://assets.newsapps.example/core-mobile-apps/js/debug/MobileCoreApps-v3.0-with-late-eval.js';\n"
        webView.evaluateJavascript(adsJs, null)
        // Main.immediate runs this inline when the caller is already on the main thread;
        // JavaScript is switched on in the settings before the snippet runs a second time.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            webView.settings.javaScriptEnabled = true
            webView.evaluateJavascript(adsJs, null)
        }
    }
}
