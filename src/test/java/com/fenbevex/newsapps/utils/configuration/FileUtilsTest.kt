/*
 * Writes and reads a file under the app's files directory through FileUtils. It checks that a
 * second write replaces the first, that each line read back ends in a newline, and that reading a
 * missing file throws FileNotFoundException.
 */
package com.fenbevex.newsapps.utils.configuration

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import java.io.File
import java.io.FileNotFoundException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileUtilsTest {
    private val filesDir = ApplicationProvider.getApplicationContext<Context>().filesDir

    @Test
    fun writtenDataReadsBackLineByLine() {
        val file = FileUtils.fileAtPath("${filesDir.path}/config/v3", "configuration.json")
        FileUtils.writeDataToFile("an older, longer text", file)
        // The second write, made by path, replaces the longer older text, and none of that text is
        // left in the read.
        FileUtils.writeDataToFile("{\"a\": 1}\n{\"b\": \"é\"}", file.path)

        // Each line comes back followed by "\n", so the result ends with one even though the
        // written text did not.
        assertEquals("{\"a\": 1}\n{\"b\": \"é\"}\n", FileUtils.readDataFromFile(file.path))
    }

    @Test(expected = FileNotFoundException::class)
    fun readingAMissingFileThrows() {
        FileUtils.readDataFromFile(File(filesDir, "missing.json"))
    }
}
