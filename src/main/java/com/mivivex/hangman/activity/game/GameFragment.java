/*
 * Plays one hangman round on the game screen. A GameStartedEvent from the event bus picks a word,
 * wraps it in a WordState and resets the letter grid, hint counter, word slots and gallows image.
 * Letter taps then open letters or advance hangManIndex through the hang_1 to hang_8 images.
 * finishGame reveals the word, shows FinishGameDialog once and posts GameFinishedEvent. The word
 * state, gallows step and finish flags go into the saved bundle, and onViewStateRestored rebuilds
 * the grid colours from the used letters.
 */
package com.mivivex.hangman.activity.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.mivivex.handgman.R;
import com.mivivex.hangman.Configuration;
import com.mivivex.hangman.FlurryEvents;
import com.mivivex.hangman.FragmentNames;
import com.mivivex.hangman.ParameterBuilder;
import com.mivivex.hangman.billing.BillingService;
import com.mivivex.hangman.common.AnalitycsTracker;
import com.mivivex.hangman.database.HangmanDbAdapter;
import com.mivivex.hangman.event.Event;
import com.mivivex.hangman.word.WordEntry;
import com.mivivex.hangman.word.WordsService;

import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class GameFragment extends RoboFragment  {
	private static final String TAG = "GameFragment";
	
	/**
	 * Null until the first GameStartedEvent or a restore; click handlers and redrawWord all read
	 * it.
	 */
	private WordState wordState;
	
	private String[] alphabet;
	
	/**
	 * Selects drawable hang_N. It starts at 1, each wrong letter adds one, and reaching 8 ends the
	 * round as lost.
	 */
	private int hangManIndex = 1;
	
	@Inject private HangmanDbAdapter hangmanDbAdapter;
	@Inject private WordsService wordsService;
	@Inject private EventBus eventBus;
	@Inject private AnalitycsTracker analitycsTracker;
	@Inject private BillingService billingService;
	
	@Inject @Named(Configuration.LANGUAGE) private String language;
	
	@InjectView(tag="hintUsedCount") private TextView hintCountView;

	/**
	 * Once set, letter and hint taps only try to reopen the finish dialog, and finishDialogShown
	 * keeps that to one dialog per round. Both flags are reset by onGameStartedEvent and saved
	 * with the instance state.
	 */
	private boolean gameFinished;
	private boolean finishDialogShown;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.i(TAG, "Creating view");
		View view = inflater.inflate(R.layout.game, container, false);
		
		// The length of the alphabet resource decides how many of the 36 letter slots are filled.
		alphabet = getResources().getStringArray(R.array.alphabet);
		for (int x=1; x < 21; x++){
			String btnNameStart= "word_" + x;
			int resID = getResources().getIdentifier( btnNameStart, "id", getActivity().getPackageName() );
			TextView textView = (TextView) view.findViewById(resID);
		}
		
		View hangManImage = view.findViewById(R.id.imageView);
		
		int resID = getResources().getIdentifier( "hang_" + hangManIndex, "drawable", getActivity().getPackageName() );
		hangManImage.setBackgroundDrawable(getResources().getDrawable(resID));
		return view;
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(TAG, "Saving game instance");
		
		outState.putSerializable("wordState", wordState);
		outState.putInt("hangManIndex", hangManIndex);
		outState.putBoolean("gameFinished", gameFinished);
		outState.putBoolean("finishDialogShown", finishDialogShown);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// Order matters here: initAlphabetButtons clears every slot to the empty background, then
		// the loop below recolours the used letters.
		if(savedInstanceState != null ){
			Log.i(TAG, "Restoring game instance");
			
			wordState = (WordState) savedInstanceState.get("wordState");
			hangManIndex = savedInstanceState.getInt("hangManIndex");
			gameFinished = savedInstanceState.getBoolean("gameFinished");
			finishDialogShown = savedInstanceState.getBoolean("finishDialogShown");

			
			initAlphabetButtons(getView());
			initAdvice(getView());
			redrawWord(wordState);
			
			View hangManImage = getView().findViewById(R.id.imageView);
			int drawableResID = getResources().getIdentifier( "hang_" + hangManIndex, "drawable", getActivity().getPackageName() );
			hangManImage.setBackgroundDrawable(getResources().getDrawable(drawableResID));
			
			int adviceUsedCount = wordState.advicesUserCount();
			hintCountView.setText(adviceUsedCount + "/2");
			
			//init character list
			for (int x=1; x<37; x++){
				String btnNameStart= "wlist_" + x;
				int	resID = getResources().getIdentifier( btnNameStart, "id", getActivity().getPackageName() );
				TextView textView = (TextView) getView().findViewById(resID);
				String text = textView.getText().toString();
				// A used letter turns green if the word contains it and red otherwise; for the
				// word cat with c and x used, c is green and x is red.
				if(wordState.getUsedWords().contains(text.toLowerCase())){
					if(!wordState.getCurrentWord().toLowerCase().contains(text.toLowerCase())){
						textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_char));	
					} else {
						textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_char));
					}
				}
				
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// NavigationManager registered this fragment; a recreated activity registers the restored one.
		eventBus.unregister(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "onStart()");
	}

	@Subscribe
	public void onGameStartedEvent(Event.GameStartedEvent gameStartedEvent){
		// State is reset before the word is chosen so flags and gallows match a fresh round; the
		// hang_1 image set below matches hangManIndex 1.
		gameFinished = false;
		finishDialogShown = false;
		hangManIndex = 1;
		WordEntry wordEntry = chooseWordEntry(gameStartedEvent.getCategoryName());
		wordState = new WordState(wordEntry, alphabet);
		
		Log.i(TAG, "A new game started for " + wordEntry);
		
		initAlphabetButtons(getView());
		initAdvice(getView());
		
		redrawWord(wordState);
		
		
		analitycsTracker.onViewOpened("Game Screen: " + wordEntry.getCategory());
		
		View hangImage = getView().findViewById(R.id.imageView);
		hangImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.hang_1));
	}
	
	private void initAdvice(View view) {
		ImageView adviceImage = (ImageView) view.findViewById(R.id.adviceBtn);
		hintCountView.setText(wordState.advicesUserCount() + "/2");
		
		adviceImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAdvice(wordState);
			}
		});
	}

	protected void showAdvice(WordState usedWordState) {
		// After the round ends a tap only calls showFinishDialog, which does nothing if the dialog
		// was already shown this round.
		if(gameFinished) {
			showFinishDialog();
		} else {
			FlurryAgent.onEvent(FlurryEvents.SHOW_ADVICE);
			// The obtainAdvice result picks the branch. Null ends the round as won, a string
			// longer than one character is shown in an alert, and a single character is
			// highlighted green on its letter button, ending the round if the word is now fully
			// open.
			String advice = usedWordState.obtainAdvice();
			hintCountView.setText(usedWordState.advicesUserCount() + "/2");
			
			if(advice != null) {

				
				if(advice.length() > 1){
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(advice);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					});
					builder.show();
				} else {
					for (int x=1; x<37; x++){
						String btnNameStart= "wlist_" + x;
						int	resID = getResources().getIdentifier( btnNameStart, "id", getActivity().getPackageName() );
						TextView textView = (TextView) getView().findViewById(resID);
						String characterAt = textView.getText().toString();
						
						if(advice.equalsIgnoreCase(characterAt)){
							Log.i(TAG, "Found advice item");
							textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_char));
						}
					}
					
					if(usedWordState.isAllOpened()){
						finishGame(true);
					}
				}
			} else {
				finishGame(true);
			}
			
			redrawWord(usedWordState);
		}
	}

	private void initAlphabetButtons(View view) {
		// The first pass resets all 36 slots to the empty background so colours from the previous
		// round vanish.
		for (int x=1; x<37; x++){
			String btnNameStart= "wlist_" + x;
			int	resID = getResources().getIdentifier( btnNameStart, "id", getActivity().getPackageName() );
			TextView textView = (TextView) view.findViewById(resID);
			textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.empty_char));
		}
		
		int index = 0;
		int allIndex = 0;
		for (int x=1; x<37; x++){
			String btnNameStart= "wlist_" + x;
			int	resID = getResources().getIdentifier( btnNameStart, "id", getActivity().getPackageName() );
			TextView textView = (TextView) view.findViewById(resID);
			if(index >= alphabet.length){
				textView.setVisibility(View.GONE);	
			} else {
				// For English, slots 8, 16, 23, 24 and 25 are hidden, and continue skips the
				// index++ at the end, so no letter is consumed: slot 9 shows alphabet[7]. With 26
				// letters, those five plus 26 reach slot 31, and the index check hides slots 32 to
				// 36.
				if("en".equals(language)){
					if(++allIndex == 8){
						textView.setVisibility(View.GONE);
						continue;
					} else if(allIndex == 16){
						textView.setVisibility(View.GONE);
						continue;
					} else if(allIndex == 23 || allIndex == 24 || allIndex ==25){
						textView.setVisibility(View.GONE);
						continue;
					} 
				}
				textView.setVisibility(View.VISIBLE);
				final String characterChoosen = alphabet[index];
				textView.setText(characterChoosen);
				
				
				textView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View tv){
						TextView textHolder = (TextView) tv;
						if(gameFinished) {
							showFinishDialog();	
						} else if(wordState.isAllOpened() || hangManIndex == 8){
							finishGame(hangManIndex != 8);
						} else {
							// Letters already in getUsedWords, compared in lower case, are
							// ignored, so repeating a wrong letter costs nothing.
							if(!wordState.getUsedWords().contains(textHolder.getText().toString().toLowerCase())){
							
								// openWord reports whether the letter is in the word. A wrong
								// letter advances the gallows, and the eighth image ends the round
								// as lost without marking the button red.
								boolean isCorrectSelection = wordState.openWord(textHolder.getText().toString());
								redrawWord(wordState);
							
								if(!isCorrectSelection) {
									
									hangManIndex++;
									View hangImage = view.findViewById(R.id.imageView);
									
									if(hangManIndex == 8){
										int resID = getResources().getIdentifier( "hang_" + hangManIndex, "drawable", getActivity().getPackageName() );
										hangImage.setBackgroundDrawable(getResources().getDrawable(resID));
										
										finishGame(false);
										
									} else {
										int resID = getResources().getIdentifier( "hang_" + hangManIndex, "drawable", getActivity().getPackageName() );
										hangImage.setBackgroundDrawable(getResources().getDrawable(resID));
										
										textHolder.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_char));
									}
								
								} else {
									textHolder.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_char));
									
									if(wordState.isAllOpened()){
										finishGame(true);
									}
								}
							} 
						}
					}
				});
			}
			index++;
		}
	}
	
	private void finishGame(boolean successful){
		// gameFinished makes this body run once per round even when several paths reach it.
		if(!gameFinished){
			if(!successful){
				analitycsTracker.onEvent(FlurryEvents.LOST_GAME);
			} else {
				analitycsTracker.onEvent(FlurryEvents.WON_GAME);
			}
			
			gameFinished = true;
			// unlockAll followed by redrawWord reveals the whole word before the dialog appears;
			// GameFinishedEvent is posted last.
			wordState.unlockAll();
			redrawWord(wordState);
			showFinishDialog();
			
			eventBus.post(new Event.GameFinishedEvent(successful));
		}
	}
	
	private void showFinishDialog() {
		if(!finishDialogShown) {
			finishDialogShown = true;
			FinishGameDialog finishDialogFragment = FinishGameDialog.newInstance(wordState.getCurrentCategory(), this);
			finishDialogFragment.show(getActivity().getSupportFragmentManager(), FragmentNames.GAME_FINISHED_FRAGMENT);
		}		
	}

	protected void redrawWord(WordState word) {
		
		// A phrase with one space is split across two rows of ten slots, word_1 to word_10 and
		// word_11 to word_20; without exactly two parts the second row is hidden.
		String[] splitted = word.getCurrentWord().split(" ");
		String partOne = splitted[0];
		String partTwo = null;
		boolean isMultiLine = splitted.length == 2;
		if(isMultiLine) {
			partTwo = splitted[1];
		}
		
		for (int x=1; x<11; x++){
			int resID = getResources().getIdentifier( "word_" + x, "id", getActivity().getPackageName() );
			TextView textView = (TextView) getView().findViewById(resID);
			
			if(x-1 >= partOne.length()){
				textView.setVisibility(View.GONE);
				textView.setText(" ");
			} else {
				textView.setVisibility(View.VISIBLE);
				
				if(word.isOpen(x-1)){
					char characterAt = partOne.charAt(x-1);
					textView.setText(String.valueOf(characterAt).toLowerCase());
				} else {
					textView.setText(" ");
				}
			}
		}
		
		Log.i(TAG, "Is multiline: " + isMultiLine);
		for (int x=11; x<21; x++){
			int resID = getResources().getIdentifier( "word_" + x, "id", getActivity().getPackageName() );
			TextView textView = (TextView) getView().findViewById(resID);

			if(!isMultiLine || x-11 >= partTwo.length()){
				Log.i(TAG, "Is not open as too big.");
				textView.setVisibility(View.GONE);
				textView.setText(" ");
			} else {
				textView.setVisibility(View.VISIBLE);
				
				// Second-row slots map past the space: for ice cream, partOne has length 3, so
				// slot 11 checks isOpen(4), the c after the space at index 3.
				if(word.isOpen(x - 10 + partOne.length())){
					char characterAt = partTwo.charAt(x-11);
					textView.setText(String.valueOf(characterAt).toLowerCase());
				} else {
					textView.setText(" ");
				}
			}
		}
	}
	
	protected WordEntry chooseWordEntry(String categoryName) {
		analitycsTracker.onEvent(FlurryEvents.START_NEW_GAME, ParameterBuilder.aBuilder().withParam("Category", categoryName));
		
		final WordEntry wordEntry;
		// A null category means random play, so the choice draws on all played words rather than
		// one category's.
		if(categoryName == null ){
			Log.i(TAG, "Random category selected");
			List<String> allPlayedWords = hangmanDbAdapter.getAllPlayedWords();
			wordEntry = wordsService.chooseRandomWord(allPlayedWords, true);
		} else {
			Log.i(TAG, "Category selected: " + categoryName);
			List<String> allPlayedWords = hangmanDbAdapter.getAllPlayedWords(categoryName);
			wordEntry = wordsService.chooseRandomWord(allPlayedWords, true, categoryName);
		}
		
		// The chosen entry is persisted through hangmanDbAdapter before it is returned.
		hangmanDbAdapter.saveWord(wordEntry);
		return wordEntry;
	}
}
