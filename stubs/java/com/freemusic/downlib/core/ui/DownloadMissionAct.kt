// Stand-in for the downloader module (com.freemusic.downlib, a private module that can't be had):
// its download-task screen, here a plain screen that says no download exists.
package com.freemusic.downlib.core.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class DownloadMissionAct : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.text = "Download tasks (stand-in): no downloads"
        setContentView(text)
    }
}
