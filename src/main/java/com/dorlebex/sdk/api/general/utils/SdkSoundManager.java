/*
 * Keeps a lazily built SoundPool and three maps keyed by path or sample id. Every change to them
 * happens under the class lock, both in the static synchronized methods and in the load callback,
 * so the loaded and pending entries are read and written together.
 */
package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Short widget sounds played from downloaded files through one SoundPool. A sound is loaded once
 * per path; a sound asked for before it finished loading plays when the load completes.
 */
public class SdkSoundManager {

    private static SoundPool sSoundPool;
    private static final HashMap<String, Integer> sSoundIds = new HashMap<>();
    /**
     * An absent entry means the load is still running; false means it failed.
     */
    private static final HashMap<Integer, Boolean> sLoaded = new HashMap<>();
    /**
     * Sample ids to play once their load completes.
     */
    private static final HashMap<Integer, Boolean> sPlayWhenLoaded = new HashMap<>();

    private static synchronized SoundPool getSoundPool() {
        if (sSoundPool == null) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            // At most two sounds play at once.
            sSoundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(attributes).build();
            sSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    synchronized (SdkSoundManager.class) {
                        sLoaded.put(sampleId, status == 0);
                        // remove returns non-null only when a play was pending, so a queued sound
                        // plays exactly once, and only after a successful load.
                        if (status == 0 && sPlayWhenLoaded.remove(sampleId) != null) {
                            soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
                        }
                    }
                }
            });
        }
        return sSoundPool;
    }

    private static synchronized int load(String path) {
        Integer soundId = sSoundIds.get(path);
        if (soundId == null) {
            // load returns the id at once while loading continues in the background; caching the
            // id makes later calls for the same path reuse it.
            soundId = getSoundPool().load(path, 1);
            sSoundIds.put(path, soundId);
        }
        return soundId;
    }

    public static void preloadSound(String path) {
        if (path != null) {
            load(path);
        }
    }

    public static synchronized void playSound(Context context, String path) {
        if (path == null) {
            return;
        }
        int soundId = load(path);
        // Three outcomes: a loaded sound plays now, one still loading queues a single play, and a
        // failed one does nothing.
        if (Boolean.TRUE.equals(sLoaded.get(soundId))) {
            getSoundPool().play(soundId, 1f, 1f, 1, 0, 1f);
        } else if (!sLoaded.containsKey(soundId)) {
            sPlayWhenLoaded.put(soundId, true);
        }
    }
}
