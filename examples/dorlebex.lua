-- The kids-ad SDK against its stand-in ad server answering from the example set: init, then an
-- interstitial, a rewarded video and the panel. Lines "DorlebexAndroid.…" do what the ad's HTML
-- page does (Robolectric runs no pages): report the page ready, the reward, the end.
dorlebex_server "stubs/dorlebex-server"
require "plugin.bubadu.lib_ads.dorlebex"
plugin.bubadu.lib_ads.dorlebex.SetDebugMode(true)
plugin.bubadu.lib_ads.dorlebex.init("5", "token")
wait 1000
plugin.bubadu.lib_ads.dorlebex.load_interstitial()
wait 500
DorlebexAndroid.onSuccess()
plugin.bubadu.lib_ads.dorlebex.is_interstitial_loaded()
plugin.bubadu.lib_ads.dorlebex.show_interstitial()
close
plugin.bubadu.lib_ads.dorlebex.load_video()
wait 500
DorlebexAndroid.onSuccess()
plugin.bubadu.lib_ads.dorlebex.show_video()
DorlebexAndroid.sendConversion("0", "1", "1", "Rewarded video", "1", "1")
DorlebexAndroid.onDonePlayBack()
plugin.bubadu.lib_ads.dorlebex.is_video_loaded()
plugin.bubadu.lib_ads.dorlebex.load_panel("bottom", "center")
wait 1000
plugin.bubadu.lib_ads.dorlebex.show_panel(true)
wait 1000
plugin.bubadu.lib_ads.dorlebex.hide_panel()
wait 1000
