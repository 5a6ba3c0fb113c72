/*
 * Base for a step that takes parsed data and the request config and returns finished data, or
 * null.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Finishes parsed ad data before it is handed out.
 */
public abstract class AdProcessor<T extends AdData> {
    @Nullable
    public abstract AdData process(@NonNull AdData data, @NonNull AdConfig config, @NonNull Context context);
}
