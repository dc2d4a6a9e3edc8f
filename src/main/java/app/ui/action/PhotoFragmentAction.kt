/*
 * Runs CTPhotoFragment actions chosen by kind. Kind 0 asks for storage permission and passes a
 * kind-2 action along. Kind 1 shows a success toast and reloads the photos. Kind 2 opens a styled
 * image picker whose result goes to MediaImportCallback. Any other kind deletes the adapter's
 * selected files and reloads. Branches link only through the actions and callbacks they build, and
 * keep no state of their own between calls.
 */
package app.ui.action

import android.graphics.Color
import event.BackupEvent
import org.greenrobot.eventbus.EventBus
import media.MediaImportCallback
import app.permission.PermissionInterceptor
import app.privacy.AppIconLoader
import app.privacy.PrivacyDialogs
import app.privacy.PreferenceStore
import app.privacy.VipManager
import app.util.Checks
import com.ralterix.hidden.ui.main.CTPhotoFragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.style.AlbumWindowStyle
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.whcy.hiddensoftwareassistant.R

class PhotoFragmentAction(
    private val fragment: CTPhotoFragment,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val act = fragment.requireActivity()
                // Opening the picker is handed to VipManager as a kind-2 action, so the picker is
                // not opened here directly.
                VipManager.requestStoragePermission(act, PhotoFragmentAction(fragment, 2))
            }
            1 -> {
                Checks.showToast(fragment, "备份成功")
                // The import loader is dismissed before the list is reloaded (the reload puts its own
                // scan dialog into fileLoader). A null fileLoader skips the dismiss without failing.
                fragment.fileLoader?.dismiss()
                fragment.loadPhotos()
            }
            2 -> {
                // The stored value is cast with "as Boolean", so a value of another type under
                // this key throws ClassCastException here.
                val first = PreferenceStore.get(false, "KEY_IS_FIRST_PRIVACY_GRANTED") as Boolean
                if (!first) {
                    // The flag is written before the event is posted, so only the first invocation
                    // posts BackupEvent and later ones skip straight to the picker.
                    PreferenceStore.put(true, "KEY_IS_FIRST_PRIVACY_GRANTED")
                    EventBus.getDefault().post(BackupEvent("VideoBackupFragment"))
                }
                // The selector is limited to 30 items, skips all previews, loads thumbnails
                // through AppIconLoader and sends its permission requests through
                // PermissionInterceptor(2). Styling is applied to this builder before forResult
                // starts it.
                val model = PictureSelector.create(fragment).openGallery(SelectMimeType.ofImage())
                    .setImageEngine(AppIconLoader)
                    .isWithSelectVideoImage(true)
                    .isPreviewAudio(false)
                    .isPreviewImage(false)
                    .isPreviewVideo(false)
                    .setMaxSelectNum(30)
                    .setMaxVideoSelectNum(30)
                    .setPermissionsInterceptListener(PermissionInterceptor(2))
                // 选择器界面样式，颜色解析失败时使用黑色
                val selectorStyle = PictureSelectorStyle()
                // The main style sets white status bar and list backgrounds, the selection
                // drawable, and the two label states: 请选择 with #1C1C1C before a choice and 已选择
                // with #1259FF after one, both at size 16.
                val mainStyle = SelectMainStyle()
                mainStyle.setStatusBarColor(try { Color.parseColor("#FFFFFF") } catch (e: Exception) { Color.BLACK })
                mainStyle.setDarkStatusBarBlack(true)
                mainStyle.setMainListBackgroundColor(try { Color.parseColor("#FFFFFF") } catch (e: Exception) { Color.BLACK })
                mainStyle.setSelectBackground(R.drawable.ic_privacy_space_select)
                mainStyle.setPreviewSelectRelativeBottom(true)
                mainStyle.setCompleteSelectRelativeTop(true)
                mainStyle.setSelectNormalTextColor(try { Color.parseColor("#1C1C1C") } catch (e: Exception) { Color.BLACK })
                mainStyle.setSelectNormalTextSize(16)
                mainStyle.setSelectNormalText("请选择")
                mainStyle.setSelectTextColor(try { Color.parseColor("#1259FF") } catch (e: Exception) { Color.BLACK })
                mainStyle.setSelectTextSize(16)
                mainStyle.setSelectText("已选择")
                selectorStyle.setSelectMainStyle(mainStyle)
                // Album list titles are drawn at size 18 in black.
                val albumStyle = AlbumWindowStyle()
                albumStyle.setAlbumAdapterItemTitleSize(18)
                albumStyle.setAlbumAdapterItemTitleColor(try { Color.parseColor("#000000") } catch (e: Exception) { Color.BLACK })
                selectorStyle.setAlbumWindowStyle(albumStyle)
                // The title bar has no cancel button and uses ic_back_44 as its back icon, with an
                // arrow drawable to the right of the title.
                val titleStyle = TitleBarStyle()
                titleStyle.setTitleBackgroundColor(try { Color.parseColor("#FFFFFF") } catch (e: Exception) { Color.BLACK })
                titleStyle.setHideCancelButton(true)
                titleStyle.setTitleTextSize(18)
                titleStyle.setTitleTextColor(try { Color.parseColor("#000000") } catch (e: Exception) { Color.BLACK })
                titleStyle.setTitleLeftBackResource(R.drawable.ic_back_44)
                // The height goes through PrivacyDialogs.dpToPx as 44, not as a raw pixel count.
                titleStyle.setTitleBarHeight(PrivacyDialogs.dpToPx(44))
                titleStyle.setTitleDrawableRightResource(R.drawable.ic_picture_selector_title_arrow)
                selectorStyle.setTitleBarStyle(titleStyle)
                // The bottom bar is 50 dp tall with a light grey background and a tip drawable
                // behind the selected-count text. Preview text changes from #1C1C1C to #0256FF
                // once something is selected.
                val bottomStyle = BottomNavBarStyle()
                bottomStyle.setBottomNarBarBackgroundColor(try { Color.parseColor("#F8F8F8") } catch (e: Exception) { Color.BLACK })
                bottomStyle.setBottomSelectNumResources(R.drawable.bg_picture_selector_tip)
                bottomStyle.setBottomSelectNumTextSize(14)
                bottomStyle.setBottomSelectNumTextColor(try { Color.parseColor("#FFFFFF") } catch (e: Exception) { Color.BLACK })
                bottomStyle.setBottomNarBarHeight(PrivacyDialogs.dpToPx(50))
                bottomStyle.setBottomPreviewNormalTextSize(18)
                bottomStyle.setBottomPreviewNormalTextColor(try { Color.parseColor("#1C1C1C") } catch (e: Exception) { Color.BLACK })
                bottomStyle.setBottomPreviewSelectTextColor(try { Color.parseColor("#0256FF") } catch (e: Exception) { Color.BLACK })
                selectorStyle.setBottomBarStyle(bottomStyle)
                // The camera entry is hidden, so items can only come from the gallery. The chosen
                // items go to MediaImportCallback built with the same fragment and the value 2.
                model.setSelectorUIStyle(selectorStyle)
                    .isDisplayCamera(false)
                    .forResult(MediaImportCallback(fragment, 2))
            }
            else -> {
                // 其他内容：删除选择的图片
                val list = fragment.mAdapter.selectedFiles
                // Files are deleted in the adapter's list order. The return value of delete is not
                // checked, and the reload runs after the loop either way.
                list.forEach {
                    it.delete()
                }
                fragment.loadPhotos()
            }
        }
    }
}
