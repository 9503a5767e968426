// Stand-in for Facebook's ad service, which is not rebuilt here.
package com.facebook.ads;

/**
 * Declares no methods, unlike the real Ad with loadAd() and destroy().
 */
public interface Ad {
}
