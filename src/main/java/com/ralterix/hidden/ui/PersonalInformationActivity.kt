/*
 * Shows the signed-in user's details and routes each button through PersonalInfoClickHandler with
 * its own mode number. Two coroutines start together in the lifecycle scope. One runs
 * personalInfoLifecycleCoroutine for this screen, and the other asks the view model to load the
 * user's info. Both are cancelled when the activity is destroyed.
 */
package com.ralterix.hidden.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.ui.handlers.PersonalInfoClickHandler
import app.ui.handlers.personalInfoLifecycleCoroutine
import com.ralterix.hidden.databinding.ActivityPersonalInformationBinding
import com.ralterix.hidden.ui.main.HTTPManageViewModel
import extensions.click
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The signed-in user's name and id; exit to the login screen, cancel the account. */
class PersonalInformationActivity : BaseActivity() {

    /**
     * Koin supplies this view model and its constructor argument from the app graph.
     */
    val viewModel: HTTPManageViewModel by viewModel()
    lateinit var mDataBinding: ActivityPersonalInformationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = ActivityPersonalInformationBinding.inflate(layoutInflater)
        setContentView(mDataBinding.root)
        // The second argument selects what the handler does for each button; one handler class
        // serves all three buttons.
        mDataBinding.mustBackAny.click(PersonalInfoClickHandler(this, 0))
        mDataBinding.mustExitAny.click(PersonalInfoClickHandler(this, 2))
        mDataBinding.mustLogoutAny.click(PersonalInfoClickHandler(this, 3))
        lifecycleScope.launch { personalInfoLifecycleCoroutine(this@PersonalInformationActivity) }
        lifecycleScope.launch { viewModel.loadUserInfo() }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PersonalInformationActivity::class.java))
        }
    }
}
