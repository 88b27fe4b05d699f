package com.veldania.priritor.ydypt.fragment;

import com.veldania.priritor.fragment.BaseFragment;

/**
 * A page of mixed modules that hands its data to a list page (AFragmentBaseView.setData).
 */
public class MixedModuleFragment extends BaseFragment {
}
