package com.mivorio.lwatch.ui.playground

import androidx.fragment.app.Fragment

import com.mivorio.lwatch.R

/**
 * A placeholder fragment.
 */
class PlaceholderFragment : Fragment(R.layout.fragment_playground)
