/*
 * Suspends while it collects the view model's user flow, rewriting the name and ID texts on every
 * non-null user and leaving them as they are when null arrives.
 */
package app.ui.handlers

import com.ralterix.hidden.ui.PersonalInformationActivity

/** Shows each user info the screen's view model gets: the name (nickname, else mobile) and the id. */
suspend fun personalInfoFlowCollector(activity: PersonalInformationActivity) {
    activity.viewModel.userInfo.collect { user ->
        if (user != null) {
            activity.mDataBinding.mustNameTv.text = user.nickname ?: user.mobile.orEmpty()
            activity.mDataBinding.mustIdTv.text = "ID：${user.id}"
        }
    }
}
