// Stand-in for the Unity Ads SDK's ad-unit activity: a plain Activity (the stand-in shows its ads in a Dialog).
package com.unity3d.ads.adunit;

import android.app.Activity;

public class AdUnitActivity extends Activity {
}
