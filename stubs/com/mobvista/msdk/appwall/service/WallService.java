// Stand-in for the ad SDK's app-wall service: the wall itself is the ad network's, so the fragment is empty.
package com.mobvista.msdk.appwall.service;

import com.mobvista.msdk.base.fragment.BaseFragment;

import java.util.Map;

public class WallService {

    public static BaseFragment getFragment(Map<String, Object> params) {
        return new BaseFragment();
    }
}
