/*
 * A four-digit password entry whose logic lives in PasswordInputWatcher. The fragment itself only
 * holds the mode, the first entry and two result callbacks, and attach places it in a host's
 * password_container.
 */
package com.ralterix.hidden.ui.password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.ui.common.PasswordInputWatcher
import com.ralterix.hidden.databinding.FragmentPasswordBinding
import com.ralterix.hidden.ui.BaseFragment
import com.whcy.hiddensoftwareassistant.R

/**
 * The 4-digit entry that PasswordInputWatcher drives. mode: 0 set (twice), 1 verify, 2 update (old then
 * new), 3 verify and hand on the password.
 */
class PasswordFragment : BaseFragment() {

    lateinit var mDataBinding: FragmentPasswordBinding

    /**
     * requireArguments throws if the fragment was created without the arguments that attach sets.
     */
    val mode: Int get() = requireArguments().getInt("mode")

    /** The first of two entries (modes 0 and 2); "" while none is held. */
    var enteredPassword = ""

    var onPasswordResult: ((Any?) -> Unit)? = null

    var onStepResult: ((Any?) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDataBinding = FragmentPasswordBinding.inflate(inflater, container, false)
        mDataBinding.passwordInput.addTextChangedListener(PasswordInputWatcher(this, 1))
        return mDataBinding.root
    }

    companion object {
        /** The fragment in [activity]'s password_container, added there in [mode] if absent. */
        fun attach(activity: FragmentActivity, mode: Int): PasswordFragment {
            val manager = activity.supportFragmentManager
            (manager.findFragmentById(R.id.password_container) as? PasswordFragment)?.let { return it }
            val fragment = PasswordFragment()
            fragment.arguments = Bundle().apply { putInt("mode", mode) }
            // commitNow adds the fragment before returning, so the next attach finds it in
            // password_container.
            manager.beginTransaction().replace(R.id.password_container, fragment).commitNow()
            return fragment
        }
    }
}
