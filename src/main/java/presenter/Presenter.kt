package presenter

/** A screen's presenter, as BaseFragment.createPresenter gives it. */
interface Presenter<V>
