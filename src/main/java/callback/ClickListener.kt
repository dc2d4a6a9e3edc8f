package callback

/** A tap on a list row: the row's item and its position in the list's data. */
typealias ClickListener<T> = (T, Int) -> Unit
