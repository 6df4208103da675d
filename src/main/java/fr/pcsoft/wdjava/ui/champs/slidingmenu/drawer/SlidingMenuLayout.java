/*
 * A drawer layout that holds one left and one right sliding menu panel slot around a window's
 * content, with an action-bar toggle. The constructor creates the toggle, registers this as the
 * window's activity listener and sets it as the activity content; attachContent then puts the
 * content at child index 0, and addPanel adds each panel, sets its lock mode, shadow and
 * home-button behavior, and resyncs the toggle. Touch handling keeps children from blocking a
 * gesture that starts on a drawer's edge, and back-key down and up are paired through keyConsumed.
 * release drops the toggle and both panels.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu.drawer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.compat.ApiCompat;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.EcouteurActivite;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.SlidingMenuManager;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.SlidingMenuPanel;
import fr.pcsoft.wdjava.ui.utils.MathUtils;

public class SlidingMenuLayout extends DrawerLayout implements SlidingMenuManager, EcouteurActivite {
	private static final String CLASS_TAG = decodeChars(toKeyChars(""));

	/**
	 * Name of the drawable resource used as the left drawer's shadow.
	 */
	private static final String SHADOW_NAME = decodeChars(toKeyChars(""));

	/**
	 * Messages for the occupied-slot assertions in addPanel, index 0 for left and 1 for right.
	 */
	private static final String[] LABELS = new String[] { decodeChars(toKeyChars("")), decodeChars(toKeyChars("")), };

	private SlidingMenuPanel leftDrawer = null;
	private SlidingMenuPanel rightDrawer = null;
	/**
	 * Package-visible so ArrowColorUpdater can read it; release sets it to null, which
	 * ArrowColorUpdater and onConfigurationChanged check.
	 */
	ActionBarDrawerToggle drawerToggle;

	/**
	 * Set by addPanel for the left panel when the home state is 3; onSelectOption forwards items
	 * to the toggle only while it is true.
	 */
	private boolean homeAsUpEnabled = false;
	/**
	 * Last value accepted by requestDisallowInterceptTouchEvent, read by dispatchTouchEvent.
	 */
	private boolean disallowIntercept = false;
	/**
	 * Reset on every ACTION_DOWN and cleared when that touch lands in the edge band of a present
	 * drawer.
	 */
	private boolean edgeSwipeAllowed = true;
	/**
	 * Whether the last back-key down was handled by DrawerLayout, so only then is the matching
	 * key-up passed on.
	 */
	private boolean keyConsumed = false;
	/**
	 * Chooses between moving the decor content into this layout and adding the content view
	 * directly, and whether addPanel sets a top margin.
	 */
	private boolean insetsEnabled = true;

	@Override
	public final void addPanel(SlidingMenuPanel panel) {
		int nPosition = panel.getPosition();
		int gravity = 0;
		// Any position other than 1 goes to the left slot; the assertion only reports an occupied
		// slot, and the new panel still replaces the old one.
		switch (nPosition) {
		case 0:
		default:
			gravity = Gravity.LEFT;
			DebugLog.assertNull(leftDrawer, LABELS[0]);
			leftDrawer = panel;
			break;

		case 1:
			gravity = Gravity.RIGHT;
			DebugLog.assertNull(rightDrawer, LABELS[1]);
			rightDrawer = panel;
			break;
		}

		WDFenetre fenetre = ((ChampBase) panel).getFenetreMere();
		LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, gravity);
		addView((View) panel.getUIComp(), lp);
		// The margin is set on the params object after addView, so it takes effect at the next
		// layout; it keeps the panel below a system bar that is not transparent.
		if (insetsEnabled) {
			if (!fenetre.isSystemBarTransparent()) {
				lp.topMargin = fenetre.getHauteurBarreSysteme();
			}
		}

		// A panel not shown by gesture is locked closed, so the user cannot swipe it open but
		// openPanel and the toggle methods still can.
		setDrawerLockMode(((!panel.isDisplayedWithGesture() ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED)), gravity);
		if (gravity == Gravity.LEFT) {
			setDrawerShadow(ResourceManager.getDrawableId(SHADOW_NAME), gravity);
		}

		// Only the left panel sets up the home button: home state 3 turns on home-as-up and the
		// drawer indicator and hides the home icon; with material design and states 0 or 2, both
		// are turned off and the toolbar's navigation icon, read beforehand, is set again.
		if (leftDrawer == panel) {
			WDActionBar actionBar = fenetre.getActionBar();
			if (actionBar != null) {
				int nHomeEtat = actionBar.getActionHome();

				homeAsUpEnabled = (nHomeEtat == 3);
				if (fenetre.isMaterialDesign() && ((nHomeEtat == 0) || (nHomeEtat == 2))) {
					Toolbar toolbar = actionBar.getToolbar();
					Drawable icon = toolbar.getNavigationIcon();
					actionBar.setDisplayHomeAsUpEnabled(false);
					drawerToggle.setDrawerIndicatorEnabled(false);
					if (icon != null) {
						toolbar.setNavigationIcon(icon);
					}
				} else {
					actionBar.setDisplayHomeAsUpEnabled(homeAsUpEnabled);
					drawerToggle.setDrawerIndicatorEnabled(homeAsUpEnabled);
					if (homeAsUpEnabled) {
						actionBar.setDisplayShowHomeEnabled(false);
					}
				}
			}
		}
		// Runs for every panel; the toggle's syncState also posts an ArrowColorUpdater.
		drawerToggle.syncState();
	}

	@Override
	public final void attachContent(Activity activity, View contentView, int internalPadding) {
		// setContentView replaces this layout, which the constructor set as content, then the
		// decor view's first child is moved into this layout at index 0 and this layout is added
		// to the decor view. Index 0 keeps the content under the drawers that addPanel adds later.
		if (insetsEnabled) {
			activity.setContentView(contentView);
			ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
			View content = decorView.getChildAt(0);
			decorView.removeView(content);
			addView(content, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			decorView.addView(this);
		} else {
			addView(contentView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// A touch starting on the edge of a present drawer may not be blocked by the children
			edgeSwipeAllowed = true;
			int nX = (int) ev.getRawX();
			// Raw X is in screen coordinates, so the right band is measured from the screen width.
			// For example, with a 1080-pixel screen and a 60-pixel band, a touch at x=1030 on a
			// layout with a right drawer clears edgeSwipeAllowed, since 1030 > 1020.
			int nOffset = MathUtils.toPixels(20.0F, TypedValue.COMPLEX_UNIT_SP);
			if (leftDrawer != null && nX < nOffset) {
				edgeSwipeAllowed = false;
			} else if (rightDrawer != null && nX > (ApiCompat.getInstance().getScreenSize(false).x - nOffset)) {
				edgeSwipeAllowed = false;
			}
		}

		// Only the flag changes here; the decision to intercept is left to DrawerLayout.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// With only a right panel, addPanel never set up the home button, so the drawer indicator
		// is turned off unless the home state is 4.
		if (rightDrawer != null && leftDrawer == null) {
			WDActionBar actionBar = ((ChampBase) rightDrawer).getFenetreMere().getActionBar();
			if (actionBar != null) {
				int nHomeEtat = actionBar.getActionHome();
				if (nHomeEtat != 4) {
					drawerToggle.setDrawerIndicatorEnabled(false);
				}
			}
		}
	}

	@Override
	public void toggleLeftDrawer() {
		if (leftDrawer != null) {
			if (isDrawerOpen(Gravity.LEFT)) {
				closeDrawer(Gravity.LEFT);
			} else {
				openDrawer(Gravity.LEFT);
			}
		}
	}

	@Override
	public void layoutPanels(WDFenetre fenetre) {
		View rootView = fenetre.getActivite().getWindow().getDecorView();
		Rect windowSize = new Rect();
		// The visible display frame leaves out the system bar, so its height is added back when
		// the bar is transparent; an empty frame skips the layout of both panels.
		rootView.getWindowVisibleDisplayFrame(windowSize);
		int nHeight = windowSize.height();
		final int nWidth = windowSize.width();
		if (nHeight > 0 && nWidth > 0) {
			if (fenetre.isSystemBarTransparent()) {
				nHeight = nHeight + fenetre.getHauteurBarreSysteme();
			}
			if (leftDrawer != null) {
				leftDrawer.onLayout(nWidth, nHeight);
			}
			if (rightDrawer != null) {
				rightDrawer.onLayout(nWidth, nHeight);
			}
		}
	}

	@Override
	public SlidingMenuPanel getPanel(int nPosition) {
		SlidingMenuPanel panel = null;
		switch (nPosition) {
		case 0:
			panel = leftDrawer;
			break;

		case 1:
			panel = rightDrawer;
			break;
		}

		return panel;
	}

	@Override
	public boolean onKeyDown(int nKeyCode, KeyEvent event) {
		if (nKeyCode == KeyEvent.KEYCODE_BACK) {
			// The result is remembered so onKeyUp passes the back release to super only when this
			// down was consumed, and otherwise returns false.
			keyConsumed = super.onKeyDown(nKeyCode, event);
			return keyConsumed;
		}
		return super.onKeyDown(nKeyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While a child blocks interception, a multi-pointer event is dispatched with interception
		// allowed again and the block put back afterwards. Both calls go through the override
		// below, so when edgeSwipeAllowed is false they change nothing.
		if (disallowIntercept && ApiCompat.getInstance().getPointerCount(ev) > 1) {
			requestDisallowInterceptTouchEvent(false);
			boolean bRet = super.dispatchTouchEvent(ev);
			requestDisallowInterceptTouchEvent(true);
			return bRet;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyConsumed) {
				keyConsumed = false;
				return super.onKeyUp(keyCode, event);
			}
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public final void openPanel(SlidingMenuPanel panel) {
		switch (panel.getPosition()) {
		case 0:
			openDrawer(Gravity.LEFT);
			break;

		case 1:
			openDrawer(Gravity.RIGHT);
			break;

		}
	}

	@Override
	public void release() {
		// Afterwards onConfigurationChanged skips the toggle and posted ArrowColorUpdaters return
		// early; addPanel and onAttachedToWindow use the toggle without a null check, so they
		// belong before release.
		drawerToggle = null;
		if (leftDrawer != null) {
			leftDrawer.release();
			leftDrawer = null;
		}
		if (rightDrawer != null) {
			rightDrawer.release();
			rightDrawer = null;
		}
	}

	@Override
	public void toggleRightDrawer() {
		if (rightDrawer != null) {
			if (isDrawerOpen(Gravity.RIGHT)) {
				closeDrawer(Gravity.RIGHT);
			} else {
				openDrawer(Gravity.RIGHT);
			}
		}
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// For the whole gesture that began in an edge band, a child's request is ignored, so it
		// cannot stop the drawer from intercepting the edge swipe.
		if (!edgeSwipeAllowed) {
			return;
		}
		this.disallowIntercept = disallowIntercept;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public boolean isSwipeEnabled() {
		return false;
	}

	/**
	 * The lifecycle callbacks below do no work; only onConfigurationChanged, onBackPressed and
	 * onSelectOption act on activity events.
	 */
	@Override
	public void onCreate(Activity activity, Bundle saveInstanceState) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outInstanceState) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNewIntent(Activity activity, Intent data) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onLowMemory(Activity activity) {
	}

	@Override
	public void onFinish(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	public SlidingMenuLayout(WDFenetre fenetre) {
		super(fenetre.getActivite());
		// The toggle is created first because addPanel and onAttachedToWindow use it without a
		// null check; with the slide animation off, the indicator does not follow drawer motion.
		// Setting this as the content at once is undone by attachContent when insets are enabled.
		drawerToggle = new SlidingMenuToggle(this, fenetre.getActivite(), this, 0, 0, fenetre);
		drawerToggle.setDrawerSlideAnimationEnabled(false);
		setDrawerListener(drawerToggle);

		fenetre.ajouterEcouteurActivite(this);
		fenetre.getActivite().setContentView(this);
	}

	@Override
	public final void closePanel(SlidingMenuPanel panel) {
		switch (panel.getPosition()) {
		case 0:
			closeDrawer(Gravity.LEFT);
			break;

		case 1:
			closeDrawer(Gravity.RIGHT);
			break;

		}
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration configuration) {
		if (drawerToggle != null) {
			drawerToggle.onConfigurationChanged(configuration);
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public boolean isPanelOpen(SlidingMenuPanel panel) {
		boolean bOpened = false;
		switch (panel.getPosition()) {
		case 0:
			bOpened = isDrawerOpen(Gravity.LEFT);
			break;

		case 1:
			bOpened = isDrawerOpen(Gravity.RIGHT);
			break;
		}

		return bOpened;
	}

	@Override
	public void onSelectOption(Activity main, MenuItem item) {
		if (homeAsUpEnabled) {
			drawerToggle.onOptionsItemSelected(item);
		}
	}

	// XOR of each char with a five-value key cycling on its index
	private static String decodeChars(char[] acKeyChars) {
		int nCount = acKeyChars.length;
		for (int i = 0; nCount > i; i++) {
			int nChar = acKeyChars[i];
			int nClef = i % 5;
			switch (nClef) {
			case 0:
				nChar ^= 105;
				break;

			case 1:
				nChar ^= 118;
				break;

			case 2:
				nChar ^= 76;
				break;
			case 3:
				nChar ^= 13;
				break;
			default:
				nChar ^= 85;
			}

			acKeyChars[i] = (char) nChar;
		}
		return new String(acKeyChars).intern();
	}

	private static char[] toKeyChars(String szKey) {
		char[] acKeyChars = szKey.toCharArray();
		if (acKeyChars.length == 1) {
			acKeyChars[0] = (char) (acKeyChars[0] ^ 85);
		}
		return acKeyChars;
	}

}
