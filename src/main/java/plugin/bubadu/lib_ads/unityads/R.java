package plugin.bubadu.lib_ads.unityads;

public final class R {
}
