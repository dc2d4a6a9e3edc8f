/*
 * Four screens work on the private folder: one imports album images into it, one exports listed
 * backup files to the album, one previews a single file, and one lists its files. Files pass
 * between them as file: uris in LoadCloudBean.url, and each screen turns a uri back into a path
 * with Uri.parse(...).path. Importing ends by posting a BackupEvent addressed to
 * PictureBackupFragment; the other screens only finish or display.
 */
package com.ralterix.hidden.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.privacy.AppIconLoader
import app.privacy.VipManager
import app.privacy.exportFiles
import app.util.Checks
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.ralterix.hidden.ui.BaseActivity
import com.ralterix.hidden.ui.adapter.PrivacyAdapter
import com.whcy.hiddensoftwareassistant.R
import extensions.click
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import event.BackupEvent
import widget.EmptyView
import java.io.File

/** Where PictureBackupFragment imports from: the phone's album; the picked images are copied into the private folder. */
class StorageAreaActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_storage_area)
        findViewById<View>(R.id.must_back_any).click { finish() }
        findViewById<View>(R.id.must_album_any).click {
            // The picker opens only inside VipManager's permission callback, so it never starts
            // before storage access is requested. It takes up to 30 images and hides the camera
            // cell.
            VipManager.requestStoragePermission(this) {
                PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                    .setImageEngine(AppIconLoader)
                    .setMaxSelectNum(30)
                    .isDisplayCamera(false)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            val files = ArrayList(result.map { File(it.realPath ?: "") })
                            // The toast, the BackupEvent and finish all wait until compressImages
                            // calls back, so the event is posted only after the copies are done.
                            VipManager.compressImages(this@StorageAreaActivity, files, false, false) {
                                Checks.showToast(this@StorageAreaActivity, "备份成功")
                                EventBus.getDefault().post(BackupEvent("PictureBackupFragment"))
                                finish()
                            }
                        }

                        // A cancelled pick leaves this screen open.
                        override fun onCancel() {}
                    })
            }
        }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, StorageAreaActivity::class.java))
        }
    }
}

/** Where PictureBackupFragment's selected files are exported to: the phone's album (DCIM). */
class DriveSelectActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drive_select)
        // orEmpty turns a missing extra into an empty list rather than null.
        val paths = intent.getStringArrayListExtra(EXTRA_PATHS).orEmpty()
        findViewById<View>(R.id.must_back_any).click { finish() }
        findViewById<View>(R.id.must_local_any).click {
            // exportFiles suspends, so it runs in lifecycleScope. Leaving the screen before it
            // returns cancels the export, and then no toast shows and finish is not called from
            // here.
            lifecycleScope.launch {
                val exported = exportFiles(paths.map { File(it) }, this@DriveSelectActivity)
                // Picks one of two toasts from exportFiles's Boolean; the screen closes either
                // way.
                Checks.showToast(this@DriveSelectActivity, if (exported) "导出成功" else "导出失败")
                finish()
            }
        }
    }

    companion object {
        const val EXTRA_PATHS = "paths"

        /** Opens the choice for exporting [list]'s files. */
        fun start(activity: Activity, list: List<LoadCloudBean>) {
            // The extra holds paths, not uris, because onCreate builds Files from the strings
            // directly; a url without a path throws here.
            val paths = ArrayList(list.map { Uri.parse(it.url).path!! })
            activity.startActivity(Intent(activity, DriveSelectActivity::class.java).putStringArrayListExtra(EXTRA_PATHS, paths))
        }
    }
}

/** Shows one private file of the picture backup list. */
class PreviewPrivateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_private)
        findViewById<View>(R.id.must_back_any).click { finish() }
        // EXTRA_URL carries the bean's url exactly as start put it; here it is parsed back to a
        // path and Glide loads the file from disk.
        val file = File(Uri.parse(intent.getStringExtra(EXTRA_URL)).path!!)
        Glide.with(this).load(file).into(findViewById<ImageView>(R.id.must_preview_iv))
    }

    companion object {
        const val EXTRA_URL = "url"

        fun start(activity: Activity, bean: LoadCloudBean) {
            activity.startActivity(Intent(activity, PreviewPrivateActivity::class.java).putExtra(EXTRA_URL, bean.url))
        }
    }
}

/** The files of the private folder (what PrivacyFragment's rows open). */
class HiddenJunkFileActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hidden_junk_file)
        findViewById<View>(R.id.must_back_any).click { finish() }
        val adapter = PrivacyAdapter(this)
        adapter.emptyView = EmptyView(this)
        adapter.init(findViewById<RecyclerView>(R.id.must_recycler_view))
        // Only plain files of filesDir are listed, not folders. listFiles returns null when the
        // folder cannot be listed, and that null is passed to setData unchanged.
        adapter.setData(filesDir.listFiles()?.filter { it.isFile })
    }
}
