-- The kids-ad SDK's init, against its stand-in ad server answering from the example set.
dorlebex_server "stubs/dorlebex-server"
require "plugin.bubadu.lib_ads.dorlebex"
plugin.bubadu.lib_ads.dorlebex.SetDebugMode(true)
plugin.bubadu.lib_ads.dorlebex.init("5", "token")
wait 1000
