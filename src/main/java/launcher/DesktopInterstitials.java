/*
 * Desktop interstitial ads, where show does nothing.
 */
package launcher;

import com.sytera.core.InterstitialInterface;

public class DesktopInterstitials implements InterstitialInterface{

	@Override
	public void show() {
		
	}

}
