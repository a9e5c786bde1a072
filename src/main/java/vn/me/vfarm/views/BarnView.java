/*
 * Draws and drives a barn scene as a custom View: menu buttons, timed yummy markers, animal
 * sprites that wander inside a barn or stable area, feed counts, progress fades, the selected item
 * and floating texts. Everything is laid out in a 960x640 base space that is scaled to the
 * display. onDraw both paints and advances the simulation: at most every 300 ms it flips walk
 * frames, rolls standing or walking, eases each walker along its path from wanderPaths and tests
 * foot collisions, then re-sorts the animals list by bottom edge. That list is the shared state:
 * it sets the draw order and the tap order (searched from the end), and holds each sprite's
 * bounds, facing and walk state, with creature ids resolved against BarnStore. Touch handling
 * presses buttons on down, drags the hit animal within its area on move, and on up reports a
 * button index or a tapped animal to the listeners.
 */
package vn.me.vfarm.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import vn.me.barn.model.BarnItem;
import vn.me.barn.model.BarnStore;
import vn.me.barn.model.FloatText;
import vn.me.barn.model.FadeItem;
import vn.me.barn.model.FadeRegion;
import vn.me.barn.model.FloatTextLayer;
import vn.me.barn.model.SlotLayout;
import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.model.MenuHitAreas;
import vn.me.vfarm.model.Slot;
import vn.me.vfarm.policy.ProgressCallback;
import vn.me.vfarm.util.MoneyFormatter;

/**
 * Coordinates live in two spaces: the fixed numbers in this class are 960x640 base units, while
 * the Rects kept in fields after initViews are screen pixels already multiplied by scaleX or
 * scaleY. Mixing the two is the main hazard when changing layout.
 */
public class BarnView extends View {
    /**
     * Indexed by mood - 1, so order must match updateMood: 1 sad, 2 happy, 3 content.
     */
    private final int[] moodImageIds = {
            R.drawable.barn_sad, R.drawable.barn_happy, R.drawable.barn_content};
    /**
     * Black text paint with a 2 px stroke. Each label is drawn with it first and then again with
     * fillPaint at the same spot, so the thicker black stroke shows as an outline around the
     * yellow text.
     */
    private Paint outlinePaint;
    /**
     * Yellow, centered text paint of size 12. It is also the paint for most bitmap draws; a
     * Paint's color does not tint a drawn bitmap, though its alpha would apply.
     */
    private Paint fillPaint;
    private Paint blackPaint;
    /**
     * BarnBoundsState entries, one per creature id, kept ordered by bounds.bottom. Entries lower
     * on screen are drawn later and appear in front. Touch tests walk the list from the end for
     * the same reason, so the frontmost sprite wins. Entries whose id is gone from BarnStore are
     * dropped during onDraw.
     */
    private ArrayList animals;
    private TextView infoView;
    /**
     * Holds the result of showAnimalInfo: the mood in count, the text in label, the item id in
     * frameIndex and the rendered popup bitmap, which is recycled when replaced.
     */
    private BarnDrawState infoPopup;
    /**
     * Last pointer position seen during a drag. Each move computes its delta against it and then
     * overwrites it, so deltas never pile up.
     */
    private Point touchPoint;
    /**
     * Feed slot strip, 52x52 base units at 590,480, scaled. loadAnimals resets it and refills it
     * from each item's imageId and amount.
     */
    private SlotLayout feedArea;
    private FadeRegion progressBar;
    /**
     * Choice shown in the 150-unit box at 430,480. A positive value is an item id drawn from
     * ImageCache category 7, -1 shows the food icon and -2 the medicine icon; 0 and other
     * negatives draw nothing.
     */
    private int selectedItem;
    private Bitmap selectedItemBitmap;
    /**
     * Larger and smaller display sides, so the view always lays out in landscape; onMeasure
     * reports exactly these.
     */
    private int screenLongSide;
    private int screenShortSide;
    /**
     * Time of the last draw that advanced animation. It is 0 until the first draw, which always
     * counts as elapsed.
     */
    private long lastDrawTime;
    /**
     * BarnHandler bound to this view. Message codes are the msg_ constants, and several callers
     * check hasMessages before posting, so which ones are pending matters.
     */
    Handler messageHandler;
    /**
     * Gets reset on every touch down and setProgress(creatureId, imageId) when an animal is
     * tapped. It must be set before the first touch, because the down path calls it without a null
     * check.
     */
    private ProgressCallback actionListener;
    /**
     * Receives the button index when a pressed button is released inside its area.
     */
    private OnIntCallback clickListener;
    /**
     * Layout scale from base units to pixels: the long side over 960 and the short side over 640.
     * The same values are also written to ImageCache's static scale fields.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Bitmap scale passed to ImageCache.getScaledBitmap. It uses the same formula as scaleX and
     * scaleY, so the two pairs are equal.
     */
    private float bitmapScaleX;
    private float bitmapScaleY;
    /**
     * Animal currently being dragged: set on down over a sprite and cleared on up. onDraw skips
     * walking for it so the drag and the walk do not both move its bounds.
     */
    private BarnBoundsState draggedAnimal;
    /**
     * Id of the last tapped animal. onDraw keeps that animal standing until the next touch down
     * resets this to -1.
     */
    private int lastTouchedId;
    /**
     * Item id to walk path: start point, target point and step count.
     */
    private HashMap wanderPaths;
    private Context context;
    private Bitmap[] moodBitmaps;
    /**
     * Walk area for growStage 0 animals. Sprites stay inside it horizontally, but vertically only
     * their bottom edge is kept inside, so their upper part may stick out above the top.
     */
    private Rect barnBounds;
    /**
     * Redraw region used while dragging a growStage 0 animal. It spans the barn plus the space
     * above and to the right of it.
     */
    private Rect farmBounds;
    /**
     * Walk area for animals with a nonzero growStage, handled like barnBounds.
     */
    private Rect stableBounds;
    /**
     * A DecelerateInterpolator with its default factor maps t to 1 - (1 - t)^2, so walkers start
     * fast and slow down near the target.
     */
    private Interpolator bounceInterpolator;
    /**
     * Menu Slots with indexes 8 to 13, in insertion order. isEnabled serves as the pressed flag
     * for touch handling, while rank picks the image for the go-farm, speaker, message and star
     * buttons.
     */
    private ArrayList buttons;
    /**
     * Index into buttons that cycleHighlight last moved to. It starts at 0, so the first call
     * lands on index 1.
     */
    private int highlightIndex;
    /**
     * Set when a single move event shifts the dragged animal by more than 10 px on either axis.
     * The next release clears it and is treated as a drag, not a tap.
     */
    private boolean hasDragged;

    /**
     * Builds the view in a fixed order: base-unit rects first, then counters, then the handler,
     * and only then initViews, which scales the rects in place and posts messages. Calling
     * initViews earlier would scale empty rects and post to a null handler.
     */
    public BarnView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        bounceInterpolator = new DecelerateInterpolator();
        barnBounds = new Rect(320, 180, 320 + 438, 180 + 270);
        farmBounds = new Rect(320, 1, 320 + 500, 1 + 449);
        stableBounds = new Rect(0, 446, 270, 640);
        selectedItemBitmap = null;
        draggedAnimal = null;
        lastTouchedId = -1;
        // 30 px is the same minimum touch side that the hit tests in onTouchEvent and
        // handleRelease use as a literal.
        minTouchSize = 30;
        invalidateEnabled = true;
        highlightCount = 0;
        highlightDelayMs = 2000;
        buttons = null;
        yummyMarkers = null;
        itemDropper = null;
        // Created before initViews because initViews and loadAnimals both post to it.
        messageHandler = new BarnHandler(this);
        this.context = context;
        initViews();
    }

    /**
     * Eases a linear progress value in [0, 1]. Example: step 25 of 50 gives t = 0.5, and the
     * result is 1 - 0.5 * 0.5 = 0.75, so three quarters of the distance is covered at the halfway
     * step.
     */
    private float interpolateTime(float v) {
        return bounceInterpolator.getInterpolation(v);
    }

    /**
     * Returns 0 (standing) when nextInt(100) falls in 0..89 and 1 (walking) for 90..99, so about
     * one roll in ten starts a walk.
     */
    private static int randomWalkState(Random random) {
        return random.nextInt(100) < 90 ? 0 : 1;
    }

    /**
     * Random left edge inside the scaled barn width. nextInt draws from [0, scaleX * 438 - width),
     * so the whole sprite fits horizontally. Example at scale 1 with an 80 px sprite: the bound is
     * 358 and x lands in 320..677. The sprite must be narrower than the scaled barn, since nextInt
     * rejects a bound of zero or less.
     */
    private int randomBarnX(Random random, int width) {
        return this.barnBounds.left + random.nextInt((int) (scaleX * 438F - (float) width));
    }

    /**
     * Random top edge chosen so the sprite's bottom falls in [barnBounds.top, barnBounds.top +
     * scaled 270). Example at scale 1 with a 60 px sprite: top is 120..389, giving bottoms of
     * 180..449, inside the barn's 180..450 range.
     */
    private int randomBarnY(Random random, int height) {
        return this.barnBounds.top - height + random.nextInt((int) (scaleY * 270F));
    }

    /**
     * Stable counterpart of randomBarnX, using a width of 266 units.
     */
    private int randomStableX(Random random, int width) {
        return this.stableBounds.left + random.nextInt((int) (scaleX * 266F - (float) width));
    }

    /**
     * Stable counterpart of randomBarnY: the bottom lands in [stableBounds.top, stableBounds.top +
     * scaled 194).
     */
    private int randomStableY(Random random, int height) {
        return this.stableBounds.top - height + random.nextInt((int) (scaleY * 194F));
    }

    /**
     * Direction of the stored path for the id, from the signs of target minus start in screen
     * coordinates: 0 up-left, 1 up-right, 2 down-left, 3 down-right, matching the DIR_ constants.
     * A zero difference counts as down or right. A path must already exist for the id.
     */
    private int getWanderDirection(int id) {
        WanderPath path = (WanderPath) wanderPaths.get(id);

        if (path.target.y - path.start.y >= 0) {
            if (path.target.x - path.start.x >= 0) {
                return 3;
            } else {
                return 2;
            }
        } else {
            if (path.target.x - path.start.x >= 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Foot-strip collision test for a walking animal, given its item id and its left, right, top
     * and bottom at the next step. Its strip is the bottom 10 px (FOOT_HEIGHT), and it is
     * tested against the same strip of every other animal. A hit blocks only when moving toward
     * the other animal: down (2, 3) while its bottom is above the other's, or up (0, 1) while it
     * is below. Equal bottoms never block. Returns the blocked direction or -1.
     */
    private int findCollidingDirection(int id, int left, int right, int top, int bottom) {
        // Foot strip of the candidate position: the full sprite width and the bottom 10 px.
        Rect rect = new Rect(left, bottom - 10, right, bottom);
        Iterator iterator = animals.iterator();

        do {
            if (!iterator.hasNext()) break;
            BarnBoundsState animalbounds = (BarnBoundsState) iterator.next();
            if (id != animalbounds.creatureId) {
                Rect rect1 = new Rect(animalbounds.bounds.left, animalbounds.bounds.bottom - 10, animalbounds.bounds.right, animalbounds.bounds.bottom);
                // Overlap is found when a corner of one rect lies inside the other. First the
                // candidate's corners are tested against the other strip, using the sprite top
                // rather than the strip top; then the other strip's corners are tested against the
                // candidate's strip. Rect.contains excludes the right and bottom edges.
                boolean flag = rect1.contains(left, top);

                if (rect1.contains(left, bottom)) flag = true;

                if (rect1.contains(right, top)) flag = true;

                if (rect1.contains(right, bottom)) flag = true;

                if (rect.contains(rect1.left, rect1.top)) flag = true;

                if (rect.contains(rect1.left, rect1.bottom)) flag = true;

                if (rect.contains(rect1.right, rect1.top)) flag = true;

                if (rect.contains(rect1.right, rect1.bottom)) flag = true;

                // Direction comes from the stored path, not from this step's motion. So of two
                // overlapping animals, only the one whose path heads toward the other's foot line
                // is blocked.
                if (flag) {
                    if (getWanderDirection(id) == 2 && bottom < rect1.bottom) return 2;

                    if (getWanderDirection(id) == 3 && bottom < rect1.bottom) return 3;

                    if (getWanderDirection(id) == 0 && bottom > rect1.bottom) return 0;

                    if (getWanderDirection(id) == 1 && bottom > rect1.bottom) return 1;
                }
            }
        } while (true);

        return -1;
    }

    /**
     * Starts a walk for the item toward a random point in its own area. It replaces any earlier
     * path for the id and resets the step count. Facing is set from the target: facingX 0 when it
     * lies left, else 1, and facingY 2 when it lies above, else 3.
     */
    private void startWanderPath(Random random, BarnItem farmitem, BarnBoundsState animalbounds, int spriteWidth, int spriteHeight) {

        WanderPath wanderpath = new WanderPath(this);

        int targetX;
        int targetY;

        // growStage 0 walks in the barn and any other stage in the stable, the same split that
        // loadAnimals and clampToBounds use.
        if (farmitem.growStage == 0) {
            targetX = randomBarnX(random, spriteWidth);
            targetY = randomBarnY(random, spriteHeight);
        } else {
            targetX = randomStableX(random, spriteWidth);
            targetY = randomStableY(random, spriteHeight);
        }

        // The path starts at the current top-left with step 0, so onDraw eases from where the
        // sprite stands now.
        wanderpath.start = new Point(animalbounds.bounds.left, animalbounds.bounds.top);
        wanderpath.target = new Point(targetX, targetY);
        wanderpath.step = 0;

        // Facing is set here only; a path restarted after a collision in onDraw keeps the old
        // facing.
        if (animalbounds.bounds.left > targetX) {
            animalbounds.facingX = 0;
        } else {
            animalbounds.facingX = 1;
        }

        if (animalbounds.bounds.top > targetY) {
            animalbounds.facingY = 2;
        } else {
            animalbounds.facingY = 3;
        }

        wanderPaths.put(farmitem.creatureId, wanderpath);
    }

    /**
     * Clamps draggedAnimal to its area, given a proposed left (f) and top (f1) and its current
     * width i and height j. Horizontal limits apply to the whole sprite, while vertical limits
     * apply to its bottom edge, matching how random positions are picked. Each snap also sets
     * walkState to 0. Returns true when any edge snapped. Example: with barn left 320 and f = 310,
     * the sprite moves to left 320 and the method returns true. draggedAnimal must be non-null.
     */
    private boolean clampToBounds(byte growstage, float f, float f1) {
        int i = draggedAnimal.bounds.right - draggedAnimal.bounds.left;
        int j = draggedAnimal.bounds.bottom - draggedAnimal.bounds.top;
        boolean flag = false;

        if (growstage == 0) {
            if (f <= (float) barnBounds.left) {
                draggedAnimal.bounds.left = barnBounds.left;
                draggedAnimal.bounds.right = draggedAnimal.bounds.left + i;
                draggedAnimal.walkState = 0;
                flag = true;
            }

            if ((float) i + f >= (float) barnBounds.right) {
                draggedAnimal.bounds.right = barnBounds.right;
                draggedAnimal.bounds.left = draggedAnimal.bounds.right - i;
                draggedAnimal.walkState = 0;
                flag = true;
            }

            // The bottom would be at or above the area top, so the sprite is placed with its
            // bottom exactly on barnBounds.top.
            if ((float) j + f1 <= (float) barnBounds.top) {
                draggedAnimal.bounds.top = barnBounds.top - j;
                draggedAnimal.bounds.bottom = draggedAnimal.bounds.top + j;
                draggedAnimal.walkState = 0;
                flag = true;
            }

            if ((float) j + f1 >= (float) barnBounds.bottom) {
                draggedAnimal.bounds.bottom = barnBounds.bottom;
                draggedAnimal.bounds.top = draggedAnimal.bounds.bottom - j;
                draggedAnimal.walkState = 0;
                flag = true;
            }
        } else {
            if (f <= (float) stableBounds.left) {
                draggedAnimal.bounds.left = stableBounds.left;
                draggedAnimal.bounds.right = draggedAnimal.bounds.left + i;
                draggedAnimal.walkState = 0;
                flag = true;
            }

            if ((float) i + f >= (float) stableBounds.right) {
                draggedAnimal.bounds.right = stableBounds.right;
                draggedAnimal.bounds.left = draggedAnimal.bounds.right - i;
                draggedAnimal.walkState = 0;
                flag = true;
            }

            if ((float) j + f1 <= (float) stableBounds.top) {
                draggedAnimal.bounds.top = stableBounds.top - j;
                draggedAnimal.bounds.bottom = draggedAnimal.bounds.top + j;
                draggedAnimal.walkState = 0;
                flag = true;
            }

            if ((float) j + f1 >= (float) stableBounds.bottom) {
                draggedAnimal.bounds.bottom = stableBounds.bottom;
                draggedAnimal.bounds.top = draggedAnimal.bounds.bottom - j;
                draggedAnimal.walkState = 0;
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Ends a touch in three steps. First it releases at most one pressed button under the finger,
     * then it settles a dragged animal, then, unless the gesture was a drag, it looks for a tapped
     * animal. The return value tells the caller whether the event was consumed.
     */
    private boolean handleRelease(float eventX, float eventY) {
        Point point = new Point((int) eventX, (int) eventY);

        // Only a button under the finger whose enabled flag is still set fires. It is unpressed,
        // redrawn and reported to clickListener, which must be set, and the loop stops at the
        // first match.
        for (int i = 0; i < buttons.size(); i++) {
            if (((vn.me.vfarm.model.Slot) buttons.get(i)).getArea().contains(point)
                    && ((vn.me.vfarm.model.Slot) buttons.get(i)).isEnabled()) {
                ((vn.me.vfarm.model.Slot) buttons.get(i)).setEnabled(false);
                invalidate(((vn.me.vfarm.model.Slot) buttons.get(i)).getArea().getBounds());
                clickListener.onValueChanged(((vn.me.vfarm.model.Slot) buttons.get(i)).getIndex());
                break;
            }
        }

        // The final position is clamped again from the current bounds and the list is re-sorted,
        // since the drag may have changed which sprites are in front.
        if (draggedAnimal != null) {
            BarnItem farmitem = BarnStore.findById(draggedAnimal.creatureId);

            if (farmitem != null) {
                clampToBounds(farmitem.growStage, (float) draggedAnimal.bounds.left, (float) draggedAnimal.bounds.top);
                sortAnimalsByBottom();
            }

            draggedAnimal = null;
        }

        // hasDragged is only set by single moves of more than 10 px, so a slow drag made of small
        // steps still falls through to this tap test.
        if (!hasDragged) {
            for (int i = animals.size() - 1; i >= 0; i--) {
                BarnBoundsState animalbounds = (BarnBoundsState) animals.get(i);
                // hitRect is a shared scratch rect, overwritten for each animal here and on touch
                // down.
                hitRect.left = animalbounds.bounds.left;
                hitRect.right = animalbounds.bounds.right;
                hitRect.top = animalbounds.bounds.top;
                hitRect.bottom = animalbounds.bounds.bottom;
                int j = hitRect.right - hitRect.left;
                int k = hitRect.bottom - hitRect.top;

                // Any hit box with a side under 30 px is resized so both sides become about 30,
                // centered on the sprite. For a side longer than 30 the term is negative, so that
                // side shrinks. Example: a 20x40 sprite becomes a 30x30 box, with left and right
                // moved out by 5 and top and bottom moved in by 5.
                if (j < 30 || k < 30) {
                    hitRect.left -= (int) (0.5F * (float) (30 - j));
                    hitRect.right += (int) (0.5F * (float) (30 - j));
                    hitRect.top -= (int) (0.5F * (float) (30 - k));
                    hitRect.bottom += (int) (0.5F * (float) (30 - k));
                }

                // With no listener set, no animal counts as tapped and the method returns false. A
                // hit stores the id so that onDraw keeps that animal standing.
                if (hitRect.contains((int) eventX, (int) eventY) && actionListener != null) {
                    lastTouchedId = animalbounds.creatureId;
                    actionListener.setProgress(animalbounds.creatureId, animalbounds.imageId);
                    return true;
                }
            }

            return false;
        } else {
            // A drag consumes the release and resets the flag for the next gesture.
            hasDragged = false;
            return true;
        }
    }

    /**
     * Reorders the list by bottom edge, swapping each position with the later entry whose bottom is
     * smallest, if smaller. The list order is the draw order, and taps search it from the end.
     */
    private void sortAnimalsByBottom() {
        for (int i = 0; i < animals.size() - 1; i++) {
            int minIndex = i;

            // Each pass scans the rest of the list for the smallest bottom. Because the comparison
            // is strict, ties keep the earlier entry. This runs on every draw and after each drag
            // release.
            for (int j = i + 1; j < animals.size(); j++) {
                BarnBoundsState inner = (BarnBoundsState) animals.get(j);
                minIndex = ((BarnBoundsState) animals.get(minIndex)).bounds.bottom > inner.bounds.bottom ? j : minIndex;
            }

            if (minIndex != i) {
                ArrayList animals = this.animals;
                if (i >= 0 && minIndex >= 0) {
                    BarnBoundsState boundsTmp = (BarnBoundsState) animals.get(i);
                    animals.set(i, (BarnBoundsState) animals.get(minIndex));
                    animals.set(minIndex, boundsTmp);
                }
            }
        }
    }

    /**
     * Unpresses and redraws every enabled button the pointer is no longer over. Moving back onto a
     * button does not press it again, so a release there does not fire it. This covers every entry
     * in buttons, including the speaker, message and star slots.
     */
    private void updateHover(float eventX, float eventY) {
        Point point = new Point((int) eventX, (int) eventY);

        for (int i = 0; i < buttons.size(); i++) {
            if (!((vn.me.vfarm.model.Slot) buttons.get(i)).getArea().contains(point)
                    && ((vn.me.vfarm.model.Slot) buttons.get(i)).isEnabled()) {
                ((vn.me.vfarm.model.Slot) buttons.get(i)).setEnabled(false);
                invalidate(((vn.me.vfarm.model.Slot) buttons.get(i)).getArea().getBounds());
            }
        }
    }

    /**
     * Draws only the star slot (index 13), and only if it is inside the clip. Rank maps to the
     * image in reverse: rank 5 or more uses star1, 4 star2, 3 star3, 2 star4, 1 star5, and 0 or
     * less draws nothing. initViews starts it at rank 5.
     */
    private void drawStarRatings(Canvas canvas) {

        Rect rect = canvas.getClipBounds();

        for (int i = 0; i < buttons.size(); i++) {
            vn.me.vfarm.model.Slot button = (vn.me.vfarm.model.Slot) buttons.get(i);

            if (!Rect.intersects(rect, button.getArea().getBounds())) continue;

            switch (button.getIndex()) {

                case 13: {
                    if (button.getRank() > 4) {
                        canvas.drawBitmap(ImageCache.getInstance(this.context).getScaledBitmap(0, R.drawable.star1, (byte) 0, bitmapScaleX, bitmapScaleY), button.getX(), button.getY(), fillPaint);
                    } else if (button.getRank() > 3) {
                        canvas.drawBitmap(ImageCache.getInstance(this.context).getScaledBitmap(0, R.drawable.star2, (byte) 0, bitmapScaleX, bitmapScaleY), button.getX(), button.getY(), fillPaint);
                    } else if (button.getRank() > 2) {
                        canvas.drawBitmap(ImageCache.getInstance(this.context).getScaledBitmap(0, R.drawable.star3, (byte) 0, bitmapScaleX, bitmapScaleY), button.getX(), button.getY(), fillPaint);
                    } else if (button.getRank() > 1) {
                        canvas.drawBitmap(ImageCache.getInstance(this.context).getScaledBitmap(0, R.drawable.star4, (byte) 0, bitmapScaleX, bitmapScaleY), button.getX(), button.getY(), fillPaint);
                    } else if (button.getRank() > 0) {
                        canvas.drawBitmap(ImageCache.getInstance(this.context).getScaledBitmap(0, R.drawable.star5, (byte) 0, bitmapScaleX, bitmapScaleY), button.getX(), button.getY(), fillPaint);
                    }

                    break;
                }

                default:
                    break;
            }
        }

    }

    /**
     * Fetches the region bounds, draws each fade, invalidates the region and then prunes expired
     * fades. Because onDraw calls this on every draw, the invalidation requests the next frame for
     * that region while drawing is enabled.
     */
    private void drawProgressBars(Canvas canvas) {
        Rect rect = progressBar.updateAndGetBounds();

        for (Iterator iterator = progressBar.getFades().iterator(); iterator.hasNext(); ) {
            FadeItem progressitem = (FadeItem) iterator.next();
            int resId = R.drawable.progress_feed_1;

            // Alpha picks the image in alternating bands of 25: 75 and up uses feed_2, 50 to 74
            // feed_1, 25 to 49 feed_2, 0 to 24 feed_1. A negative alpha keeps the initial feed_1.
            if (progressitem.getAlpha() >= 75) {
                resId = R.drawable.progress_feed_2;
            } else if (progressitem.getAlpha() >= 50) {
                resId = R.drawable.progress_feed_1;
            } else if (progressitem.getAlpha() >= 25) {
                resId = R.drawable.progress_feed_2;
            } else if (progressitem.getAlpha() >= 0) {
                resId = R.drawable.progress_feed_1;
            }

            Bitmap bitmap = ImageCache.getInstance(context).getScaledBitmap(0, resId, (byte) 0, bitmapScaleX, bitmapScaleY);
            canvas.drawBitmap(bitmap, progressitem.getClippedRect().left, progressitem.getClippedRect().top, fillPaint);
        }

        invalidate(rect);
        progressBar.pruneExpired();
    }

    /**
     * Draws each feed slot that has a positive amount, from last to first, as an unscaled category
     * 7 icon plus its count.
     */
    private void drawFeedCounts(Canvas canvas) {
        Rect rect = feedArea.getBounds();
        Rect rect1 = canvas.getClipBounds();

        if (feedArea != null && rect != null) {
            ArrayList feeditems = feedArea.getSlots();

            for (int i = feeditems.size() - 1; i >= 0; i--) {
                vn.me.barn.model.Slot fslot = (vn.me.barn.model.Slot) feeditems.get(i);

                // The clip is tested against the whole strip's bounds, not the single slot, so all
                // slots redraw together when any part of the strip is dirty.
                if (rect1.intersects(rect.left, rect.top, rect.right, rect.bottom) && fslot.getAmount() > 0) {
                    Bitmap bitmap = ImageCache.getInstance(context).getScaledBitmap(7, fslot.getItemId(), (byte) 0, 1.0F, 1.0F);

                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, fslot.getBounds().left, fslot.getBounds().top, fillPaint);
                    }

                    // The count is centered at 80% across the slot, with its baseline at 80% down.
                    // Example for a 0..52 slot: x and y are both 52 - 10.4 = 41.6. The outline is
                    // drawn first and the fill second.
                    canvas.drawText("" + fslot.getAmount(), (float) fslot.getBounds().right - 0.2F * (float) (fslot.getBounds().right - fslot.getBounds().left), (float) fslot.getBounds().bottom - 0.2F * (float) (fslot.getBounds().bottom - fslot.getBounds().top), outlinePaint);
                    canvas.drawText("" + fslot.getAmount(), (float) fslot.getBounds().right - 0.2F * (float) (fslot.getBounds().right - fslot.getBounds().left), (float) fslot.getBounds().bottom - 0.2F * (float) (fslot.getBounds().bottom - fslot.getBounds().top), fillPaint);
                }
            }
        }
    }

    /**
     * FloatText types 0..5 map to icons. Other types draw only their text, which is outlined and
     * centered on the right edge.
     */
    private void drawDrops(Canvas canvas) {
        // Reads the current texts from the FloatTextLayer that addFloatingText feeds. Icons are
        // placed at each text's top-left.
        ArrayList floattexts = itemDropper.getTexts();

        for (int i = 0; i < floattexts.size(); i++) {
            FloatText floattext = (FloatText) floattexts.get(i);
            Bitmap bitmap = null;

            switch (floattext.getType()) {

                case 0:
                    bitmap = ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.heart, (byte) 0, bitmapScaleX, bitmapScaleY);
                    break;

                case 1:
                    bitmap = ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.energy, (byte) 0, bitmapScaleX, bitmapScaleY);
                    break;

                case 2:
                    bitmap = ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.resistant, (byte) 0, bitmapScaleX, bitmapScaleY);
                    break;

                case 3:
                    bitmap = ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.barn_die, (byte) 0, bitmapScaleX, bitmapScaleY);
                    break;

                case 4:
                    bitmap = ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.star, (byte) 0, bitmapScaleX, bitmapScaleY);
                    break;

                case 5:
                    bitmap = ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.user_info_money, (byte) 0, bitmapScaleX, bitmapScaleY);
                    break;

                default:
                    break;
            }

            if (bitmap != null) {
                canvas.drawBitmap(bitmap, floattext.getBounds().left, floattext.getBounds().top, fillPaint);
            }

            if (!TextUtils.isEmpty(floattext.getText())) {
                // The text baseline sits at the bounds top, so the glyphs are drawn above the
                // icon's top edge.
                canvas.drawText(floattext.getText(), floattext.getBounds().right, floattext.getBounds().top, outlinePaint);
                canvas.drawText(floattext.getText(), floattext.getBounds().right, floattext.getBounds().top, fillPaint);
            }
        }
    }

    /**
     * Order matters here. Scales must exist before the rects and feed area are scaled. feedArea
     * must exist before loadAnimals resets it. Buttons and yummyMarkers must exist before the
     * first draw.
     */
    private void initViews() {
        // Text size 12 is in pixels and is not scaled by scaleX or scaleY.
        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.yellow_money));
        fillPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(1.0F);
        fillPaint.setAntiAlias(true);
        fillPaint.setTextSize(12F);
        fillPaint.setTextAlign(android.graphics.Paint.Align.CENTER);

        outlinePaint = new Paint();
        outlinePaint.setColor(getResources().getColor(R.color.black));
        outlinePaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        outlinePaint.setStrokeWidth(2.0F);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setTextSize(12F);
        outlinePaint.setTextAlign(android.graphics.Paint.Align.CENTER);

        blackPaint = new Paint();
        blackPaint.setColor(0xff000000);

        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowmanager.getDefaultDisplay();
        // Width and height are sorted into long and short side, so the scales come out the same in
        // portrait or landscape.
        screenLongSide = Math.max(display.getWidth(), display.getHeight());
        screenShortSide = Math.min(display.getWidth(), display.getHeight());
        // ImageCache's static scale fields are set before any getScaledBitmap call in this class.
        // Example: a 1280x720 display gives scaleX 1.333 and scaleY 1.125.
        ImageCache.scaleX = (float) screenLongSide / 960F;
        ImageCache.scaleY = (float) screenShortSide / 640F;
        scaleX = ImageCache.scaleX;
        scaleY = ImageCache.scaleY;
        bitmapScaleX = (float) screenLongSide / 960F;
        bitmapScaleY = (float) screenShortSide / 640F;

        // The rects are scaled in place and truncated. Example at 1280x720: the barn
        // 320,180,758,450 becomes 426,202,1010,506, a width of 584. That is what scaleX * 438 in
        // randomBarnX yields, up to truncation.
        barnBounds.set((int) ((float) barnBounds.left * scaleX), (int) ((float) barnBounds.top * scaleY), (int) ((float) barnBounds.right * scaleX), (int) ((float) barnBounds.bottom * scaleY));
        farmBounds.set((int) ((float) farmBounds.left * scaleX), (int) ((float) farmBounds.top * scaleY), (int) ((float) farmBounds.right * scaleX), (int) ((float) farmBounds.bottom * scaleY));
        stableBounds.set((int) ((float) stableBounds.left * scaleX), (int) ((float) stableBounds.top * scaleY), (int) ((float) stableBounds.right * scaleX), (int) ((float) stableBounds.bottom * scaleY));

        animals = new ArrayList();
        wanderPaths = new HashMap();

        // infoView is not added to any layout here; showAnimalInfo sizes it by hand and renders it
        // into a bitmap. The LayoutParams are WRAP_CONTENT, typeface style 1 is bold and gravity
        // 17 is center.
        infoView = new TextView(context);
        infoView.setLayoutParams(new android.view.ViewGroup.LayoutParams(-2, -2));
        infoView.setBackgroundResource(R.drawable.animal_info_box);
        infoView.setTextSize(10F);
        infoView.setTextColor(0xff000000);
        infoView.setTypeface(null, 1);
        infoView.setGravity(17);
        infoPopup = new BarnDrawState(this);

        // Preload mood indicator bitmaps
        moodBitmaps = new Bitmap[moodImageIds.length];

        // The mood icons are scaled once here; onDraw indexes this array by mood - 1.
        for (int i = 0; i < moodImageIds.length; i++) {
            moodBitmaps[i] = ImageCache.getInstance(context).getScaledBitmap(0, moodImageIds[i], (byte) 0, bitmapScaleX, bitmapScaleY);
        }

        // Initialize feed food display area
        feedArea = new SlotLayout(new Rect((int) (590F * scaleX), (int) (480F * scaleY), (int) (642F * scaleX), (int) (532F * scaleY)));
        // This runs after feedArea and the handler exist, both of which loadAnimals needs.
        // loadAnimals also invalidates, and that reaches super only because the constructor set
        // invalidateEnabled to true.
        loadAnimals();
        touchPoint = new Point();
        hitRect = new Rect();
        progressBar = new FadeRegion();
        buttons = new ArrayList();

        // Action buttons (shop, store, go to farm, speaker, message) and the highlight star
        MenuHitAreas menuhitareas = new MenuHitAreas();
        // getHitArea takes the index, then the base y, then the base x, the reverse of
        // setPosition: the shop sits at x 100, y 70.
        Slot button = new Slot(8);
        button.setPosition((int) (100F * bitmapScaleX), (int) (70F * bitmapScaleY));
        button.setArea(menuhitareas.getHitArea(8, 70, 100, bitmapScaleX, bitmapScaleY));
        buttons.add(button);
        button = new Slot(9);
        button.setPosition((int) (396F * bitmapScaleX), (int) (0F * bitmapScaleY));
        button.setArea(menuhitareas.getHitArea(9, 0, 396, bitmapScaleX, bitmapScaleY));
        buttons.add(button);
        button = new Slot(10);
        button.setPosition((int) (732F * bitmapScaleX), (int) (44F * bitmapScaleY));
        button.setArea(menuhitareas.getHitArea(10, 44, 732, bitmapScaleX, bitmapScaleY));
        buttons.add(button);
        button = new Slot(11);
        button.setPosition((int) (90F * bitmapScaleX), (int) (260F * bitmapScaleY));
        button.setArea(menuhitareas.getHitArea(11, 260, 90, bitmapScaleX, bitmapScaleY));
        // Speaker and message start unpressed; setSpeakerOn and setMessageOn change that later.
        button.setEnabled(false);
        buttons.add(button);
        button = new Slot(12);
        button.setPosition((int) (896F * bitmapScaleX), (int) (196F * bitmapScaleY));
        button.setArea(menuhitareas.getHitArea(12, 196, 896, bitmapScaleX, bitmapScaleY));
        button.setEnabled(false);
        buttons.add(button);
        button = new Slot(13);
        // The star starts off screen at -100,-100, enabled and with rank 5, until cycleHighlight
        // moves it onto a button.
        button.setPosition(-100, -100);
        button.setArea(menuhitareas.getHitArea(13, -100, -100, bitmapScaleX, bitmapScaleY));
        button.setEnabled(true);
        button.setRank(5);
        buttons.add(button);
        itemDropper = new FloatTextLayer();
        // Posts message 4 (msg_drop) after 200 ms and message 7 (msg_showText) after 500 ms, the
        // DROP_DELAY and TEXT_DELAY values.
        messageHandler.sendEmptyMessageDelayed(4, 200L);
        messageHandler.sendEmptyMessageDelayed(7, 500L);
        yummyMarkers = new ArrayList();
    }

    /**
     * Moves the star (slot 13) onto the next button, wrapping to 0 after the last; the star is
     * itself part of the cycle. It centers the star on that button's hit area, offset by 53% of
     * the star's own size. Example: a button spanning x 100..200 has center 150, and an 80 px star
     * gives halfW 42 and left 108. The new hit area is rebuilt from values divided back to base
     * units, since getHitArea scales its input.
     */
    public final void cycleHighlight() {
        highlightIndex++;

        if (highlightIndex >= buttons.size()) {
            highlightIndex = 0;
        }

        Rect rect = ((vn.me.vfarm.model.Slot) buttons.get(highlightIndex)).getArea().getBounds();
        Point pos = new Point();
        pos.x = (int) ((float) rect.left + 0.5F * (float) (rect.right - rect.left));
        pos.y = (int) ((float) rect.top + 0.5F * (float) (rect.bottom - rect.top));
        vn.me.vfarm.model.Slot highlight = findButton(13);
        Rect rect2 = highlight.getArea().getBounds();
        int halfW = (int) (0.53F * (float) (rect2.right - rect2.left));
        int halfH = (int) (0.53F * (float) (rect2.bottom - rect2.top));
        int left = pos.x - halfW;
        int top = pos.y - halfH;
        MenuHitAreas hitareas = new MenuHitAreas();
        highlight.setPosition(left, top);
        highlight.setArea(hitareas.getHitArea(13, (int) ((float) top / bitmapScaleY), (int) ((float) left / bitmapScaleX), bitmapScaleX, bitmapScaleY));
    }

    /**
     * Stores the choice and redraws only the 150x150 base-unit box at 430,480; onDraw then loads
     * the matching icon.
     */
    public final void setSelectedItem(int i) {
        this.selectedItem = i;

        if (i != -1 || i != -2) {
            selectedItemBitmap = null;
        }

        int x = (int) (430F * scaleX);
        int y = (int) (480F * scaleY);
        invalidate(x, y, x + (int) (150F * scaleX), y + (int) (150F * scaleY));
    }

    /**
     * Adds a floating text at the top-left of the animal with this creature id. The loop has no
     * break, so with duplicate ids the last entry wins. Unknown ids do nothing.
     */
    public final void addFloatingText(String text, int creatureId, int type) {
        BarnBoundsState target = null;

        for (Iterator iterator = animals.iterator(); iterator.hasNext(); ) {
            BarnBoundsState animalbounds = (BarnBoundsState) iterator.next();

            if (animalbounds.creatureId == creatureId) {
                target = animalbounds;
            }
        }

        if (target == null) return;

        int left = target.bounds.left;
        int top = target.bounds.top;
        itemDropper.addText(text, type, left, top);

        // Type 3 (the barn_die icon in drawDrops) also removes the animal from the view list.
        // BarnStore is not touched, so if the item is still there with a loadable sprite, the next
        // loadAnimals call places it again at a new random spot.
        if (type == 3) {
            animals.remove(target);
        }
    }

    /**
     * While invalidateEnabled is false, all three invalidate forms do nothing and onDraw returns
     * early, so the scene stays frozen until resumeDrawing.
     */
    @Override
    public void invalidate() {
        if (invalidateEnabled) {
            super.invalidate();
        }
    }

    @Override
    public void invalidate(int left, int top, int right, int bottom) {
        if (invalidateEnabled) {
            super.invalidate(left, top, right, bottom);
        }
    }

    @Override
    public void invalidate(Rect rect) {
        if (invalidateEnabled) {
            super.invalidate(rect);
        }
    }

    /**
     * Paints in layers, with later layers on top: buttons, yummy markers, animals (advancing their
     * walk as a side effect), feed counts, progress fades, the selected item, floating texts and
     * finally the star. Each draw also schedules the next one through drawProgressBars.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!invalidateEnabled) return;

        // The dirty region decides which buttons redraw; buttons outside it keep their last
        // pixels.
        Rect rect = canvas.getClipBounds();

        for (int i = 0; i < buttons.size(); i++) {
            vn.me.vfarm.model.Slot button = (vn.me.vfarm.model.Slot) buttons.get(i);

            if (!Rect.intersects(rect, button.getArea().getBounds())) continue;

            switch (button.getIndex()) {

                // For shop, store and go-farm, isEnabled means pressed and picks the pressed
                // image.
                case 8: {
                    if (button.isEnabled()) {
                        canvas.drawBitmap(ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.item_barn_shop_pressed, (byte) 0, bitmapScaleX, bitmapScaleY), button.getX(), button.getY(), fillPaint);
                    } else {
                        canvas.drawBitmap(ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.item_barn_shop, (byte) 0, bitmapScaleX, bitmapScaleY), button.getX(), button.getY(), fillPaint);
                    }

                    break;
                }

                case 9: {
                    if (button.isEnabled()) {
                        canvas.drawBitmap(ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.item_barn_store_pressed, (byte) 0, bitmapScaleX, bitmapScaleY), button.getX(), button.getY(), fillPaint);
                    } else {
                        canvas.drawBitmap(ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.item_barn_store, (byte) 0, bitmapScaleX, bitmapScaleY), button.getX(), button.getY(), fillPaint);
                    }

                    break;
                }

                // When not pressed, go-farm picks its image by rank: rank 0 uses one image and any
                // other rank the other.
                case 10: {
                    if (button.isEnabled()) {
                        canvas.drawBitmap(ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.item_barn_go_farm_pressed, (byte) 0, bitmapScaleX, bitmapScaleY), button.getX(), button.getY(), fillPaint);
                    } else if (button.getRank() == 0) {
                        canvas.drawBitmap(ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.item_barn_go_farm_0, (byte) 0, bitmapScaleX, bitmapScaleY), button.getX(), button.getY(), fillPaint);
                    } else {
                        canvas.drawBitmap(ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.item_barn_go_farm_1, (byte) 0, bitmapScaleX, bitmapScaleY), button.getX(), button.getY(), fillPaint);
                    }

                    break;
                }

                // Speaker and message draw their on image only when rank is exactly 1, whatever
                // isEnabled says.
                case 11: {
                    if (button.getRank() == 1) {
                        canvas.drawBitmap(ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.item_barn_speaker_on, (byte) 0, bitmapScaleX, bitmapScaleY), button.getX(), button.getY(), fillPaint);
                    } else {
                        canvas.drawBitmap(ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.item_barn_speaker, (byte) 0, bitmapScaleX, bitmapScaleY), button.getX(), button.getY(), fillPaint);
                    }

                    break;
                }

                case 12: {
                    if (button.getRank() == 1) {
                        canvas.drawBitmap(ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.item_message_on, (byte) 0, bitmapScaleX, bitmapScaleY), button.getX(), button.getY(), fillPaint);
                    } else {
                        canvas.drawBitmap(ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.item_message, (byte) 0, bitmapScaleX, bitmapScaleY), button.getX(), button.getY(), fillPaint);
                    }

                    break;
                }

                default:
                    break;
            }
        }

        // Yummy markers draw while timeLeft is above 0. showYummy starts it at 3000
        // (YUMMY_DURATION).
        for (int j = 0; j < yummyMarkers.size(); j++) {
            BarnPositionState marker = (BarnPositionState) yummyMarkers.get(j);

            if (marker.timeLeft > 0) {
                canvas.drawBitmap(ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.yummy, (byte) 0, bitmapScaleX, bitmapScaleY), marker.position.x, marker.position.y, fillPaint);
            }
        }

        // Animate animal sprites with 300ms throttle between frame updates
        boolean timeElapsed = true;

        // Draws that come less than 300 ms after the last advancing draw still paint sprites but
        // skip motion and frame flips. Example: draws at 0, 120 and 310 ms advance only at 0 and
        // 310.
        if (lastDrawTime != 0L && System.currentTimeMillis() - lastDrawTime < 300L) {
            timeElapsed = false;
        } else {
            lastDrawTime = System.currentTimeMillis();
        }

        synchronized (animals) {
            for (int k = 0; k < animals.size(); k++) {
                BarnBoundsState animalbounds = (BarnBoundsState) animals.get(k);
                BarnItem farmitem = BarnStore.findById(animalbounds.creatureId);

                if (farmitem == null) {
                    // k-- keeps the next entry from being skipped after the removal shifts the
                    // list.
                    animals.remove(k--);
                } else {
                    // Select animation frame based on facing direction and walking/standing
                    int spriteIndex = 0;

                    // Sprite base indexes: left-down 0, left-up 8, right-up 4, right-down 12.
                    // Walking adds 2 on the left rows, standing adds 2 on the right rows, and then
                    // walkFrame adds 0 or 1. Example: facing right and up, standing, frame 1 gives
                    // 4 + 2 + 1 = 7. Any facingY other than 3 takes the up rows, including the 0
                    // or 1 that loadAnimals assigns.
                    if (animalbounds.facingX == 0) {
                        if (animalbounds.facingY == 3) {
                            spriteIndex = 0;

                            if (animalbounds.walkState == 1) {
                                spriteIndex += 2;
                            }
                        } else {
                            spriteIndex = 8;

                            if (animalbounds.walkState == 1) {
                                spriteIndex += 2;
                            }
                        }
                    } else if (animalbounds.facingY == 3) {
                        spriteIndex = 12;

                        if (animalbounds.walkState == 0) {
                            spriteIndex += 2;
                        }
                    } else {
                        spriteIndex = 4;

                        if (animalbounds.walkState == 0) {
                            spriteIndex += 2;
                        }
                    }

                    spriteIndex += animalbounds.walkFrame;
                    // A null sprite skips drawing and all movement for this animal on this frame.
                    Bitmap spriteBitmap = farmitem.loadBitmap(context, spriteIndex);

                    if (spriteBitmap != null) {
                        canvas.drawBitmap(spriteBitmap, animalbounds.bounds.left, animalbounds.bounds.top, null);

                        // mood 1..3 picks moodBitmaps[mood - 1]. The icon is centered
                        // over the sprite, with its top raised 80% of its own height. A value of 0
                        // means not yet rated: every item is re-rated and the icon shows on a
                        // later frame.
                        if (farmitem.mood > 0) {
                            int moodIdx = farmitem.mood - 1;
                            canvas.drawBitmap(moodBitmaps[moodIdx], (float) animalbounds.bounds.left + 0.5F * (float) (animalbounds.bounds.right - animalbounds.bounds.left - moodBitmaps[moodIdx].getWidth()), (float) animalbounds.bounds.top - 0.8F * (float) moodBitmaps[moodIdx].getHeight(), null);
                        } else {
                            updateAllMoods();
                        }

                        // Update wandering movement with decelerating easing over 50 steps
                        // from start to target position
                        if (timeElapsed) {
                            int spriteW = spriteBitmap.getWidth();
                            int spriteH = spriteBitmap.getHeight();

                            // Walkers flip their frame on every advancing tick. Standing animals
                            // flip it on each tick once 1500 ms have passed since lastUpdate.
                            if (System.currentTimeMillis() - animalbounds.lastUpdate >= 1500F || animalbounds.walkState == 1) {
                                if (animalbounds.walkFrame == 0) {
                                    animalbounds.walkFrame = 1;
                                } else {
                                    animalbounds.walkFrame = 0;
                                }
                            }

                            // Movement is skipped for the animal being dragged, and the last
                            // tapped animal is held standing.
                            if (draggedAnimal == null || draggedAnimal.creatureId != farmitem.creatureId) {
                                if (animalbounds.creatureId == lastTouchedId) {
                                    animalbounds.walkState = 0;
                                } else {
                                    Random randomSource = new Random();

                                    // Pick a new wander state once the idle time has passed
                                    if (animalbounds.walkState == 0 && System.currentTimeMillis() - animalbounds.lastUpdate >= 3000L) {
                                        animalbounds.walkState = randomWalkState(randomSource);

                                        if (animalbounds.walkState == 1) {
                                            startWanderPath(randomSource, farmitem, animalbounds, spriteW, spriteH);
                                        } else {
                                            animalbounds.lastUpdate = System.currentTimeMillis();
                                        }
                                    } else if (animalbounds.walkState == 1) {
                                        // Advance along the wander path (50 steps)
                                        WanderPath wanderpath = (WanderPath) wanderPaths.get(farmitem.creatureId);
                                        // step counts path steps. At step 50 (WALK_STEPS) the
                                        // path ends and a new state is drawn. Steps 1 to 49 ease
                                        // from start toward target with a decelerating curve.
                                        // Because steps advance only on 300 ms ticks, a full path
                                        // takes about 15 s.
                                        wanderpath.step++;

                                        // At step 49, t = 0.98 eases to about 0.9996, so the last
                                        // placed position is already almost at the target; step 50
                                        // does not move the sprite.
                                        if (wanderpath.step == 50) {
                                            animalbounds.walkState = randomWalkState(randomSource);

                                            if (animalbounds.walkState == 1) {
                                                startWanderPath(randomSource, farmitem, animalbounds, spriteW, spriteH);
                                            } else {
                                                animalbounds.lastUpdate = System.currentTimeMillis();
                                            }
                                        } else {
                                            // Example: with start x 100, target x 300 and step 25,
                                            // t = 0.5 eases to 0.75, so currentX = 100 + (int)(200
                                            // * 0.75) = 250.
                                            float t = (float) wanderpath.step / 50F;
                                            int currentX;

                                            // Scaling the absolute distance and then adding or
                                            // subtracting it makes the truncation fall toward the
                                            // start on both sides.
                                            if (wanderpath.target.x < wanderpath.start.x) {
                                                currentX = wanderpath.start.x - (int) ((float) Math.abs(wanderpath.target.x - wanderpath.start.x) * interpolateTime(t));
                                            } else {
                                                currentX = wanderpath.start.x + (int) ((float) Math.abs(wanderpath.target.x - wanderpath.start.x) * interpolateTime(t));
                                            }

                                            int currentY;

                                            if (wanderpath.target.y < wanderpath.start.y) {
                                                currentY = wanderpath.start.y - (int) ((float) Math.abs(wanderpath.target.y - wanderpath.start.y) * interpolateTime(t));
                                            } else {
                                                currentY = wanderpath.start.y + (int) ((float) Math.abs(wanderpath.target.y - wanderpath.start.y) * interpolateTime(t));
                                            }

                                            // The candidate position is tested before it is
                                            // applied; bounds move only when no collision blocks
                                            // it.
                                            int blockedDir = findCollidingDirection(farmitem.creatureId, currentX, currentX + spriteW, currentY, currentY + spriteH);

                                            if (blockedDir != -1) {
                                                // On a block, a coin flip decides. Either the path
                                                // restarts at step 0 from the candidate point toward
                                                // an area corner that reverses the vertical
                                                // direction and keeps the horizontal side, or the
                                                // animal stops. Example: blocked moving down-left
                                                // (2) in the barn, it heads for barn left, top.
                                                // Stopping does not refresh lastUpdate, so the next
                                                // 3000 ms idle check counts from its earlier value.
                                                if (randomSource.nextInt(2) == 0) {
                                                    int id = animalbounds.creatureId;
                                                    byte growstage = farmitem.growStage;
                                                    WanderPath restartedPath = (WanderPath) wanderPaths.get(id);
                                                    restartedPath.start.set(currentX, currentY);
                                                    restartedPath.step = 0;

                                                    if (growstage == 0) {
                                                        switch (blockedDir) {
                                                            default:
                                                                break;

                                                            case 0:
                                                                restartedPath.target.set(barnBounds.left, barnBounds.bottom - spriteH);
                                                                break;

                                                            case 1:
                                                                restartedPath.target.set(barnBounds.right - spriteW, barnBounds.bottom - spriteH);
                                                                break;

                                                            case 2:
                                                                restartedPath.target.set(barnBounds.left, barnBounds.top);
                                                                break;

                                                            case 3:
                                                                restartedPath.target.set(barnBounds.right - spriteW, barnBounds.top);
                                                                break;
                                                        }
                                                    } else {
                                                        switch (blockedDir) {
                                                            default:
                                                                break;

                                                            case 0:
                                                                restartedPath.target.set(stableBounds.left, stableBounds.bottom - spriteH);
                                                                break;

                                                            case 1:
                                                                restartedPath.target.set(stableBounds.right - spriteW, stableBounds.bottom - spriteH);
                                                                break;

                                                            case 2:
                                                                restartedPath.target.set(stableBounds.left, stableBounds.top);
                                                                break;

                                                            case 3:
                                                                restartedPath.target.set(stableBounds.right - spriteW, stableBounds.top);
                                                                break;
                                                        }
                                                    }
                                                } else {
                                                    animalbounds.walkState = 0;
                                                }
                                            } else {
                                                animalbounds.bounds.set(currentX, currentY, spriteW + currentX, spriteH + currentY);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Re-sorting after movement keeps the front-to-back order right for the next draw and for
        // touch tests.
        sortAnimalsByBottom();
        drawFeedCounts(canvas);
        drawProgressBars(canvas);
        int x = (int) (430F * scaleX);
        int y = (int) (480F * scaleY);

        // Only positive ids, -1 and -2 draw. The food and medicine icons are cached in
        // selectedItemBitmap until setSelectedItem clears it.
        if (selectedItem > 0 || selectedItem == -1 || selectedItem == -2) {
            if (selectedItem == -1 && selectedItemBitmap == null) {
                selectedItemBitmap = ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.food, (byte) 0, bitmapScaleX, bitmapScaleY);
            } else if (selectedItem == -2 && selectedItemBitmap == null) {
                selectedItemBitmap = ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.medicine, (byte) 0, bitmapScaleX, bitmapScaleY);
            }

            Rect rect1 = canvas.getClipBounds();

            // The box draws when any of its four corners lies in the clip, which covers the
            // partial invalidation from setSelectedItem.
            if (rect1.contains(x, y) || rect1.contains(x + (int) (150F * scaleX), y) || rect1.contains(x, y + (int) (150F * scaleY)) || rect1.contains(x + (int) (150F * scaleX), y + (int) (150F * scaleY))) {
                Bitmap bitmap;

                if (selectedItemBitmap != null) {
                    bitmap = selectedItemBitmap;
                } else {
                    // Item ids use the unscaled getBitmap from category 7, not getScaledBitmap.
                    bitmap = ImageCache.getInstance(getContext()).getBitmap(7, selectedItem);
                }

                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, x, y, outlinePaint);
                }
            }
        }

        drawDrops(canvas);
        drawStarRatings(canvas);
    }

    /**
     * Ignores the parent's measure specs and always asks for the full landscape display size.
     */
    @Override
    protected void onMeasure(int i, int j) {
        setMeasuredDimension(screenLongSide, screenShortSide);
    }

    /**
     * Actions are compared as raw getAction values: 0 down, 1 up, 2 move. Other actions, including
     * cancel and extra-finger down and up, fall to default and return false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        float eventX = motionevent.getX();
        float eventY = motionevent.getY();

        switch (motionevent.getAction()) {

            case 0: {
                Point point = new Point((int) eventX, (int) eventY);
                // Every new gesture resets the listener and forgets the last tapped animal, which
                // lets it walk again.
                actionListener.reset();
                lastTouchedId = -1;

                // Animals are tested from the end of the list, frontmost first, with the same 30
                // px minimum box as handleRelease, and they take priority over buttons.
                for (int i = animals.size() - 1; i >= 0; i--) {
                    BarnBoundsState animalbounds = (BarnBoundsState) animals.get(i);
                    hitRect.left = animalbounds.bounds.left;
                    hitRect.right = animalbounds.bounds.right;
                    hitRect.top = animalbounds.bounds.top;
                    hitRect.bottom = animalbounds.bounds.bottom;
                    int j = hitRect.right - hitRect.left;
                    int k = hitRect.bottom - hitRect.top;

                    if (j < 30 || k < 30) {
                        hitRect.left -= (int) (0.5F * (float) (30 - j));
                        hitRect.right += (int) (0.5F * (float) (30 - j));
                        hitRect.top -= (int) (0.5F * (float) (30 - k));
                        hitRect.bottom += (int) (0.5F * (float) (30 - k));
                    }

                    if (hitRect.contains((int) eventX, (int) eventY)) {
                        draggedAnimal = animalbounds;
                        touchPoint.x = (int) eventX;
                        touchPoint.y = (int) eventY;
                        // Returning true on down is what makes Android deliver the move and up
                        // events of this gesture; a false return ends the gesture for this view.
                        return true;
                    }
                }

                for (int l = 0; l < buttons.size(); l++) {
                    if (!((vn.me.vfarm.model.Slot) buttons.get(l)).getArea().contains(point)) continue;

                    ((vn.me.vfarm.model.Slot) buttons.get(l)).setEnabled(true);
                    invalidate(((vn.me.vfarm.model.Slot) buttons.get(l)).getArea().getBounds());
                    return true;
                }

                return false;
            }

            case 1: {
                return handleRelease(eventX, eventY);
            }

            case 2: {
                // Pressed buttons are unpressed as soon as the finger leaves them, before any drag
                // handling.
                updateHover(eventX, eventY);

                if (draggedAnimal != null) {
                    // The delta is truncated to whole pixels, and touchPoint is then set to the
                    // truncated event point.
                    int deltaX = (int) (eventX - (float) touchPoint.x);
                    int deltaY = (int) (eventY - (float) touchPoint.y);
                    touchPoint.x = (int) eventX;
                    touchPoint.y = (int) eventY;
                    BarnItem farmitem = BarnStore.findById(draggedAnimal.creatureId);

                    if (farmitem != null) {
                        byte growstage = farmitem.growStage;

                        // When the proposed position crosses an edge, clampToBounds snaps the
                        // sprite and the whole delta is dropped, so that event's motion along the
                        // other axis is lost too.
                        if (!clampToBounds(growstage, (float) (draggedAnimal.bounds.left + deltaX), (float) (draggedAnimal.bounds.top + deltaY))) {
                            draggedAnimal.bounds.left += deltaX;
                            draggedAnimal.bounds.right += deltaX;
                            draggedAnimal.bounds.top += deltaY;
                            draggedAnimal.bounds.bottom += deltaY;
                            draggedAnimal.walkState = 0;

                            // Only a single event moving more than 10 px marks a drag. Example:
                            // five moves of 4 px each shift the sprite 20 px, yet the release
                            // still counts as a tap.
                            if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10) {
                                hasDragged = true;
                            }
                        }

                        // The barn case redraws farmBounds, which contains the barn and the space
                        // around it.
                        if (growstage == 0) {
                            invalidate(farmBounds);
                        } else {
                            invalidate(stableBounds);
                        }
                    }
                }

                // Move events return false; the gesture continues anyway because the down event
                // was consumed.
                return false;
            }

            default:
                return false;
        }
    }

    private Rect hitRect;
    boolean invalidateEnabled;
    int highlightCount;
    int highlightDelayMs;
    /**
     * BarnPositionState markers added by showYummy; onDraw draws those whose timeLeft is above 0.
     */
    ArrayList yummyMarkers;
    FloatTextLayer itemDropper;
    /**
     * Message codes for messageHandler. loadAnimals posts 1, setSpeakerOn 2, setMessageOn 3, and
     * initViews 4 and 7, each using the same number as a literal.
     */
    private final int msg_goFarm = 1;
    private final int msg_speaker = 2;
    private final int msg_message = 3;
    private final int msg_drop = 4;
    private final int msg_yummy = 5;
    private final int msg_showNull = 6;
    private final int msg_showText = 7;

    // Layout and timing values in the 960x640 base coordinate space
    private final int BASE_WIDTH = 960;
    private final int BASE_HEIGHT = 640;
    private final int BACKGROUND_WIDTH = 960;
    private final int BACKGROUND_HEIGHT = 640;
    private final int BARN_WIDTH = 438;
    private final int BARN_HEIGHT = 270;
    private final int STABLE_WIDTH = 266;
    private final int STABLE_HEIGHT = 194;
    private final int ITEM_X = 430;
    private final int ITEM_Y = 480;
    /**
     * ITEM_X, ITEM_Y and ITEM_SIZE equal the literals 430, 480 and 150 of the selected item box in
     * setSelectedItem and onDraw.
     */
    private final int ITEM_SIZE = 150;
    /**
     * The walk state is kept in the walkState field of each animal's bounds state.
     */
    private final int STATE_STANDING = 0;
    private final int STATE_WALKING = 1;
    /**
     * These values match what getWanderDirection returns and the collision directions below.
     */
    private final int DIR_UP_LEFT = 0;
    private final int DIR_UP_RIGHT = 1;
    private final int DIR_DOWN_LEFT = 2;
    private final int DIR_DOWN_RIGHT = 3;
    private final int BUTTON_DELAY = 1000;
    /**
     * The literals in onDraw (300 ms frame gap, 50 steps, 3000 ms idle), findCollidingDirection
     * (10 px foot strip) and showYummy (3000) carry these same values.
     */
    private final int FRAME_INTERVAL = 300;
    private final int STEP_SIZE = 20;
    private final int WALK_STEPS = 50;
    private final int CHARS_PER_LINE = 15;
    private final int FOOT_HEIGHT = 10;
    private final int IDLE_TIME = 3000;
    private final int FEED_ICON_SIZE = 52;
    private final int FEED_X = 590;
    private final int FEED_Y = 480;
    private final int YUMMY_DURATION = 3000;
    private final int MIN_STAT = 10;
    private final int NO_COLLISION = -1;
    private final int COLLIDE_UP_LEFT = 0;
    private final int COLLIDE_UP_RIGHT = 1;
    private final int COLLIDE_DOWN_LEFT = 2;
    private final int COLLIDE_DOWN_RIGHT = 3;
    /**
     * Base-unit button positions, the same x and y values that initViews passes to setPosition.
     */
    private final int SHOP_X = 100;
    private final int SHOP_Y = 70;
    private final int STORE_X = 396;
    private final int STORE_Y = 0;
    private final int FARM_BUTTON_X = 732;
    private final int FARM_BUTTON_Y = 44;
    private final int SPEAKER_X = 90;
    private final int SPEAKER_Y = 260;
    private final int MESSAGE_X = 896;
    private final int MESSAGE_Y = 196;
    /**
     * 1000 ms is the delay that setSpeakerOn and setMessageOn use; 200 and 500 ms are the
     * initViews delays for messages 4 and 7.
     */
    private final int BLINK_DELAY = 1000;
    private final int DROP_DELAY = 200;
    private final int TEXT_DELAY = 500;
    private final String PAUSE_KEY = "pause";

    /**
     * Removes pending go-farm, message, speaker and yummy messages. Drop, showNull and showText
     * messages stay queued.
     */
    public final void stopMessages() {
        messageHandler.removeMessages(msg_goFarm);
        messageHandler.removeMessages(msg_message);
        messageHandler.removeMessages(msg_speaker);
        messageHandler.removeMessages(msg_yummy);
    }

    /**
     * Only reopens the gate; nothing is repainted until some invalidate call arrives.
     */
    public final void resumeDrawing() {
        invalidateEnabled = true;
    }

    /**
     * Recomputes the feed strip and redraws both walk regions.
     */
    public final void refreshFeedBars() {
        feedArea.recomputeBounds();
        invalidate(farmBounds);
        invalidate(stableBounds);
    }

    /**
     * Rates every item in BarnStore by position; each call then looks the item up again by its id.
     */
    public static void updateAllMoods() {
        for (int i = 0; i < BarnStore.size(); i++) {
            updateMood(BarnStore.getAt(i).creatureId);
        }
    }

    /**
     * Sets mood 1 (sad) unless health, energy and resistance are all at least 10 and feedState is
     * 0 or less. In that case, health 90 or more gives 2 (happy) and anything lower gives 3
     * (content). Example: health 95, energy 50, resistance 20 and feedState 0 give 2; with energy
     * 9 the result is 1. An unknown id changes nothing.
     */
    public static void updateMood(int index) {
        BarnItem farmitem = BarnStore.findById(index);

        if (farmitem != null) {
            if (farmitem.health >= 10 && farmitem.energy >= 10 && farmitem.resistance >= 10 && farmitem.feedState <= 0) {
                if (farmitem.health >= 90) {
                    farmitem.mood = 2;
                } else {
                    farmitem.mood = 3;
                }
            } else {
                farmitem.mood = 1;
            }
        }
    }

    /**
     * Syncs the view with BarnStore. The feed strip is rebuilt from scratch, but existing animals
     * keep their state. Only items with no entry yet and a loadable frame 0 sprite get a new one.
     */
    public final void loadAnimals() {
        feedArea.reset();

        for (Iterator iterator = BarnStore.items.iterator(); iterator.hasNext(); ) {
            BarnItem farmitem = (BarnItem) iterator.next();
            Bitmap animationBitmap = farmitem.loadBitmap(context, 0);

            if (animationBitmap != null) {
                int bitmapWidth = animationBitmap.getWidth();
                int bitmapHeight = animationBitmap.getHeight();
                boolean animalPlaced = false;
                Iterator iterator1 = animals.iterator();

                // Linear search for an existing entry with this creature id, so repeated calls add
                // no duplicates.
                do {
                    if (!iterator1.hasNext()) break;

                    if (((BarnBoundsState) iterator1.next()).creatureId != farmitem.creatureId) continue;

                    animalPlaced = true;
                    break;
                } while (true);

                if (!animalPlaced) {
                    Random random = new Random();
                    BarnBoundsState animalbounds = new BarnBoundsState(this);
                    int startX;
                    int startY;

                    // New animals start at a random spot in their area, with a random walk state
                    // and with facingX and facingY each set to 0 or 1.
                    if (farmitem.growStage == 0) {
                        startX = randomBarnX(random, bitmapWidth);
                        startY = randomBarnY(random, bitmapHeight);
                    } else {
                        startX = randomStableX(random, bitmapWidth);
                        startY = randomStableY(random, bitmapHeight);
                    }

                    animalbounds.bounds = new Rect(startX, startY, startX + bitmapWidth, startY + bitmapHeight);
                    animalbounds.walkState = randomWalkState(random);
                    animalbounds.facingX = random.nextInt(2);
                    animalbounds.facingY = random.nextInt(2);

                    if (animalbounds.walkState == 1) {
                        startWanderPath(random, farmitem, animalbounds, bitmapWidth, bitmapHeight);
                    } else {
                        animalbounds.lastUpdate = System.currentTimeMillis();
                    }

                    animalbounds.creatureId = farmitem.creatureId;
                    animalbounds.imageId = farmitem.imageId;
                    // order is the list size plus one at creation, not the final position after
                    // the insert below.
                    animalbounds.order = animals.size() + 1;

                    // The new entry goes in before the first entry with a larger bottom, which
                    // keeps the list ordered without a full sort.
                    for (int i = 0; i < animals.size(); i++) {
                        if (animalbounds.bounds.bottom < ((BarnBoundsState) animals.get(i)).bounds.bottom) {
                            animals.add(i, animalbounds);
                            animalPlaced = true;
                            break;
                        }
                    }

                    if (!animalPlaced) {
                        animals.add(animalbounds);
                    }
                }
            }

            // Every item adds its amount to the slot for its imageId, even when its sprite failed
            // to load.
            Rect feedUpdateRect = feedArea.addToSlot(farmitem.imageId, farmitem.amount);

            if (feedUpdateRect != null) {
                invalidate(feedUpdateRect);
            }
        }

        // Message 1 is posted after 300 ms only if none is pending, so repeated loads keep a
        // single one queued.
        if (!messageHandler.hasMessages(1)) {
            messageHandler.sendEmptyMessageDelayed(1, 300L);
        }

        refreshFeedBars();
    }

    /**
     * Builds the popup data for an item. Mood follows the same rule as updateMood but is computed
     * locally, without changing the item's mood field, and the text is chosen from its feed or
     * health state.
     */
    public final void showAnimalInfo(int itemId) {
        BarnItem farmitem = BarnStore.findById(itemId);

        if (farmitem != null) {
            int mood = 1;

            if (farmitem.health >= 10 && farmitem.energy >= 10 && farmitem.resistance >= 10 && farmitem.feedState <= 0) {
                if (farmitem.health >= 90) {
                    mood = 2;
                } else {
                    mood = 3;
                }
            }

            String infoText = null;

            // A positive feedState wins over healthState. If neither is positive, the text stays
            // null and no bitmap is built.
            if (farmitem.feedState > 0) {
                infoText = getResources().getString(R.string.barn_animal_feeling, farmitem.statusMessage);
            } else if (farmitem.healthState > 0) {
                infoText = farmitem.needMessage;
            }

            infoPopup.count = mood;
            infoPopup.label = infoText;
            infoPopup.frameIndex = itemId;

            if (!TextUtils.isEmpty(infoText)) {
                // Width is dpToPx(100). Height is dpToPx(10) per started line of 15 characters,
                // plus dpToPx(40). Example: 40 characters give 1 + 40 / 15 = 3 lines, so the
                // height is 3 * dpToPx(10) + dpToPx(40).
                int popupWidth = MoneyFormatter.dpToPx(100F, getResources());
                int popupHeight = MoneyFormatter.dpToPx(10F, getResources()) * (1 + infoText.length() / 15) + MoneyFormatter.dpToPx(40F, getResources());
                infoView.setText(infoText);
                // The detached view is laid out by hand at that size and drawn into a fresh
                // ARGB_8888 bitmap.
                infoView.layout(0, 0, popupWidth, popupHeight);
                Bitmap infoBitmap = Bitmap.createBitmap(popupWidth, popupHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(infoBitmap);
                infoView.draw(canvas);

                if (infoPopup.bitmap != null) {
                    infoPopup.bitmap.recycle();
                }

                infoPopup.bitmap = infoBitmap;
            } else {
                infoPopup.bitmap = null;
            }
        }
    }

    /**
     * Turning off unpresses slot 11. Turning on from the unpressed state sets it and posts message
     * 2 after 1000 ms unless one is pending. Calling on again while it is set does nothing.
     */
    public final void setSpeakerOn(boolean speakeron) {
        vn.me.vfarm.model.Slot button = findButton(11);

        if (button == null || !speakeron) {
            button.setEnabled(false);
            return;
        }

        if (!button.isEnabled()) {
            button.setEnabled(true);

            if (!messageHandler.hasMessages(2)) {
                messageHandler.sendEmptyMessageDelayed(2, 1000L);
            }
        }
    }

    /**
     * Same pattern, for the message slot 12 and message 3.
     */
    public final void setMessageOn(boolean messageon) {
        vn.me.vfarm.model.Slot button = findButton(12);

        if (button == null || !messageon) {
            button.setEnabled(false);
            return;
        }

        if (!button.isEnabled()) {
            button.setEnabled(true);

            if (!messageHandler.hasMessages(3)) {
                messageHandler.sendEmptyMessageDelayed(3, 1000L);
            }
        }
    }

    /**
     * Zeroes the amount of every BarnStore item, then redraws whatever region
     * feedArea.refreshBounds reports.
     */
    public final void resetFeedFlags() {
        int count = BarnStore.size();

        for (int i = 0; i < count; i++) {
            ((BarnItem) BarnStore.items.get(i)).amount = 0;
        }

        Rect rect = feedArea.refreshBounds();

        if (rect != null) {
            invalidate(rect);
        }
    }

    /**
     * Adds a yummy marker at the top-left of the first animal with this id. The point is copied at
     * this moment, so the marker does not follow the animal. The id must be in the animals list.
     * timeLeft starts at 3000.
     */
    public final void showYummy(int i) {
        Rect rect1 = null;

        for (int j = 0; j < animals.size(); j++) {
            if (((BarnBoundsState) animals.get(j)).creatureId == i) {
                rect1 = ((BarnBoundsState) animals.get(j)).bounds;
                break;
            }
        }

        BarnPositionState marker = new BarnPositionState(this);
        marker.position = new Point(rect1.left, rect1.top);
        marker.timeLeft = 3000;
        marker.alive = true;
        yummyMarkers.add(marker);
    }

    /**
     * Returns the first button with this index, or null.
     */
    public final vn.me.vfarm.model.Slot findButton(int i) {
        for (int j = 0; j < buttons.size(); j++) {
            if (((vn.me.vfarm.model.Slot) buttons.get(j)).getIndex() == i) {
                return (vn.me.vfarm.model.Slot) buttons.get(j);
            }
        }

        return null;
    }

    /**
     * Returns the live bounds Rect of the first matching animal, or null; changing it moves the
     * sprite.
     */
    public final Rect getAnimalBounds(int i) {
        for (int j = 0; j < animals.size(); j++) {
            if (((BarnBoundsState) animals.get(j)).creatureId == i) {
                return ((BarnBoundsState) animals.get(j)).bounds;
            }
        }

        return null;
    }

    /**
     * Must be set before the first touch down, which calls reset on it unconditionally.
     */
    public final void setActionListener(ProgressCallback progresscallback) {
        actionListener = progresscallback;
    }

    /**
     * Must be set before a pressed button is released, since that path calls it without a null
     * check.
     */
    public final void setClickListener(OnIntCallback onintcallback) {
        clickListener = onintcallback;
    }

    private final int minTouchSize;
}
