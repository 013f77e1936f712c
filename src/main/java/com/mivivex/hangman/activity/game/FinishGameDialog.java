/*
 * Shows the end-of-round menu as a bottom-anchored, undimmed, transparent dialog and routes the
 * player's next step. The reselect button opens the categories menu and may post an interstitial
 * event. The restart button picks one of three paths: open the extras menu, restart and count an
 * interstitial in today's session, or simply restart. Two more buttons open social pages. The
 * category arrives through newInstance and is kept across recreation in the saved-state bundle.
 */
package com.mivivex.hangman.activity.game;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.common.eventbus.EventBus;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.mivivex.handgman.R;
import com.mivivex.hangman.Configuration;
import com.mivivex.hangman.FlurryEvents;
import com.mivivex.hangman.NavigationManager;
import com.mivivex.hangman.ParameterBuilder;
import com.mivivex.hangman.activity.MainActivity;
import com.mivivex.hangman.billing.BillingService;
import com.mivivex.hangman.common.AnalitycsTracker;
import com.mivivex.hangman.database.HangmanDbAdapter;
import com.mivivex.hangman.database.Session;
import com.mivivex.hangman.database.SessionDbAdapter;
import com.mivivex.hangman.event.Event;

import java.util.List;

import roboguice.fragment.RoboDialogFragment;

public class FinishGameDialog extends RoboDialogFragment {

	private static final String TAG = "FinishGameDialog";
	/**
	 * Category of the finished round, passed to navigation and ad events. It is saved in
	 * onSaveInstanceState because the setter is not rerun when the system recreates the fragment.
	 */
	private String currentCategoryName;
	/**
	 * Taken from the host activity, which must be a MainActivity for the cast in onCreateView to
	 * succeed; each restart branch clears it after handing off.
	 */
	private NavigationManager navigationManager;
	@Inject private EventBus eventBus;
	
	@Inject @Named(Configuration.ADMOB_BANNER_ID) private String admobBannerId;
	@Inject private HangmanDbAdapter hangmanDbAdapter;
	
	@Inject private BillingService billingService;
	@Inject private AnalitycsTracker analitycsTracker;
	@Inject private SessionDbAdapter sessionDbAdapter;
	/**
	 * Only sets the category; parent is not stored, so the caller must show the returned dialog
	 * itself.
	 */
	static FinishGameDialog newInstance(String category, Fragment parent) {
		FinishGameDialog f = new FinishGameDialog();
		f.setCurrentCategoryName(category);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Window window = getDialog().getWindow();
	   WindowManager.LayoutParams wlp = window.getAttributes();
	   
	   navigationManager = ((MainActivity)getActivity()).getNavigationManager();
	   // A recreated fragment comes back through its no-argument constructor, so the category is
	   // read back from the bundle written in onSaveInstanceState.
	   if (savedInstanceState != null) {
		   currentCategoryName = savedInstanceState.getString("currentCategoryName");
	   }
       window.setGravity(Gravity.BOTTOM);
       // Clearing the dim flag and using a transparent background leaves the game screen visible
       // and unshaded around the bottom-anchored layout.
       wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
       window.setAttributes(wlp);
       
       window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	
        View view = inflater.inflate(R.layout.finish, container);       
        view.findViewById(R.id.reselectCategoryBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
				// activity has saved its state.
				dismissAllowingStateLoss();
				navigationManager.showCategoriesMenu();
				
				
				List<String> allPlayedWords = hangmanDbAdapter.getAllPlayedWords();
				// Counts played words across all categories: with 21 saved the interstitial event
				// is posted, with 20 it is not.
				if(allPlayedWords.size() > 20){
					eventBus.post(new Event.ShowInterstitialEvent(currentCategoryName));
				}
			}
		});
        
        
        view.findViewById(R.id.restartGameBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean categoryPurchased = billingService.isCategoryAvailable(currentCategoryName);
				List<String> categoryPlayedWords = hangmanDbAdapter.getAllPlayedWords(currentCategoryName);
				List<String> allPlayedWords = hangmanDbAdapter.getAllPlayedWords();
				// The isEmpty checks matter because 0 % 20 and 0 % 5 are both 0. With no category
				// words neither flag is set, 20 words set both, and 15 sets only eachFifth.
				boolean isEachTwentiethInCategory = categoryPlayedWords.size() % 20 == 0 && !categoryPlayedWords.isEmpty();
				boolean isBillingSetup = billingService.isSetupDone();
				boolean playedMoreThanTen = allPlayedWords.size() > 10;
				boolean eachFifth = !categoryPlayedWords.isEmpty() &&  (categoryPlayedWords.size() % 5 == 0);
				
				// Today's session record supplies how many rounds were played and how many
				// interstitials were already shown.
				Session session = sessionDbAdapter.obtainTodaySession();
				
				int playedCount = session.getPlayedCount();
				int interstitialAdCount = session.getInterstitialAdCount();
				
				Log.i(TAG, "playedCount " + playedCount + " playedMoreThanTen " + playedMoreThanTen + " eachFifth " + eachFifth + " interstitialAdCount " + interstitialAdCount);
				
				// Offer extras for an unpurchased category, otherwise occasionally show an interstitial ad
				if(!categoryPurchased && isEachTwentiethInCategory && isBillingSetup) {
					// The offer branch is checked before the ad branch: on the 20th word of a
					// locked category with billing ready, the extras menu opens instead of a new
					// game.
					analitycsTracker.onEvent(FlurryEvents.SHOW_PURCHASE_DIALOG);
					navigationManager.showExtrasMenu(currentCategoryName);
					navigationManager = null;
					dismissAllowingStateLoss();
					
				} else if(playedCount > 5 && playedMoreThanTen && eachFifth && interstitialAdCount <= 3){
					// Needs more than five rounds in the session, more than ten words overall, a
					// category count that is a multiple of five, and at most three ads shown.
					// Because the count rises each time, this path can run for counts 0 to 3 only.
					navigationManager.startNewGame(currentCategoryName);
					navigationManager = null;
					dismissAllowingStateLoss();
					
					// The incremented count is written back through saveSession; without it the
					// interstitialAdCount limit above would never be reached.
					session.incInterstitialAdCount();
					sessionDbAdapter.saveSession(session);
					
					eventBus.post(new Event.ShowInterstitialEvent(currentCategoryName));
				} else {
					analitycsTracker.onEvent(FlurryEvents.RESTART_GAME, ParameterBuilder.aBuilder().withParam("Category", currentCategoryName));
					navigationManager.startNewGame(currentCategoryName);
					navigationManager = null;
					dismissAllowingStateLoss();
				}
			}
		});
        
        // changeFont loads the asset font anew on each call.
        changeFont((TextView) view.findViewById(R.id.reselectCategoryBtn));
        changeFont((TextView) view.findViewById(R.id.restartGameBtn));
        
        
        view.findViewById(R.id.facebookPage).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  try {
					  analitycsTracker.onEvent(FlurryEvents.OPEN_FACEBOOK);
				      // getPackageInfo throws when the app's package is not installed, which sends
				      // control to the catch that opens the web page instead.
				      getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
				      getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001" )));
				} catch (Exception e) {
					  getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/pages/Example-Studio/100000000000001")));
				}
			}
		});
        
        view.findViewById(R.id.twitterPage).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					analitycsTracker.onEvent(FlurryEvents.OPEN_TWITTER);
					// If no installed app handles this URI scheme, startActivity throws and the
					// catch opens the web address in a browser.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplestudio"));
				    getActivity().startActivity(intent);
				} catch (Exception e) {
					getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/#!/examplestudio")));
				}
			}
		});
        
		return view;
    }

	  @Override  
	  public void onSaveInstanceState(Bundle outState) {  
	    outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");  
	    outState.putString("currentCategoryName", currentCategoryName);
	    super.onSaveInstanceState(outState);  

	  }

	
	private void changeFont(TextView tv) {
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/menu_font.ttf");
		tv.setTypeface(font);
	}

	public void setCurrentCategoryName(String currentCategoryName) {
		this.currentCategoryName = currentCategoryName;
	}
}
