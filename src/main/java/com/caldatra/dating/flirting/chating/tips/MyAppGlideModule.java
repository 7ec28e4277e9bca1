package com.caldatra.dating.flirting.chating.tips;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's {@link AppGlideModule}; it makes the generated Glide API (GlideApp) available.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
  // Intentionally empty.
}
