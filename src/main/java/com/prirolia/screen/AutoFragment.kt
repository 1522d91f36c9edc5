/*
 * Base fragment that resets density to the design width on each onCreateView call, before
 * delegating to the default implementation, so views inflated afterwards use the adjusted metrics.
 */
package com.prirolia.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.prirolia.BaseApplication

/**
 * fragment基类
 */
open class AutoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        RudenessScreenHelper.resetDensity(context, BaseApplication.designWidth)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
