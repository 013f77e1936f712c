/*
 * A base fragment for menus built as a vertical stack of text items, each laid over an image. When
 * its view is created it empties the container, resets the count and posts a MenuShownEvent on the
 * event bus. Subclasses then call addMenuItem after super.onViewCreated to append items. Each item
 * is a FrameLayout holding a non-clickable ImageButton with a text view on top, and the text view
 * is returned so the caller can attach its click listener. The running item count gives each
 * button its id and tag and chooses its background image.
 */
package com.mivivex.hangman.activity.menu;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.eventbus.EventBus;
import com.google.inject.Inject;
import com.mivivex.handgman.R;
import com.mivivex.hangman.event.Event;
import com.mivivex.hangman.support.HangManTextView;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class BaseMenuFragment extends RoboFragment {

    public static final String BASE_MENU_FRAGMENT = "BaseMenuFragment";

    /**
     * The container is found by its tag in the inflated menu layout.
     */
    @InjectView(tag = "menuItems")
    private LinearLayout menuItems;

    /**
     * Counts the items added since the last clear; it is the id of the newest button.
     */
    private int menuItemsCount = 0;
    @Inject
    EventBus eventBus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing here means every view creation starts from an empty container, and the next
        // item gets number 1.
        clear();
        menuItemsCount = 0;

        eventBus.post(new Event.MenuShownEvent());
    }

    /**
     * Resolves the string resource, then builds the item through the text overload.
     */
    protected TextView addMenuItem(int resId, boolean last) {
        return addMenuItem(getResources().getString(resId), last);
    }

    protected TextView addMenuItem(String text, boolean last) {

        FrameLayout frameLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.TOP;
        frameLayout.setLayoutParams(frameLayoutParams);

        ImageButton imageButton = new ImageButton(getActivity());

        // The count goes up before it is used, so ids and tags start at 1 (menuItem1, menuItem2,
        // and so on).
        menuItemsCount++;
        imageButton.setId(menuItemsCount);

        imageButton.setTag("menuItem"+menuItemsCount);
        Drawable background = getActivity().getResources().getDrawable(R.drawable.btn_bg_1);

        TextView textView = new HangManTextView(getActivity());
        // Item 1 gets the top image and extra top padding, even numbers get bg_2, odd multiples of
        // 3 get bg_3, and the rest get bg_1. For example, 2, 4 and 6 give bg_2, 3 and 9 give bg_3,
        // and 5 and 7 give bg_1.
        if(menuItemsCount == 1) {
            textView.setPadding(0, (int) getResources().getDimension(R.dimen.menu_first_padding),0,0);
            background = getActivity().getResources().getDrawable(R.drawable.btn_top_bg);
        }
        else if(menuItemsCount % 2 == 0) {
            background = getActivity().getResources().getDrawable(R.drawable.btn_bg_2);
        }
        else if(menuItemsCount % 3 == 0) {
            background = getActivity().getResources().getDrawable(R.drawable.btn_bg_3);
        }

        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // The drawable is set as the button's image, not its background, and shown centred without
        // scaling.
        imageButton.setBackgroundDrawable(null);
        imageButton.setImageDrawable(background);
        imageButton.setScaleType(ImageView.ScaleType.CENTER);
        imageButton.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        Log.i(BASE_MENU_FRAGMENT, "Menu item added: " + text);
        // The button takes no clicks. The text view is added after it and fills the frame, so it
        // lies on top and receives the taps.
        imageButton.setClickable(false);

        frameLayout.addView(imageButton);

        textView.setText(text);
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // getDimension returns pixels, so the size is set in PX units to avoid scaling it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.menu_text_size));
        frameLayout.addView(textView);

        menuItems.addView(frameLayout);
        return textView;
    }

    /**
     * Removes every item and resets the count, so numbering and backgrounds start again from the
     * first item.
     */
    public void clear() {
        menuItems.removeAllViews();
        menuItemsCount = 0;
    }
}
