package com.fenbevex.newsapps.view.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Marks where an ad goes in a list of items. */
class AdType

/** An ad provider that lives as long as the calling composable. */
@Composable
fun rememberComposeAdProvider(): ComposeAdProvider = remember { ComposeAdProvider() }
