// Stand-in for the AdMob SDK (an ad service).
package com.google.android.gms.ads;

public class AdError { }
