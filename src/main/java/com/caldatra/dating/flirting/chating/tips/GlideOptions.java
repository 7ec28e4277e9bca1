package com.caldatra.dating.flirting.chating.tips;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options of the app's generated Glide API, written by hand in the generated style;
 * {@link GlideRequests} keeps its defaults in it.
 *
 * @see RequestOptions
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
