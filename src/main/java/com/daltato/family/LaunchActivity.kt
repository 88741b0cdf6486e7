package com.daltato.family

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.identity.DeviceIdStore
import com.daltato.family.push.entity.YFPushEntity
import ui.agreement.AgreementDialog

/**
 * The launcher: until privacy is agreed it shows the agreement; then the main screen, with the push
 * message the launch carries.
 */
class LaunchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once privacy is agreed, later launches skip the dialog.
        if (DeviceIdStore.isPrivacyAgreed()) {
            openMain()
            return
        }
        AgreementDialog.show(this, {
            // The agreement is stored before the main screen opens, so it still holds on the next
            // launch.
            DeviceIdStore.agreePrivacy()
            openMain()
        }, { finish() })
    }

    private fun openMain() {
        // The push extra may be null and is passed on as it is.
        MainActivity.start(this, intent.getStringExtra(YFPushEntity.PUSH_ENTITY))
        finish()
    }
}
