-- Vungle: init with a placements table, load and play a rewarded video.
require "plugin.bubadu.lib_ads.vungle"
plugin.bubadu.lib_ads.vungle.init("app-1", {"P1", "P2"}, true, true)
wait 500
plugin.bubadu.lib_ads.vungle.load_video("P1")
plugin.bubadu.lib_ads.vungle.is_video_loaded("P1")
plugin.bubadu.lib_ads.vungle.show_video("P1")
close
plugin.bubadu.lib_ads.vungle.load_video("P9")
