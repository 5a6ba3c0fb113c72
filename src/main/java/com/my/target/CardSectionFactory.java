/*
 * Builds a Factory that produces AdResult sections from an AdConfig. Callers can only get one
 * through newFactory, because the constructor is private. The factory is wired with fixed default
 * parts: a JsonBannerParser for the payload, a processor from ResponseParsers, a plain Converter,
 * and caching switched off.
 */
package com.my.target;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class CardSectionFactory extends Factory<AdResult> {


  private CardSectionFactory(@NonNull AdConfig adConfig) {
    super(new DefaultFactoryParts(), adConfig);
  }

  @NonNull
  public static Factory<AdResult> newFactory(@NonNull AdConfig adConfig) {
    return new CardSectionFactory(adConfig);
  }

  public interface CardSectionFactoryOptions extends Factory.FactoryOptions {

  }

  private static final class DefaultFactoryParts implements Factory.FactoryParts<AdResult> {

    @NonNull
    @Override
    public Parser<AdResult> createParser() {
      return JsonBannerParser.newParser();
    }

    @Nullable
    @Override
    public AdProcessor<AdResult> createProcessor() {
      return ResponseParsers.newProcessor();
    }

    @Override
    public boolean isCacheEnabled() {
      return false;
    }

    @NonNull
    @Override
    public Converter createConverter() {
      return Converter.newConverter();
    }

  }
}
