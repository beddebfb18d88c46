/*
 * Keeps at most one app open ad cached and shows it each time the process comes to the foreground.
 * The constructor registers for activity callbacks, which track the current activity and read the
 * ad unit id from resources. It also registers for process lifecycle events, where ON_START tries
 * to show the cached ad. A cached ad counts only for four hours after it loads. Once it is
 * dismissed or fails to show, it is dropped and a new load begins.
 */
package com.pelmefen.laliga;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/** Loads and shows app open ads. */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
  /**
   * Static, so every instance shares this flag. It turns true only when the SDK reports the ad on
   * screen, and false again on dismissal.
   */
  private static boolean isShowingAd = false;
  /**
   * Static and refreshed from R.string.admob_openad each time an activity starts; loadAd passes it
   * to the SDK as it stands.
   */
  private static String adUnitId;

  private AppOpenAd appOpenAd = null;
  private AppOpenAd.AppOpenAdLoadCallback loadCallback;
  /**
   * Wall-clock milliseconds of the last successful load. It is 0 until the first load succeeds,
   * and isAdAvailable also requires appOpenAd to be non-null.
   */
  private long loadTime = 0;
  private Activity currentActivity;
  private final MyApplication application;

  public AppOpenManager(MyApplication myApplication) {
    this.application = myApplication;
    this.application.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  private AdRequest createAdRequest() {
    return new AdRequest.Builder().build();
  }

  /**
   * Example: an ad loaded at 10:00 and checked at 13:59 gives about 14,340,000 ms, under 4 ×
   * 3,600,000 = 14,400,000, so the result is true. At exactly 14:00 the two are equal, so it is
   * false.
   */
  private boolean wasLoadedWithin(long numHours) {
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHour = 3600000;
    return (dateDifference < (numMilliSecondsPerHour * numHours));
  }

  /**
   * Skips the request only while a fresh ad is cached; an ad older than four hours is replaced.
   */
  public void loadAd() {
    if (isAdAvailable()) {
      return;
    }
    loadCallback =
            new AppOpenAd.AppOpenAdLoadCallback() {
              @Override
              public void onAdLoaded(AppOpenAd ad) {
                // The load time is stamped here, on success, so the four-hour window counts from
                // when the ad arrived.
                AppOpenManager.this.appOpenAd = ad;
                AppOpenManager.this.loadTime = (new Date()).getTime();
              }

              @Override
              public void onAdFailedToLoad(LoadAdError loadAdError) {


                // A failed load leaves any earlier appOpenAd and loadTime as they were, and
                // schedules no retry.
                Log.d("AppOpenManager","error in loading");

              }
            };
    AdRequest request = createAdRequest();
    AppOpenAd.load(
            this.application,
            adUnitId,
            request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            loadCallback);
  }

  public boolean isAdAvailable() {
    return appOpenAd != null && wasLoadedWithin(4);
  }

  public void showAdIfAvailable() {
    // The static flag blocks a second show while one ad is already on screen.
    if (!isShowingAd && isAdAvailable()) {
      Log.d("AppOpenManager", "Will show ad.");
      FullScreenContentCallback fullScreenContentCallback =
              new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {

                  // Clearing the ad before reloading makes isAdAvailable false, so loadAd does not
                  // return early.
                  appOpenAd = null;
                  isShowingAd = false;
                  loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                  appOpenAd = null;
                  loadAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                  isShowingAd = true;
                }
              };
      appOpenAd.show(currentActivity, fullScreenContentCallback);
    } else {
      Log.d("AppOpenManager", "Can not show ad.");
      // When an ad is merely showing, the cached ad is still fresh and this loadAd returns at
      // once. When no fresh ad exists, it fetches one for the next foreground.
      loadAd();
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Cleared on any activity's destroy, even one other than the activity last tracked.
    currentActivity = null;
  }

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityStarted(Activity activity) {
    // Both started and resumed set the target, so the ad shows over whichever activity came
    // forward most recently.
    currentActivity = activity;
    adUnitId=activity.getString(R.string.admob_openad);
  }

  @Override
  public void onActivityStopped(Activity activity) {}

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {

    showAdIfAvailable();
    Log.d("AppOpenManager", "onStart");
  }
}
