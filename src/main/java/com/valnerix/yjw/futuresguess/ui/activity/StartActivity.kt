/*
 * Runs the launch screen: it counts down, fetches launch settings from remote services, and then
 * opens either the main screen or a web screen. onCreate reads service keys from the manifest
 * meta-data, starts a countdown driven by a Handler, and posts to the first service. A reply that
 * fails or names no URL moves on to the second service, then to a cloud endpoint. Each reply
 * writes the shared fields state, url1, url2 and shareText, which navigateOnwards reads when the
 * countdown reaches zero or the user taps the label. The label's clickable flag stops the activity
 * from navigating twice.
 */
package com.valnerix.yjw.futuresguess.ui.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.View
import android.widget.TextView

import cn.bmob.v3.AsyncCustomEndpoints
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.CloudCodeListener

import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.valnerix.yjw.futuresguess.R
import com.valnerix.yjw.futuresguess.config.MyApp
import com.valnerix.yjw.futuresguess.entity.bean.AppIdBean

import app.base.BaseActivity
import app.futures.core.data.contract.util.UserStore
import app.util.LogUtils
import app.common.ResponseParser
import app.common.task.LoadCallback
import app.common.task.TaskRunner

import org.json.JSONObject

class StartActivity : BaseActivity(), View.OnClickListener {
    /**
     * Name of the cloud endpoint, read from meta-data in onCreate; requestCloudConfig passes it to
     * the call.
     */
    private var cloudCodeName: String? = null
    private val defaultCountdown = 5
    /**
     * Seconds left on the countdown; onCreate overwrites it with the value from a string resource.
     */
    private var countdownSeconds = defaultCountdown
    private var url1 = ""
    private var url2 = ""
    private var targetUrl = ""
    private var shareText = ""
    /**
     * Empty or "1" leads to the main screen; any other value opens the web screen.
     */
    private var state = ""
    /**
     * Meta-data values; when one is null, the request to that service is skipped.
     */
    private var serviceOne: String? = null
    private var serviceTwo: String? = null

    /**
     * Handles two message codes: 0 ticks the countdown once a second, and 1 tries to navigate once
     * the count has run out.
     */
    private inner class CountdownHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (currentActivity() == null) return

            when (msg.what) {
                0 -> {
                    // With a count of 5, the ticks show 4, 3, 2 and 1; the tick that reaches 0
                    // posts message 1 instead.
                    countdownSeconds--
                    if (countdownSeconds <= 0) {
                        sendEmptyMessage(1)
                    } else {
                        val hint = "$countdownSeconds${getString(R.string.start_countdown_hint)}"
                        tv_startCountdown.text = hint
                        sendEmptyMessageDelayed(0, 1000L)
                    }
                }
                1 -> {
                    // A label that is no longer clickable means navigation already happened, so
                    // this second message 1 ends here.
                    if (!tv_startCountdown.isClickable) return
                    // Message 1 can arrive early from requestCloudConfig; it then re-posts itself
                    // every second until the count reaches zero.
                    if (countdownSeconds > 0) {
                        sendEmptyMessageDelayed(1, 1000L)
                    } else {
                        tv_startCountdown.isClickable = false
                        navigateOnwards()
                    }
                }
            }
        }
    }

    private val countdownHandler = CountdownHandler()
    /**
     * Lazy, so the view lookup runs only after setContentView.
     */
    private val tv_startCountdown: TextView by lazy { findViewById(R.id.tv_startCountdown) }
    private val localInfoUtil: UserStore = MyApp.instance.userUtil.getLocalInfoUtil()
    private val loginHelper = MyApp.instance.userUtil.getAccountUtil()

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_startCountdown -> {
                // Clearing clickable first makes any pending message 1 return without navigating
                // again.
                tv_startCountdown.isClickable = false
                navigateOnwards()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)

        // Each string resource names a meta-data entry; the result is null when the name is empty
        // or the entry is absent.
        serviceOne = getMetaDataString(getString(R.string.app_service_one))
        serviceTwo = getMetaDataString(getString(R.string.app_service_two))
        cloudCodeName = getMetaDataString(getString(R.string.app_service_bmob))

        // A value that is not a number falls back to the default of 5 seconds.
        countdownSeconds = try {
            getString(R.string.start_countdown_time).toInt()
        } catch (e: Exception) {
            LogUtils.logError("无法正确地从 R.string 获取，倒计时设置为5秒")
            defaultCountdown
        }

        listOf(R.id.tv_startCountdown).forEach { findViewById<View>(it).setOnClickListener(this) }

        // This check runs before any network or countdown work, so a duplicate launch finishes
        // without side effects.
        if (isDuplicateLaunch()) {
            finish()
            return
        }

        // With no network, a dialog is shown instead and the countdown never starts.
        if (checkNetwork()) {
            countdownHandler.sendEmptyMessage(0)
            if (serviceOne != null) {
                // With no first service, no request is made and state stays empty, so navigation
                // later goes to the main screen.
                postAppId("http://www.service-one.example/index.php/Admin/interface/get", serviceOne!!)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending ticks so the handler does not act after the activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null)
    }

    // True when the launcher started this activity again on top of an existing task.
    private fun isDuplicateLaunch(): Boolean {
        if (!isTaskRoot) {
            val intent = getIntent()
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action == Intent.ACTION_MAIN) {
                return true
            }
        }
        return false
    }

    /**
     * Returns true as soon as any network reports CONNECTED. Otherwise it shows a dialog whose
     * button opens system settings and finishes this activity.
     */
    private fun checkNetwork(): Boolean {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var connected = false

        for (info in manager.allNetworkInfo) {
            if (info.state == NetworkInfo.State.CONNECTED) {
                connected = true
                break
            }
        }

        if (!connected) {
            val dialog = QMUIDialog.MessageDialogBuilder(this)
            dialog.setTitle(R.string.start_internet_title)
            dialog.setMessage(R.string.start_error_internet_no_open)
            dialog.addAction(R.string.button_determine, object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    startActivity(Intent(Settings.ACTION_SETTINGS))
                    dialog.dismiss()
                    finish()
                }
            })
            dialog.create().show()
        }

        return connected
    }

    /**
     * When the stored login flag is set, logs in again in the background with the stored phone and
     * password; otherwise it only logs the status.
     */
    private fun autoLogin() {
        if (localInfoUtil.isLoggedIn) {
            val logMsg = getString(R.string.user_status_true)
            LogUtils.logInfo(logMsg)

            TaskRunner.execute(object : LoadCallback() {
                // Used only in the log line written by onStart.
                private var loggedIn = false

                override fun onStart() {
                    super.onStart()
                    LogUtils.logInfo("StartActivity\t 自动登录：$loggedIn")
                }

                override fun doInBackground() {
                    loginHelper.login(localInfoUtil.phone, localInfoUtil.password)
                    loggedIn = true
                }

                override fun onFinish() {
                    super.onFinish()
                    loggedIn = false
                }
            })
        } else {
            val logMsg = getString(R.string.user_status_false)
            LogUtils.logInfo(logMsg)
        }
    }

    private fun requestCloudConfig() {
        // No parameters are sent; on an error nothing changes, and the countdown still navigates
        // with the fields as they are.
        AsyncCustomEndpoints().callEndpoint(cloudCodeName, null, object : CloudCodeListener() {
            override fun done(updateStatus: Any?, e: BmobException?) {
                if (e != null) return

                val jsonStr = updateStatus.toString()
                try {
                    val json = JSONObject(jsonStr)
                    val code = json.optInt("code")
                    // Only code 200 overwrites the fields. For example, state "0" with only url2
                    // set leads to the web screen showing url2.
                    if (code == 200) {
                        val data = json.optJSONObject("data")
                        state = data.optString("state")
                        url1 = data.optString("url1")
                        url2 = data.optString("url2")

                        // Asks the handler to navigate as soon as the countdown allows.
                        if (url1.isNotEmpty() || url2.isNotEmpty()) {
                            countdownHandler.sendEmptyMessage(1)
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.logError("StartActivity \t requestBmob onError")
                }
            }
        })
    }

    private fun navigateOnwards() {
        // State "" is what remains when no service answered. In the else branch url1 wins over
        // url2; if both are empty, targetUrl keeps its empty value.
        if (state.isEmpty() || state == "1") {
            autoLogin()
            openMainActivity()
        } else {
            when {
                url1.isNotEmpty() -> targetUrl = url1
                url2.isNotEmpty() -> targetUrl = url2
            }

            startActivity(
                Intent(this, StartWebActivity::class.java)
                    .putExtra("url", targetUrl)
                    .putExtra("from_web", "from_web")
                    .putExtra("share", shareText)
            )
        }
        // Finishes in both branches so that Back does not return to this screen.
        finish()
    }

    private fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
    }

    /**
     * Reads from the application's own meta-data bundle; an empty key returns null without
     * touching the package manager.
     */
    private fun getMetaDataString(key: String): String? {
        return if (key.isNotEmpty()) {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getString(key)
        } else {
            null
        }
    }

    // Tries the first service, then the second one, and finally falls back to the cloud config.
    private fun postAppId(url: String, serviceControl: String) {
        AppIdBean.post(url, serviceControl, object : StringCallback() {
            // Set by convertResponse when the reply carries a URL; it decides in onSuccess whether
            // the chain stops.
            private var hasManageUrl = false

            // Picks the next step by the URL this request used: after the first service it tries
            // the second if one is configured; otherwise it calls the cloud endpoint.
            private fun handleResult(url: String?) {
                if (url == "http://www.service-one.example/index.php/Admin/interface/get" && serviceTwo != null) {
                    postAppId("http://www.service-two.example/index.php/Admin/interface/get", serviceTwo!!)
                } else {
                    requestCloudConfig()
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                handleResult(url)
            }

            override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>?) {
                super.onStart(request)
                hasManageUrl = false
            }

            override fun onSuccess(response: Response<String>?) {
                // A reply that named a URL ends the chain; navigation then waits for the
                // countdown.
                if (!hasManageUrl) {
                    handleResult(url)
                }
            }

            // Runs before onSuccess and copies the reply into the shared fields. state and
            // shareText are overwritten even when neither URL is set.
            override fun convertResponse(response: okhttp3.Response?): String {
                val bean = ResponseParser.parseBody(response, AppIdBean::class.java)

                if (bean != null && bean.data != null) {
                    url1 = bean.data!!.manage_app_url1
                    url2 = bean.data!!.manage_app_url2
                    shareText = bean.data!!.manage_app_share
                    state = bean.data!!.manage_app_state

                    if (bean.data!!.manage_app_url1.length > 0) {
                        hasManageUrl = true
                    } else if (bean.data!!.manage_app_url2.length > 0) {
                        hasManageUrl = true
                    }
                }

                return super.convertResponse(response)
            }
        })
    }
}
