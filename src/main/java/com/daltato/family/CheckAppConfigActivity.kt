/*
 * Shows the current backend environment and JS bundle source and lets the user change them. Each
 * button or switch calls NetEnvManager or JsBundleConfig, then showValues() re-reads both and
 * redraws the labels and switches.
 */
package com.daltato.family

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.nativebridge.JsBundleConfig
import app.net.NetEnvManager
import app.support.AppConfig
import com.daltato.family.databinding.UcActivityCheckAppConfigBinding

/**
 * The test build's environment switch: backend environment and where the JS bundle comes from.
 */
class CheckAppConfigActivity : AppCompatActivity() {
    private lateinit var binding: UcActivityCheckAppConfigBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UcActivityCheckAppConfigBinding.inflate(layoutInflater, null)
        setContentView(binding.root)
        binding.btnEnv0.setOnClickListener { NetEnvManager.switchEnvTo0(); showValues() }
        binding.btnEnv1.setOnClickListener { NetEnvManager.switchEnvTo1(); showValues() }
        binding.btnEnv2.setOnClickListener { NetEnvManager.switchEnvTo2(); showValues() }
        // The two switches mirror each other: checking one picks its own source, and unchecking it
        // picks the other.
        binding.switchCodePush.setOnCheckedChangeListener { _, checked ->
            if (checked) JsBundleConfig.useCodePushBundle() else JsBundleConfig.useMetroBundle()
            showValues()
        }
        binding.switchMetro.setOnCheckedChangeListener { _, checked ->
            if (checked) JsBundleConfig.useMetroBundle() else JsBundleConfig.useCodePushBundle()
            showValues()
        }
        showValues()
    }

    private fun showValues() {
        var env = ""
        // env keeps the empty string if runForEnv runs none of the three blocks.
        NetEnvManager.runForEnv(onEnv0 = { env = "0" }, onEnv1 = { env = "1" }, onEnv2 = { env = "2" })
        binding.tvCurrentEnv.text = getString(R.string.check_config_env, env)
        // Metro is tested before CodePush, so "-" shows only when neither flag is set.
        binding.tvCurrentBundle.text = getString(
            R.string.check_config_bundle,
            if (JsBundleConfig.isBundleFromMetro) "Metro" else if (JsBundleConfig.isBundleFromCodePush) "CodePush" else "-"
        )
        // Setting isChecked fires a switch's listener when its state actually changes, so these
        // lines can call JsBundleConfig and showValues again.
        binding.switchCodePush.isChecked = JsBundleConfig.isBundleFromCodePush
        binding.switchMetro.isChecked = JsBundleConfig.isBundleFromMetro
        // The test-environment switch only reflects AppConfig.isTestEnv; no listener is attached
        // to it here.
        binding.switchTestEnv.isChecked = AppConfig.isTestEnv
    }
}
