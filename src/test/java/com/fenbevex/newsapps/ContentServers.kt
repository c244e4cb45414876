package com.fenbevex.newsapps

import contentserver.ContentServer

// Starts the content server on the app's port. Another test run on this machine may hold the port
// for a while: this waits for it, up to three minutes.
fun startContentServer(): ContentServer = (1..360).firstNotNullOf {
    runCatching { ContentServer.start(18765) }.getOrElse { Thread.sleep(500); null }
}
