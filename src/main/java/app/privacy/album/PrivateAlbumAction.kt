/*
 * Gives the private album screen a callback whose branch is fixed by a case code. Case 0 finishes
 * a backup: it shows a success toast, reloads the photos and closes the loading dialog. Any other
 * code opens the gallery picker, styled to match the app. The picker's chosen media go to a
 * MediaImportCallback bound to the same activity, not back through this class.
 */
package app.privacy.album

import media.MediaImportCallback
import android.graphics.Color
import app.privacy.AppIconLoader
import app.privacy.PrivacyDialogs
import com.ralterix.hidden.ui.privacy.PrivateAlbumActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.style.AlbumWindowStyle
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.whcy.hiddensoftwareassistant.R
import app.util.Checks
import app.permission.PermissionInterceptor

class PrivateAlbumAction(private val activity: PrivateAlbumActivity, private val case: Int) : () -> Unit {

    override fun invoke() {
        caseRun(case)
    }

    /**
     * The case comes in as a parameter, so a direct call can pass a code other than the stored
     * one. Only 0 is special; every other value, negative included, opens the picker.
     */
    fun caseRun(case: Int) {
        when (case) {
            0 -> {
                Checks.showToast(activity, "备份成功")
                activity.refreshPhotos()
                // The dialog is nullable, so dismiss is skipped when none is showing; the toast
                // and refresh have already run either way.
                activity.loadingDialog?.dismiss()
            }

            else -> {
                // The builder is only configured here and is not started until forResult at the
                // end. Selection is capped at 30 items and 30 videos, and image, video and audio
                // previews are off.
                val model = PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(AppIconLoader)
                    .isWithSelectVideoImage(true)
                    .isPreviewAudio(false)
                    .isPreviewImage(false)
                    .isPreviewVideo(false)
                    .setMaxSelectNum(30)
                    .setMaxVideoSelectNum(30)
                    .setPermissionsInterceptListener(
                        PermissionInterceptor(7)
                    )

                val selectorStyle = PictureSelectorStyle()

                //选择主题配置
                val mainStyle = SelectMainStyle()

                // Each colour is parsed from a literal inside a try block, with black used if
                // parsing throws; every colour below follows the same pattern.
                mainStyle.setStatusBarColor(try { Color.parseColor("#FFFFFF") } catch (e: Exception) { Color.BLACK })
                mainStyle.setDarkStatusBarBlack(true)
                mainStyle.setMainListBackgroundColor(try { Color.parseColor("#FFFFFF") } catch (e: Exception) { Color.BLACK })
                mainStyle.setSelectBackground(R.drawable.ic_privacy_space_select)
                mainStyle.setPreviewSelectRelativeBottom(true)
                mainStyle.setCompleteSelectRelativeTop(true)
                mainStyle.setSelectNormalTextColor(try { Color.parseColor("#1C1C1C") } catch (e: Exception) { Color.BLACK })
                mainStyle.setSelectNormalTextSize(16)
                mainStyle.setSelectNormalText("请选择")
                mainStyle.setSelectTextColor(try { Color.parseColor("#FC791E") } catch (e: Exception) { Color.BLACK })
                mainStyle.setSelectTextSize(16)
                mainStyle.setSelectText("已选择")
                // Each sub-style is attached to selectorStyle, but selectorStyle reaches the
                // picker only at setSelectorUIStyle, so all four must be set before that call.
                selectorStyle.setSelectMainStyle(mainStyle)

                val albumStyle = AlbumWindowStyle()
                albumStyle.setAlbumAdapterItemTitleSize(18)
                albumStyle.setAlbumAdapterItemTitleColor(try { Color.parseColor("#000000") } catch (e: Exception) { Color.BLACK })
                selectorStyle.setAlbumWindowStyle(albumStyle)

                //设置相册标题栏样式
                val titlebarStyle = TitleBarStyle()
                titlebarStyle.setTitleBackgroundColor(try { Color.parseColor("#FFFFFF") } catch (e: Exception) { Color.BLACK })
                titlebarStyle.setHideCancelButton(true)
                titlebarStyle.setTitleTextSize(18)
                titlebarStyle.setTitleTextColor(try { Color.parseColor("#000000") } catch (e: Exception) { Color.BLACK })
                titlebarStyle.setTitleLeftBackResource(R.drawable.ic_back_44)
                // The 44 dp title bar height is converted to pixels through dpToPx, and the bottom
                // bar below does the same with 50 dp.
                titlebarStyle.setTitleBarHeight(PrivacyDialogs.dpToPx(44))
                titlebarStyle.setTitleDrawableRightResource(R.drawable.ic_picture_selector_title_arrow)
                selectorStyle.setTitleBarStyle(titlebarStyle)

                //设置底部导航栏样式
                val bottomNarBarStyle = BottomNavBarStyle()
                bottomNarBarStyle.setBottomNarBarBackgroundColor(try { Color.parseColor("#F8F8F8") } catch (e: Exception) { Color.BLACK }) //底部背景色
                bottomNarBarStyle.setBottomSelectNumResources(R.drawable.bg_picture_selector_tip)
                bottomNarBarStyle.setBottomSelectNumTextSize(14) //已选数量文字的大小
                bottomNarBarStyle.setBottomSelectNumTextColor(try { Color.parseColor("#FFFFFF") } catch (e: Exception) { Color.BLACK })
                bottomNarBarStyle.setBottomNarBarHeight(PrivacyDialogs.dpToPx(50))

                bottomNarBarStyle.setBottomPreviewNormalTextSize(18)
                bottomNarBarStyle.setBottomPreviewNormalTextColor(try { Color.parseColor("#1C1C1C") } catch (e: Exception) { Color.BLACK })
                bottomNarBarStyle.setBottomPreviewSelectTextColor(try { Color.parseColor("#FC791E") } catch (e: Exception) { Color.BLACK })
                selectorStyle.setBottomBarStyle(bottomNarBarStyle)

                // Attaching the style, hiding the camera entry and calling forResult come last;
                // forResult opens the picker with everything set above.
                model.setSelectorUIStyle(selectorStyle)
                    .isDisplayCamera(false)
                    .forResult(MediaImportCallback(activity, 7))
            }
        }
    }
}
