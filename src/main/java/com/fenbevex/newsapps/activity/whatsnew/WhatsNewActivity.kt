/*
 * Gson parses the WhatsNew object from the "json" extra, and its set is recorded through Utils as
 * seen before anything is drawn. The page then shows a title, a message and a continue button. All
 * their text comes from string resources, not from the JSON.
 */
package com.fenbevex.newsapps.activity.whatsnew

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.configuration.v3.WhatsNew
import com.fenbevex.newsapps.utils.base.Utils
import com.fenbevex.newsapps.view.base.NewsText
import com.google.gson.Gson

// The "what's new" page of this version, given as JSON under the "json" extra; once opened, its set
// counts as seen, so it is shown once.
class WhatsNewActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the set field of the parsed object is used.
        val whatsNew = Gson().fromJson(intent.getStringExtra("json"), WhatsNew::class.java)
        // Recorded in onCreate, before the content is set, so the set counts as seen even if the
        // user leaves with back instead of the button.
        Utils.setHasSeenWhatsNewsSet(this, whatsNew.set)
        setContent {
            // spacedBy with CenterVertically puts 24dp between the three items and centres the
            // group vertically inside the 24dp padding.
            Column(
                Modifier.fillMaxSize().background(colorResource(R.color.color_primary)).padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                NewsText(
                    text = stringResource(R.string.whats_new_title),
                    color = colorResource(R.color.color_on_primary),
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                )
                NewsText(
                    text = stringResource(R.string.whats_new_message),
                    color = colorResource(R.color.color_on_primary),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                )
                // Closing by the button only finishes; the seen mark was already written.
                Button(onClick = { finish() }) { Text(stringResource(R.string.whats_new_continue)) }
            }
        }
    }
}
