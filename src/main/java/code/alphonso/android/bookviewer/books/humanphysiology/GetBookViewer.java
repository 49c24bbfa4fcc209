/*
 * At launch, scans the installed applications for either of two viewer packages, preferring the
 * pro one, then starts that package's BookList activity and closes itself. If neither package is
 * found, it shows a dialog offering the store page of either package, or exit. The two flags are
 * set during the scan and read once later in onCreate.
 */
package code.alphonso.android.bookviewer.books.humanphysiology;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * This class checks if BookViewer application is installed and loads the 
 * book list. Show users the download option if not installed.
 */
public class GetBookViewer extends Activity {
	private static final String BOOKVIEWER_PACKAGE = "code.alphonso.android.bookviewer";
	private static final String BOOKVIEWER_PROPACKAGE = "code.alphonso.android.bookviewerpro";
	private static final String BOOKLIST_CLASS 		 = ".BookList";
	
	/**
	 * Both flags are set only by the scan in onCreate; when both are true, the pro package wins.
	 */
	boolean bookViewerInstalled=false;
	boolean bookViewerProInstalled=false;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for(ApplicationInfo app: getPackageManager().getInstalledApplications(0)) {
        	String searchPackage = app.packageName;
        	// Breaking on a pro match is safe because pro takes precedence; a free match keeps
        	// scanning so that a later pro entry still wins.
        	if(searchPackage.equals(BOOKVIEWER_PROPACKAGE)) {
        		Log.d("GetBookViewer", "BookViewerPro Found:"+searchPackage);
        		bookViewerProInstalled = true;
        		break;
        	}
        	if(searchPackage.equals(BOOKVIEWER_PACKAGE)) {
        		Log.d("GetBookViewer", "BookViewer Found:"+searchPackage);
        		bookViewerInstalled = true;
        	}
        }
        if(!bookViewerProInstalled && !bookViewerInstalled) {
        	Log.d("GetBookViewer", "BookViewer *not* Installed");
        	showAlert();
        } else {
        	String bookListRef;
        	if(bookViewerProInstalled)
        		bookListRef = BOOKVIEWER_PROPACKAGE+BOOKLIST_CLASS;
        	else
        		bookListRef = BOOKVIEWER_PACKAGE+BOOKLIST_CLASS;
        	try {
				// The other package's context makes setClassName resolve the class there; the
				// class name is the package plus ".BookList", for example the pro package followed
				// by ".BookList".
				Context otherContext 	= createPackageContext(bookViewerProInstalled ? BOOKVIEWER_PROPACKAGE : BOOKVIEWER_PACKAGE, Context.CONTEXT_IGNORE_SECURITY);
				Intent launchBV	 		= new Intent(Intent.ACTION_MAIN);
				launchBV.setClassName(otherContext, bookListRef);
				startActivity(launchBV);
				finish();
			} catch (PackageManager.NameNotFoundException e) {
				// If the package is gone by now, the error is only printed and this activity is
				// not finished.
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * Displays Alert Dialog box
	 */
	private void showAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    // Not cancelable, so the back key cannot dismiss it and one of the three buttons must be
	    // chosen.
	    builder.setMessage(R.string.failed_alert)
	    	   .setCancelable(false);
	    builder.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
            	 Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            	 // Opens the store listing for the pro package without finishing this activity.
            	 browserIntent.setData(Uri.parse("market://details?id="+BOOKVIEWER_PROPACKAGE));
            	 startActivity(browserIntent);
            	 return;
             }
	    }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int id) {
	        	 // Exit is the only button that closes this activity.
	        	 finish();
	         }
	    }).setNeutralButton("Get Free", new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int id) {
	        	 Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            	 browserIntent.setData(Uri.parse("market://details?id="+BOOKVIEWER_PACKAGE));
            	 startActivity(browserIntent);
            	 return;
	        }
	    });
	    AlertDialog alert = builder.create();
	    alert.show();
	}
	
}
