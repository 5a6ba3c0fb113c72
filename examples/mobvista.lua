-- Mobvista: init, then load and play an interstitial, a rewarded video and a skippable video.
require "plugin.bubadu.lib_ads.mobvista"
plugin.bubadu.lib_ads.mobvista.init("app-1", "key-1", true, true)
plugin.bubadu.lib_ads.mobvista.load_interstitial("unit-1")
plugin.bubadu.lib_ads.mobvista.show_interstitial()
close
plugin.bubadu.lib_ads.mobvista.load_video("unit-2")
plugin.bubadu.lib_ads.mobvista.is_video_loaded()
plugin.bubadu.lib_ads.mobvista.show_video("coins")
close
plugin.bubadu.lib_ads.mobvista.load_skippable_video("unit-3")
plugin.bubadu.lib_ads.mobvista.show_skippable_video()
close
