/*
 * Enum of no-argument callbacks whose invoke branches on the numeric kind rather than the
 * constant. Kind 1 returns the default MMKV instance, and kind 4 launches ClockSyncCoroutine(2) on
 * the IO dispatcher. Kind 5 logs, and kinds 6 and 7 dismiss and clear VipManager's shared dialog.
 * Every kind except 1 returns Unit.
 */
package app.privacy

import android.util.Log
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

enum class VipCallbackAction(val kind:Int) : () -> Any {
    DEFAULT(0),
    MMKV_INSTANCE(1),
    ON_START(3),
    ON_AD_LOAD(4),
    ON_AD_SHOW(5),
    ON_DISMISS(6),
    ON_CLOSE(7),
    ON_EXIT(8),
    ;

    override fun invoke(): Any {
        return when (kind) {
            1 -> MMKV.defaultMMKV()
            else -> execute()
        }
    }

    private fun execute():Any{
        when (kind) {
            4 -> {
                TimeUtils.mCoroutineScope.launch(
                    Dispatchers.IO,
                    block = ClockSyncCoroutine(2))
            }

            5 -> {
                Log.e("xgx-vip-need", " -> onAdShow")
            }

            6, 7 -> {
                try {
                    // Same guard as VipManager.dismissVipDialog: only a dialog that is showing
                    // gets dismissed and nulled.
                    if(VipManager.dialog!=null && VipManager.dialog!!.isShowing){
                        VipManager.dialog?.dismiss()
                        VipManager.dialog = null
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
        return Unit
    }
}
