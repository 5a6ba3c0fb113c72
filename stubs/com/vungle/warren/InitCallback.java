// Stand-in for the Vungle SDK's init callback: the callbacks the plug-in and ReconfigJob implement.
package com.vungle.warren;

public interface InitCallback {

    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
