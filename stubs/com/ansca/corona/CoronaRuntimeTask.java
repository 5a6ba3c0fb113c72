// Stand-in for the game engine's CoronaRuntimeTask: work to run on the engine's thread.
package com.ansca.corona;

public interface CoronaRuntimeTask {

    void executeUsing(CoronaRuntime runtime);
}
