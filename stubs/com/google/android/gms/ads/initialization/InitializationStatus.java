// Stand-in for the ad service's initialization status (the ad service is not rebuilt here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
