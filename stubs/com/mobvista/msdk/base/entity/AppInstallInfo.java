// Stand-in for the ad SDK's installed-app record: a campaign id and a package name, written as JSON.
package com.mobvista.msdk.base.entity;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInstallInfo {
    private String campaignId;
    private String packageName;

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /** A JSON array of {"campaignId", "packageName"} objects, the form InstalledAppCache reads. */
    public static String toJsonString(Set<AppInstallInfo> infos) throws JSONException {
        JSONArray array = new JSONArray();
        for (AppInstallInfo info : infos) {
            JSONObject object = new JSONObject();
            object.put("campaignId", info.campaignId);
            object.put("packageName", info.packageName);
            array.put(object);
        }
        return array.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppInstallInfo)) {
            return false;
        }
        AppInstallInfo other = (AppInstallInfo) o;
        return java.util.Objects.equals(campaignId, other.campaignId)
                && java.util.Objects.equals(packageName, other.packageName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(campaignId, packageName);
    }
}
