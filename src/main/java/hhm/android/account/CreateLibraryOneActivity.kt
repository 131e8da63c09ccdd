/*
 * Lets the user pick an identity of mom, dad or a custom name. Without a "type" extra it continues
 * to CreateLibraryTwoActivity; with one it saves the change to the server. The choice lives in the
 * view model's choose LiveData: the three row clicks set it, its observer swaps the icons, and the
 * bottom button reads it. In create mode the next screen is started through a result launcher, and
 * a 1024 result closes this screen as well. In edit mode a changeIdentity request updates
 * SBApplication.userData and returns RESULT_OK.
 */
package hhm.android.account

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent

import hhm.android.account.databinding.ActivityLibraryOneBinding
import hhm.android.library.utils.GetStringListener
import hhm.android.library.utils.OnMultiClickListener

import siau.android.base.IntentIntActivityResultContract
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.base.HttpHelper
import siau.android.base.getStringDialog
import siau.android.http.model.ChangeIdentityRequest

/**
 * 身份选择页面
 */
@Route(path = "/account/CreateLibraryOneActivity")
class CreateLibraryOneActivity : SBBaseActivity() {

    lateinit var dataBinding: ActivityLibraryOneBinding
    lateinit var viewmodel: CreateLibraryOneViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_library_one)
        viewmodel     = ViewModelProvider(this).get(CreateLibraryOneViewModel::class.java)
        dataBinding.viewModel = viewmodel
        dataBinding.lifecycleOwner = this

        // Any "type" extra other than -1 switches to edit mode. Without the extra, the default -1
        // keeps create mode, which the button handler checks again.
        viewmodel.pageType = intent.getIntExtra("type",-1)
        if(viewmodel.pageType != -1){
            findViewById<TextView>(R.id.activity_library_one_top).text = getString(R.string.choose_identity2)
            findViewById<TextView>(R.id.activity_library_one_tip).text = getString(R.string.you_are_babys)
            findViewById<TextView>(R.id.activity_library_one_btn).text = getString(R.string.finish)
        }
        // Registered in onCreate because result launchers must exist before the activity is
        // started.
        val launcher = registerForActivityResult(IntentIntActivityResultContract()){
            // Only 1024 is forwarded: this screen passes it on and closes, so both screens leave
            // together; any other result keeps this screen open.
            if(it == 1024){
                setResult(1024)
                finish()
            }
        }
        // Values 1 to 3 each give exactly one selected icon; any other value leaves the icons
        // unchanged.
        viewmodel.choose.observe(this) {
            when (it) {
                viewmodel.chooseMom -> {
                    dataBinding.activityLibraryOneMonIv.setImageResource(R.mipmap.mother_icon_select)
                    dataBinding.activityLibraryOneDadIv.setImageResource(R.mipmap.father_icon)
                    dataBinding.activityLibraryOneDiyIv.setImageResource(R.mipmap.other_identity_icon)
                }
                viewmodel.chooseDad -> {
                    dataBinding.activityLibraryOneMonIv.setImageResource(R.mipmap.mother_icon)
                    dataBinding.activityLibraryOneDadIv.setImageResource(R.mipmap.father_icon_select)
                    dataBinding.activityLibraryOneDiyIv.setImageResource(R.mipmap.other_identity_icon)
                }
                viewmodel.chooseOther -> {
                    dataBinding.activityLibraryOneMonIv.setImageResource(R.mipmap.mother_icon)
                    dataBinding.activityLibraryOneDadIv.setImageResource(R.mipmap.father_icon)
                    dataBinding.activityLibraryOneDiyIv.setImageResource(R.mipmap.other_identity_icon_select)
                }
            }
        }
        // Mom and dad select at once and switch the button to the main color to mark it usable.
        dataBinding.activityLibraryOneMonLl.setOnClickListener {
            viewmodel.choose.value = viewmodel.chooseMom
            dataBinding.activityLibraryOneBtn.background =  ContextCompat.getDrawable(this@CreateLibraryOneActivity,R.drawable.rectangle_circle_maincolor)
        }
        dataBinding.activityLibraryOneDadLl.setOnClickListener {
            viewmodel.choose.value = viewmodel.chooseDad
            dataBinding.activityLibraryOneBtn.background =  ContextCompat.getDrawable(this@CreateLibraryOneActivity,R.drawable.rectangle_circle_maincolor)
        }
        dataBinding.activityLibraryOneDiyLl.setOnClickListener {
            val hint = getString(R.string.input_identity)
            // The dialog is prefilled with the last custom name; the selection moves to other only
            // inside the listener's getString callback.
            getStringDialog(this@CreateLibraryOneActivity,hint,viewmodel.otherName,object : GetStringListener {
                override fun getString(s: String) {
                    viewmodel.choose.value = viewmodel.chooseOther
                    viewmodel.otherName = s
                    dataBinding.activityLibraryOneDiyTv.text = s
                    dataBinding.activityLibraryOneBtn.background =  ContextCompat.getDrawable(this@CreateLibraryOneActivity,R.drawable.rectangle_circle_maincolor)
                }
            })
        }
        dataBinding.activityLibraryOneBtn.setOnClickListener (object : OnMultiClickListener(){
            override fun onMultiClick(v: View?) {
                // choose starts without a value, so taps before any row is picked do nothing.
                if(viewmodel.choose.value ==  viewmodel.chooseMom ||
                    viewmodel.choose.value ==  viewmodel.chooseDad ||
                    viewmodel.choose.value ==  viewmodel.chooseOther){
                    //创建还是修改
                    if(viewmodel.pageType == -1){
                        // otherName is sent even for mom or dad, so a name typed earlier travels
                        // along. For dad the extras are identityType 2 and that name.
                        val intent = Intent(this@CreateLibraryOneActivity,CreateLibraryTwoActivity::class.java)
                        intent.putExtra("identityType",viewmodel.choose.value)
                        intent.putExtra("userIdentity",viewmodel.otherName)
                        launcher.launch(intent)
                    }else{
                        showLoadingDialog()
                        // Sends familyId, the chosen code and otherName.
                        val changeIdentityRequest = ChangeIdentityRequest(SBApplication.userData.familyId,viewmodel.choose.value!!,viewmodel.otherName,0)
                        // The subscription is disposed once the activity reaches STOP, after which
                        // neither callback runs.
                        HttpHelper().changeIdentity(changeIdentityRequest)
                            ?.compose(RxLifecycle.bindUntilEvent(lifecycle(),ActivityEvent.STOP))
                            ?.subscribe({
                                hideLoadingDialog()
                                // Local user data changes only after the server accepts. On
                                // failure the cached identity stays as it was and the screen stays
                                // open with a toast.
                                SBApplication.userData.identityType = viewmodel.choose.value!!
                                SBApplication.userData.userIdentity = viewmodel.otherName
                                setResult(RESULT_OK)
                                finish()
                            },{
                                hideLoadingDialog()
                                showToast(it.message)
                            })
                    }
                }
            }
        })
    }
}
