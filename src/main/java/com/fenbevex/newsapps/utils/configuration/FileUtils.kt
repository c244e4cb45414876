/*
 * Reads and writes whole text files on the calling thread. The String-path overloads wrap the path
 * in a File and delegate to the File versions. Reading rebuilds text line by line, and writing
 * replaces existing content.
 */
package com.fenbevex.newsapps.utils.configuration

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Scanner
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object FileUtils {
    internal val EXECUTOR: Executor = Executors.newCachedThreadPool()

    fun fileAtPath(path: String?, fileName: String?): File {
        // The result of mkdirs is ignored, so the returned File may point into a directory that
        // could not be created.
        val dir = File(path).apply { mkdirs() }
        return File(dir, fileName)
    }

    @Throws(FileNotFoundException::class)
    fun readDataFromFile(filepath: String?): String {
        return readDataFromFile(File(filepath))
    }

    @Throws(FileNotFoundException::class)
    fun readDataFromFile(file: File?): String {
        val scanner = Scanner(file)
        val builder = StringBuilder()
        while (scanner.hasNextLine()) {
            val line = scanner.nextLine()
            // Every line gets "\n", so "a\r\nb" becomes "a\nb\n" and an empty file yields "".
            builder.append(line).append("\n")
        }
        scanner.close()
        return builder.toString()
    }


    @Throws(IOException::class)
    fun writeDataToFile(data: String, filepath: String?) {
        writeDataToFile(data, File(filepath))
    }

    @Throws(IOException::class)
    fun writeDataToFile(data: String, file: File?) {
        val stream = FileOutputStream(file)
        // toByteArray encodes as UTF-8; FileOutputStream replaces any existing content.
        // use closes the stream even when the write fails.
        stream.use { it.write(data.toByteArray()) }
    }
}
