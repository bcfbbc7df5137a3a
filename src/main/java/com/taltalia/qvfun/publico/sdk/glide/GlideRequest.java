/*
 * Extends Glide's RequestBuilder so that every option, listener and load call returns GlideRequest
 * instead of the base type, and chained calls keep this type to the end. Each method delegates to
 * the superclass and casts the result. The unchecked cast relies on the superclass returning this
 * builder or a clone of it, which keeps the runtime class. Instances come from GlideRequests.as or
 * from the copy constructor used by getDownloadOnlyRequest. Option calls act on this builder
 * itself unless auto-clone is on, so clone first to reuse a base setup for different loads.
 */
package com.taltalia.qvfun.publico.sdk.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Extension of {@link RequestBuilder} whose builder methods return {@link GlideRequest}.
 */
@SuppressWarnings({
  "unchecked",
  "checkstyle:AbbreviationAsWordInName",
})
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  // Copies other's state into a builder for a new transcode type; getDownloadOnlyRequest uses it
  // to turn this request into a File request.
  GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  // Package-private; GlideRequests.as calls it for each new builder, binding the builder to that
  // request manager.
  GlideRequest(
      @NonNull Glide glide,
      @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass,
      @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * @see RequestBuilder#addListener(RequestListener)
   */
  @NonNull
  public GlideRequest<TranscodeType> addListener(
      @Nullable RequestListener<TranscodeType> requestListener) {
    // Appends to the listeners already set, unlike listener below, which replaces them.
    return (GlideRequest<TranscodeType>) super.addListener(requestListener);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#centerCrop()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> centerCrop() {
    // Scales so the image fills the target in both dimensions and crops the overflow.
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#centerInside()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> centerInside() {
    // Only shrinks the image to fit within the target; smaller images keep their size.
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#circleCrop()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> circleCrop() {
    // Center-crops to a square and masks it to a circle.
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  /**
   * @see RequestBuilder#decode(Class)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> decode(
      @NonNull Class<?> resourceClass) {
    // Sets the resource class Glide decodes into before transcoding to TranscodeType.
    return (GlideRequest<TranscodeType>) super.decode(resourceClass);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#disallowHardwareConfig()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    // Keeps decoded bitmaps out of Bitmap.Config.HARDWARE, for callers that read or draw pixels in
    // software.
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#diskCacheStrategy(DiskCacheStrategy)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> diskCacheStrategy(
      @NonNull DiskCacheStrategy strategy) {
    // Chooses whether source data, transformed data, both or neither go through the disk cache.
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#dontAnimate()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> dontAnimate() {
    // Disables animation of the loaded resource, including GIF playback.
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#dontTransform()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> dontTransform() {
    // Removes all transformations, including any default one an ImageView's scale type would add.
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#downsample(DownsampleStrategy)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> downsample(
      @NonNull DownsampleStrategy strategy) {
    // Picks how large source images are scaled down during decode, before any transformation runs.
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#encodeFormat(Bitmap.CompressFormat)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> encodeFormat(
      @NonNull Bitmap.CompressFormat format) {
    // Format used when transformed bitmaps are encoded into the disk cache.
    return (GlideRequest<TranscodeType>) super.encodeFormat(format);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#encodeQuality(int)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> encodeQuality(int value) {
    // Quality from 0 to 100 for that encoding; lossless formats such as PNG ignore it.
    return (GlideRequest<TranscodeType>) super.encodeQuality(value);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#fitCenter()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> fitCenter() {
    // Scales uniformly so the whole image fits inside the target, enlarging it if needed.
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#format(DecodeFormat)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> format(
      @NonNull DecodeFormat format) {
    // Preferred bitmap config for decoding, such as RGB_565 instead of ARGB_8888; a decoder may
    // not honor it.
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#frame(long)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> frame(long value) {
    // Time in microseconds of the video frame to decode when the model is a video.
    return (GlideRequest<TranscodeType>) super.frame(value);
  }

  /**
   * @see RequestBuilder#getDownloadOnlyRequest()
   */
  @NonNull
  protected GlideRequest<File> getDownloadOnlyRequest() {
    // The copy keeps this builder's model and options. DOWNLOAD_ONLY_OPTIONS then switches it to
    // caching the source data on disk at low priority, skipping the memory cache.
    return new GlideRequest<File>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  /**
   * @see RequestBuilder#listener(RequestListener)
   */
  @NonNull
  public GlideRequest<TranscodeType> listener(
      @Nullable RequestListener<TranscodeType> requestListener) {
    // Replaces every listener set so far with this one; null clears them.
    return (GlideRequest<TranscodeType>) super.listener(requestListener);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#onlyRetrieveFromCache(boolean)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    // When true, the load fails instead of fetching anything not already in a cache.
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#optionalCenterCrop()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    // Applies only to resource types that have such a transformation; other types are left alone
    // without an error.
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#optionalCenterInside()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> optionalCenterInside() {
    // Same optional rule as above, for center inside.
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#optionalCircleCrop()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    // Same optional rule, for circle crop.
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#optionalFitCenter()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> optionalFitCenter() {
    // Same optional rule, for fit center.
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#priority(Priority)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> priority(
      @NonNull Priority priority) {
    // Orders this load against others waiting for a thread; it never cancels them.
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#set(Option, Object)
   */
  @CheckResult
  @NonNull
  public <Y> GlideRequest<TranscodeType> set(
      @NonNull Option<Y> option,
      @NonNull Y value) {
    // Stores a typed option for decoders and loaders to read; options also take part in the cache
    // key.
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#signature(Key)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> signature(
      @NonNull Key key) {
    // Mixed into cache keys, so changing it forces a fresh load for the same model.
    return (GlideRequest<TranscodeType>) super.signature(key);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#sizeMultiplier(float)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> sizeMultiplier(float value) {
    // Loads at this fraction of the target size; values outside 0 to 1 throw
    // IllegalArgumentException.
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(value);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#skipMemoryCache(boolean)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> skipMemoryCache(boolean flag) {
    // When true, the result is neither read from nor written to the memory cache.
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(flag);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#theme(Resources.Theme)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> theme(@NonNull Resources.Theme theme) {
    // Theme used to resolve drawables loaded from resource ids.
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#timeout(int)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> timeout(int value) {
    // Timeout in milliseconds, stored as an option for the network fetcher.
    return (GlideRequest<TranscodeType>) super.timeout(value);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#transforms(Transformation[])
   */
  @Deprecated
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> transforms(
      @NonNull Transformation<Bitmap>... transformations) {
    // Applies the bitmap transformations in order, the same as the varargs transform below.
    return (GlideRequest<TranscodeType>) super.transforms(transformations);
  }

  /**
   * @see RequestBuilder#transition(TransitionOptions)
   */
  @NonNull
  public GlideRequest<TranscodeType> transition(
      @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    // Sets how the resource appears in its target once loaded, such as a cross-fade.
    return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#useAnimationPool(boolean)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
    // Lets animated resources decode on Glide's animation executor.
    return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#useUnlimitedSourceGeneratorsPool(boolean)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
    // Lets source fetches run on an unbounded thread pool instead of the default bounded one.
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  /**
   * @see RequestBuilder#apply(BaseRequestOptions)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> other) {
    // Merges other's options into this builder; where both set the same option, other's value
    // wins.
    return (GlideRequest<TranscodeType>) super.apply(other);
  }

  /**
   * @see RequestBuilder#clone()
   */
  @CheckResult
  @SuppressWarnings("CheckResult")
  @Override
  @NonNull
  public GlideRequest<TranscodeType> clone() {
    // The copy is independent, so later options set on it leave this builder unchanged.
    return (GlideRequest<TranscodeType>) super.clone();
  }

  /**
   * @see RequestBuilder#error(RequestBuilder)
   */
  @NonNull
  public GlideRequest<TranscodeType> error(
      @Nullable RequestBuilder<TranscodeType> errorBuilder) {
    // Starts errorBuilder only if this request fails; null removes it.
    return (GlideRequest<TranscodeType>) super.error(errorBuilder);
  }

  /**
   * @see RequestBuilder#thumbnail(RequestBuilder[])
   */
  @SafeVarargs
  @NonNull
  public final GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType>... thumbnails) {
    // Runs these thumbnail requests alongside the main one; a thumbnail shows only until the full
    // resource arrives.
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
  }

  /**
   * @see RequestBuilder#thumbnail(RequestBuilder)
   */
  @NonNull
  public GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
    // Single-thumbnail form of the above; null clears it.
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
  }

  /**
   * @see RequestBuilder#thumbnail(float)
   */
  @NonNull
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    // Loads the same model at this fraction of the size as a thumbnail; the value must lie between
    // 0 and 1.
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#optionalTransform(Class, Transformation)
   */
  @NonNull
  public <Y> GlideRequest<TranscodeType> optionalTransform(
      @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
    // Applies only to resources of resourceClass; other types pass through untouched.
    return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#optionalTransform(Transformation)
   */
  @NonNull
  public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
    // Bitmap transformation applied only where it fits the decoded type, never failing the load.
    return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#transform(Transformation[])
   */
  @NonNull
  public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
    // Chains the transformations in order; unlike the optional form, a resource type they can't
    // handle fails the load.
    return (GlideRequest<TranscodeType>) super.transform(transformations);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#transform(Transformation)
   */
  @NonNull
  public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
    // Replaces earlier transformations rather than adding to them.
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#transform(Class, Transformation)
   */
  @NonNull
  public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> resourceClass,
      @NonNull Transformation<Y> transformation) {
    // Required transformation for one resource class.
    return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
  }

  /**
   * @see RequestBuilder#load(Object)
   */
  @NonNull
  public GlideRequest<TranscodeType> load(@Nullable Object model) {
    // Glide picks a model loader by the runtime type of model.
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  /**
   * @see RequestBuilder#load(Bitmap)
   */
  @NonNull
  public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
    // Bitmap models skip the disk cache, since the data is already in memory.
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  /**
   * @see RequestBuilder#load(Drawable)
   */
  @NonNull
  public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
    // Drawable models also skip the disk cache.
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }

  /**
   * @see RequestBuilder#load(String)
   */
  @NonNull
  public GlideRequest<TranscodeType> load(@Nullable String string) {
    // A string holding an http or https URL becomes a GlideUrl, so it uses the OkHttp loader that
    // OkHttpAppGlideModule registers.
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  /**
   * @see RequestBuilder#load(Uri)
   */
  @NonNull
  public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  /**
   * @see RequestBuilder#load(File)
   */
  @NonNull
  public GlideRequest<TranscodeType> load(@Nullable File file) {
    // Loads from a local file path.
    return (GlideRequest<TranscodeType>) super.load(file);
  }

  /**
   * @see RequestBuilder#load(Integer)
   */
  @NonNull
  public GlideRequest<TranscodeType> load(@Nullable Integer resourceId) {
    // Keys the resource id with a signature taken from the app context, so resources changed by an
    // app update are not served from a stale cache.
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  /**
   * @see RequestBuilder#load(URL)
   */
  @Deprecated
  @NonNull
  public GlideRequest<TranscodeType> load(@Nullable URL url) {
    // URL models are turned into GlideUrl and so also reach the OkHttp loader.
    return (GlideRequest<TranscodeType>) super.load(url);
  }

  /**
   * @see RequestBuilder#load(byte[])
   */
  @NonNull
  public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
    // Byte arrays skip both disk and memory caches unless those options were set explicitly.
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#error(Drawable)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
    // Shown when the load fails, or when the model is null and no fallback is set.
    return (GlideRequest<TranscodeType>) super.error(drawable);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#error(int)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
    // Error drawable given as a resource id.
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#fallback(Drawable)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
    // Shown instead of the error drawable when the model is null.
    return (GlideRequest<TranscodeType>) super.fallback(drawable);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#fallback(int)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
    // Fallback given as a resource id.
    return (GlideRequest<TranscodeType>) super.fallback(resourceId);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#override(int, int)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> override(int width, int height) {
    // Fixed size in pixels instead of the target's measured size; Target.SIZE_ORIGINAL keeps the
    // source dimensions.
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#override(int)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> override(int size) {
    // Square override: 200 here means 200 by 200.
    return (GlideRequest<TranscodeType>) super.override(size);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#placeholder(Drawable)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
    // Shown while the load is in progress.
    return (GlideRequest<TranscodeType>) super.placeholder(drawable);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#placeholder(int)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
    // Placeholder given as a resource id.
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }
}
