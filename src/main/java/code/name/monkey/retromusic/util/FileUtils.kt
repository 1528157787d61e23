/*
 * Writes text into a new file inside a named app-specific external directory, and copies a file's
 * bytes to a content Uri.
 */
package code.name.monkey.retromusic.util

import android.content.Context
import android.net.Uri
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.IOException

object FileUtils {

    // create an export file in the app's external files directory
    fun createFile(
        context: Context,
        directoryName: String,
        fileName: String,
        body: String,
        fileType: String
    ): File {
        // The directory is resolved or created first; fileType is appended right after fileName,
        // so it must carry its own dot, e.g. "data" and ".json" give data.json.
        val fileDir = createDirectory(context, directoryName)
        val exportFile = File("$fileDir/$fileName$fileType")
        // An existing file is returned as is, without writing body; after an IOException the File
        // is still returned.
        if (!exportFile.exists()) {
            try {
                exportFile.createNewFile()
                exportFile.writeText(body)

                Log.d(this::class.java.name, "File has been created and saved")
            } catch (e: IOException) {
                Log.d(this::class.java.name, e.message.toString())
            }
        }
        return exportFile
    }

    private fun createDirectory(context: Context, directoryName: String): File {
        val appFilesDir: String? = context.getExternalFilesDir(directoryName).toString()
        val file = File(appFilesDir!!)

        if (!file.exists()) {
            file.mkdir()
        }
        return file
    }

    fun copyFileToUri(context: Context, fromFile: File, toUri: Uri) {
        // If the resolver gives no stream, nothing is copied; use closes both streams even when
        // copying throws.
        context.contentResolver.openOutputStream(toUri)?.use { outputStream ->
            FileInputStream(fromFile).use { inputStream ->
                inputStream.copyTo(outputStream)
            }
        }
    }
}
