/*
 * Gives every home-screen tab the same view creation: a subclass supplies only LAYOUT_ID, and
 * onCreateView inflates it without attaching, because the fragment manager adds the returned view
 * to the container itself.
 */
package io.eldadex.flowsdk.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

/**
 * A tab of the home screen: its view is the layout LAYOUT_ID names.
 */
abstract class BaseHomeFragment : Fragment() {

    abstract val LAYOUT_ID: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(LAYOUT_ID, container, false)
}
