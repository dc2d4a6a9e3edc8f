/*
 * Reacts to each text change in one of two ways chosen by kind. For kind 0 it shows in a TextView
 * how many of 50 characters remain; otherwise it drives a PasswordFragment's four-digit entry
 * screen. In the fragment case it redraws four stroke and point indicators to match the typed
 * length. Once exactly four characters are present, it acts on the fragment's mode, keeping
 * earlier entries in the fragment's enteredPassword and calling EntryPasswordManager to check or
 * save the stored password. Results leave through the fragment's onPasswordResult and onStepResult
 * callbacks.
 */
package app.ui.common

import extensions.gone
import extensions.visible
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.ralterix.hidden.ui.password.PasswordFragment
import app.privacy.EntryPasswordManager
import app.util.Checks.showToast

/**
 * target must be a TextView when kind is 0 and a PasswordFragment otherwise; the casts in
 * afterTextChanged throw if the pairing is wrong.
 */
class PasswordInputWatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(value: Editable?) {
        when (kind) {
            KIND_SETTING -> {
                // With 12 characters typed, the counter reads 38.
                value ?: return
                (target as TextView).text = (50 - value.length).toString()
            }

            else -> {
                value ?: return
                val feedFragment = target as PasswordFragment
                val length = value.length
                feedFragment.mDataBinding.apply {
                    // Reset all strokes and points, then mark the current input progress
                    mustInputStroke1Any.gone()
                    mustInputStroke2Any.gone()
                    mustInputStroke3Any.gone()
                    mustInputStroke4Any.gone()
                    mustInputPoint1Any.gone()
                    mustInputPoint2Any.gone()
                    mustInputPoint3Any.gone()
                    mustInputPoint4Any.gone()
                    // Subtracting one maps the count onto the branches. 0 characters lights stroke
                    // 1; 2 characters hits case 1 and lights points 1 and 2 plus stroke 3; 4 or
                    // more fall to else and show all four points.
                    when (length - 1) {
                        -1 -> mustInputStroke1Any.visible()
                        0 -> {
                            mustInputPoint1Any.visible()
                            mustInputStroke2Any.visible()
                        }
                        1 -> {
                            mustInputPoint1Any.visible()
                            mustInputPoint2Any.visible()
                            mustInputStroke3Any.visible()
                        }
                        2 -> {
                            mustInputPoint1Any.visible()
                            mustInputPoint2Any.visible()
                            mustInputPoint3Any.visible()
                            mustInputStroke4Any.visible()
                        }
                        else -> {
                            mustInputPoint1Any.visible()
                            mustInputPoint2Any.visible()
                            mustInputPoint3Any.visible()
                            mustInputPoint4Any.visible()
                        }
                    }
                }
                // Only an exact length of 4 triggers a check. Each setText(null) below fires this
                // watcher again with empty text, which only resets the indicators to stroke 1
                // because length 0 skips this block.
                if (value.length == 4) {
                    when (feedFragment.mode) {
                        0 -> {
                            // Mode 0 sets a new password in two passes. An empty enteredPassword
                            // marks the first entry, which is stored. A non-empty one marks the
                            // confirmation, which is compared against the stored entry.
                            if (feedFragment.enteredPassword.isNotEmpty()) {
                                if (value.toString() == feedFragment.enteredPassword) {
                                    feedFragment.onPasswordResult?.invoke(value.toString())
                                } else {
                                    feedFragment.onStepResult?.invoke(false)
                                    // On a mismatch the stored first entry is cleared, so the next
                                    // four digits start the flow over as a first entry.
                                    feedFragment.enteredPassword = ""
                                    feedFragment.mDataBinding.passwordHint.text = "请输入4位数字密码"
                                    feedFragment.mDataBinding.passwordInput.setText(null)
                                    showToast(feedFragment, "两次输入不一致")
                                }
                            } else {
                                feedFragment.onStepResult?.invoke(true)
                                feedFragment.enteredPassword = value.toString()
                                feedFragment.mDataBinding.passwordHint.text = "请再次输入4位数字密码"
                                feedFragment.mDataBinding.passwordInput.setText(null)
                            }

                        }

                        1 -> {
                            // Mode 1 only verifies. A match reports an empty string rather than
                            // the typed digits, while a miss clears the field for another try.
                            if (EntryPasswordManager.checkEntryPassword(value.toString())) feedFragment.onPasswordResult?.invoke(
                                ""
                            )
                            else {
                                feedFragment.mDataBinding.passwordInput.setText(null)
                                showToast(feedFragment, "密码错误")
                            }
                        }

                        2 -> {
                            // Mode 2 changes the password in two steps. The first entry must match
                            // the stored password and is kept in enteredPassword. The next four
                            // digits are then saved as the new password without a further check,
                            // and reported.
                            if (feedFragment.enteredPassword.isNotEmpty()) {
                                EntryPasswordManager.saveEntryPassword(value.toString())
                                feedFragment.onPasswordResult?.invoke(value.toString())
                            } else {
                                if (EntryPasswordManager.checkEntryPassword(value.toString())) {
                                    feedFragment.onStepResult?.invoke(true)
                                    feedFragment.enteredPassword = value.toString()
                                    feedFragment.mDataBinding.passwordHint.text = "请设置4位数字密码"
                                    feedFragment.mDataBinding.passwordInput.setText(null)
                                } else {
                                    feedFragment.mDataBinding.passwordInput.setText(null)
                                    showToast(feedFragment, "密码错误")
                                }
                            }
                        }

                        3 -> {
                            // Mode 3 verifies the typed digits, then records and reports them. Any
                            // mode value other than 0 to 3 does nothing at length 4.
                            if (EntryPasswordManager.checkEntryPassword(value.toString())) {
                                val password = value.toString()
                                feedFragment.enteredPassword = password
                                feedFragment.onPasswordResult?.invoke(password)
                                feedFragment.mDataBinding.passwordHint.text = "请设置您的4位数字密码"
                                feedFragment.mDataBinding.passwordInput.setText(null)
                            } else {
                                feedFragment.mDataBinding.passwordInput.setText(null)
                                showToast(feedFragment, "密码错误")
                            }
                        }
                    }
                }
            }
        }
    }


    private companion object {
        /**
         * This kind value selects the character-counter path; every other value takes the password
         * path.
         */
        const val KIND_SETTING = 0
    }
}
