/*
 * Builds data-binding objects for an activity's content view or for an inflated fragment layout,
 * ties each to a lifecycle owner and fills its variables from a DataBindingConfig. Both entry
 * points follow the same order: create the binding, set its lifecycle owner, register a
 * ViewDataBindingLifecycle observer that unbinds it on destroy, then set the main variable
 * followed by every entry of bindingParams.
 */
package com.daltato.scafold.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import pd.DataBindingConfig

object BindViewMangerV2 {

    fun <T : ViewDataBinding> bindActivity(lifecycleOwner: FragmentActivity, dataBindingConfig: DataBindingConfig): T {
        val binding: T = DataBindingUtil.setContentView(lifecycleOwner, dataBindingConfig.layoutId)
        // Setting the owner lets LiveData expressions in the layout update while the owner is
        // active.
        binding.lifecycleOwner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(ViewDataBindingLifecycle(binding))
        binding.setVariable(dataBindingConfig.variableId, dataBindingConfig.variableValue)
        val bindingParams = dataBindingConfig.bindingParams
        val size = bindingParams.size()
        if (size > 0) {
            // Entries are applied after the main variable, so an entry with the same id as
            // variableId overrides variableValue.
            for (i in 0 until size) {
                binding.setVariable(bindingParams.keyAt(i), bindingParams.valueAt(i))
            }
        }
        return binding
    }

    /**
     * 支持fragment
     */
    fun <T : ViewDataBinding> inflateBinding(
            lifecycleOwner: LifecycleOwner, inflater: LayoutInflater, group: ViewGroup?, dataBindingConfig: DataBindingConfig
    ): T {
        // attachToParent is false, so group only supplies layout parameters and the caller must
        // add the root view itself, as a fragment does when returning it.
        val binding: T = DataBindingUtil.inflate(inflater, dataBindingConfig.layoutId, group, false)
        binding.lifecycleOwner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(ViewDataBindingLifecycle(binding))
        binding.setVariable(dataBindingConfig.variableId, dataBindingConfig.variableValue)
        val bindingParams = dataBindingConfig.bindingParams
        val size = bindingParams.size()
        if (size > 0) {
            for (i in 0 until size) {
                binding.setVariable(bindingParams.keyAt(i), bindingParams.valueAt(i))
            }
        }
        return binding
    }

    class ViewDataBindingLifecycle(viewDataBinding: ViewDataBinding) : LifecycleObserver {
        var binding: ViewDataBinding = viewDataBinding

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            binding.unbind()
        }
    }
}
