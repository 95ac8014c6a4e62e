/*
 * Writes screen views and tracked events to the debug log under the DesktopAnalytics tag instead
 * of sending them anywhere.
 */
package launcher;

import com.sytera.core.AnalyticsControl;
import com.sytera.utils.AVDebug;

public class DesktopAnalytics implements AnalyticsControl{

    private static String TAG = "DesktopAnalytics";
	
	@Override
	public void sendScreenView(String screen) {
		 AVDebug.Log(TAG, "Screen view "+screen);
	}

	@Override
	public void trackEvent(String category, String action, String label,
			long value) {

		// The fields are joined with commas, in parameter order.
		AVDebug.Log(TAG, "Track Event "+category+","+action+","+label+","+value);
	}

}
