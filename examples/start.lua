-- The advertising id, through the nativeutils plug-in.
require "plugin.bubadu.nativeutils"
plugin.bubadu.nativeutils.SetDebugMode(true)
plugin.bubadu.nativeutils.getAdvertisingId()
