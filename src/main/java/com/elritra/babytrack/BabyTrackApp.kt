/*
 * On process start, initializes MMKVStore with the application context and then runs
 * DataInitializer.
 */
package com.elritra.babytrack

import android.app.Application
import com.elritra.babytrack.data.repository.DataInitializer
import com.elritra.babytrack.util.MMKVStore

class BabyTrackApp : Application() {
    override fun onCreate() {
        super.onCreate()
        MMKVStore.init(this)
        DataInitializer.init()
    }
}
