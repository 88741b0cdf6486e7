/*
 * Test screen that inflates its layout, hands two fixed lists of paths to n_2.i when created, and
 * wires three buttons. The verify button creates an SDK instance through SdkHolder, initialises
 * it, logs its meta and starts verification, passing the two logging callback objects declared
 * alongside this class.
 */
package com.daltato.family

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.daltato.page.BaseActivity
import dc.n_2
import logging.Logger
import sdk.SdkHolder

class TestActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the findViewById lookups below, or they would find no views to
        // attach listeners to.
        setContentView(R.layout.widget_layout_test_activity)

        // This first call to n_2.i gets local storage paths; the second gets https URLs.
        n_2.i(arrayOf(
            "/storage/emulated/0/Android/data/com.example.family/files/saved_signature/signature.png",
            "/storage/emulated/0/Android/data/com.example.saas/cache/luban_disk_cache/CMP_20230831173122869.jpg",
            "/storage/emulated/0/example/示例水印相机/20230831173148147_example.mp4",
            "/storage/emulated/0/example/示例水印相机/20230831173132337_example.jpg",
        ))

        n_2.i(
            arrayOf(
                "https://static.example/r/ebba/104/pb/p/20230831/c8b0be3ccee44d9b91ff017ffc8a812c.png",
                "https://static.example/r/2b91/104/pb/v/20230831/a6d3eab3de184c129f1c0c61744e2f46.mp4",
                "https://static.example/r/7ef5/104/pb/p/20230831/f59d344efc39494a89daee85d7e12794.png",
        ))


        findViewById<TextView>(R.id.test_request_button).setOnClickListener {
            onFirstButtonClick(it)
        }

        findViewById<TextView>(R.id.test_request_button_two).setOnClickListener {
            onSecondButtonClick(it)
        }

        findViewById<TextView>(R.id.test_person_verify_button).setOnClickListener {
            // Inside this lambda, this still refers to the activity, so the activity itself is
            // passed on.
            onVerifyButtonClick(this, it)
        }
    }

    private fun onFirstButtonClick(view: View?) {
    }

    private fun onSecondButtonClick(view: View?) {
    }

    private fun onVerifyButtonClick(activity: TestActivity, view: View?) {
        // create can return null, and each later call uses ?. so a null instance skips both init
        // and verify.
        val instance = SdkHolder.create(activity)
        instance?.init()

        // For a null instance, toString on the null result yields "null", so the line is still
        // logged.
        Logger.log("TestActivity meta", instance?.getMeta().toString())

        // Both callback objects are plain (Int) -> Unit functions and are passed after init has
        // run.
        instance?.verify("YOUR_VERIFY_KEY", VerifyCallbackOne, VerifyCallbackTwo)
    }
}
