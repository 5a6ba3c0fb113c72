/*
 * Builds a Factory for NativeAdSection results by passing the base class a SectionParams and the
 * given AdConfig. SectionParams supplies the section's parser, processor and converter from their
 * static factory methods and turns caching on.
 */
package com.my.target;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class NativeAdSectionFactory extends Factory<NativeAdSection> {

    public interface NativeAdSectionConfig extends Factory.FactoryOptions {
    }

    @NonNull
    public static Factory<NativeAdSection> newFactory(@NonNull AdConfig adConfig) {
        return new NativeAdSectionFactory(adConfig);
    }

    private NativeAdSectionFactory(@NonNull AdConfig adConfig) {
        super(new SectionParams(), adConfig);
    }

    private static final class SectionParams implements Factory.FactoryParts<NativeAdSection> {

        @Override
        public final boolean isCacheEnabled() {
            // Caching is reported as enabled for every native ad section.
            return true;
        }

        @Override
        @NonNull
        public final Parser<NativeAdSection> createParser() {
            return NativeAdSectionParser.newParser();
        }

        @Override
        @Nullable
        public final AdProcessor<NativeAdSection> createProcessor() {
            return NativeAdSectionProcessor.newProcessor();
        }

        @Override
        @NonNull
        public final Converter createConverter() {
            return Converter.newConverter();
        }
    }
}
