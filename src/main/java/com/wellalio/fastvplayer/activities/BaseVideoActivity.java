/*
 * Base screen for the video app: onCreate gets the shared VideoApp configuration and starts each
 * ad SDK with keys read from it, using "none" when a key is absent. onStart and onStop open and
 * close an analytics session around the period the screen is visible. setupTopMenu and setupSearch
 * look views up by id, so they work only after the layout holding those ids is set. The search
 * input's editor listener opens the search screen with the keywords in a SEARCH_KEYWORDS extra,
 * and onResume reads that same extra back into the input, so the search screen shows what was
 * typed and other screens start empty. The options menu turns config values and string resources
 * into share, help and store intents.
 */
package com.wellalio.fastvplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.config.AppConfig;
import com.flurry.android.FlurryAgent;
import com.ironsource.mobilcore.MobileCore;
import com.jirbo.adcolony.AdColony;
import com.my.interstitial.AppLovin;
import com.my.interstitial.RevMob;
import com.wellalio.fastvplayer.R;
import com.wellalio.fastvplayer.VideoApp;
import com.startapp.android.publish.StartAppAd;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class BaseVideoActivity extends Activity {
	/**
	 * app and config are set in onCreate, and every later method reads config, so none of them may
	 * run before super.onCreate here.
	 */
	protected VideoApp app = null;
	protected AppConfig config = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (VideoApp)getApplication();
		config = app.getConfig();

		// "1.0" stays as the version string if the package lookup fails.
		String version = "1.0";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// nothing to do here
		}
		// The version goes into the options string, so a versionName of 2.3 gives
		// "version:2.3,store:google".
		AdColony.configure(this, "version:"+version+",store:google", config.getString("adcolony_app_id", "none"), config.getString("adcolony_zone_id", "none"));
		AppLovin.applovinSdk = AppLovinSdk.getInstance( config.getString("applovin_id", "none"), new AppLovinSdkSettings(), this );
		MobileCore.init(this, config.getString("mobilecore_key", "none"), MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
		StartAppAd.init(this, config.getString("sa_dev_id", "none"), config.getString("sa_app_id", "none"));
		RevMob.sdk = RevMob.start(this, config.getString("revmob_app_id",  "none"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The session opened here is closed in onStop, so each visible period of the screen forms
		// one session.
		FlurryAgent.onStartSession(this, config.getString("flurry_key", "YOUR_FLURRY_API_KEY"));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// prefill the search input
		EditText txtSearch = (EditText)findViewById(R.id.search_input);
		// Layouts without a search box skip this. A missing extra clears the box rather than
		// leaving earlier text in it.
		if( txtSearch != null ) {
			String searchText = getIntent().getStringExtra("SEARCH_KEYWORDS");
			if( searchText == null ) {
				searchText = "";
			}
			txtSearch.setText( searchText );
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_video_app__global, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handled stays true for every case below except default, which defers to the superclass.
		boolean handled = true;
		switch ( item.getItemId() ) {
			case R.id.menu_share_facebook: {
				Intent iFacebook = new Intent(Intent.ACTION_VIEW);
				// The u parameter is the encoded store page for this package, built as the store
				// URL plus "?id=" plus the package name, and the t parameter is the encoded
				// configured title.
				iFacebook.setData( Uri.parse(
						getString(R.string.share_facebook_url) + "?"+
						"u=" + Uri.encode( getString(R.string.playstore_url)+"?id="+getApplicationContext().getPackageName()) + "&"+
						"t=" + Uri.encode( config.getString("title", "default title") )
				) );
				startActivity(iFacebook);
			} break;
			case R.id.menu_share_twitter: {
				Intent iTwitter = new Intent(Intent.ACTION_VIEW);
				iTwitter.setData( Uri.parse(
						getString(R.string.share_twitter_url) + "?"+
						"url=" + Uri.encode( getString(R.string.playstore_url)+"?id="+getApplicationContext().getPackageName()) + "&"+
						"text=" + Uri.encode( config.getString("title", "default title") )
				) );
				startActivity(iTwitter);
			} break;
			case R.id.menu_share_email: {
				Intent iEmail = new Intent(Intent.ACTION_SENDTO);
				iEmail.setData( Uri.parse(
						"mailto:" + "?"+
						"subject=" + Uri.encode( config.getString("title", "default title") ) + "&"+
						"body=" + Uri.encode( getString(R.string.playstore_url) )+"?id="+getApplicationContext().getPackageName()
				) );
				startActivity(iEmail);
			} break;
			case R.id.menu_more_apps: {
				// Opening more_apps_uri can throw when no app handles that URI; the exception is
				// swallowed, so the menu tap then does nothing.
				try {
					Intent iMoreApps = new Intent(Intent.ACTION_VIEW);
					iMoreApps.setData( Uri.parse(
							config.getString("more_apps_uri", "market://")
					) );
					startActivity(iMoreApps);
				} catch( Exception exc ) {
					// nothing to do here
				}
			} break;
			case R.id.menu_about: {
				startActivity( new Intent(this, VideoApp_About.class) );
			} break;
			case R.id.menu_help: {
				// Uses the same mailto form as the share email, but addressed to the configured
				// support address with the configured subject.
				Intent iEmail = new Intent(Intent.ACTION_SENDTO);
				iEmail.setData( Uri.parse(
						"mailto:" + Uri.encode(config.getString("support_email_to", "default email")) + "?"+
						"subject=" + Uri.encode( config.getString("support_email_subject", "default subject") )
				) );
				startActivity(iEmail);
			} break;
			default: {
				handled = super.onOptionsItemSelected(item);
			}
		}
		return handled;
	}

	protected void setupTopMenu() throws JSONException {
		((TextView) findViewById(R.id.top_menu_title)).setText(
				config.getString("title", "default title") );

		// The first missing key in colors stops this block: the gradient is applied only if both
		// gradient keys exist, and the title colour only if header_text exists as well. The title
		// text set above is kept either way.
		try {
			JSONObject colors = config.getJSONObject("colors", new JSONObject());
			int[] gradientColors = { Color.parseColor(colors.getString("header_gradient_start")),  Color.parseColor(colors.getString("header_gradient_end")) };
			GradientDrawable	  headerGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
			headerGradient.setGradientCenter(0, 0.15f);
			((RelativeLayout) findViewById(R.id.top_menu_wrapper)).setBackgroundDrawable(headerGradient);

			((TextView) findViewById(R.id.top_menu_title)).setTextColor(Color.parseColor(colors.getString("header_text")));
		} catch (JSONException exc) {
		}

		// default search text
		final EditText searchInput = (EditText) findViewById(R.id.search_input);
		// Screens without a search box skip the hint and the delete-button wiring.
		if( searchInput != null ) {
			searchInput.setHint( config.getString("search_default_text", "default search text") );

			// delete button
			findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchInput.setText("");
					searchInput.clearFocus();
				}
			});
		}

		// favorites button
		View BtnFavorites = findViewById(R.id.favorites_btn);
		// This is an exact class-name match, so subclasses of the favorites screen get the normal
		// link. On the favorites screen itself the button shows as active and gets no listener, so
		// tapping it does nothing.
		if( getClass().getName().equals(VideoApp_Favorites.class.getName()) ){
			((ImageView)BtnFavorites).setImageResource(R.drawable.favorites_active);
		} else {
			BtnFavorites.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BaseVideoActivity.this, VideoApp_Favorites.class);
					startActivity(intent);
				}
			});
		}

		// categories button
		View BtnCategories = findViewById(R.id.categories_btn);
		// The button is hidden when config has no categories array or the array is empty;
		// otherwise it follows the same active-or-link rule as favorites.
		if( config.getArray("categories") == null || config.getArray("categories").length() == 0 ) {
			BtnCategories.setVisibility(View.GONE);
		} else {
			if( getClass().getName().equals(VideoApp_Category.class.getName()) ){
				((ImageView)BtnCategories).setImageResource(R.drawable.options_active);
			} else {
				BtnCategories.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BaseVideoActivity.this, VideoApp_Category.class);
						startActivity(intent);
					}
				});
			}
		}

		// back button
		if( !getClass().getName().equals(VideoApp_Homepage.class.getName()) ){
			// Every screen except the homepage shows a back button that finishes this activity.
			View BtnBack = findViewById(R.id.back_btn);
			BtnBack.setVisibility(View.VISIBLE);
			BtnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	protected void setupSearch() {
		// search button
		Button bSearch = (Button) findViewById(R.id.search_button);
		// The button forwards to the input's editor action as IME_ACTION_SEND, so typing and
		// pressing the button share one search path.
		bSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((EditText) findViewById(R.id.search_input)).onEditorAction( EditorInfo.IME_ACTION_SEND );
			}
		});

		// search input
		EditText search = ((EditText) findViewById(R.id.search_input));
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				EditText txtSearch = ((EditText)v);
				String keywords = txtSearch.getText().toString();
				// A search starts on the send action or on any key event, such as a hardware
				// enter, which arrives with a non-null event, and only when the text is non-empty.
				// Returning false otherwise lets default editor handling proceed.
				if( (actionId == EditorInfo.IME_ACTION_SEND || event != null) && keywords.length() > 0 ) {
					txtSearch.clearFocus();
					Intent intent = new Intent(BaseVideoActivity.this, VideoApp_Search.class);
					intent.putExtra( "SEARCH_KEYWORDS", keywords );
					startActivity(intent);
					return true;
				}	
				return false;
			}
		});
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int end, int after) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The delete button is visible only while the input holds text.
				if( ((EditText)findViewById(R.id.search_input)).getText().toString().length() > 0 ) {
					findViewById(R.id.delete_btn).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.delete_btn).setVisibility(View.GONE);
				}
			}
		});
	}

	public static void restartWithRedirect(Activity act )
	{
		// Counts how often the chain has gone back to the splash screen: a screen started with
		// redirects=2 starts the splash with 3, and one with no extra starts it with 1.
		int ncount = act.getIntent().getIntExtra("redirects", 0);
		Log.i("redirect", "from restore with count "+act.getIntent().getIntExtra("redirects", 0));
		Intent i = new Intent(act, VideoApp_SplashScreen.class);
		i.putExtra("redirects", ncount+1);
		act.startActivity(i);
		// Finishing removes the current screen, so pressing back does not return to it.
		act.finish();
	}
	public void restart()
	{
		restartWithRedirect(this);
	}
}
