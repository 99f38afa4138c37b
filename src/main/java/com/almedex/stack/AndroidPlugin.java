package com.almedex.stack;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

public class AndroidPlugin extends UnityPlayerActivity {

	private Context context;

	private static AndroidPlugin instance;
	public static AndroidPlugin instance(){
		if(instance == null)
			instance = new AndroidPlugin();
         return instance;
	}
	private AndroidPlugin(){
			instance = this;
	}
	/**
	 * Must be set before showMessage, startbroadcast or gotourl, which all use this context.
	 */
	public void setContext(Context context){
		this.context = context;
	}
	public void showMessage(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public BroadcastReceiver br;
	/**
	 * args needs at least four entries; args[2] is the package name both watched for and opened in
	 * the store.
	 */
	public  void startbroadcast(final Object[] args)
	{
		// Only the latest call is watched; the receiver it replaces is released.
		if(br != null)
			context.getApplicationContext().unregisterReceiver(br);
		br = new BroadcastReceiver () {

			@Override
			public void onReceive(Context context, Intent intent) {
				//check only broadcast receive for install package
				String packagename= intent. getData().getEncodedSchemeSpecificPart();
				Log.e("package",packagename);
				// Installs of any other package are ignored; the name comparison ignores case.
				if((args[2].toString()).equalsIgnoreCase(packagename)){

					// The watched install is seen: stop watching.
					context.unregisterReceiver(this);
					br = null;
					try {

						Toast.makeText(context, "Install Success", Toast.LENGTH_LONG).show();

						JSONObject obj= new JSONObject();
						obj.put("aid",(args[0].toString()));
						obj.put("aname",(args[1].toString()));
						obj.put("packagee",(args[2].toString()));
						obj.put("url",(args[3].toString()));
						UnityPlayer.UnitySendMessage("Main Camera","saveuserapp",obj.toString());
					} catch (Exception e) {

						Log.e("error",e.toString());
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// PACKAGE_ADDED data is a package: URI, so without this scheme nothing matches.
		filter.addDataScheme("package");
		// Registered before the store opens so an install finishing meanwhile is still seen.
		// Held by the application, not the activity, so a later context can release it.
		context.getApplicationContext().registerReceiver(br,  filter);

		gotourl((args[2].toString()));

	}
	public void gotourl(String packagename)

	{
		// The web store URL is used only when no app handles market: links.
		try {
			//try to go for google play store to click that it will redirect on store
			Uri uri = Uri.parse("market://details?id=" + packagename);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException ex){
			//try to go for url when play store not installed in mobile
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packagename);
			Intent goToWeb = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(goToWeb);
		}
	}
}
