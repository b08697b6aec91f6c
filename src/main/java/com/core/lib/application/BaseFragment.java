package com.core.lib.application;

import android.support.v4.app.Fragment;

/**
 * 基础Fragment：宿主须是BaseFragmentActivity（UploadMenuImage把getActivity()当作它使用）
 */
public class BaseFragment extends Fragment {

}
