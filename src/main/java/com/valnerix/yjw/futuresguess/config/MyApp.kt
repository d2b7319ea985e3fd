/*
 * Creates the app-wide objects in onCreate and publishes itself through the companion's instance,
 * which screens use to reach them.
 */
package com.valnerix.yjw.futuresguess.config

import android.app.Application
import app.common.ResourceHelper
import app.common.ToastUtils
import com.greendao.DaoMaster
import com.greendao.DaoSession
import com.valnerix.yjw.futuresguess.R
import f.h.a.a.g.localinfo.api.UtilProvider

/**
 * The application: sets up toasts, the local database and the tools every screen takes from here.
 */
class MyApp : Application() {
    lateinit var userUtil: UtilProvider
        private set
    lateinit var resUtil: ResourceHelper
        private set
    lateinit var daoSession: DaoSession
        private set

    override fun onCreate() {
        super.onCreate()
        // Set first so that later steps and any screen can reach MyApp.instance. Reading instance
        // or any lateinit field before onCreate has run throws
        // UninitializedPropertyAccessException.
        instance = this
        ToastUtils.init(this)
        daoSession = DaoMaster.newDevSession(this, "futures_guess.db")
        resUtil = ResourceHelper(this)
        // Built last because it takes the dao session created above.
        userUtil = UtilProvider(getString(R.string.app_mark), this, daoSession)
    }

    companion object {
        lateinit var instance: MyApp
            private set
    }
}
