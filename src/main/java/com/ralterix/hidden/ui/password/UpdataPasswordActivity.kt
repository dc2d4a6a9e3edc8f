/*
 * Screen that either changes or removes the password, depending on the isUpdate extra.
 * PasswordFragment gathers the input and UpdatePasswordCallback instances act on it. The title,
 * the fragment's mode (2 or 1) and the flow all follow isUpdate. Back goes through callback 2
 * rather than finishing directly.
 */
package com.ralterix.hidden.ui.password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.password.callbacks.UpdatePasswordCallback
import com.ralterix.hidden.databinding.ActivityUpdataPasswordBinding
import com.ralterix.hidden.ui.BaseActivity
import extensions.click

/** isUpdate: the old password, then a new one; otherwise the password, then the remove dialog. */
class UpdataPasswordActivity : BaseActivity() {

    lateinit var mDataBinding: ActivityUpdataPasswordBinding

    /**
     * This is read from the intent on every access. A launch without the extra counts as an
     * update, because the default is true.
     */
    val isUpdate: Boolean get() = intent.getBooleanExtra("isUpdate", true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = ActivityUpdataPasswordBinding.inflate(layoutInflater)
        setContentView(mDataBinding.root)
        mDataBinding.tvTitle.text = if (isUpdate) "修改密码" else "删除密码"
        mDataBinding.mustBackAny.click { UpdatePasswordCallback(this, 2).invoke(null) }
        val fragment = PasswordFragment.attach(this, if (isUpdate) 2 else 1)
        fragment.onStepResult = UpdatePasswordCallback(this, 0)
        fragment.onPasswordResult = UpdatePasswordCallback(this, 1)
    }

    companion object {
        fun startActivity(context: Context, isUpdate: Boolean = true) {
            context.startActivity(Intent(context, UpdataPasswordActivity::class.java).putExtra("isUpdate", isUpdate))
        }
    }
}
