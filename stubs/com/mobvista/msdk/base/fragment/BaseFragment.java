// Stand-in for the ad SDK's fragment base: a plain fragment; no fragment intercepts keys.
package com.mobvista.msdk.base.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public static boolean shouldInterceptKeyEvent() {
        return false;
    }
}
