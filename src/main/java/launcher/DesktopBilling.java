/*
 * Desktop billing with no store behind it: purchases and restores do nothing, no callback is kept,
 * and every SKU counts zero purchases.
 */
package launcher;

import com.sytera.core.BillingControl;
import com.sytera.core.InAppCallback;

public class DesktopBilling implements BillingControl{

	@Override
	public void setInAppHandler(InAppCallback callback) {
		
	}

	@Override
	public void restorePurchases() {
		
	}

	@Override
	public String getLocalisedCost(String SKU, String defaultPrice) {
		// This returns null, not defaultPrice.
		return null;
	}

	@Override
	public int getAmountPurchased(String SKU) {
		return 0;
	}

	@Override
	public void requestPurchase(String SKU) {
		
	}

}
