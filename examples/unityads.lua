-- Unity Ads: init, wait until the placements are ready, then play a rewarded and a skippable video.
require "plugin.bubadu.lib_ads.unityads"
plugin.bubadu.lib_ads.unityads.init("1234567", true, true, true)
wait 500
plugin.bubadu.lib_ads.unityads.load_video("rewardedVideo")
plugin.bubadu.lib_ads.unityads.show_video("rewardedVideo")
close
plugin.bubadu.lib_ads.unityads.load_skippable_video("video")
plugin.bubadu.lib_ads.unityads.show_skippable_video("video")
close
