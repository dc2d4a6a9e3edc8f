/*
 * Collects a note's text and at most one gallery image, then sends them through UserViewModel. The
 * picker's result goes to MediaImportCallback with kind 0. The save button starts
 * addNoteSaveCoroutine in the activity's lifecycle scope, so that coroutine is cancelled if the
 * screen is destroyed.
 */
package com.ralterix.hidden.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.privacy.AppIconLoader
import app.ui.handlers.addNoteSaveCoroutine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.ralterix.hidden.databinding.ActivityAddNoteBinding
import extensions.click
import kotlinx.coroutines.launch
import media.MediaImportCallback
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A note (the My tab's feedback): text and a picked image, sent to the back-end under [noteKey]. */
class AddNoteActivity : BaseActivity() {

    /**
     * The Lazy is kept as its own field and userViewModel delegates to it. Both therefore refer to
     * the same Koin-created instance, which is created on first access.
     */
    val viewModelLazy: Lazy<UserViewModel> = viewModel()
    val userViewModel: UserViewModel by viewModelLazy
    lateinit var mDataBinding: ActivityAddNoteBinding
    val noteKey = "feedback"
    var imagePath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = ActivityAddNoteBinding.inflate(layoutInflater)
        setContentView(mDataBinding.root)
        mDataBinding.mustBackAny.click { finish() }
        mDataBinding.mustPickAny.click {
            // setMaxSelectNum(1) limits the pick to a single image, and AppIconLoader serves as
            // the selector's image engine.
            PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                .setImageEngine(AppIconLoader)
                .setMaxSelectNum(1)
                .forResult(MediaImportCallback(this, 0))
        }
        mDataBinding.mustSaveAny.click { lifecycleScope.launch { addNoteSaveCoroutine(this@AddNoteActivity) } }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AddNoteActivity::class.java))
        }
    }
}
