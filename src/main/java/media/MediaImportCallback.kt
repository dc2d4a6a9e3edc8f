/*
 * Routes media-picker outcomes back to the screen that opened the picker, and runs each screen's
 * import step. Each instance holds a target object and an integer. onResult and onCancel switch on
 * the integer and cast the target to the matching screen type, so the two values must agree or the
 * cast throws ClassCastException. The same class also serves as a Glide transcoder, where the two
 * fields are read as a compress format and a quality instead. The companion functions share one
 * sequence: show a non-cancelable loading dialog, store it on the host, turn each LocalMedia into
 * a File, and hand the list to VipManager.compressImages with a completion object specific to that
 * host.
 */
package media

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.load.resource.bytes.BytesResource
import com.ralterix.hidden.databinding.ActivityAddNoteBinding
import com.ralterix.hidden.databinding.ActivityPrivacyBinding
import com.ralterix.hidden.ui.AddNoteActivity
import com.ralterix.hidden.ui.PrivacyActivity
import com.ralterix.hidden.ui.UserViewModel
import com.ralterix.hidden.ui.main.CTPhotoFragment
import com.ralterix.hidden.ui.main.CTVideoFragment
import com.ralterix.hidden.ui.main.PictureBackupFragment
import com.ralterix.hidden.ui.main.PrivacyFragment
import com.ralterix.hidden.ui.main.VideoBackupFragment
import com.ralterix.hidden.ui.privacy.PrivateAlbumActivity
import com.ralterix.hidden.ui.privacy.PrivateVideoActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.whcy.hiddensoftwareassistant.R
import app.dialog.AppDialog
import app.privacy.DialogFactory
import app.privacy.VipManager
import java.io.ByteArrayOutputStream
import java.io.File
import extensions.gone
import app.ui.action.PhotoFragmentAction
import app.ui.action.PhotoImportChoice
import app.ui.action.PictureBackupAction
import app.ui.action.PictureBackupImportChoice
import app.ui.action.PrivacyFragmentImportCallback
import app.ui.action.PrivacyFragmentImportChoice
import app.ui.action.VideoBackupImportCallback
import app.ui.action.VideoBackupImportChoice
import app.ui.action.VideoImportCallback
import app.ui.action.VideoImportChoice
import com.bumptech.glide.load.Options
import pages.NoteImageTask
import app.ui.action.PrivacyImportCallback
import app.ui.action.PrivacyImportChoice
import app.privacy.album.PrivateAlbumAction
import app.privacy.album.PrivateAlbumResultCallback
import app.privacy.album.PrivateVideoImportAction
import app.privacy.album.VideoBatchAction
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import kotlinx.coroutines.launch

/**
 * Dispatches picker results and cancellations to the screen selected by [kind].
 * As a transcoder, [target] is the bitmap compress format and [kind] the quality.
 */
class MediaImportCallback(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : OnResultCallbackListener<LocalMedia>, ResourceTranscoder<Bitmap, ByteArray> {

    /**
     * Encodes the decoded bitmap into memory and wraps the bytes for Glide. With target =
     * Bitmap.CompressFormat.JPEG and kind = 80, the bitmap is written as JPEG at quality 80. Any
     * other target type makes the cast throw.
     */
    override fun transcode(resource: Resource<Bitmap>, options: Options): Resource<ByteArray> {
        val stream = ByteArrayOutputStream()
        resource.get().compress(
            target as Bitmap.CompressFormat,
            kind,
            stream
        )
        // Recycling comes only after compress has written every byte to the stream. Moving it
        // above compress would hand the bitmap back before it is encoded.
        resource.recycle()
        // toByteArray copies the stream's buffer, so the returned resource owns its own array.
        return BytesResource(stream.toByteArray())
    }

    /**
     * Refreshes or resets the host screen when the picker closes without a choice, so what it
     * shows stays current.
     */
    override fun onCancel() {
        when (kind) {
            // The note editor (kind 0) is left untouched on cancel.
            0 -> {}
            1 -> {
                (target as PrivacyActivity).reloadMedia()
            }

            2 -> {
                (target as CTPhotoFragment).loadPhotos()
            }

            3 -> {
                (target as CTVideoFragment).loadVideos()
            }

            4 -> {
                (target as PictureBackupFragment).refreshBackupList()
            }

            5 -> {
                (target as PrivacyFragment).resetSelection()
            }

            6 -> {
                (target as VideoBackupFragment).loadBackupList()
            }

            // Any kind outside 0 to 7 falls to the last branch and is cast to
            // PrivateVideoActivity. A new screen therefore needs its own branch here and in
            // onResult, placed above that fallback.
            7 -> {
                (target as PrivateAlbumActivity).refreshPhotos()
            }

            else -> {
                (target as PrivateVideoActivity).reloadData()
            }
        }
    }

    /**
     * Kinds 1 to 7 and the fallback all show the same add-privacy dialog. Each passes result.size
     * and two instances of the screen's choice class, built with 0 and 1, and DialogFactory
     * decides which one runs. Only kind 0 acts on the media itself.
     */
    override fun onResult(result: java.util.ArrayList<LocalMedia>) {
        when (kind) {
            0 -> {
                val activity = target as AddNoteActivity
                // Only the first picked item is used, and an empty list throws
                // IndexOutOfBoundsException here. A null item or a null realPath sets imagePath to
                // an empty string.
                val media = result[0]
                // imagePath has to be assigned before the File below is built, because that File
                // is created from it.
                activity.imagePath = media?.realPath ?: ""
                val binding: ActivityAddNoteBinding = activity.mDataBinding
                val image: View = binding.ivImg
                // The image view is made visible before the task that uses the file is launched.
                image.visibility = View.VISIBLE
                val file = File(activity.imagePath)
                val viewModel: UserViewModel = activity.userViewModel
                // NoteImageTask runs as the coroutine body in the view model's scope, so it is
                // cancelled when that view model is cleared rather than being tied to this
                // callback.
                viewModel.viewModelScope.launch(
                    block = NoteImageTask(activity, file)
                )
            }

            1 -> {
                val activity = target as PrivacyActivity
                val binding: ActivityPrivacyBinding = activity.mDataBinding
                val layer: FrameLayout = binding.mustAddLayerAny
                // gone() is applied to mustAddLayerAny before the dialog opens. Only this branch
                // touches the host's layout.
                layer.gone()
                DialogFactory.showAddPrivacyDialog(
                    result.size,
                    activity,
                    PrivacyImportChoice(activity, result, 0),
                    PrivacyImportChoice(activity, result, 1)
                )
            }

            2 -> {
                val fragment = target as CTPhotoFragment
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the picker returns. The same holds for every fragment branch
                // below.
                val activity: FragmentActivity = fragment.requireActivity()
                DialogFactory.showAddPrivacyDialog(
                    result.size,
                    activity,
                    PhotoImportChoice(fragment, result, 0),
                    PhotoImportChoice(fragment, result, 1)
                )
            }

            3 -> {
                val fragment = target as CTVideoFragment
                val activity: FragmentActivity = fragment.requireActivity()
                DialogFactory.showAddPrivacyDialog(
                    result.size,
                    activity,
                    VideoImportChoice(fragment, result, 0),
                    VideoImportChoice(fragment, result, 1)
                )
            }

            4 -> {
                val fragment = target as PictureBackupFragment
                val activity: FragmentActivity = fragment.requireActivity()
                DialogFactory.showAddPrivacyDialog(
                    result.size,
                    activity,
                    PictureBackupImportChoice(fragment, result, 0),
                    PictureBackupImportChoice(fragment, result, 1)
                )
            }

            5 -> {
                val fragment = target as PrivacyFragment
                val activity: FragmentActivity = fragment.requireActivity()
                DialogFactory.showAddPrivacyDialog(
                    result.size,
                    activity,
                    PrivacyFragmentImportChoice(fragment, result, 0),
                    PrivacyFragmentImportChoice(fragment, result, 1)
                )
            }

            6 -> {
                val fragment = target as VideoBackupFragment
                val activity: FragmentActivity = fragment.requireActivity()
                DialogFactory.showAddPrivacyDialog(
                    result.size,
                    activity,
                    VideoBackupImportChoice(fragment, result, 0),
                    VideoBackupImportChoice(fragment, result, 1)
                )
            }

            7 -> {
                // Activity hosts are passed straight in as the dialog's context.
                val activity = target as PrivateAlbumActivity
                DialogFactory.showAddPrivacyDialog(
                    result.size,
                    activity,
                    PrivateAlbumResultCallback(activity, result, 0),
                    PrivateAlbumResultCallback(activity, result, 1)
                )
            }

            else -> {
                val activity = target as PrivateVideoActivity
                DialogFactory.showAddPrivacyDialog(
                    result.size,
                    activity,
                    VideoBatchAction(activity, result, 0),
                    VideoBatchAction(activity, result, 1)
                )
            }
        }
    }
    /**
     * The import functions differ only in the host type, the field that receives the dialog, and
     * the completion object given to compressImages. A change to the shared sequence has to be
     * made in each of them.
     */
    companion object {

        @JvmStatic
        fun importCtPhotoMedia(
            photoFragment: CTPhotoFragment,
            mediaList: ArrayList<LocalMedia>,
            deleteOriginal: Boolean
        ) {
            // requireContext throws if the fragment is detached, so this function must run while
            // the fragment is attached.
            val context = photoFragment.requireContext()
            val dialog = AppDialog(context)
            // Inflating with a null parent drops the root's layout params; the dialog's
            // setContentView supplies the container.
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_splash, null)

            // The tip view in the loading layout is given the import message.
            dialogView.findViewById<TextView>(R.id.must_tip_tv).text = "导入中..."

            // Both flags are off, so neither the back key nor a tap outside can close the dialog
            // while the files are processed. Closing it is left to whatever reads fileLoader.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(dialogView)

            // The dialog is stored before show() and before compressImages starts, so the field is
            // already set by the time completion can be reported.
            photoFragment.fileLoader = dialog
            dialog.show()

            // files keeps one entry per picked item, in the same order. A null item or null
            // realPath becomes a File with an empty path rather than being skipped, so the list is
            // never shorter than mediaList.
            val files = ArrayList<File>()
            mediaList.forEach { localMedia ->
                val realPath = localMedia?.realPath
                files.add(File(realPath ?: ""))
            }

            // deleteOriginal is passed straight through. The false argument is the same in every
            // import below.
            VipManager.compressImages(
                photoFragment.requireActivity(),
                files,
                deleteOriginal,
                false,
                PhotoFragmentAction(photoFragment, 1),
            )
        }

        /**
         * Follows importCtPhotoMedia step for step. The dialog is kept in fileLoader and
         * completion goes through VideoImportCallback built with 1.
         */
        @JvmStatic
        fun importCtVideoMedia(
            videoFragment: CTVideoFragment,
            mediaList: ArrayList<LocalMedia>,
            deleteOriginal: Boolean
        ) {
            val context = videoFragment.requireContext()
            val dialog = AppDialog(context)
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_splash, null)

            dialogView.findViewById<TextView>(R.id.must_tip_tv).text = "导入中..."

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(dialogView)

            videoFragment.fileLoader = dialog
            dialog.show()

            val files = ArrayList<File>()
            mediaList.forEach { localMedia ->
                val realPath = localMedia?.realPath
                files.add(File(realPath ?: ""))
            }

            // Video files take the same compressImages call as photos; only the completion object
            // differs.
            VipManager.compressImages(
                videoFragment.requireActivity(),
                files,
                deleteOriginal,
                false,
                VideoImportCallback(videoFragment, 1),
            )
        }

        /**
         * In this activity variant, the activity is both the dialog's context and the first
         * compressImages argument, and the dialog is stored in loadingDialog.
         */
        @JvmStatic
        fun importPrivacyActivityMedia(
            privacyActivity: PrivacyActivity,
            mediaList: ArrayList<LocalMedia>,
            deleteOriginal: Boolean
        ) {
            val dialog = AppDialog(privacyActivity)
            val dialogView = LayoutInflater.from(privacyActivity).inflate(R.layout.dialog_loading_splash, null)

            dialogView.findViewById<TextView>(R.id.must_tip_tv).text = "导入中..."

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(dialogView)

            privacyActivity.loadingDialog = dialog
            dialog.show()

            val files = ArrayList<File>()
            mediaList.forEach { localMedia ->
                val realPath = localMedia?.realPath
                files.add(File(realPath ?: ""))
            }

            // PrivacyImportCallback is built with 0, as with the other activity hosts, while most
            // fragment hosts pass 1.
            VipManager.compressImages(
                privacyActivity,
                files,
                deleteOriginal,
                false,
                PrivacyImportCallback(privacyActivity, 0),
            )
        }

        /**
         * Same sequence for the picture backup screen, with the dialog in loadingDialog and
         * completion through PictureBackupAction built with 1.
         */
        @JvmStatic
        fun importPictureBackupMedia(
            backupFragment: PictureBackupFragment,
            mediaList: ArrayList<LocalMedia>,
            deleteOriginal: Boolean
        ) {
            val context = backupFragment.requireContext()
            val dialog = AppDialog(context)
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_splash, null)

            dialogView.findViewById<TextView>(R.id.must_tip_tv).text = "导入中..."

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(dialogView)

            backupFragment.loadingDialog = dialog
            dialog.show()

            val files = ArrayList<File>()
            mediaList.forEach { localMedia ->
                val realPath = localMedia?.realPath
                files.add(File(realPath ?: ""))
            }

            VipManager.compressImages(
                backupFragment.requireActivity(),
                files,
                deleteOriginal,
                false,
                PictureBackupAction(backupFragment, 1),
            )
        }

        /**
         * Unlike the other imports, the completion object here also receives deleteOriginal, and
         * takes the 0 first and the host second.
         */
        @JvmStatic
        fun importPrivacyFragmentMedia(
            privacyFragment: PrivacyFragment,
            mediaList: ArrayList<LocalMedia>,
            deleteOriginal: Boolean
        ) {
            val context = privacyFragment.requireContext()
            val dialog = AppDialog(context)
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_splash, null)

            dialogView.findViewById<TextView>(R.id.must_tip_tv).text = "导入中..."

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(dialogView)

            // This host keeps the dialog in privacyDialog rather than loadingDialog or fileLoader.
            privacyFragment.privacyDialog = dialog
            dialog.show()

            val files = ArrayList<File>()
            mediaList.forEach { localMedia ->
                val realPath = localMedia?.realPath
                files.add(File(realPath ?: ""))
            }

            VipManager.compressImages(
                privacyFragment.requireActivity(),
                files,
                deleteOriginal,
                false,
                PrivacyFragmentImportCallback(0, privacyFragment, deleteOriginal),
            )
        }

        @JvmStatic
        fun importVideoBackupMedia(
            backupFragment: VideoBackupFragment,
            mediaList: ArrayList<LocalMedia>,
            deleteOriginal: Boolean
        ) {
            val context = backupFragment.requireContext()
            val dialog = AppDialog(context)
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_splash, null)

            dialogView.findViewById<TextView>(R.id.must_tip_tv).text = "导入中..."

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(dialogView)

            // The dialog is stored in loadingDialog, the field this fragment uses for it.
            backupFragment.loadingDialog = dialog
            dialog.show()

            val files = ArrayList<File>()
            mediaList.forEach { localMedia ->
                val realPath = localMedia?.realPath
                files.add(File(realPath ?: ""))
            }

            // VideoBackupImportCallback is built with 1, like the photo, video and picture backup
            // fragment hosts.
            VipManager.compressImages(
                backupFragment.requireActivity(),
                files,
                deleteOriginal,
                false,
                VideoBackupImportCallback(backupFragment, 1),
            )
        }

        /**
         * Same sequence for the private video screen; completion goes through
         * PrivateVideoImportAction built with 0.
         */
        @JvmStatic
        fun importPrivateVideoMedia(
            videoActivity: PrivateVideoActivity,
            mediaList: ArrayList<LocalMedia>,
            deleteOriginal: Boolean
        ) {
            val dialog = AppDialog(videoActivity)
            val dialogView = LayoutInflater.from(videoActivity).inflate(R.layout.dialog_loading_splash, null)

            dialogView.findViewById<TextView>(R.id.must_tip_tv).text = "导入中..."

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(dialogView)

            videoActivity.loadingDialog = dialog
            dialog.show()

            val files = ArrayList<File>()
            mediaList.forEach { localMedia ->
                val realPath = localMedia?.realPath
                files.add(File(realPath ?: ""))
            }

            VipManager.compressImages(
                videoActivity,
                files,
                deleteOriginal,
                false,
                PrivateVideoImportAction(videoActivity, 0),
            )
        }

        @JvmStatic
        fun importPrivateAlbumMedia(
            albumActivity: PrivateAlbumActivity,
            mediaList: ArrayList<LocalMedia>,
            deleteOriginal: Boolean
        ) {
            val dialog = AppDialog(albumActivity)
            val dialogView = LayoutInflater.from(albumActivity).inflate(R.layout.dialog_loading_splash, null)

            dialogView.findViewById<TextView>(R.id.must_tip_tv).text = "导入中..."

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(dialogView)

            // The album activity keeps its dialog in loadingDialog, like the other activity hosts.
            albumActivity.loadingDialog = dialog
            dialog.show()

            val files = ArrayList<File>()
            mediaList.forEach { localMedia ->
                val realPath = localMedia?.realPath
                files.add(File(realPath ?: ""))
            }

            // The activity is passed directly, and completion goes through PrivateAlbumAction.
            VipManager.compressImages(
                albumActivity,
                files,
                deleteOriginal,
                false,
                PrivateAlbumAction(albumActivity, 0),
            )
        }
    }
}
