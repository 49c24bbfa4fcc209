/*
 * Manually drives GetBookViewer from system properties. Each name in the comma-separated
 * "installed" property is registered as a package. If a dialog appears, its message and its
 * positive, neutral and negative button labels are printed, and the button whose label equals
 * "tap" is clicked. The looper is then drained, and the next started intent and the finishing
 * state are printed.
 */
package code.alphonso.android.bookviewer.books.humanphysiology;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, no test: runs the app on the Robolectric device and prints what the user gets.
 * mvn -q test -Dtest=Launch [-Dinstalled=package,...] [-Dtap=label]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		for(String name: System.getProperty("installed", "").split(",")) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			// Splitting an empty property yields one empty name, which this guard skips.
			if(!name.isEmpty())
				shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		GetBookViewer activity = Robolectric.buildActivity(GetBookViewer.class).setup().get();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		if(alert != null) {
			System.out.println("Dialog: " + shadowOf(alert).getMessage());
			for(int which: new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
				Button button = alert.getButton(which);
				System.out.println("Button: " + button.getText());
				// Matches the exact label text; with "tap" unset, getProperty returns null and
				// nothing is clicked.
				if(button.getText().toString().equals(System.getProperty("tap")))
					button.performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Null when the activity started nothing, e.g. when no button was tapped.
		if(started != null)
			System.out.println("Started: " + started.getAction() + " " + started.getComponent() + " " + started.getData());
		System.out.println("Finishing: " + activity.isFinishing());
	}
}
