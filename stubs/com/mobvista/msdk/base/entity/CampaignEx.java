// Stand-in for the ad SDK's campaign: the fields that the reward views show and load.
package com.mobvista.msdk.base.entity;

public class CampaignEx {
    private String adCall;
    private String iconUrl;
    private String appName;
    private String clickURL;
    private RewardTemplateMode rewardTemplateMode;

    public static class RewardTemplateMode {
        private String templateUrl;

        public String getTemplateUrl() {
            return templateUrl;
        }

        public void setTemplateUrl(String templateUrl) {
            this.templateUrl = templateUrl;
        }
    }

    public String getAdCall() {
        return adCall;
    }

    public void setAdCall(String adCall) {
        this.adCall = adCall;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getClickURL() {
        return clickURL;
    }

    public void setClickURL(String clickURL) {
        this.clickURL = clickURL;
    }

    public RewardTemplateMode getRewardTemplateMode() {
        return rewardTemplateMode;
    }

    public void setRewardTemplateMode(RewardTemplateMode rewardTemplateMode) {
        this.rewardTemplateMode = rewardTemplateMode;
    }
}
