/*
 * Builds factories that load SectionedAdData under a timeout, with FactoryStrategy supplying
 * JsonAdParser, AdPostProcessor and a Converter to the base Factory. The static creators choose
 * the path: no service list means the base Factory load, and a list means loading from those
 * AdSettings. Each load first registers one shared timeout task on the timer. If that task runs,
 * it unregisters itself and finishes loading with no data and a timeout message.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * This factory produces {@link AdData}.
 */
public final class AdServiceFactory extends Factory<SectionedAdData> {

    /**
     * Built once per factory from the timeout in seconds; it receives the same timeout task on
     * every load.
     */
    @NonNull
    final DelayedExecutor timer;

    /**
     * Created lazily on the first load and reused afterwards, so the timer is always given and
     * asked to remove one task object.
     */
    @Nullable
    Runnable timeoutTask;

    /**
     * Creates an ad data factory for provided {@link AdConfig}.
     *
     * @return A new {@link Factory} instance.
     */
    @NonNull
    public static Factory<SectionedAdData> newFactory(@NonNull AdConfig config, int timeoutSecond) {
        return new AdServiceFactory(config, timeoutSecond);
    }

    @NonNull
    public static Factory<SectionedAdData> newFactoryForAdService(@NonNull AdSettings adSettings, @NonNull AdConfig adConfig, int timeoutSecond) {
        // Wraps the single settings in a one-element list so it takes the same service path as
        // newFactoryForAdServices.
        ArrayList<AdSettings> services = new ArrayList<>();
        services.add(adSettings);
        return new AdServiceFactory(services, adConfig, timeoutSecond);
    }

    @NonNull
    public static Factory<SectionedAdData> newFactoryForAdServices(@NonNull List<AdSettings> adServices, @NonNull AdConfig adConfig, int timeoutSecond) {
        return new AdServiceFactory(adServices, adConfig, timeoutSecond);
    }

    /**
     * Null selects the base Factory load; non-null sends every load to loadFromServices with this
     * list.
     */
    @Nullable
    private final List<AdSettings> adServices;

    private AdServiceFactory(@NonNull AdConfig config, int timeoutSecond) {
        // Passing no service list makes load fall through to the base Factory path.
        this(null, config, timeoutSecond);
    }

    private AdServiceFactory(@Nullable List<AdSettings> adServices, @NonNull AdConfig config, int timeoutSecond) {
        super(new FactoryStrategy(), config);
        this.adServices = adServices;
        // Seconds are multiplied by 1000, so 15 becomes 15000; int arithmetic wraps for inputs
        // above 2147483.
        timer = DelayedExecutor.create(timeoutSecond * 1000);
    }

    @Nullable
    @Override
    protected final AdData load(@NonNull Context context) {
        if (timeoutTask == null) {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // Removes itself before reporting the failure; the field is read when the task
                    // runs, so the lazily assigned object is found.
                    timer.removeTask(timeoutTask);
                    finishLoading(null, "ad loading timeout");
                }
            };
        }

        timer.addTask(timeoutTask);

        if (adServices != null) {
            LoadingSession session = LoadingSession.newSession();
            // Each load gets a fresh session and default request settings and passes no previous
            // data, so results start from nothing.
            return loadFromServices(adServices, null, RequestSettings.getDefault(), session, context);
        }

        // Without a service list, loading goes through the base class using this factory's
        // strategy parts.
        return super.load(context);
    }

    private static final class FactoryStrategy implements FactoryParts<SectionedAdData> {

        @NonNull
        @Override
        public Parser<SectionedAdData> createParser() {
            return JsonAdParser.newParser();
        }

        @Nullable
        @Override
        public AdProcessor<SectionedAdData> createProcessor() {
            return AdPostProcessor.newInstance();
        }

        @NonNull
        @Override
        public Converter createConverter() {
            return Converter.create();
        }

        @Override
        public boolean isCacheEnabled() {
            // Responses of this strategy may always come from the cache.
            return true;
        }
    }

    public interface FactorySettings extends FactoryOptions {}
}
