// Stand-in for the ad service's banner, which the photo viewer keeps a field of; no banner is served.
package com.mivorio.dev500504.app649369;

public final class BannerAd {
	private BannerAd() {
	}
}
