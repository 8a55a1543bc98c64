/*
 * Counts launches in private preferences and, from the second counted launch, shows a dialog
 * asking the user to rate the app. checkRateReminder updates the stored counter, copies it into
 * the static launchCount and calls showRateDialog, which reads that field to decide whether to add
 * a stop-asking button. When showOnceOnly is true the context must be an Activity. That activity
 * is finished at once when no dialog shows, or when the dialog is dismissed.
 */
package com.galnotor.catandmouse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
	private final static String packageName = AppRater.class.getPackage().getName();
	/**
	 * Set by checkRateReminder before showRateDialog reads it; if showRateDialog is called alone
	 * it is still 0 and the stop-asking button is hidden.
	 */
	private static long launchCount = 0;

	static public void rateIfDue(Context mContext) {
		checkRateReminder(mContext, false);
	}

	public static void checkRateReminder(final Context context,
			boolean showOnceOnly) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
		
		// Once a button has set this flag, calls return here without counting the launch.
		if (prefs.getBoolean("dontshowagain", false)) {
			/*
			 * the user does not want to be reminded any more, so the
			 * activity is only finished if requested
			 */
			if (showOnceOnly == true) {
				((Activity) context).finish();
			}
			return;
		}
			
        SharedPreferences.Editor editor = prefs.edit();
 
        // Increment launch counter
        launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);
 
        // Get date of first launch
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no time is stored yet, so the current time is saved once and kept on later
        // launches.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        if (launchCount >= 2) {
            if (System.currentTimeMillis() >= date_firstLaunch + (0L)) {
            	showRateDialog(context, editor, showOnceOnly);
            }
		}
		else /* not the 2nd launch yet */ {
			if (showOnceOnly == true) {
				((Activity) context).finish();
			}
		}

		// show() does not wait for the user, so this commit saves the count before any button
		// commits its own change through the same editor.
		editor.commit();
		return;
	}

	public static void showRateDialog(final Context context,
			final SharedPreferences.Editor editor, final boolean finishActivity) {
		final String appName = context.getString(R.string.app_name);

		final String rate = context.getString(R.string.rate);
		final String greet_text_one = context.getString(R.string.greet_text_one);
		final String greet_text_two = context.getString(R.string.greet_text_two);
		final String remind_later = context.getString(R.string.remind_later);
		final String do_not_remind = context.getString(R.string.do_not_remind);

		final Dialog dialog = new Dialog(context);
		dialog.setTitle(rate + " " + appName);

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.WHITE);

		TextView tv = new TextView(context);
		tv.setTextColor(Color.BLACK);
		tv.setText(greet_text_one + " " + appName + greet_text_two);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);

		Button b1 = new Button(context);
		b1.setText(rate + " " + appName);
		b1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + packageName)));
				dialog.dismiss();
			}
		});
		ll.addView(b1);

		Button b2 = new Button(context);
		b2.setText(remind_later);
		b2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ll.addView(b2);
		
		// Shown only from the fifth counted launch: 5 passes, 4 does not.
		if (launchCount > 4) {
			Button b3 = new Button(context);
			b3.setText(do_not_remind);
			b3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (editor != null) {
						editor.putBoolean("dontshowagain", true);
						editor.commit();
					}
					dialog.dismiss();
				}
			});
			ll.addView(b3);
		}

		dialog.setContentView(ll);
		
		// Every button dismisses, and a cancel also ends in a dismiss, so this one listener
		// finishes the activity whatever the user does.
		if (finishActivity == true) {
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					((Activity) context).finish();				
				}
	        });
		}
		
		dialog.show();
	}

}
