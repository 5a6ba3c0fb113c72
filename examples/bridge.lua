-- The kids-ad SDK through its platform bridge, as another engine's bridge uses it: the example
-- bridge initialises the SDK against the stand-in server and, once it is up, adds a flexi view,
-- a feed button and a banner; each hook it receives is printed as "bridge <hook>".
dorlebex_server "stubs/dorlebex-server"
dorlebex_bridge "token" "5"
-- each wait lets one round of the SDK's downloads arrive
wait 1000
wait 1000
wait 1000
