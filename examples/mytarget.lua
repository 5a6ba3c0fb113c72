-- myTarget: a banner, an interstitial and a rewarded video from the ad server stand-in's example
-- responses (slots 1, 2 and 3).
require "plugin.bubadu.lib_ads.mytarget"
plugin.bubadu.lib_ads.mytarget.init(true, true)
plugin.bubadu.lib_ads.mytarget.load_banner("1", "bottom")
wait 500
plugin.bubadu.lib_ads.mytarget.hide_banner()
plugin.bubadu.lib_ads.mytarget.load_interstitial("2")
wait 500
plugin.bubadu.lib_ads.mytarget.show_interstitial()
close
plugin.bubadu.lib_ads.mytarget.load_video("3")
wait 500
plugin.bubadu.lib_ads.mytarget.show_video()
wait 3500
close
