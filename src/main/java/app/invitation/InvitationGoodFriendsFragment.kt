/*
 * Shows the friends list for the logged-in user and copies the user's own invitation code to the
 * clipboard. Resuming the fragment auto-refreshes the SmartRefreshLayout, and its listener posts
 * the request that fills the adapter and the count text. The invite button posts the same request
 * but reads another part of the reply. Both requests parse the body in convertResponse into fields
 * of their anonymous callback, and onSuccess and onFinish then read those fields. Each UI step in
 * those callbacks first checks that the fragment still has an activity.
 */
package app.invitation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.common.ToastUtils
import app.common.ResponseParser
import app.common.TipDialogUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valnerix.yjw.futuresguess.R
import com.valnerix.yjw.futuresguess.adapter.InvitationGoodFriendsAdapter
import com.valnerix.yjw.futuresguess.config.MyApp
import com.valnerix.yjw.futuresguess.entity.bean.InviationGoodFriendsBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class InvitationGoodFriendsFragment : BaseFragment(), View.OnClickListener {

    /**
     * 变量
     */
    private val adapter = InvitationGoodFriendsAdapter()
    /**
     * Set in onViewCreated only when a context is available; copyInviteCode shows and dismisses
     * it.
     */
    private lateinit var dialogLoading: QMUITipDialog

    /**
     * Supplies the login state, token and id sent with both requests.
     */
    private val userStore = MyApp.instance.userUtil.getLocalInfoUtil()
    private val resourceHelper = MyApp.instance.resUtil
    /**
     * Read once at construction and passed to every post call.
     */
    private val appMark = resourceHelper.getString(R.string.app_mark)

    /**
     * 初始化
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_invitation_good_friends, container, false)

        // Each id in this list sends its clicks to onClick in this fragment.
        listOf(R.id.qmrbtn_invitationGoodFriendsStart).forEach { id ->
            root.findViewById<View>(id).setOnClickListener(this)
        }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading dialog is built here because it needs a Context.
        context?.let { context ->
            dialogLoading = TipDialogUtil.createLoadingDialog(context)
        }

    }

    /**
     * Top bar and list setup use requireView(), so they depend on onCreateView having returned the
     * root view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupTopBar()
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Triggers the refresh listener, which loads the friend list
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_listLoad).autoRefresh()
    }

    /**
     * 点击
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.qmrbtn_invitationGoodFriendsStart -> {
                copyInviteCode()
            }
        }
    }

    private fun setupTopBar() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(R.string.invitation_good_friends_title)
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }
    }

    private fun setupRecyclerView() {
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        requireView().findViewById<RecyclerView>(R.id.rv_listContent).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_listContent).layoutManager = LinearLayoutManager(context)

        // This listener is the only caller of requestFriendList; the autoRefresh in onResume fires
        // it.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_listLoad).setOnRefreshListener {
            requestFriendList()
        }
    }

    /**
     * Without a login, only a toast is shown. The request returns the same bean as the list
     * request, but only data.user is used, and its mycode is put on the clipboard as plain text.
     */
    private fun copyInviteCode() {
        if(userStore.isLoggedIn()){
            InviationGoodFriendsBean.post(userStore.token,userStore.id,appMark,object : StringCallback() {

                override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>?) {
                    super.onStart(request)
                    // Because hasData is reset at the start, a reply without a user object leads
                    // to the no-data toast.
                    hasData = false
                    dialogLoading.show()
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.instance.showToast(R.string.list_error)
                }

                override fun onFinish() {
                    super.onFinish()
                    // The reply can arrive after the fragment has detached, so the dialog is
                    // dismissed only while an activity is attached.
                    if(activity != null){
                        dialogLoading.dismiss()
                    }
                }

                override fun onSuccess(response: Response<String>?) {
                    if(activity != null){
                        // hasData is true only when convertResponse found data.user, so userBean
                        // is set whenever this branch runs.
                        if(hasData){
                            ToastUtils.instance.showToast("已复制到剪切板")
                            val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboard.setPrimaryClip(ClipData.newPlainText("Label", userBean!!.mycode))
                        }
                        else ToastUtils.instance.showToast(getString(R.string.list_error_no_data))
                    }
                }

                private var userBean : InviationGoodFriendsBean.DataBean.UserBean? = null
                private var hasData = false
                // Stores the parsed user for onSuccess, then still returns the super result so the
                // String callback receives its usual value.
                override fun convertResponse(response: okhttp3.Response?): String {
                    val bean = ResponseParser.parseBody(response, InviationGoodFriendsBean::class.java)
                    bean?.data?.user?.let {
                        userBean = it
                        hasData = true
                    }
                    return super.convertResponse(response)
                }
            })
        }
        else ToastUtils.instance.showToast(R.string.app_error_no_login)
    }

    /**
     * Uses the same login check and request as copyInviteCode, but reads data.yqr into the list.
     */
    private fun requestFriendList() {
        if(userStore.isLoggedIn()){
            InviationGoodFriendsBean.post(userStore.token,userStore.id,appMark,object : StringCallback() {

                override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>?) {
                    super.onStart(request)
                    hasData = false
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.instance.showToast(R.string.list_error)
                }

                override fun onFinish() {
                    super.onFinish()
                    if(activity != null){
                        // Passes hasData as the success flag, so errors and empty replies end the
                        // refresh as failed.
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl_listLoad).finishRefresh(hasData)
                    }
                }

                override fun onSuccess(response: Response<String>?) {
                    if(activity != null){
                        if(hasData){
                            // For example, a reply with three yqr entries sets the count to "3"
                            // and replaces the adapter items with those three.
                            requireView().findViewById<TextView>(R.id.tv_invitationGoodFriendsNum).text = "${newData!!.size}"
                            this@InvitationGoodFriendsFragment.adapter.setNewData(newData)
                        }
                        else ToastUtils.instance.showToast(getString(R.string.list_error_no_data))
                    }
                }

                private var newData : List<InviationGoodFriendsBean.DataBean.YqrBean>? = null
                private var hasData = false
                override fun convertResponse(response: okhttp3.Response?): String {
                    val bean = ResponseParser.parseBody(response, InviationGoodFriendsBean::class.java)
                    bean?.data?.yqr?.let {
                        // An empty yqr list counts as no data, so the previous list and count stay
                        // on screen and the no-data toast is shown.
                        if(it.isNotEmpty()){
                            newData = it
                            hasData = true
                        }
                    }
                    return super.convertResponse(response)
                }
            })
        }
        else ToastUtils.instance.showToast(R.string.app_error_no_login)
    }
}
