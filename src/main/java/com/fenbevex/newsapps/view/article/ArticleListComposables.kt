package com.fenbevex.newsapps.view.article

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.fenbevex.newsapps.R

/**
 * A null content description makes accessibility services treat these icons as decorative.
 */
val shareIcon: @Composable () -> Unit = {
    Icon(
        painterResource(id = R.drawable.ic_share),
        null
    )
}
val formatSizeIcon: @Composable () -> Unit = {
    Icon(
        painterResource(id = R.drawable.ic_format_size),
        null
    )
}
