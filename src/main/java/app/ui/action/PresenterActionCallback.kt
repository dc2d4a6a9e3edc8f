/*
 * Turns a permission request into a no-argument callback that uses the presenter's requester and
 * stateHolder.
 */
package app.ui.action

import presenter.MainPresenterHolder

class PresenterActionCallback(
    private val presenter: MainPresenterHolder,
) : () -> Unit {

    override fun invoke() {
        presenter.requester.requestPermission(presenter.stateHolder)
    }
}
