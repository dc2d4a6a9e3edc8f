package app.ui.action

import app.permission.PermissionInterceptor
import app.privacy.AppIconLoader
import com.luck.picture.lib.basic.PictureSelector
import media.MediaImportCallback

/** The import picker for [mime] (30 at most, no camera); what is picked goes to MediaImportCallback(target, kind). */
fun PictureSelector.openImport(mime: Int, target: Any, kind: Int) =
    openGallery(mime)
        .setImageEngine(AppIconLoader)
        .setMaxSelectNum(30)
        .setMaxVideoSelectNum(30)
        .setPermissionsInterceptListener(PermissionInterceptor(kind))
        .isDisplayCamera(false)
        .forResult(MediaImportCallback(target, kind))
