// Stand-in for the ad SDK's task interface: a unit of work that can be run and cancelled.
package com.mobvista.msdk.base.common.task;

public interface NullResponse {

    void runTask();

    void cancelTask();
}
