/*
 * Result handlers for the help tabs: success replaces the adapter's list with the fetched
 * articles, and failure shows a toast built from the help_load_failed string.
 */
package app.help

import app.net.ApiResult.Success
import app.util.Checks
import com.ralterix.android.repository.network.api.model.ArticleBean
import com.ralterix.hidden.ui.help.ProblemFragment
import com.ralterix.hidden.ui.help.TutorialFragment
import com.whcy.hiddensoftwareassistant.R

fun onTutorialLoaded(fragment: TutorialFragment, result: Success<List<ArticleBean>>) {
    fragment.adapter.setList(result.data)
}

fun onTutorialLoadFailed(fragment: TutorialFragment) {
    // The failure handlers receive no error, so every failure shows the same message.
    Checks.showToast(fragment, fragment.getString(R.string.help_load_failed))
}

fun onProblemLoaded(fragment: ProblemFragment, result: Success<List<ArticleBean>>) {
    fragment.adapter.setList(result.data)
}

fun onProblemLoadFailed(fragment: ProblemFragment) {
    Checks.showToast(fragment, fragment.getString(R.string.help_load_failed))
}
