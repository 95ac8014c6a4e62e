/*
 * Desktop banner control that shows no adverts: every call does nothing, and canShowAdverts
 * returns false.
 */
package launcher;

import com.sytera.core.BannerControl;

public class DesktopBanners implements BannerControl {

	@Override
	public void showAdvert() {
		
	}

	@Override
	public void hideAdvert() {
		
	}

	@Override
	public boolean canShowAdverts() {
		return false;
	}

	@Override
	public int getAdvertHeight() {
		// This reports a fixed height of 80 even though no advert is shown.
		return 80;
	}

	@Override
	public void setShouldShowAdverts(boolean shouldShow) {
		
	}

	@Override
	public void moveAdvertVertically(Gravity_Vertical pos) {
		
	}

	@Override
	public void moveAdvertHorizontally(Gravity_Horizontal pos) {
		
	}

}
