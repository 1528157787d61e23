/*
 * Only the first Application passed is stored and used to initialize AdmobManager; later calls
 * ignore their argument and return that first instance.
 */
package com.torbeza.lib_ads

import android.app.Application

/**
 * Keeps the application and initializes the ads SDK once.
 * */
class AdsAppContext {

    companion object {

        private var instance: Application? = null

        fun initContext(app: Application): Application {
            if (instance == null) {

                instance = app
                init()
            }
            return instance!!
        }

        private fun init() {
            AdmobManager.initAds(instance)

        }
    }
}
