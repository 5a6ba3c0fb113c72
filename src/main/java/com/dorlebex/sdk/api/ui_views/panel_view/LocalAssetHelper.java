/*
 * Holds optional local asset files for the panel's open and close buttons. They are split into
 * background/foreground pairs and legacy assets.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import com.safedk.android.internal.partials.KIDOZFilesBridge;

import java.io.File;

class LocalAssetHelper {
	public File				closeBtnAssetBg;
	public File				closeBtnAssetFrg;
	public File				openBtnAssetBg;
	public File				openBtnAssetFrg;
	public File				legacyBtnOpenAsset;
	public File				legacyBtnCloseAsset;
	public File				legacyBtnDefaultOpenSponsoredAsset;

	/**
	 * Returns true when any of the three legacy files is set and exists on disk. Each null check
	 * comes first, so the existence check never receives null. The non-legacy fields are not
	 * consulted.
	 */
	public boolean isLegacyParams() {
		return (legacyBtnOpenAsset != null && KIDOZFilesBridge.fileExists(legacyBtnOpenAsset))
				|| (legacyBtnCloseAsset != null && KIDOZFilesBridge.fileExists(legacyBtnCloseAsset))
				|| (legacyBtnDefaultOpenSponsoredAsset != null && KIDOZFilesBridge
						.fileExists(legacyBtnDefaultOpenSponsoredAsset));
	}
}
