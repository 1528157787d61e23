// Stand-in for the downloader module (com.freemusic.downlib, a private module that can't be had):
// a plain screen that shows which video was asked for and downloads nothing.
package com.freemusic.downlib.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class DownloadStartAct : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.text = "Download (stand-in, nothing is downloaded)\nvideo: " +
                intent.getStringExtra(EXTRA_VIDEO_ID) + "\nthumbnail: " + intent.getStringExtra(EXTRA_THUMBNAIL)
        setContentView(text)
    }

    companion object {
        private const val EXTRA_VIDEO_ID = "video_id"
        private const val EXTRA_THUMBNAIL = "thumbnail_url"

        fun startActivity(context: Context, videoId: String, thumbnailUrl: String) {
            val intent = Intent(context, DownloadStartAct::class.java)
            intent.putExtra(EXTRA_VIDEO_ID, videoId)
            intent.putExtra(EXTRA_THUMBNAIL, thumbnailUrl)
            context.startActivity(intent)
        }
    }
}
