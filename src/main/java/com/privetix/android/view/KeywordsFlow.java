/*
 * A frame layout that scatters up to ten keyword strings as TextViews across its area and swaps
 * word sets with animations. Callers add words with addKeyword, then call playAnimation, which
 * animates the current children out and calls layoutKeywords to build new ones. That layout runs
 * only when a size is known, words exist and the pending flag is set, so onGlobalLayout retries it
 * when the size appears or changes. Each TextView carries an int[4] tag of left, top, text width
 * and vertical distance from the centre, which layoutViews and sortByDistance read and update.
 */
package com.privetix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

public class KeywordsFlow extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Cap on stored keywords, checked by addKeyword and used as the Vector's starting capacity.
	 */
	private static final int MAX = 10;

	private static final int ANIMATION_IN = 1;
	private static final int ANIMATION_OUT = 2;

	private boolean randomColors = true;
	private boolean randomFonts = true;

	/**
	 * Length of every animation in ms, and also the minimum gap between two accepted playAnimation
	 * calls.
	 */
	private long duration;
	/**
	 * Zero at start, so the first playAnimation is never throttled.
	 */
	private long lastLayoutTime;
	/**
	 * Set by playAnimation and cleared by layoutKeywords, so one request lays words out once even
	 * if layout passes repeat.
	 */
	private boolean pending;
	private int width;
	private int height;

	private int enterDirection;
	private int exitDirection;

	private Random random;
	private int[] colors;
	private int[] fonts;
	private Vector keywords;
	private OnClickListener itemClickListener;

	/**
	 * These are static and every init rebuilds them, so all flows use the objects from the last
	 * one constructed.
	 */
	private static Interpolator interpolator;
	private static AlphaAnimation fadeIn;
	private static AlphaAnimation fadeOut;
	private static ScaleAnimation shrinkIn;
	private static ScaleAnimation growOut;
	private static ScaleAnimation growIn;
	private static ScaleAnimation shrinkOut;

	public KeywordsFlow(Context context) {
		super(context);
		init();
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		lastLayoutTime = 0;
		duration = 800;

		random = new Random();
		keywords = new Vector(MAX);

		getViewTreeObserver().addOnGlobalLayoutListener(this);

		interpolator = AnimationUtils.loadInterpolator(getContext(),
				android.R.anim.decelerate_interpolator);
		fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeOut = new AlphaAnimation(1.0f, 0.0f);
		// shrinkIn and growOut scale between 1x and 2x, while growIn and shrinkOut scale between 0
		// and 1x, all pivoting at the view's top-left corner.
		shrinkIn = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f);
		growOut = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f);
		growIn = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
		shrinkOut = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
	}

	/**
	 * Orders the first limit entries by tag[3] ascending with an exchange sort, so words nearest
	 * the centre line come first; entries past limit stay where they are.
	 */
	private void sortByDistance(LinkedList views, int limit) {
		for (int i = 0; i < limit; i++) {
			for (int j = i + 1; j < limit; j++) {
				TextView o = (TextView) views.get(j);
				if (((int[]) o.getTag())[3] < ((int[]) ((TextView) views
						.get(i)).getTag())[3]) {
					TextView t = (TextView) views.get(i);
					views.set(i, views.get(j));
					views.set(j, t);
				}
			}
		}
	}

	/**
	 * Places one half of the words, nearest first, and pulls each toward the centre line unless an
	 * earlier word on the same side overlaps it horizontally; then it adds and animates the word.
	 * marginY is the cell height and is the gap kept between words.
	 */
	private void layoutViews(LinkedList views, int centerX, int centerY,
			int marginY) {
		int limit = views.size();
		sortByDistance(views, limit);
		for (int i = 0; i < limit; i++) {
			TextView o = (TextView) views.get(i);
			int[] vec = (int[]) o.getTag();
			// flip is negative above the centre and positive below; when it is zero, mark stays
			// zero, so the division below never runs.
			int flip = vec[1] - centerY;
			int distance = Math.abs(flip);
			int mark = distance;

			// The nearest earlier word on the same side that overlaps horizontally limits the move
			// to the vertical gap between the two; a gap within marginY blocks the move.
			for (int l = i - 1; l >= 0; l--) {
				int[] v = (int[]) ((TextView) views.get(l)).getTag();
				int start = v[0];
				int end = start + v[2];
				int f = v[1] - centerY;
				if (f * flip > 0 && overlaps(start, end, vec[0], vec[0] + vec[2])) {
					distance = Math.abs(vec[1] - v[1]);
					if (distance > marginY) {
						mark = distance;
					} else {
						mark = 0;
					}
					break;
				}
			}
			// adjust layout position
			if (mark > marginY) {
				mark -= marginY;
				// Moves at least half the free room. For example, a word 300 px from the centre
				// with marginY 50 has mark 250 and moves 125 to 249 px toward the centre.
				int offset = Math.max(random.nextInt(mark), mark >> 1);
				int d = offset * flip / Math.abs(flip);
				// Subtracting d moves toward the centre on both sides, since d is positive below
				// and negative above; the placed prefix is then re-sorted by the new distance.
				vec[1] -= d;
				vec[3] = Math.abs(vec[1] - centerY);
				sortByDistance(views, i + 1);
			}

			// update layout
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.leftMargin = vec[0];
			lp.topMargin = vec[1];
			addView(o, lp);

			AnimationSet set = createAnimation(vec, centerX, centerY,
					enterDirection);
			o.startAnimation(set);
		}
	}

	/**
	 * True when the closed ranges [ls, le] and [rs, re] share a point, touching ends included;
	 * each test checks one endpoint inside the other range.
	 */
	private boolean overlaps(int ls, int le, int rs, int re) {
		return rs >= ls && rs <= le || re >= ls && re <= le || ls >= rs
				&& ls <= re || le >= rs && le <= re;
	}

	/**
	 * Draws one unused x and one unused y and removes each from its list, so no two words share a
	 * column or a row; there must be no more draws than list entries.
	 */
	private int[] pickPosition(Random random, LinkedList xlist,
			LinkedList ylist, int cellWidth) {
		int[] v = new int[4];
		v[0] = (Integer) xlist.remove(random.nextInt(xlist.size()));
		v[1] = (Integer) ylist.remove(random.nextInt(ylist.size()));
		return v;
	}

	/**
	 * Walks the children backwards so removeView does not shift indices still to visit. Children
	 * already GONE from an earlier exit are removed now, and the rest get the exit animation.
	 */
	private void animateOut() {
		int cnt = getChildCount();
		for (int i = cnt - 1; i >= 0; i--) {
			TextView o = (TextView) getChildAt(i);
			int visibility = o.getVisibility();
			if (visibility == View.GONE) {
				removeView(o);
			} else {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) o
						.getLayoutParams();
				// createAnimation reads only left, top and width, so three entries are enough.
				int[] v = new int[] { lp.leftMargin, lp.topMargin,
						o.getWidth() };
				AnimationSet set = createAnimation(v, width >> 1, height >> 1,
						exitDirection);
				o.startAnimation(set);
				set.setAnimationListener(new HideViewListener(this, o));
			}
		}
	}

	private boolean layoutKeywords() {
		// If any condition fails, nothing changes and pending stays set for a later
		// onGlobalLayout.
		if (width > 0 && height > 0 && keywords != null && keywords.size() > 0
				&& pending) {
			pending = false;
			lastLayoutTime = System.currentTimeMillis();
			final int centerX = width >> 1;
			final int centerY = height >> 1;

			final int size = keywords.size();
			// Splits the area into size columns and rows. For example, 600x400 with four words
			// gives x slots 0, 150, 300 and 450 and y slots 25, 125, 225 and 325, each row shifted
			// a quarter cell down.
			int cellWidth = width / size;
			int cellHeight = height / size;

			// init positions
			LinkedList xlist = new LinkedList();
			LinkedList ylist = new LinkedList();
			for (int i = 0; i < size; i++) {
				xlist.add(i * cellWidth);
				ylist.add(i * cellHeight + (cellHeight >> 2));
			}
			LinkedList top = new LinkedList();
			LinkedList bottom = new LinkedList();
			for (int i = 0; i < size; i++) {
				String keyword = (String) keywords.get(i);
				// Random colours have full alpha; fixed colours and font sizes cycle through their
				// arrays by index.
				int color = randomColors ? 0xFF000000 | random
						.nextInt(0x0077FFFF) : colors[i % colors.length];
				// Random sizes run from 15 to 25 and are set in sp (unit 2); fixed sizes use the
				// one-argument setTextSize.
				int fontSize = randomFonts ? 15 + random.nextInt(11)
						: fonts[i % fonts.length];
				int[] pos = pickPosition(random, xlist, ylist, cellWidth);
				TextView view = new TextView(getContext());
				view.setOnClickListener(itemClickListener);
				view.setText(keyword);
				view.setTextColor(color);
				if (randomFonts) {
					view.setTextSize(2, fontSize);
				} else {
					view.setTextSize(fontSize);
				}
				view.setGravity(Gravity.CENTER);
				int textWidth = (int) Math.ceil(view.getPaint().measureText(
						keyword));
				pos[2] = textWidth;
				// A word that would reach the last half cell is pulled left so its right end lands
				// between one cell and half a cell from the edge. A word at x 0 is moved to
				// between a third of a cell and one cell.
				if (pos[0] + textWidth > width - (cellWidth >> 1)) {
					pos[0] = width - textWidth - cellWidth + random.nextInt(cellWidth >> 1);
				} else if (pos[0] == 0) {
					pos[0] = Math.max(random.nextInt(cellWidth), cellWidth / 3);
				}
				pos[3] = Math.abs(pos[1] - centerY);
				view.setTag(pos);
				// Words on the centre row join the top half; each half is spread separately, so
				// words only compete with neighbours on their own side.
				if (pos[1] > centerY) {
					bottom.add(view);
				} else {
					top.add(view);
				}
			}

			// distribute layout
			layoutViews(top, centerX, centerY, cellHeight);
			layoutViews(bottom, centerX, centerY, cellHeight);

			return true;
		}

		return false;
	}

	/**
	 * Builds a decelerating fade, scale and move for a word with tag v. Code 1 flies in from a
	 * point twice as far from the centre while shrinking from 2x, and code 2 flies out the same
	 * way while growing; codes 3 and 4 grow out of, or shrink into, the centre. The minus binds
	 * before <<, so a word centred at x 450 with centerX 300 starts 300 px to the right. Any other
	 * code gets no animations.
	 */
	public AnimationSet createAnimation(int[] v, int centerX, int centerY,
			int direction) {
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(interpolator);
		if (direction == ANIMATION_IN) {
			set.addAnimation(fadeIn);
			set.addAnimation(shrinkIn);
			set.addAnimation(new TranslateAnimation((v[0] + (v[2] >> 1))
					- centerX << 1, 0.0f, (v[1] - centerY) << 1, 0.0f));
		} else if (direction == ANIMATION_OUT) {
			set.addAnimation(fadeOut);
			set.addAnimation(growOut);
			set.addAnimation(new TranslateAnimation(0.0f, (v[0] + (v[2] >> 1))
					- centerX << 1, 0.0f, (v[1] - centerY) << 1));
		} else if (direction == 0x4) {
			set.addAnimation(fadeOut);
			set.addAnimation(shrinkOut);
			set.addAnimation(new TranslateAnimation(0.0f, -v[0] + centerX,
					0.0f, -v[1] + centerY));
		} else if (direction == 0x3) {
			set.addAnimation(fadeIn);
			set.addAnimation(growIn);
			set.addAnimation(new TranslateAnimation(-v[0] + centerX, 0.0f, -v[1]
					+ centerY, 0.0f));
		}
		set.setDuration(duration);
		return set;
	}

	/**
	 * Does nothing and returns false if the last layout was less than duration ago; with 800 ms, a
	 * call after 500 ms is refused. Direction 1 brings new words in from outside while old ones
	 * collapse into the centre, 2 grows new words from the centre while old ones fly outward, and
	 * other values keep the last pair. The result tells whether new words were laid out now.
	 */
	public boolean playAnimation(int direction) {
		long now = System.currentTimeMillis();
		if (now - lastLayoutTime > duration) {
			pending = true;
			if (direction == ANIMATION_IN) {
				enterDirection = ANIMATION_IN;
				exitDirection = 0x4;
			} else if (direction == ANIMATION_OUT) {
				enterDirection = 0x3;
				exitDirection = ANIMATION_OUT;
			}
			animateOut();
			return layoutKeywords();
		}
		return false;
	}

	/**
	 * Refuses once ten words are held. A layout does not clear the list, so the same words come
	 * back unless the caller empties getKeywords().
	 */
	public boolean addKeyword(String keyword) {
		if (keywords.size() < MAX) {
			return keywords.add(keyword);
		}
		return false;
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * Returns the live Vector, so the caller's changes affect the next layout.
	 */
	public Vector getKeywords() {
		return keywords;
	}

	@Override
	public void onGlobalLayout() {
		// Acts only when the measured size changes, which also runs a layout that was waiting for
		// a size.
		int w = getWidth();
		int h = getHeight();
		if (width != w || height != h) {
			width = w;
			height = h;
			layoutKeywords();
		}
	}

	/**
	 * A non-empty array switches to fixed colours; an empty one goes back to random and keeps the
	 * old array.
	 */
	public void setColors(int[] colors) {
		if (colors.length > 0) {
			randomColors = false;
			this.colors = colors;
		} else {
			randomColors = true;
		}
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * Same rule as setColors, for font sizes.
	 */
	public void setFonts(int[] fonts) {
		if (fonts.length > 0) {
			randomFonts = false;
			this.fonts = fonts;
		} else {
			randomFonts = true;
		}
	}

	public void setOnItemClickListener(OnClickListener onItemClickListener) {
		itemClickListener = onItemClickListener;
	}
}
