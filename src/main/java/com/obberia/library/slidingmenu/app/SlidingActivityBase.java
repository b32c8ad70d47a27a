package com.obberia.library.slidingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.obberia.library.slidingmenu.SlidingMenu;

/**
 * Implemented by an activity that hosts a SlidingMenu. The behind view is set through one of the
 * three setBehindContentView overloads, and the menu is moved with toggle, showContent, showMenu
 * and showSecondaryMenu.
 */
public interface SlidingActivityBase {

	/**
	 * Set the behind view content to an explicit view. This view is placed
	 * directly into the behind view 's view hierarchy. It can itself be a
	 * complex view hierarchy.
	 * 
	 * @param view
	 *            The desired content to display.
	 */
	 void setBehindContentView(View view);

	/**
	 * Set the behind view content to an explicit view. This view is placed
	 * directly into the behind view's view hierarchy. It can itself be a
	 * complex view hierarchy.
	 * 
	 * @param view
	 *            The desired content to display.
	 * @param layoutParams
	 *            Layout parameters for the view.
	 */
	void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * Set the behind view content from a layout resource. The resource will be
	 * inflated, adding all top-level views to the behind view.
	 * 
	 * @param layoutResID
	 *            Resource ID to be inflated.
	 */
	void setBehindContentView(int layoutResID);

	/**
	 * Gets the SlidingMenu associated with this activity. 
	 * 
	 * @return the SlidingMenu associated with this activity.
	 */
	 SlidingMenu getSlidingMenu();

	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 */
	 void toggle();

	/**
	 * Close the SlidingMenu and show the content view.
	 */
	 void showContent();

	/**
	 * Open the SlidingMenu and show the menu view.
	 */
	 void showMenu();

	/**
	 * Open the SlidingMenu and show the secondary (right) menu view.
	 */
	 void showSecondaryMenu();

	/**
	 * Controls whether the ActionBar slides along with the Behind view.
	 * 
	 * @param slidingActionBarEnabled
	 *            true to let the ActionBar slide with the Behind view
	 */
	void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

}
