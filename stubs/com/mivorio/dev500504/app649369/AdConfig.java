// Stand-in for the ad service's settings: only the ad position that the screens ask for.
package com.mivorio.dev500504.app649369;

public final class AdConfig {
	private AdConfig() {
	}

	public enum AdPosition {
		CONTENT
	}
}
