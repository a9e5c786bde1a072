/*
 * Renders a landscape farm screen: a row of menu buttons plus a 4-by-4 isometric page of field
 * plots taken from the shared FarmManager, with progress-icon sprites and rising text labels drawn
 * over them. The constructor scales every design-space coordinate from a 960x640 layout to the
 * display, builds the sixteen diamond cells and the menu Slot list, and queues the first handler
 * messages. Touch events map a finger to a cell or a Slot; the plot under it goes to the
 * WindowItemCallback according to the current mode, and a released button's index goes to the
 * OnIntEventListener. Paging changes which plot indexes the cells carry, and every redraw request
 * passes through the drawEnabled gate in the overridden invalidate methods.
 */
package vn.me.vfarm.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.model.FarmManager;
import vn.me.vfarm.model.FieldPlot;
import vn.me.vfarm.model.MenuHitAreas;
import vn.me.vfarm.model.PolygonArea;
import vn.me.vfarm.model.Slot;
import vn.me.vfarm.policy.WindowItemCallback;

public class FarmView extends View {
	// back-to-front order in which the isometric cells are drawn
	private static final int[] drawOrder = { 3, 2, 7, 1, 6, 11, 0, 5, 10,
			15, 4, 9, 14, 8, 13, 12 };
	/**
	 * Logging tag; nothing in this class reads it.
	 */
	private final String tag = "FARM_VIEW";

	/**
	 * Design-space constants are in pixels of the 960x640 layout and are multiplied by scaleX or
	 * scaleY before use, except the hidden position, which is used unscaled to park a Slot
	 * off-screen.
	 */
	private final int designGridX = 150;
	private final int designGridY = 306;
	private final int gridColumns = 4;
	private final int gridRows = 4;
	/**
	 * Sixteen cells per page; several methods hard-code 16 and 4 instead of reading this and
	 * gridColumns.
	 */
	private final int cellsPerPage = gridColumns * gridRows;
	private final int designWidth = 960;
	private final int designHeight = 640;
	private final int designCellWidth = 190;
	private final int designCellHeight = 118;
	private final int designProgressX = 260;
	private final int designProgressY = 504;
	private final int designProgressSize = 150;
	private final int designHitSize = 40;
	private final int designShopX = 240;
	private final int designShopY = 0;
	private final int designStoreX = 40;
	private final int designStoreY = 120;
	private final int designBarnX = 30;
	private final int designBarnY = 460;
	private final int designPreviousX = 640;
	private final int designPreviousY = 4;
	private final int designNextX = 720;
	private final int designNextY = 24;
	private final int designMessageX = 0;
	private final int designMessageY = 250;
	private final int designSpeakerX = 500;
	private final int designSpeakerY = 30;
	private final int designHiddenX = -100;
	private final int designHiddenY = -100;
	int offset = 0;
	private boolean drawEnabled = true;
	/**
	 * Mode values match the cases of the mode switch in onTouchEvent's release branch; 3, 10 and 0
	 * (set by resetCrops) dispatch nothing.
	 */
	private final int modeAddItem = 1;
	private final int modeSelectItem = 2;
	private final int modeReserved3 = 3;
	private final int modeRemoveItem = 4;
	private final int modeFocusItem = 5;
	private final int modeExpandItem = 6;
	private final int modeEnableItem = 7;
	private final int modeDisableItem = 8;
	private final int modeCollapseItem = 9;
	private final int modeReserved10 = 10;
	/**
	 * Delay values in milliseconds; the methods below pass the same numbers as literals to
	 * sendEmptyMessageDelayed.
	 */
	private final int progressIconDelay = 170;
	private final int toggleDelay = 1000;
	private final int pageDelay = 500;
	private final int startDelay = 250;
	private final int hintDelay = 2000;
	private final int defaultDelay = 500;
	/**
	 * Receives the delayed messages queued below; each sender first checks hasMessages so at most
	 * one message of a given number is queued at a time.
	 */
	Handler handler = new FarmHandler(this);
	private Context context;
	private Random random;
	private Paint bitmapPaint;
	private Paint textPaint;
	private Paint outlinePaint;
	/**
	 * Display size normalised to landscape, so a 1080x1920 portrait report yields longSide 1920
	 * and shortSide 1080.
	 */
	private int longSide;
	private int shortSide;
	private float scaleX;
	private float scaleY;
	/**
	 * Cell size and grid origin in screen pixels, fixed once in the constructor.
	 */
	private int cellWidth;
	private int cellHeight;
	private int gridOriginX;
	private int gridOriginY;
	private int gridBottom;
	private int gridRight;
	/**
	 * Singleton source of plots, activePlots, needsSave and plotCapacity for all paging and
	 * drawing decisions.
	 */
	FarmManager farmManager;
	Rect nextPageRect;
	Rect previousPageRect;
	/**
	 * Zero-based page of plots currently shown; page p covers plot indexes 16p to 16p+15.
	 */
	int page;
	/**
	 * Sixteen cells ordered by page position row*4+column; each Cell's index holds a plot index,
	 * -1 for the first free position after the last plot, or -2 for positions beyond it.
	 */
	private ArrayList<Cell> cells;
	private int mode;
	/**
	 * Menu Slots, found by their Slot index through findItem; enabled marks a pressed or lit look
	 * for some buttons, rank picks the image for others.
	 */
	private ArrayList items;
	WindowItemCallback listener;
	int selectedCrop;
	/**
	 * Page positions (0-15) of the last two cells hit by cellIndexAt; currentCell also picks the
	 * cell drawn with the selection overlay.
	 */
	private int currentCell;
	private int previousCell;
	/**
	 * Absolute plot index of the keyboard or touch selection, not a page position.
	 */
	private int selectedIndex;
	private int previousSelectedIndex;
	/**
	 * Holds the canvas clip only while onDraw runs; paging methods reset it to null.
	 */
	private Rect clipRect;
	/**
	 * Untyped lists of ProgressIcon and FloatingText objects, animated by the handler and drawn at
	 * the end of onDraw.
	 */
	ArrayList progressIcons;
	ArrayList floatingTexts;
	/**
	 * Image id for the overlay drawn at the design progress position; zero or less draws nothing.
	 */
	private int overlayId;
	private OnIntEventListener actionListener;
	/**
	 * Position in items that cycleHint last pointed the hint Slot at.
	 */
	private int hintIndex;

	/**
	 * Sets up paints, scales the layout to the display, builds cells and Slots, and starts the
	 * timed messages; it reads FarmManager, so the manager's plots and activePlots must be ready
	 * before the view is inflated.
	 */
	public FarmView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);

		context = paramContext;

		random = new Random(System.currentTimeMillis());

		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		textPaint = new Paint();
		textPaint.setColor(getResources().getColor(R.color.yellow_money));
		textPaint.setStrokeWidth(1);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(15);
		textPaint.setTextAlign(Paint.Align.CENTER);
		outlinePaint = new Paint();
		outlinePaint.setColor(getResources().getColor(R.color.black));
		outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		outlinePaint.setStrokeWidth(1);
		outlinePaint.setAntiAlias(true);
		outlinePaint.setTextSize(15);
		outlinePaint.setTextAlign(Paint.Align.CENTER);

		// "window" is the value of Context.WINDOW_SERVICE.
		Display localDisplay = ((WindowManager) this.context
				.getSystemService("window")).getDefaultDisplay();
		this.longSide = Math.max(localDisplay.getWidth(),
				localDisplay.getHeight());
		this.shortSide = Math.min(localDisplay.getWidth(),
				localDisplay.getHeight());
		// Writes the scale into the static ImageCache fields so bitmaps scaled by the cache match
		// this view. On a 1920x1080 display, scaleX = 1920/960 = 2.0 and scaleY = 1080/640 =
		// 1.6875.
		ImageCache.scaleX = (this.longSide / (float) designWidth);
		ImageCache.scaleY = (this.shortSide / (float) designHeight);
		this.scaleX = ImageCache.scaleX;
		this.scaleY = ImageCache.scaleY;

		// With those scales: gridOriginX = 300, gridOriginY = (int) 516.375 = 516, cellWidth =
		// 380, cellHeight = (int) 199.125 = 199.
		this.gridOriginX = ((int) (designGridX * this.scaleX));
		this.gridOriginY = ((int) (designGridY * this.scaleY));
		this.cellWidth = ((int) (designCellWidth * this.scaleX));
		this.cellHeight = ((int) (designCellHeight * this.scaleY));
		// Bounding corner of an axis-aligned 4x4 grid; onDraw draws all cells at once when this
		// whole rectangle lies inside the clip.
		this.gridBottom = (this.gridOriginY + gridRows * this.cellHeight);
		this.gridRight = (this.gridOriginX + gridColumns * this.cellWidth);

		this.farmManager = FarmManager.getInstance();

		// Fifty design pixels square at the right and left edges, starting at mid-height; the
		// touch code here does not consult these rectangles.
		this.nextPageRect = new Rect(this.longSide
				- (int) (50.0F * this.scaleX), this.shortSide / 2, this.longSide,
				this.shortSide / 2 + (int) (50.0F * this.scaleY));
		this.previousPageRect = new Rect(0, this.shortSide / 2,
				(int) (50.0F * this.scaleX), this.shortSide / 2
						+ (int) (50.0F * this.scaleY));

		this.page = 0;

		// buildCells needs gridOrigin and cell sizes already set, and fills cell indexes from page
		// and activePlots.
		this.cells = new ArrayList();
		buildCells();
		this.items = new ArrayList();

		// Slots are added in the order 1, 0, 2, 3, 4, 5, 7, 6, 13; that list order is what
		// cycleHint steps through. getHitArea takes the design y before the design x.
		MenuHitAreas hitAreas = new MenuHitAreas();
		Slot localFarmItem1 = new Slot(1);
		localFarmItem1.setPosition((int) (designShopX * this.scaleX), (int) (designShopY * this.scaleY));
		localFarmItem1.setArea(hitAreas.getHitArea(1, designShopY, designShopX, this.scaleX, this.scaleY));
		this.items.add(localFarmItem1);
		
		Slot localFarmItem2 = new Slot(0);
		localFarmItem2.setPosition((int) (designStoreX * this.scaleX), (int) (designStoreY * this.scaleY));
		localFarmItem2.setArea(hitAreas.getHitArea(0, designStoreY, designStoreX, this.scaleX, this.scaleY));
		this.items.add(localFarmItem2);

		Slot localFarmItem3 = new Slot(2);
		localFarmItem3.setPosition((int) (designBarnX * this.scaleX), (int) (designBarnY * this.scaleY));
		localFarmItem3.setArea(hitAreas.getHitArea(2, designBarnY, designBarnX, this.scaleX, this.scaleY));
		this.items.add(localFarmItem3);

		Slot localFarmItem4 = new Slot(3);
		localFarmItem4.setPosition((int) (designPreviousX * this.scaleX), (int) (designPreviousY * this.scaleY));
		localFarmItem4.setArea(hitAreas.getHitArea(3, designPreviousY, designPreviousX, this.scaleX, this.scaleY));
		this.items.add(localFarmItem4);

		Slot localFarmItem5 = new Slot(4);
		localFarmItem5.setPosition((int) (designNextX * this.scaleX), (int) (designNextY * this.scaleY));
		localFarmItem5.setArea(hitAreas.getHitArea(4, designNextY, designNextX, this.scaleX, this.scaleY));
		this.items.add(localFarmItem5);

		Slot localFarmItem6 = new Slot(5);
		localFarmItem6.setPosition((int) (designMessageX * this.scaleX), (int) (designMessageY * this.scaleY));
		localFarmItem6.setArea(hitAreas.getHitArea(5, designMessageY, designMessageX, this.scaleX, this.scaleY));
		// The message and speaker Slots start off; setMessagePressed and setSpeakerPressed turn
		// them on.
		localFarmItem6.setEnabled(false);
		this.items.add(localFarmItem6);

		Slot localFarmItem7 = new Slot(7);
		localFarmItem7.setPosition((int) (designSpeakerX * this.scaleX), (int) (designSpeakerY * this.scaleY));
		localFarmItem7.setArea(hitAreas.getHitArea(7, designSpeakerY, designSpeakerX, this.scaleX, this.scaleY));
		localFarmItem7.setEnabled(false);
		this.items.add(localFarmItem7);

		// The buy-ground Slot starts parked off-screen with rank 0; updateBuyGround, run right
		// after, moves it onto the free cell when needsSave allows.
		Slot localFarmItem8 = new Slot(6);
		localFarmItem8.setPosition(designHiddenX, designHiddenY);
		localFarmItem8.setArea(hitAreas.getHitArea(6, designHiddenX, designHiddenY, this.scaleX, this.scaleY));
		localFarmItem8.setRank(0);
		this.items.add(localFarmItem8);
		updateBuyGround();

		// The hint Slot starts enabled with rank 2, so drawStars shows star4 until setRank or
		// hideStars changes it.
		Slot localFarmItem9 = new Slot(13);
		localFarmItem9.setPosition(designHiddenX, designHiddenY);
		localFarmItem9.setArea(hitAreas.getHitArea(13, designHiddenX, designHiddenY, this.scaleX, this.scaleY));
		localFarmItem9.setEnabled(true);
		localFarmItem9.setRank(2);
		this.items.add(localFarmItem9);

		this.progressIcons = new ArrayList();
		this.floatingTexts = new ArrayList();

		// Lights the next-page button when later pages exist; with 20 active plots, 20/16 = 1
		// exceeds page 0.
		if (this.page < this.farmManager.activePlots / this.cellsPerPage) {
			setNextPressed(true);
		}

		// Message 8 goes out after 250 ms and message 9 after 500 ms, unless already queued.
		if (!handler.hasMessages(8)) {
			handler.sendEmptyMessageDelayed(8, startDelay);
		}
		if (!handler.hasMessages(9)) {
			handler.sendEmptyMessageDelayed(9, defaultDelay);
		}
	}

	/**
	 * Scans cells in position order and returns the first whose diamond contains the point, or -1.
	 * A hit also records the position in currentCell and pushes the old value into previousCell
	 * only when the cell changes; a miss leaves both as they were.
	 */
	private int cellIndexAt(float x, float y) {
		int j = 0;
		for (;;) {
			if (j >= cells.size()) {
				j = -1;
				break;
			}
			// Diamonds of neighbouring cells share edges, so a point on an edge goes to the lower
			// position number.
			if (cells.get(j).area.contains(new Point(
					(int) x, (int) y))) {
				if (this.currentCell != j) {
					this.previousCell = this.currentCell;
				}
				this.currentCell = j;
				break;
			}
			j++;
		}
		return j;
	}

	/**
	 * Draws one frame of each progress icon whose plot is on the current page, picking the frame
	 * from progress (0, 20, 40, 60, 80 as advanceProgressIcons steps it) and the art set from
	 * type. An icon at 80 with pending cleared is removed from the list instead of drawn; icons
	 * off the page are kept and skipped.
	 */
	private void drawProgressIcons(Canvas paramCanvas) {
		Iterator localIterator = progressIcons.iterator();
		int i = -1;
		while (localIterator.hasNext()) {
			ProgressIcon localProgressIcon = (ProgressIcon) localIterator
					.next();
			// Each icon starts with no sprite, so one that is off the page or removed draws none.
			i = -1;
			if (isOnCurrentPage(localProgressIcon.cellIndex)) {
				switch (localProgressIcon.type) {
				default:
					// Types other than 1, 3, 4 and 5, including 2, use the light frames.
					if (localProgressIcon.progress >= 80
							&& !localProgressIcon.pending) {
						localIterator.remove();
						break;
					}
					// A pending icon at 80 fails the removal test and falls through to this check,
					// so it shows frame 4 and keeps cycling until releaseProgressIcon clears
					// pending.
					if (localProgressIcon.progress >= 60) {
						i = R.drawable.light4;
						break;
					}
					if (localProgressIcon.progress >= 40) {
						i = R.drawable.light3;
						break;
					}
					if (localProgressIcon.progress >= 20) {
						i = R.drawable.light2;
						break;
					}
					if (localProgressIcon.progress >= 0) {
						i = R.drawable.light1;
						break;
					}
					break;
				case 1:
					if (localProgressIcon.progress >= 80
							&& !localProgressIcon.pending) {
						localIterator.remove();
						break;
					}
					if (localProgressIcon.progress >= 60) {
						i = R.drawable.progress_digging_4;
						break;
					}
					if (localProgressIcon.progress >= 40) {
						i = R.drawable.progress_digging_3;
						break;
					}
					if (localProgressIcon.progress >= 20) {
						i = R.drawable.progress_digging_2;
						break;
					}
					if (localProgressIcon.progress >= 0) {
						i = R.drawable.progress_digging_1;
						break;
					}
					break;
				case 3:
					if (localProgressIcon.progress >= 80
							&& !localProgressIcon.pending) {
						localIterator.remove();
						break;
					}
					if (localProgressIcon.progress >= 60) {
						i = R.drawable.progress_fertilization_4;
						break;
					}
					if (localProgressIcon.progress >= 40) {
						i = R.drawable.progress_fertilization_3;
						break;
					}
					if (localProgressIcon.progress >= 20) {
						i = R.drawable.progress_fertilization_2;
						break;
					}
					if (localProgressIcon.progress >= 0) {
						i = R.drawable.progress_fertilization_1;
						break;
					}
					break;
				case 4:
					if (localProgressIcon.progress >= 80
							&& !localProgressIcon.pending) {
						localIterator.remove();
						break;
					}
					if (localProgressIcon.progress >= 60) {
						i = R.drawable.progress_watering_4;
						break;
					}
					if (localProgressIcon.progress >= 40) {
						i = R.drawable.progress_watering_3;
						break;
					}
					if (localProgressIcon.progress >= 20) {
						i = R.drawable.progress_watering_2;
						break;
					}
					if (localProgressIcon.progress >= 0) {
						i = R.drawable.progress_watering_1;
						break;
					}
					break;
				case 5:
					if (localProgressIcon.progress >= 80
							&& !localProgressIcon.pending) {
						localIterator.remove();
						break;
					}
					if (localProgressIcon.progress >= 60) {
						i = R.drawable.progress_spray_4;
						break;
					}
					if (localProgressIcon.progress >= 40) {
						i = R.drawable.progress_spray_3;
						break;
					}
					if (localProgressIcon.progress >= 20) {
						i = R.drawable.progress_spray_2;
						break;
					}
					if (localProgressIcon.progress >= 0) {
						i = R.drawable.progress_spray_1;
					}
					break;
				}
			}
			// Removed icons, icons off the page and negative progress leave the id at -1 and draw
			// nothing.
			if (i == -1)
				continue;
			paramCanvas
					.drawBitmap(ImageCache.getInstance(this.context)
							.getScaledBitmap(0, i, (byte) 0, this.scaleX,
									this.scaleY), localProgressIcon.left,
							localProgressIcon.top, bitmapPaint);
		}
	}

	/**
	 * Runs on finger movement: every enabled Slot whose area no longer contains the point is
	 * switched off and redrawn, so a press dragged away does not fire on release. The page buttons
	 * 3 and 4 are switched back on at once, since their enabled flag means the page exists rather
	 * than pressed.
	 */
	private void updateHover(float paramFloat1, float paramFloat2) {
		Point localPoint = new Point((int) paramFloat1, (int) paramFloat2);
		for (int i = 0; i < this.items.size(); i++) {
			if ((!((Slot) this.items.get(i)).getArea().contains(localPoint))
					&& (((Slot) this.items.get(i)).isEnabled())) {
				((Slot) this.items.get(i)).setEnabled(false);
				if ((((Slot) this.items.get(i)).getIndex() == 4)
						|| (((Slot) this.items.get(i)).getIndex() == 3)) {
					((Slot) this.items.get(i)).setEnabled(true);
				}
				invalidate(((Slot) this.items.get(i)).getArea().getBounds());
			}
		}
	}

	/**
	 * Draws the two rank-driven Slots that onDraw's button switch skips: the buy-ground marker and
	 * the hint star. Slots outside the clip are skipped.
	 */
	private void drawStars(Canvas paramCanvas) {
		Rect localRect = paramCanvas.getClipBounds();
		for (int i = 0; i < this.items.size(); i++) {
			Slot localFarmItem = (Slot) this.items.get(i);
			if (!Rect.intersects(localRect, localFarmItem.getArea()
					.getBounds()))
				continue;
			// Index 6 draws only at rank 1, which setBuyGroundPressed sets when a free cell
			// exists.
			switch (localFarmItem.getIndex()) {
			case 6:
				if (localFarmItem.getRank() == 1) {
					paramCanvas.drawBitmap(
							ImageCache.getInstance(this.context)
									.getScaledBitmap(0,
											R.drawable.item_buy_ground,
											(byte) 0, this.scaleX, this.scaleY),
							localFarmItem.getX(), localFarmItem.getY(),
							bitmapPaint);
					break;
				}
				break;
			case 13:
				// Rank selects the star art: above 4 gives star1, 4 star2, 3 star3, 2 star4, 1
				// star5, and 0 or below draws nothing.
				if (localFarmItem.getRank() > 4) {
					paramCanvas.drawBitmap(ImageCache
							.getInstance(this.context).getScaledBitmap(0,
									R.drawable.star1, (byte) 0, this.scaleX,
									this.scaleY), localFarmItem.getX(),
							localFarmItem.getY(), bitmapPaint);
				} else if (localFarmItem.getRank() > 3) {
					paramCanvas.drawBitmap(ImageCache
							.getInstance(this.context).getScaledBitmap(0,
									R.drawable.star2, (byte) 0, this.scaleX,
									this.scaleY), localFarmItem.getX(),
							localFarmItem.getY(), bitmapPaint);
				} else if (localFarmItem.getRank() > 2) {
					paramCanvas.drawBitmap(ImageCache
							.getInstance(this.context).getScaledBitmap(0,
									R.drawable.star3, (byte) 0, this.scaleX,
									this.scaleY), localFarmItem.getX(),
							localFarmItem.getY(), bitmapPaint);
				} else if (localFarmItem.getRank() > 1) {
					paramCanvas.drawBitmap(ImageCache
							.getInstance(this.context).getScaledBitmap(0,
									R.drawable.star4, (byte) 0, this.scaleX,
									this.scaleY), localFarmItem.getX(),
							localFarmItem.getY(), bitmapPaint);
				} else {
					if (localFarmItem.getRank() <= 0)
						break;
					paramCanvas.drawBitmap(ImageCache
							.getInstance(this.context).getScaledBitmap(0,
									R.drawable.star5, (byte) 0, this.scaleX,
									this.scaleY), localFarmItem.getX(),
							localFarmItem.getY(), bitmapPaint);
				}
			}
		}
	}

	/**
	 * Handles finger release over the menu: the first enabled Slot whose area holds the point is
	 * switched off, redrawn and reported to actionListener by its index. A Slot switched off by
	 * updateHover or never pressed is skipped, and at most one Slot fires per release;
	 * setActionListener must run before any release lands on a Slot.
	 */
	private void handlePress(float paramFloat1, float paramFloat2) {
		Point localPoint = new Point((int) paramFloat1, (int) paramFloat2);
		for (int i = 0; i < this.items.size(); i++) {
			if (!((Slot) this.items.get(i)).getArea().contains(localPoint)) {
				continue;
			}
			if (!((Slot) this.items.get(i)).isEnabled()) {
				continue;
			}

			((Slot) this.items.get(i)).setEnabled(false);
			// Page buttons stay enabled after firing so the next tap on them still works.
			if ((((Slot) this.items.get(i)).getIndex() == 4)
					|| (((Slot) this.items.get(i)).getIndex() == 3)) {
				((Slot) this.items.get(i)).setEnabled(true);
			}
			invalidate(((Slot) this.items.get(i)).getArea().getBounds());
			this.actionListener.onValueChanged(((Slot) this.items.get(i))
					.getIndex());
			break;
		}
	}

	/**
	 * First pass draws each live text whose top-left or bottom-right probe point is in the clip
	 * and raises it by step; texts outside the clip neither draw nor move. Second pass removes
	 * texts with no life left and takes one life from each text that has risen above targetY.
	 */
	private void drawFloatingTexts(Canvas paramCanvas) {
		Rect localRect = paramCanvas.getClipBounds();
		for (int i = 0; i < this.floatingTexts.size(); i++) {
			FloatingText localFloatingText = (FloatingText) this.floatingTexts
					.get(i);
			// The probes sit 40*scaleY above and below the anchor; texts with life at or below
			// zero are skipped here and removed in the second pass.
			if ((localFloatingText.life <= 0)
					|| ((!localRect.contains((int) localFloatingText.x - 2,
							(int) (localFloatingText.y - 40.0F * this.scaleY)))
							&& (!localRect
									.contains((int) localFloatingText.x + 40,
											(int) (localFloatingText.y + 40.0F * this.scaleY)))))
				continue;
			paramCanvas.drawText(localFloatingText.text, localFloatingText.x,
					localFloatingText.y, this.textPaint);
			localFloatingText.y -= localFloatingText.step;
		}

		// Example with y 400, targetY 380, step 2 and life 2: the 11th draw leaves y at 378, so
		// life falls to 1, the 12th to 0, and the next pass removes it, after twelve visible
		// frames.
		int i = 0;
		for (;;) {
			if (i >= this.floatingTexts.size())
				break;
			FloatingText localFloatingText = (FloatingText) this.floatingTexts
					.get(i);
			// Removing at i shifts the next text into i, so i only advances on the branch that
			// keeps the entry.
			if (localFloatingText.life <= 0) {
				this.floatingTexts.remove(i);
			} else {
				if (localFloatingText.y < localFloatingText.targetY) {
					localFloatingText.life -= 1;
				}
				i += 1;
			}
		}
	}

	/**
	 * Sets the next-page Slot's enabled flag, then queues message 5 after 500 ms if none is
	 * pending. findItem(4) always finds the Slot added in the constructor.
	 */
	private void setNextPressed(boolean paramBoolean) {
		Slot localFarmItem = findItem(4);
		if (paramBoolean) {
			localFarmItem.setEnabled(true);
		} else {
			localFarmItem.setEnabled(false);
		}
		if (!handler.hasMessages(5)) {
			handler.sendEmptyMessageDelayed(5, 500);
		}
	}

	/**
	 * Same as setNextPressed for Slot 3 and message 6.
	 */
	private void setPreviousPressed(boolean paramBoolean) {
		Slot localFarmItem = findItem(3);
		if (paramBoolean) {
			localFarmItem.setEnabled(true);
		} else {
			localFarmItem.setEnabled(false);
		}
		if (!handler.hasMessages(6)) {
			handler.sendEmptyMessageDelayed(6, 500);
		}
	}

	/**
	 * True when the plot index falls on the current page and below activePlots. Page 1 with 20
	 * active plots spans 16 to 19.
	 */
	private boolean isOnCurrentPage(int plotIndex) {
		int first = page * 16;
		int end = first + 16;

		int activePlots = farmManager.activePlots;
		if (end > activePlots)
			end = activePlots;

		return (plotIndex >= first) && (plotIndex < end);
	}

	/**
	 * Invalidates the area of the plot's cell; the cell is taken by page position (index mod 16),
	 * so any plot index maps to a cell on the current page. The plot, if present, is told to
	 * invalidate itself first.
	 */
	private void refreshCell(int paramInt) {
		Cell localGridCell = (Cell) this.cells.get(paramInt % 16);
		Rect localRect = localGridCell.area.getBounds();
		FieldPlot localPlantInField = farmManager
				.getPlot(paramInt);
		if (localPlantInField != null) {
			localPlantInField.invalidate();
		}
		// Widens the diamond's bounds by 10 px left, right and down and 60*scaleY up, because plot
		// sprites rise above their diamond.
		localRect.left -= 10;
		localRect.top = (int) (localRect.top - 60.0F * this.scaleY);
		localRect.right += 10;
		localRect.bottom += 10;
		invalidate(localRect);
	}

	// Steps every progress animation by one frame, wrapping at 100.
	static void advanceProgressIcons(FarmView view) {
		for (Iterator localIterator = view.progressIcons.iterator(); localIterator
				.hasNext();) {
			ProgressIcon localProgressIcon = (ProgressIcon) localIterator
					.next();
			// Progress cycles 0, 20, 40, 60, 80, then 100 resets to 0.
			localProgressIcon.progress += 20;
			if (localProgressIcon.progress >= 100) {
				localProgressIcon.progress = 0;
			}
		}
	}

	/**
	 * Returns the plot for the given index, or null, and tells the listener what to show: for a
	 * negative index, or a plot with no plant type above zero, it calls hide; otherwise it calls
	 * updateItem with the cell's centre. The negative branch calls the listener without a null
	 * check, so a listener must be set before touches arrive.
	 */
	private FieldPlot selectCrop(int plotIndex) {
		FieldPlot localPlantInField = null;
		int centerY = -1;
		if (plotIndex < 0) {
			this.listener.hide();
		} else {
			// The cell is chosen by page position, so plot 19 uses cell 3.
			int position = plotIndex % 16;
			int x = this.cells.get(position).origin.x;
			int y = this.cells.get(position).origin.y;
			int centerX = x + this.cellWidth / 2;
			centerY = y + this.cellHeight / 2;
			localPlantInField = farmManager.getPlot(plotIndex);
			if (this.listener != null) {
				if ((localPlantInField == null)
						|| (localPlantInField.plant.type <= 0)) {
					this.listener.hide();
				} else {
					this.listener.updateItem(localPlantInField, centerX, centerY);
				}
			}
		}
		return localPlantInField;
	}

	/**
	 * Returns {y, x} of a plain rectangular grid slot for the given index, not the isometric cell
	 * origin; callers read element 1 as x and 0 as y.
	 */
	private int[] cellCoordinates(int index) {
		int position = index % 16;
		int row = position / 4;
		int column = position % 4;
		int x = this.gridOriginX + column * this.cellWidth;
		int y = this.gridOriginY + row * this.cellHeight;
		return new int[] { y, x };
	}

	/**
	 * Fills each cell's index for the current page: real plots get their plot index, the first
	 * position at activePlots gets -1 and every later one -2. Page 1 with 20 active plots gives
	 * cells 0-3 indexes 16-19, cell 4 -1, and cells 5-15 -2.
	 */
	private void updateCellStates() {
		int k = 0;
		while (k < 4) {
			int i = 0;
			while (i < 4) {
				int index = this.page * 16 + k * 4 + i;
				Cell cell = (Cell) this.cells.get(k * 4 + i);
				if (index < this.farmManager.activePlots) {
					cell.index = index;
				} else if( index == this.farmManager.activePlots) {
					cell.index = -1;
				} else {
					cell.index = -2;
				}
				i += 1;
			}
			k += 1;
		}
	}

	/**
	 * Requests a redraw of every current-page progress icon's bounds, padded 10 px on each side.
	 */
	final void invalidateProgressIcons() {
		for (Iterator localIterator = this.progressIcons.iterator(); localIterator
				.hasNext();) {
			ProgressIcon localProgressIcon = (ProgressIcon) localIterator
					.next();
			if (!isOnCurrentPage(localProgressIcon.cellIndex))
				continue;
			invalidate(localProgressIcon.left - 10,
					localProgressIcon.top - 10, localProgressIcon.right + 10,
					localProgressIcon.bottom + 10);
		}
	}

	/**
	 * Requests an 80*scaleX by 80*scaleY square around each floating text, whatever page it
	 * belongs to.
	 */
	final void invalidateFloatingTexts() {
		for (int i = 0; i < this.floatingTexts.size(); i++) {
			FloatingText localFloatingText = (FloatingText) this.floatingTexts
					.get(i);
			invalidate(
					(int) (localFloatingText.x - 40.0F * this.scaleX),
					(int) (localFloatingText.y - 40.0F * this.scaleY),
					(int) (localFloatingText.x + 40.0F * this.scaleX),
					(int) (localFloatingText.y + 40.0F * this.scaleY));
		}
	}

	/**
	 * Rebuilds the sixteen cells, loop row i and column j, as diamonds in an isometric layout:
	 * moving along j goes up and right by half a cell, along i down and right by half a cell. The
	 * (4 - j) and (4 - i) terms nudge cells by a few pixels. Ends by refreshing the plot indexes
	 * for the current page.
	 */
	public final void buildCells() {
		this.cells.clear();
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				Cell cell = new Cell(this);
				// With the 1920x1080 values above: cell 0 (i 0, j 0) gets origin (304, 520); cell
				// 3 (i 0, j 3) gets x 300 + 1 + 570 = 871 and y 516 + 4 + (int) -298.5 = 222, the
				// topmost cell, which is why drawOrder starts with 3.
				int x = this.gridOriginX + (4 - j) + (int) (j * this.cellWidth * 0.5F) + (int) (i * this.cellWidth * 0.5F);
				int y = this.gridOriginY + (4 - i) + (int) (i * this.cellHeight - j * this.cellHeight * 0.5F - i * this.cellHeight * 0.5F);
				cell.origin = new Point(x, y);
				// Corner points are the left, top, right and bottom midpoints of the cell's box,
				// giving the diamond used for hit tests.
				Point[] points = { new Point(x + 0, this.cellHeight / 2 + y),
						new Point(this.cellWidth / 2 + x, y + 0),
						new Point(this.cellWidth + x, this.cellHeight / 2 + y),
						new Point(x + this.cellWidth / 2, y + this.cellHeight) };
				cell.area = new PolygonArea(points);
				this.cells.add(cell);
			}
		}
		updateCellStates();
	}

	/**
	 * Clears pending on the first icon for the given plot so drawProgressIcons can remove it when
	 * it next reaches 80; redraws the visible icons first.
	 */
	public final void releaseProgressIcon(int paramInt) {
		Iterator localIterator = this.progressIcons.iterator();
		while (true) {
			if (!localIterator.hasNext())
				return;
			ProgressIcon localProgressIcon = (ProgressIcon) localIterator
					.next();
			if (localProgressIcon.cellIndex != paramInt)
				continue;
			invalidateProgressIcons();
			localProgressIcon.pending = false;
			return;
		}
	}

	/**
	 * Refreshes every plot whose plant has the given type and growth stage; refreshCell maps plot
	 * i to page position i mod 16 whatever page plot i is on.
	 */
	public final void refreshCropsOfType(int paramInt, byte paramByte) {
		ArrayList cropList = this.farmManager.plots;
		for (int i = 0; i < cropList.size(); i++) {
			FieldPlot localPlantInField = (FieldPlot) cropList.get(i);
			if ((localPlantInField.plant == null)
					|| (localPlantInField.plant.type != paramInt)
					|| (localPlantInField.plant.growthStage != paramByte))
				continue;
			refreshCell(i);
		}
	}

	/**
	 * Starts or restarts the progress animation for a plot shown on the current page; a plot not
	 * on the page matches no cell and nothing happens. An existing icon for the plot only has its
	 * progress reset to 0, keeping its type and pending flag.
	 */
	public final void addProgressIcon(int plotIndex, int type) {
		for (int i = 0; i < this.cells.size(); i++) {
			if (this.cells.get(i).index != plotIndex)
				continue;
			Iterator localIterator;
			// Icon box: shifted right by 30% of the bounds width and up by half the bounds height.
			// Bounds 380 wide and 199 tall give inset 114 and lift 99.
			Rect bounds = this.cells.get(i).area.getBounds();
			int width = bounds.right - bounds.left;
			int lift = (int) (0.5F * (bounds.bottom - bounds.top));
			int inset = (int) (0.3F * width);
			int left = bounds.left + inset;
			int top = bounds.top - lift;
			int right = inset + bounds.right;
			int bottom = bounds.bottom - lift;
			localIterator = this.progressIcons.iterator();
			while (true) {
				if (!localIterator.hasNext()) {
					// A new icon starts pending, so it loops until releaseProgressIcon is called
					// for its plot.
					ProgressIcon localProgressIcon = new ProgressIcon(this);
					localProgressIcon.cellIndex = plotIndex;
					localProgressIcon.type = type;
					localProgressIcon.left = left;
					localProgressIcon.top = top;
					localProgressIcon.right = right;
					localProgressIcon.bottom = bottom;
					localProgressIcon.progress = 0;
					localProgressIcon.pending = true;
					this.progressIcons.add(localProgressIcon);
					invalidateProgressIcons();
					// Message 2 after 170 ms drives the animation, queued only if none is pending.
					if (!this.handler.hasMessages(2)) {
						this.handler.sendEmptyMessageDelayed(2, 170);
					}
					break;
				} else {
					ProgressIcon localProgressIcon = (ProgressIcon) localIterator
							.next();
					if (localProgressIcon.cellIndex != plotIndex)
						continue;
					localProgressIcon.progress = 0;
					invalidateProgressIcons();
					break;
				}
			}
		}
	}

	/**
	 * Adds a text label that rises above a plot shown on the current page; indexes at or past
	 * activePlots, and plots on other pages, add nothing.
	 */
	public final void addFloatingText(int paramInt, String paramString) {
		if (paramInt >= this.farmManager.activePlots) {
			return;
		}
		for (int i = 0; i < this.cells.size(); i++) {
			if (((Cell) this.cells.get(i)).index != paramInt)
				continue;
			// Anchor is the cell centre moved 40*scaleX right; the text rises 20 px, 2 px per
			// drawn frame, and has 2 lives, as traced in drawFloatingTexts.
			float f1 = ((Cell) this.cells.get(i)).origin.x
					+ this.cellWidth
					/ 2.0F + 40.0F * this.scaleX;
			float f2 = ((Cell) this.cells.get(i)).origin.y
					+ this.cellHeight
					/ 2.0F;
			FloatingText localFloatingText = new FloatingText(this);
			localFloatingText.text = paramString;
			localFloatingText.x = f1;
			localFloatingText.y = f2;
			localFloatingText.startX = f1;
			localFloatingText.targetY = (f2 - 20.0F);
			localFloatingText.step = 2.0F;
			localFloatingText.life = 2;
			this.floatingTexts.add(localFloatingText);
			invalidateFloatingTexts();
			if (!this.handler.hasMessages(3)) {
				this.handler.sendEmptyMessageDelayed(3, 170);
			}
			break;
		}
	}

	/**
	 * Receives plot selections and mode actions; onTouchEvent and selectCrop call it.
	 */
	public final void setListener(WindowItemCallback paramFarmParent) {
		this.listener = paramFarmParent;
	}

	/**
	 * Receives the Slot index of each menu button released in handlePress.
	 */
	public final void setActionListener(
			OnIntEventListener paramOnInstructActionListener) {
		this.actionListener = paramOnInstructActionListener;
	}

	/**
	 * Rank 1 shows the buy-ground marker in drawStars, rank 0 hides it; cycleHint also parks the
	 * hint when this Slot's rank is 0.
	 */
	public final void setBuyGroundPressed(boolean paramBoolean) {
		Slot localFarmItem = findItem(6);
		if (paramBoolean) {
			localFarmItem.setRank(1);
		} else {
			localFarmItem.setRank(0);
		}
	}

	/**
	 * Places the buy-ground Slot over the first cell on this page whose index is -1, only while
	 * needsSave is true; in every other case it is parked at (-100, -100) with rank 0. The hit
	 * area is rebuilt from the screen position divided back into design units.
	 */
	public final void updateBuyGround() {
		MenuHitAreas hitAreas;
		Rect localRect1;
		int j;
		int k;
		Slot localFarmItem1;
		Slot localFarmItem2;
		int i3;
		hitAreas = new MenuHitAreas();

		if (FarmManager.getInstance().needsSave) {
			for (j = 0; j < this.cells.size(); j++) {
				if (((Cell) this.cells.get(j)).index != -1)
					continue;
				localRect1 = ((Cell) this.cells.get(j)).area.getBounds();
				// Marker x sits 28% into the cell's bounds width, at its top edge.
				k = (int) (localRect1.left + 0.28F
						* (localRect1.right - localRect1.left));
				i3 = localRect1.top;
				localFarmItem1 = findItem(6);
				localFarmItem1.setPosition(k, i3);
				localFarmItem1.setArea(hitAreas.getHitArea(6,
						(int) (i3 / this.scaleY), (int) (k / this.scaleX),
						this.scaleX, this.scaleY));
				setBuyGroundPressed(true);
				invalidate(localFarmItem1.getArea().getBounds());
				return;
			}
		}
		localFarmItem2 = findItem(6);
		localFarmItem2.setPosition(designHiddenX, designHiddenY);
		localFarmItem2.setArea(hitAreas.getHitArea(6, designHiddenX, designHiddenY,
				this.scaleX, this.scaleY));
		setBuyGroundPressed(false);
	}

	/**
	 * Mode picks which listener action a plot release triggers; see the switch in onTouchEvent.
	 */
	public final void setMode(int paramInt) {
		this.mode = paramInt;
	}

	/**
	 * Moves the selection by row delta paramInt1 and column delta paramInt2 within the current
	 * page, wrapping past either edge to the opposite one; the page base k1 is kept. From plot 19
	 * (page 1, row 0, column 3), a move of (0, 1) gives column 4, wrapped to 0, so plot 16.
	 */
	public final void moveSelection(int paramInt1, int paramInt2) {
		int[] arrayOfInt = cellCoordinates(this.selectedIndex);
		int j1 = this.selectedIndex % 16;
		int k1 = this.selectedIndex - j1;
		int m = j1 / 4;
		int n = j1 % 4;

		// Wrapping replaces an out-of-range value with 3 or 0, whatever the size of the step.
		int i1 = paramInt1 + m;
		if (i1 < 0)
			i1 = 3;
		if (i1 > 3)
			i1 = 0;
		int i2 = paramInt2 + n;
		if (i2 < 0)
			i2 = 3;
		if (i2 > 3)
			i2 = 0;
		this.selectedIndex = (k1 + i1 * 4 + i2);

		// After the wrapping, both values are in 0-3, so bool is true and only the change test
		// gates the redraw.
		boolean bool = false;
		if ((i1 >= 4) || (i2 >= 4) || (i1 < 0) || (i2 < 0)) {
			bool = false;
		} else {
			bool = true;
		}

		// Redraws the old and the new selection using the rectangular cellCoordinates boxes.
		if ((bool) && (this.previousSelectedIndex != this.selectedIndex)) {
			invalidate(arrayOfInt[1], arrayOfInt[0], arrayOfInt[1]
					+ this.cellWidth, arrayOfInt[0] + this.cellHeight);
			arrayOfInt = cellCoordinates(this.selectedIndex);
			invalidate(arrayOfInt[1], arrayOfInt[0], arrayOfInt[1]
					+ this.cellWidth, arrayOfInt[0] + this.cellHeight);
		}
		this.previousSelectedIndex = this.selectedIndex;
	}

	/**
	 * Turning on enables the speaker Slot and queues message 4 after 1000 ms; a second call while
	 * on does nothing. Turning off just disables it.
	 */
	public final void setSpeakerPressed(boolean paramBoolean) {
		Slot localFarmItem = findItem(7);
		if ((localFarmItem == null) || (!paramBoolean)) {
			localFarmItem.setEnabled(false);
		} else {
			if (localFarmItem.isEnabled()) {
				return;
			}
			localFarmItem.setEnabled(true);
			if (!this.handler.hasMessages(4)) {
				this.handler.sendEmptyMessageDelayed(4, 1000);
			}
		}
	}

	/**
	 * Moves the hint Slot (13) onto the next Slot in list order, wrapping after the last, and
	 * queues message 8 after 2000 ms if none is pending.
	 */
	public final void cycleHint() {
		this.hintIndex += 1;

		if (this.hintIndex >= this.items.size()) {
			this.hintIndex = 0;
		}

		Slot localFarmItem1 = (Slot) this.items.get(this.hintIndex);
		Rect localRect1 = localFarmItem1.getArea().getBounds();
		Point localPoint = new Point();
		localPoint.x = (int) (localRect1.left + 0.5F
				* (localRect1.right - localRect1.left));
		localPoint.y = (int) (localRect1.top + 0.5F
				* (localRect1.bottom - localRect1.top));

		Slot localFarmItem2 = findItem(13);
		Rect localRect2 = localFarmItem2.getArea().getBounds();
		// Offsets are 53% of the hint's own size, so the hint sits slightly up and left of the
		// target's centre.
		int offsetX = (int) (0.53F * (localRect2.right - localRect2.left));
		int offsetY = (int) (0.53F * (localRect2.bottom - localRect2.top));
		int x = localPoint.x - offsetX;
		int y = localPoint.y - offsetY;
		// When the target is the buy-ground Slot while it is hidden (rank 0), the hint is parked
		// off-screen instead.
		if ((localFarmItem1.getIndex() == 6)
				&& (localFarmItem1.getRank() == 0)) {
			x = designHiddenX;
			y = designHiddenY;
		}

		MenuHitAreas hitAreas = new MenuHitAreas();
		localFarmItem2.setPosition(x, y);
		// The hit area is rebuilt in design units, y first, to follow the new position.
		localFarmItem2.setArea(hitAreas.getHitArea(13, (int) (y / this.scaleY),
				(int) (x / this.scaleX), this.scaleX, this.scaleY));

		if (!this.handler.hasMessages(8)) {
			this.handler.sendEmptyMessageDelayed(8, 2000);
		}
	}

	/**
	 * Sets the overlay image and redraws its scaled square; it also turns drawEnabled back on, so
	 * a redraw blocked by setDrawEnabled(false) is re-allowed here.
	 */
	public final void setOverlay(int paramInt) {
		this.overlayId = paramInt;
		int m = (int) (designProgressX * this.scaleX);
		int n = (int) (designProgressY * this.scaleY);
		this.drawEnabled = true;
		invalidate(m, n,
				m + (int) (designProgressSize * this.scaleX),
				n + (int) (designProgressSize * this.scaleY));
	}

	/**
	 * Same as setSpeakerPressed for the message Slot (5) and message 7.
	 */
	public final void setMessagePressed(boolean paramBoolean) {
		Slot localFarmItem = findItem(5);
		if ((localFarmItem == null) || (!paramBoolean)) {
			localFarmItem.setEnabled(false);
		} else {
			if (localFarmItem.isEnabled()) {
				return;
			}
			localFarmItem.setEnabled(true);
			if (!this.handler.hasMessages(7)) {
				this.handler.sendEmptyMessageDelayed(7, 1000);
			}
		}
	}

	/**
	 * Returns the first plot position whose slotIndex equals the argument, or -1.
	 */
	public final int indexOfCrop(int paramInt) {
		for (int i = 0; i < this.farmManager.plots.size(); i++) {
			if (this.farmManager.getPlot(i).slotIndex == paramInt) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Rank 0 makes drawStars draw nothing for the hint Slot.
	 */
	public final void hideStars() {
		Slot localFarmItem = findItem(13);
		localFarmItem.setRank(0);
		invalidate(localFarmItem.getArea().getBounds());
	}

	/**
	 * While false, every invalidate overload below drops the request, so nothing on this view
	 * repaints.
	 */
	public final void setDrawEnabled(boolean paramBoolean) {
		this.drawEnabled = paramBoolean;
	}

	/**
	 * Only resets the page number; cell indexes keep the old page until buildCells or a paging
	 * method runs.
	 */
	public final void resetPage() {
		this.page = 0;
	}

	public final void refreshCellAt(int paramInt) {
		refreshCell(paramInt);
	}

	/**
	 * Returns the first Slot with the given index, or null; each index is added once in the
	 * constructor.
	 */
	public final Slot findItem(int paramInt) {
		for (int i = 0; i < this.items.size(); i++) {
			if (((Slot) this.items.get(i)).getIndex() == paramInt) {
				return (Slot) this.items.get(i);
			}
		}
		return null;
	}

	/**
	 * Clears pending on the icons so each is removed when it next reaches frame 80 on screen;
	 * releaseProgressIcon walks the list with its own iterator without removing anything.
	 */
	public final void releaseAllProgressIcons() {
		for (Iterator localIterator = this.progressIcons.iterator(); localIterator
				.hasNext();) {
			ProgressIcon localProgressIcon = (ProgressIcon) localIterator
					.next();
			releaseProgressIcon(localProgressIcon.cellIndex);
		}
	}

	/**
	 * Uses the looser page limit; goNextPage applies its own stricter test, so this can return
	 * true while the page stays the same.
	 */
	public final boolean nextPage() {
		if (this.page < this.farmManager.activePlots / this.cellsPerPage) {
			goNextPage();
			return true;
		}

		return false;
	}

	public final boolean previousPage() {
		boolean bool = false;
		if (this.page > 0) {
			goPreviousPage();
			bool = true;
		}
		return bool;
	}

	/**
	 * Switches both page buttons off and back on as the page allows; each call queues message 5
	 * and 6 at most once.
	 */
	public final void updatePageButtons() {
		this.setPreviousPressed(false);
		this.setNextPressed(false);
		if (this.page > 0) {
			this.setPreviousPressed(true);
		}
		// With 32 active plots, page 0 and page 1 light next, since 32/16 = 2.
		if (this.page < this.farmManager.activePlots / 16) {
			this.setNextPressed(true);
		}
	}

	/**
	 * All three overloads drop redraw requests while drawEnabled is false.
	 */
	@Override
	public void invalidate() {
		if (this.drawEnabled) {
			super.invalidate();
		}
	}

	@Override
	public void invalidate(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4) {
		if (this.drawEnabled) {
			super.invalidate(paramInt1, paramInt2, paramInt3, paramInt4);
		}
	}

	@Override
	public void invalidate(Rect paramRect) {
		if (this.drawEnabled) {
			super.invalidate(paramRect);
		}
	}

	/**
	 * Calls recycleBitmap on every plot and resets mode to 0, which dispatches no action.
	 */
	public final void resetCrops() {
		Iterator localIterator = this.farmManager.plots.iterator();
		while (true) {
			if (!localIterator.hasNext())
				break;
			FieldPlot localPlantInField = (FieldPlot) localIterator.next();
			localPlantInField.recycleBitmap();
		}
		this.mode = 0;
	}

	/**
	 * Recycles every plot's bitmap, then moves one page forward if allowed, and rebuilds the cell
	 * indexes, the buy-ground marker and the page buttons for the new page.
	 */
	public final void goNextPage() {
		Iterator localIterator = this.farmManager.plots.iterator();
		while (true) {
			if (!localIterator.hasNext()) {
				// With needsSave true the last page is activePlots/16, so with 32 plots page 2
				// opens to show the -1 buy cell; otherwise it is (activePlots-1)/16, the last page
				// holding a plot, page 1 for 32.
				if ((this.page + 1 <= this.farmManager.activePlots / this.cellsPerPage && this.farmManager.needsSave)
						|| (this.page + 1 <= (this.farmManager.activePlots - 1)
								/ this.cellsPerPage && !this.farmManager.needsSave)) {
					this.page += 1;
					// The selection moves forward by plotCapacity.
					this.selectedIndex = this.selectedIndex + this.farmManager.plotCapacity;
					invalidate();
				}
				updateCellStates();
				updateBuyGround();
				updatePageButtons();
				this.clipRect = null;
				break;
			}
			FieldPlot localPlantInField = (FieldPlot) localIterator
					.next();
			localPlantInField.recycleBitmap();
		}
	}

	/**
	 * Like goNextPage but backwards; at page 0 the page is clamped and selectedIndex and the full
	 * redraw are left alone.
	 */
	public final void goPreviousPage() {
		Iterator localIterator = this.farmManager.plots.iterator();
		while (true) {
			if (!localIterator.hasNext()) {
				this.page = (this.page - 1);
				if (this.page < 0) {
					this.page = 0;
				} else {
					this.selectedIndex -= this.farmManager.plotCapacity;
					invalidate();
				}
				updateCellStates();
				updateBuyGround();
				updatePageButtons();
				this.clipRect = null;
				break;
			}
			FieldPlot localPlantInField = (FieldPlot) localIterator
					.next();
			localPlantInField.recycleBitmap();
		}
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Redraws from the grid origin out to a full display width and height, padded by 10 px.
	 */
	public final void invalidateField() {
		invalidate(this.gridOriginX - 10, this.gridOriginY - 10,
				this.gridOriginX + this.longSide + 10, this.gridOriginY
						+ this.shortSide + 10);
	}

	/**
	 * selectedIndex is a plot index; its position on the page picks the cell.
	 */
	public final int[] cellCenter() {
		int x = ((Cell) this.cells.get(selectedIndex % 16)).origin.x;
		int y = ((Cell) this.cells.get(selectedIndex % 16)).origin.y;
		return new int[] { x + this.cellWidth / 2,
				y + this.cellHeight / 2 };
	}

	/**
	 * Draw order: menu buttons, then plot cells back to front, then buy-ground and hint stars, the
	 * overlay, floating texts and progress icons last so they sit on top.
	 */
	protected void onDraw(Canvas paramCanvas) {
		if (this.farmManager == null)
			return;
		// Kept for the cell loop's visibility test and cleared at the end of the method.
		this.clipRect = paramCanvas.getClipBounds();

		// activePlots is a byte, so plot counts top out at 127.
		byte activePlots = farmManager.activePlots;
		// Pulls page back when plots shrank: page 2 with 20 plots becomes 1. Page 2 with exactly
		// 32 plots stays, as that page holds the buy cell.
		if (page * 16 > activePlots) {
			page = activePlots / 16;
		}

		Rect rect = paramCanvas.getClipBounds();
		int i;
		Slot localFarmItem;
		for (i = 0; i < this.items.size(); i++) {
			localFarmItem = (Slot) this.items.get(i);
			if (!Rect.intersects(rect, localFarmItem.getArea().getBounds()))
				continue;
			// Store, shop and barn use the enabled flag for their pressed art, and the barn also
			// uses rank for its two idle images; page buttons, message and speaker use rank 1 for
			// their lit art. Index 6 and 13 are drawn by drawStars.
			switch (localFarmItem.getIndex()) {
			case 0:
				if (localFarmItem.isEnabled()) {
					paramCanvas.drawBitmap(ImageCache
							.getInstance(this.context).getScaledBitmap(0,
									R.drawable.item_store_pressed, (byte) 0,
									this.scaleX, this.scaleY),
							localFarmItem.getX(), localFarmItem.getY(),
							bitmapPaint);
				} else {
					paramCanvas.drawBitmap(ImageCache
							.getInstance(this.context).getScaledBitmap(0,
									R.drawable.item_store, (byte) 0,
									this.scaleX, this.scaleY),
							localFarmItem.getX(), localFarmItem.getY(),
							bitmapPaint);
				}
				break;
			case 1:
				if (localFarmItem.isEnabled()) {
					paramCanvas.drawBitmap(ImageCache
							.getInstance(this.context).getScaledBitmap(0,
									R.drawable.item_shop_pressed, (byte) 0,
									this.scaleX, this.scaleY),
							localFarmItem.getX(), localFarmItem.getY(),
							bitmapPaint);
				} else {
					paramCanvas.drawBitmap(ImageCache
							.getInstance(this.context).getScaledBitmap(0,
									R.drawable.item_shop, (byte) 0,
									this.scaleX, this.scaleY),
							localFarmItem.getX(), localFarmItem.getY(),
							bitmapPaint);
				}
				break;
			case 2:
				if (localFarmItem.isEnabled()) {
					paramCanvas.drawBitmap(ImageCache
							.getInstance(this.context).getScaledBitmap(0,
									R.drawable.item_barn_pressed, (byte) 0,
									this.scaleX, this.scaleY),
							localFarmItem.getX(), localFarmItem.getY(),
							bitmapPaint);
				} else if (localFarmItem.getRank() == 0) {
					paramCanvas.drawBitmap(ImageCache
							.getInstance(this.context).getScaledBitmap(0,
									R.drawable.item_barn_0, (byte) 0,
									this.scaleX, this.scaleY),
							localFarmItem.getX(), localFarmItem.getY(),
							bitmapPaint);
				} else {
					paramCanvas.drawBitmap(ImageCache
							.getInstance(this.context).getScaledBitmap(0,
									R.drawable.item_barn_1, (byte) 0,
									this.scaleX, this.scaleY),
							localFarmItem.getX(), localFarmItem.getY(),
							bitmapPaint);
				}
				break;
			case 3:
				if (localFarmItem.getRank() == 1) {
					paramCanvas.drawBitmap(
							ImageCache.getInstance(this.context)
									.getScaledBitmap(0,
											R.drawable.item_previous_field_pressed,
											(byte) 0, this.scaleX, this.scaleY),
							localFarmItem.getX(), localFarmItem.getY(),
							bitmapPaint);
				} else {
					paramCanvas
							.drawBitmap(ImageCache.getInstance(this.context)
									.getScaledBitmap(0,
											R.drawable.item_previous_field,
											(byte) 0, this.scaleX, this.scaleY),
									localFarmItem.getX(), localFarmItem.getY(),
									bitmapPaint);
				}
				break;
			case 4:
				if (localFarmItem.getRank() == 1) {
					paramCanvas.drawBitmap(
							ImageCache.getInstance(this.context)
									.getScaledBitmap(0,
											R.drawable.item_next_field_pressed,
											(byte) 0, this.scaleX, this.scaleY),
							localFarmItem.getX(), localFarmItem.getY(),
							bitmapPaint);
				} else {
					paramCanvas.drawBitmap(ImageCache
							.getInstance(this.context).getScaledBitmap(0,
									R.drawable.item_next_field, (byte) 0,
									this.scaleX, this.scaleY),
							localFarmItem.getX(), localFarmItem.getY(),
							bitmapPaint);
				}
				break;
			case 5:
				if (localFarmItem.getRank() == 1) {
					paramCanvas.drawBitmap(
							ImageCache.getInstance(this.context)
									.getScaledBitmap(0,
											R.drawable.item_message_on,
											(byte) 0, this.scaleX, this.scaleY),
							localFarmItem.getX(), localFarmItem.getY(),
							bitmapPaint);
				} else {
					paramCanvas.drawBitmap(
							ImageCache.getInstance(this.context)
									.getScaledBitmap(0,
											R.drawable.item_message, (byte) 0,
											this.scaleX, this.scaleY),
							localFarmItem.getX(), localFarmItem.getY(),
							bitmapPaint);
				}
				break;
			case 7:
				if (localFarmItem.getRank() == 1) {
					paramCanvas.drawBitmap(
							ImageCache.getInstance(this.context)
									.getScaledBitmap(0,
											R.drawable.item_speaker_on,
											(byte) 0, this.scaleX, this.scaleY),
							localFarmItem.getX(), localFarmItem.getY(),
							bitmapPaint);
				} else {
					paramCanvas.drawBitmap(ImageCache
							.getInstance(this.context).getScaledBitmap(0,
									R.drawable.item_speaker, (byte) 0,
									this.scaleX, this.scaleY),
							localFarmItem.getX(), localFarmItem.getY(),
							bitmapPaint);
				}
				break;
			}
		}

		ArrayList cropList = this.farmManager.plots;

		// drawOrder walks the diagonals from the topmost cell down, so nearer cells cover the
		// sprites of cells behind them.
		for (int order = 0; order < drawOrder.length; order++) {
			Cell cell = this.cells.get(drawOrder[order]);
			int x = cell.origin.x;
			int y = cell.origin.y;
			int plotIndex = cell.index;

			// Every cell is drawn when the whole grid lies inside the clip; otherwise only cells
			// whose box, padded 10 px, meets the clip.
			boolean visible = false;
			Rect gridRect = new Rect(this.gridOriginX, this.gridOriginY,
					this.gridRight, this.gridBottom);
			if (this.clipRect.contains(gridRect)) {
				visible = true;
			} else if (this.clipRect.intersects(x - 10, y - 10, x
					+ this.cellWidth + 10, y + this.cellHeight + 10)) {
				visible = true;
			}

			if (visible) {
				// Cells with a real plot draw the plot's rendered sprite; -1, -2 and stale indexes
				// draw bare ground.
				if ((cell.index >= 0)
						&& (plotIndex < this.farmManager.activePlots)) {
					FieldPlot plot = (FieldPlot) cropList
							.get(plotIndex);
					Bitmap sprite = plot.render(
							this.context, this.cellWidth, this.cellHeight,
							this.scaleX, this.scaleY);
					// The sprite's bottom-right corner is aligned with the cell's box, so taller
					// art rises above it: a 400x260 sprite on a 380x199 cell is drawn 20 px left
					// and 61 px up.
					paramCanvas.drawBitmap(
							sprite,
							x - (sprite.getWidth() - this.cellWidth),
							y - (sprite.getHeight() - this.cellHeight),
							this.bitmapPaint);
				} else {
					paramCanvas.drawBitmap(
							ImageCache.getInstance(this.context)
									.getResourceBitmap(R.drawable.ground2,
											this.cellWidth, this.cellHeight),
							x, y, this.bitmapPaint);
				}

				// The overlay follows currentCell, a page position, so the same spot stays marked
				// after a page change.
				if (this.currentCell == drawOrder[order]) {
					paramCanvas.drawBitmap(
							ImageCache.getInstance(this.context)
									.getResourceBitmap(
											R.drawable.cell_selected,
											this.cellWidth, this.cellHeight),
							x, y, this.bitmapPaint);
				}
			}
		}

		drawStars(paramCanvas);
		if (this.overlayId > 0) {
			Rect clip = paramCanvas.getClipBounds();
			int overlayX = (int) (designProgressX * this.scaleX);
			int overlayY = (int) (designProgressY * this.scaleY);
			// The icon may still be on its way; FarmIndexRunnable sets the overlay again when it comes.
			if (clip.intersects(overlayX, overlayY, overlayX + designProgressSize,
					overlayY + designProgressSize) && ImageCache.getInstance(getContext())
					.getScaledBitmap(5, this.overlayId, (byte) 0, this.scaleX, this.scaleY) != null) {
				paramCanvas.drawBitmap(ImageCache.getInstance(getContext())
						.getScaledBitmap(5, this.overlayId, (byte) 0,
								this.scaleX, this.scaleY), overlayX, overlayY,
						this.bitmapPaint);
			}
		}
		drawFloatingTexts(paramCanvas);
		drawProgressIcons(paramCanvas);
		this.clipRect = null;
	}

	/**
	 * Always asks for the full landscape display size, ignoring the parent's measure specs.
	 */
	protected void onMeasure(int paramInt1, int paramInt2) {
		setMeasuredDimension(this.longSide, this.shortSide);
	}

	/**
	 * Action 0 is ACTION_DOWN, 1 ACTION_UP and 2 ACTION_MOVE; others are not consumed.
	 */
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		float x = paramMotionEvent.getX();
		float y = paramMotionEvent.getY();
		switch (paramMotionEvent.getAction()) {
		// On press: selects the plot under the finger and stores its absolute index, redraws the
		// old and new cells, and lights the first Slot under the finger so handlePress can fire it
		// on release.
		case 0:
			Point localPoint = new Point((int) x, (int) y);
			// Empty positions carry -1 or -2, which selectCrop treats as hide.
			int j = cellIndexAt(x, y);
			if (j >= 0) {
				selectCrop(((Cell) this.cells.get(j)).index);
				this.selectedIndex = this.page * 16 + j;
			} else {
				selectCrop(-1);
			}
			// Both cells are redrawn so the selection overlay moves.
			refreshCell(this.page * 16 + this.previousCell);
			refreshCell(this.page * 16 + this.currentCell);
			for (int i = 0; i < this.items.size(); i++) {
				if (!((Slot) this.items.get(i)).getArea().contains(
						localPoint))
					continue;

				((Slot) this.items.get(i)).setEnabled(true);
				invalidate(((Slot) this.items.get(i)).getArea().getBounds());
				((Slot) this.items.get(i)).getIndex();
				break;
			}
			return true;
		// On release: fires a lit menu Slot first, then repeats the cell selection, offers the buy
		// action on the free cell, and dispatches the selected plot by mode. Returns false
		// although the event was handled.
		case 1:
			handlePress(x, y);

			j = cellIndexAt(x, y);

			FieldPlot localPlantInField = null;

			if (j >= 0) {
				localPlantInField = selectCrop(((Cell) this.cells
						.get(j)).index);
			} else {
				selectCrop(-1);
			}

			refreshCell(this.page * 16 + this.previousCell);
			refreshCell(this.page * 16 + this.currentCell);

			// The buy offer appears only when the touched cell is the -1 position and needsSave is
			// true, the same conditions under which updateBuyGround shows the marker.
			if (this.listener != null) {
				if (j >= 0) {
					if ((((Cell) this.cells.get(j)).index == -1)
							&& (this.farmManager.needsSave)) {
						this.listener.show2();
					}
				}
				if (localPlantInField != null) {
					this.selectedCrop = localPlantInField.slotIndex;
					// Plots whose slotIndex is 0 or below dispatch no action.
					if (this.selectedCrop > 0) {
						switch (this.mode) {
						// Mode 1 asks for confirmation through a dialog that cannot be cancelled
						// when the plot already has a plant; otherwise the plot goes straight to
						// addItem.
						case 1:
							if (this.farmManager.findPlotById(this.selectedCrop)
									.hasPlant()) {
								DialogBuilder recycleDialog = new DialogBuilder(
										getContext());
								recycleDialog.setMessage(getResources()
										.getString(
												R.string.farmview_dialog_mess));
								recycleDialog.setPositiveButton(
										getResources().getString(
												R.string.farmview_dialog_dongy),
										new FarmConfirmListener(this));
								recycleDialog.setNegativeButton(
										getResources().getString(
												R.string.farmview_dialog_thoi),
										new NoOpClickListener(this));
								recycleDialog.setNotCancelable();
								recycleDialog.create().show();
							} else {
								this.listener
										.addItem(localPlantInField);
							}
							
							break;
						case 5:
							this.listener
									.focusItem(localPlantInField);
							break;
						case 2:
							this.listener
									.selectItem(localPlantInField);
							break;
						case 4:
							this.listener
									.removeItem(localPlantInField);
							break;
						case 6:
							this.listener
									.expandItem(localPlantInField);
							break;
						case 7:
							this.listener
									.enableItem(localPlantInField);
							break;
						case 8:
							this.listener
									.disableItem(localPlantInField);
							break;
						case 9:
							this.listener
									.collapseItem(localPlantInField);
							break;
						}
					}
				}
			}
			return false;
		// On move: cancels lit Slots the finger has left.
		case 2:
			updateHover(x, y);

			return true;
		}

		return false;
	}

	/**
	 * Drops queued messages 1, 2, 3, 4, 7 and 8; the page-button messages 5 and 6 and message 9
	 * stay queued.
	 */
	public final void cancelMessages() {
		this.handler.removeMessages(3);
		this.handler.removeMessages(1);
		this.handler.removeMessages(4);
		this.handler.removeMessages(7);
		this.handler.removeMessages(2);
		this.handler.removeMessages(8);
	}
}
