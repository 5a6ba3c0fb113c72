-- The kids-ad SDK's init and its panel, against its stand-in ad server answering from the example set.
dorlebex_server "stubs/dorlebex-server"
require "plugin.bubadu.lib_ads.dorlebex"
plugin.bubadu.lib_ads.dorlebex.SetDebugMode(true)
plugin.bubadu.lib_ads.dorlebex.init("5", "token")
wait 1000
plugin.bubadu.lib_ads.dorlebex.load_panel("bottom", "center")
wait 1000
plugin.bubadu.lib_ads.dorlebex.show_panel(true)
wait 1000
plugin.bubadu.lib_ads.dorlebex.hide_panel()
wait 1000
