/*
 * Horizontally scrolling AdapterView that lays its children out left to right. It keeps only the
 * children that overlap the visible width; the rest go into a queue and are handed back to the
 * adapter as convertView. All touches go to a GestureDetector built with
 * HorizontalListGestureListener, and fling and stopScroll start and stop the Scroller. Each
 * onLayout pass reads the Scroller and clamps the position. It then drops and adds children by
 * comparing the new position with lastScrollPosition, and places them from displayOffset. Adapter
 * changes arrive through HorizontalListDataObserver.
 */
package vn.me.vfarm.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontialListView extends AdapterView {
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    AdapterView.OnItemClickListener onItemClickListener;

    protected ListAdapter adapter;
    private GestureDetector gestureDetector;
    /**
     * Scroll offset in pixels that the next layout should show; onLayout keeps it within
     * 0..maxScrollX.
     */
    protected int scrollPosition;
    /**
     * Offset at which the current children were last placed; onLayout moves them by the difference
     * from scrollPosition.
     */
    private int lastScrollPosition;
    private Scroller scroller;
    private boolean initialized = true;
    /**
     * Adapter index of the next item to add on the left; -1 means item 0 is the first child.
     */
    int leftIndex = -1;
    /**
     * Adapter index of the next item to add on the right, one past the last child's item.
     */
    private int rightIndex = 0;
    /**
     * Stays at Integer.MAX_VALUE until the last item has been added; after that it is the largest
     * offset that keeps the last item's right edge inside the view.
     */
    private int maxScrollX = Integer.MAX_VALUE;
    /**
     * x position of the first child before this pass's delta is added.
     */
    private int displayOffset = 0;
    private Queue recycledViews = new LinkedList();
    private Drawable divider;
    private int dividerWidth = 2;
    private boolean[] tempFlag = new boolean[1];
    /**
     * When true, the next onLayout drops all children and rebuilds them at the last scroll
     * position.
     */
    boolean needsRelayout = false;
    private GestureDetector.OnGestureListener gestureListener = new HorizontalListGestureListener(this);
    private DataSetObserver dataSetObserver = new HorizontalListDataObserver(this);

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.resetState();
    }

    /**
     * Missing layout params default to MATCH_PARENT in both directions. addViewInLayout adds the
     * child without asking for another layout, which matters because this runs inside onLayout.
     * The child is measured with the view's size as an upper bound.
     */
    private void addAndMeasureChild(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if(params == null) {
            params = new ViewGroup.LayoutParams(-1, -1);
        }

        this.addViewInLayout(child, viewPos, params, true);
        child.measure(View.MeasureSpec.makeMeasureSpec(this.getWidth(), View.MeasureSpec.AT_MOST), 
                View.MeasureSpec.makeMeasureSpec(this.getHeight(), View.MeasureSpec.AT_MOST));
    }

    /**
     * Returns to item 0 at offset 0 with an unknown end. A new Scroller drops any running fling,
     * and the GestureDetector is rebuilt as well.
     */
    private synchronized void resetState() {
        this.leftIndex = -1;
        this.rightIndex = 0;
        this.displayOffset = 0;
        this.lastScrollPosition = 0;
        this.scrollPosition = 0;
        this.maxScrollX = 0x7FFFFFFF;

        this.scroller = new Scroller(this.getContext());
        this.gestureDetector = new GestureDetector(this.getContext(), this.gestureListener);
    }

    final synchronized void reload() {
        this.resetState();
        this.removeAllViewsInLayout();
        this.requestLayout();
    }

    /**
     * The adapter must not be null, since register is called on it. The old adapter is
     * unregistered first so its changes stop reaching this view.
     */
    public final void setListAdapter(ListAdapter adapter) {
        if(this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataSetObserver);
        }

        this.adapter = adapter;
        this.adapter.registerDataSetObserver(this.dataSetObserver);
        this.reload();
    }

    protected final boolean stopScroll() {
        this.scroller.forceFinished(true);
        return true;
    }

    /**
     * Velocity is negated because a leftward swipe has a negative x velocity but must raise the
     * offset. The Scroller is bounded to 0..maxScrollX, and onLayout reads its position.
     */
    protected final boolean fling(float velocityX) {
        synchronized(this) {
            this.scroller.fling(this.scrollPosition, 0, ((int)(-velocityX)), 0, 0, this.maxScrollX, 0, 0);
        }

        this.requestLayout();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Rect bounds = new Rect();
        if(this.divider != null) {
            // Draws a divider dividerWidth wide at the left edge of each child after the first.
            // The loop runs up to the adapter count, but getChildAt returns null past the existing
            // children, so those steps are skipped.
            for(int i = 1; i < this.adapter.getCount(); ++i) {
                View child = this.getChildAt(i);
                if(child != null) {
                    bounds.bottom = child.getBottom();
                    bounds.top = child.getTop();
                    bounds.right = child.getLeft() + this.dividerWidth;
                    bounds.left = child.getLeft();
                    this.divider.setBounds(bounds);
                    this.divider.draw(canvas);
                }
            }
        }

        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // super is not called, so children never get touch events directly; the gesture detector's
        // result is returned as is.
        return this.gestureDetector.onTouchEvent(e);
    }

    @Override
    public Adapter getAdapter() {
        return this.adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(this.adapter == null) {
            return;
        }

        // The saved offset survives resetState. With lastScrollPosition now 0, delta is
        // -scrollPos, so items from 0 are added until the window is filled and displayOffset
        // becomes -scrollPos.
        if(this.needsRelayout == true) {
            int scrollPos = this.lastScrollPosition;
            this.resetState();
            this.removeAllViewsInLayout();
            this.scrollPosition = scrollPos;
            this.needsRelayout = false;
        }

        if(this.scroller.computeScrollOffset() == true) {
            this.scrollPosition = this.scroller.getCurrX();
        }

        // Both clamps also stop the scroller, so a fling ends at the edge.
        if(this.scrollPosition < 0) {
            this.scrollPosition = 0;
            this.scroller.forceFinished(true);
        }

        if(this.scrollPosition > this.maxScrollX) {
            this.scrollPosition = this.maxScrollX;
            this.scroller.forceFinished(true);
        }

        // Pixels the children move in this pass; scrolling from 0 to 30 gives -30, which shifts
        // everything 30 to the left. The tests below add delta because the children still sit
        // where the previous pass put them.
        int delta = this.lastScrollPosition - this.scrollPosition;
        // Recycle children that scrolled out on the left.
        View child = this.getChildAt(0);
        while(true) {
            if(child == null) {
                break;
            }

            if(child.getRight() + delta > 0) {
                break;
            }

            // Example: a child 100 wide at 0..100 with delta -120 would end at -20, so it is
            // dropped and displayOffset grows to 100. After delta is added below, the next child
            // starts at 100-120 = -20.
            this.displayOffset = this.displayOffset + child.getMeasuredWidth();
            this.recycledViews.offer(child);
            this.removeViewInLayout(child);
            ++this.leftIndex;
            child = this.getChildAt(0);
        }

        // Recycle children that scrolled out on the right.
        child = this.getChildAt(this.getChildCount() - 1);
        while(true) {
            if(child == null) {
                break;
            }

            if(child.getLeft() + delta < this.getWidth()) {
                break;
            }

            this.recycledViews.offer(child);
            this.removeViewInLayout(child);
            --this.rightIndex;
            child = this.getChildAt(this.getChildCount() - 1);
        }

        int childLeft;
        View rightChild = this.getChildAt(this.getChildCount() - 1);
        if(rightChild != null) {
            childLeft = rightChild.getRight();
        }
        else {
            childLeft = 0;
        }

        while(childLeft + delta < this.getWidth() && this.rightIndex < this.adapter.getCount()) {
            child = this.adapter.getView(this.rightIndex, (View)this.recycledViews.poll(), this);
            this.addAndMeasureChild(child, -1);
            int childWidth = child.getMeasuredWidth();
            childLeft = childLeft + childWidth;
            // On the last item the end becomes known: its right edge is at lastScrollPosition +
            // childLeft. For example, 150 + 350 in a view 300 wide gives maxScrollX 200.
            if(this.rightIndex == this.adapter.getCount() - 1) {
                this.maxScrollX = this.lastScrollPosition + childLeft - this.getWidth();
            }

            ++this.rightIndex;
        }

        int leftChild = 0;
        child = this.getChildAt(0);
        if(child != null) {
            leftChild = child.getLeft();
        }

        // Fills a gap that the shift would open on the left; each new child moves displayOffset
        // left by its width so the existing children keep their places.
        while(leftChild + delta > 0 && this.leftIndex >= 0) {
            child = this.adapter.getView(this.leftIndex, (View)this.recycledViews.poll(), this);
            this.addAndMeasureChild(child, 0);
            int childWidth = child.getMeasuredWidth();
            leftChild = leftChild - childWidth;
            --this.leftIndex;
            this.displayOffset = this.displayOffset - childWidth;
        }

        if(this.getChildCount() > 0) {
            this.displayOffset = this.displayOffset + delta;
            int x = this.displayOffset;
            for(int i = 0; i < this.getChildCount(); ++i) {
                child = this.getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(x, 0, x + childWidth, child.getMeasuredHeight());
                x = x + childWidth;
            }
        }

        // Stored only after placement, so the next pass measures its delta from this layout.
        this.lastScrollPosition = this.scrollPosition;
        // While the scroller runs, a HorizontalListLayoutRunnable is posted to this view's queue;
        // each later onLayout pass picks up the scroller's new x above.
        if(this.scroller.isFinished() == false) {
            this.post(new HorizontalListLayoutRunnable(this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View v;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int count = this.adapter == null ? 0 : this.adapter.getCount();

        int w = 0;
        int h = 0;

        // Without a fixed size, measure the first item to size the list.
        if(count > 0 && (widthMode == View.MeasureSpec.UNSPECIFIED || heightMode == View.MeasureSpec.UNSPECIFIED)) {
            v = this.adapter.getView(0, null, null);

            LayoutParams p = v.getLayoutParams();
            if(p == null) {
                p = new LayoutParams(-1, -2);
                v.setLayoutParams(p);
            }

            // p.width -1 means MATCH_PARENT and -2 means WRAP_CONTENT; getChildMeasureSpec
            // combines it with the parent spec minus horizontal padding. Height is EXACTLY for a
            // fixed positive height, otherwise UNSPECIFIED so the item takes its natural height.
            int cw = ViewGroup.getChildMeasureSpec(widthMeasureSpec, this.getPaddingLeft() + this.getPaddingRight(), p.width);
            int ch;
            if(p.height > 0) {
                ch = View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY);
            }
            else {
                ch = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }

            v.measure(cw, ch);
            w = v.getMeasuredWidth();
            h = v.getMeasuredHeight();
        }

        // Only unspecified dimensions are replaced. Width becomes padding + first item width +
        // vertical scrollbar width. Height becomes padding + first item height + twice the
        // vertical fading edge length. With no items, w and h stay 0.
        if(widthMode == View.MeasureSpec.UNSPECIFIED) {
            widthSize = this.getPaddingLeft() + this.getPaddingRight() + w + this.getVerticalScrollbarWidth();
        }

        if(heightMode == View.MeasureSpec.UNSPECIFIED) {
            heightSize = this.getPaddingTop() + this.getPaddingBottom() + h + this.getVerticalFadingEdgeLength() * 2;
        }

        this.setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.setListAdapter(((ListAdapter)adapter));
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void setSelection(int position) {

    }
}
