/*
 * Runs one of two actions for a private-video screen when called as a no-argument function. The id
 * passed at construction decides which one runs, so a caller can build the object now and invoke
 * it later. One branch reports a finished backup: it shows a toast, reloads the screen's data and
 * closes its loading dialog. The other builds a styled gallery picker that shows only videos and
 * launches it, passing the picked items to MediaImportCallback along with the activity.
 */
package app.privacy.album

import android.graphics.Color
import app.privacy.AppIconLoader
import app.privacy.PrivacyDialogs
import com.ralterix.hidden.ui.privacy.PrivateVideoActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.style.AlbumWindowStyle
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.whcy.hiddensoftwareassistant.R
import media.MediaImportCallback
import app.permission.PermissionInterceptor
import app.util.Checks

/**
 * Implementing () -> Unit lets an instance be passed wherever a plain callback lambda is expected.
 */
class PrivateVideoImportAction(
    private val activity: PrivateVideoActivity,
    private val id: Int
) : () -> Unit {

    // id 0 handles a finished backup, any other id opens the video picker
    override fun invoke() {
        when (id) {
            0 -> onBackupSucceeded()
            else -> launchImport()
        }
    }

    /**
     * The toast and reload run before the dialog is dismissed, so the list is already refreshing
     * when the dialog closes.
     */
    private fun onBackupSucceeded() {
        Checks.showToast(activity, "备份成功")
        activity.reloadData()
        // The safe call means a missing loading dialog is skipped without error, while the toast
        // and reload still happen.
        activity.loadingDialog?.dismiss()
    }

    /**
     * Each call in the builder chain only records a setting, and nothing opens until forResult at
     * the end.
     */
    private fun launchImport() {
        // Only videos are listed and all previews are off. Both the total limit and the video
        // limit are 30, so picking up to 30 videos is allowed.
        PictureSelector.create(activity).openGallery(SelectMimeType.ofVideo())
            .setImageEngine(AppIconLoader)
            .isWithSelectVideoImage(true).isPreviewAudio(false).isPreviewImage(false).isPreviewVideo(false)
            .setMaxSelectNum(30).setMaxVideoSelectNum(30).setPermissionsInterceptListener(PermissionInterceptor(8))
            .setSelectorUIStyle(PictureSelectorStyle().apply {
                // Every colour below is a literal hex string run through parseColor, so one bad
                // string turns that colour black instead of throwing.
                selectMainStyle = SelectMainStyle().apply {
                    setStatusBarColor(parseColor("#FFFFFF"))
                    setDarkStatusBarBlack(true)
                    setMainListBackgroundColor(parseColor("#FFFFFF"))
                    setSelectBackground(R.drawable.ic_privacy_space_select)
                    setPreviewSelectRelativeBottom(true)
                    setCompleteSelectRelativeTop(true)
                    setSelectNormalTextColor(parseColor("#1C1C1C"))
                    setSelectNormalTextSize(16)
                    setSelectNormalText("请选择")
                    setSelectTextColor(parseColor("#FC791E"))
                    setSelectTextSize(16)
                    setSelectText("已选择")
                }
                albumWindowStyle = AlbumWindowStyle().apply {
                    setAlbumAdapterItemTitleSize(18)
                    setAlbumAdapterItemTitleColor(parseColor("#000000"))
                }
                titleBarStyle = TitleBarStyle().apply {
                    setTitleBackgroundColor(parseColor("#FFFFFF"))
                    setHideCancelButton(true)
                    setTitleTextSize(18)
                    setTitleTextColor(parseColor("#000000"))
                    setTitleLeftBackResource(R.drawable.ic_back_44)
                    // The bar heights are given in dp and converted to pixels here, so the bars
                    // keep the same size across screen densities.
                    setTitleBarHeight(PrivacyDialogs.dpToPx(44))
                    setTitleDrawableRightResource(R.drawable.ic_picture_selector_title_arrow)
                }
                bottomBarStyle = BottomNavBarStyle().apply {
                    setBottomNarBarBackgroundColor(parseColor("#F8F8F8"))
                    setBottomSelectNumResources(R.drawable.bg_picture_selector_tip)
                    setBottomSelectNumTextSize(14)
                    setBottomSelectNumTextColor(parseColor("#FFFFFF"))
                    setBottomNarBarHeight(PrivacyDialogs.dpToPx(50))
                    setBottomPreviewNormalTextSize(18)
                    setBottomPreviewNormalTextColor(parseColor("#1C1C1C"))
                    setBottomPreviewSelectTextColor(parseColor("#FC791E"))
                }
            }).isDisplayCamera(false)
            .forResult(MediaImportCallback(activity, 8))
    }

    // Falls back to black when the color string can't be parsed
    private fun parseColor(color: String): Int = try {
        Color.parseColor(color)
    } catch (e: Exception) {
        // Any parse failure, such as a malformed "#12", gives black instead of crashing the picker
        // setup.
        Color.BLACK
    }
}
