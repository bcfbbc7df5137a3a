package com.taltalia.qvfun.publico.sdk.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options of the app's generated Glide API (the part of Glide's annotation processor
 * output that GlideRequests uses): GlideRequests keeps its default options as this type.
 */
public final class GlideOptions extends RequestOptions {
}
