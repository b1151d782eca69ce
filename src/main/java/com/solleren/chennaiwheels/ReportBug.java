/*
 * Constructing the object at once opens a chooser of mail apps for a mailto intent with a fixed
 * subject and the given message as body; the object keeps no state.
 */
package com.solleren.chennaiwheels;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ReportBug {

	public ReportBug(Context con, String Message) {
		
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
				Uri.fromParts("mailto", "support@mail.example",
						null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Bug In Application");
		emailIntent.putExtra(Intent.EXTRA_TEXT, Message);
		con.startActivity(Intent.createChooser(emailIntent,
				"Send email..."));
	}
	
}
