/*
 * Shows adapter items as a stack of cards, at most maxVisible deep, with item 0 on top. onLayout
 * rebuilds the stack from the adapter; attachCard measures and places each card the way
 * FrameLayout would, using the specs stored by the base class. bindTopCard attaches a
 * CardSwipeListener to the top card and turns its swipe, tap and progress events into
 * FlingListener and OnItemClickListener calls. The data observer requests a new layout whenever
 * the adapter changes, and the inLayout flag blocks requestLayout while cards are being added
 * inside onLayout.
 */
package com.ellarex.facetoface.customload;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.ellarex.facetoface.R;

/**
 * 提供滑动的处理，将AdapterView封装起来，实现移动的效果
 */
public class SwipeFlingAdapterView extends BaseFlingAdapterView {
    private int maxVisible = 4;// 可显示的最大视图层数
    private int minStackInAdapter = 6;
    private float rotationDegrees = 15.f;//滑动的角度

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The values come from the SwipeFlingAdapterView styleable by index. Attributes that are
        // not set keep the field defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeFlingAdapterView, defStyle, 0);
        maxVisible = a.getInt(3, this.maxVisible);
        minStackInAdapter = a.getInt(2, this.minStackInAdapter);
        rotationDegrees = a.getFloat(1, this.rotationDegrees);
        a.recycle();
    }

    private FlingListener flingListener;//滑动时的回调
    private PointF lastTouchPoint;
    private Adapter adapter;
    private int topIndex = 0;// 顶端的位置，默认为0
    private boolean inLayout = false;//设置是否布局
    private View topView = null;//要显示的最顶端视图
    private OnItemClickListener itemClickListener;
    private CardSwipeListener topCardListener;
    private AdapterDataObserver dataObserver;

    @Override
    public View getSelectedView() {
        return this.topView;
    }

    @Override
    public void requestLayout() {
        // While onLayout adds and removes children, their layout requests are dropped here.
        // Without this guard, every card added would schedule another layout pass.
        if (!inLayout) {//只有在非布局的时候，才会执行
            super.requestLayout();
        }
    }

    /**
     * 对布局进行处理
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (this.adapter == null) {
            return;
        }

        this.inLayout = true;

        final int adapterCount = this.adapter.getCount();
        if (adapterCount == 0) {
            removeAllViewsInLayout();//布局中移除所有的视图
        } else {
            // Each card is inserted at index 0, so adapter item 0 ends up at the highest child
            // index. For example, with 10 items and maxVisible 4 the children are items 3,2,1,0
            // and topIndex is 3.
            final View topCard = getChildAt(this.topIndex);
            if (this.topView != null && topCard != null && topCard == this.topView) {
                // topCardListener is never null here, because bindTopCard sets it together with
                // topView.
                if (topCardListener.hasActivePointer()) {//有手指触及到内组件，则执行下面相关效果
                    final PointF point = this.topCardListener.getPosition();
                    if (this.lastTouchPoint == null || !this.lastTouchPoint.equals(point)) {
                        this.lastTouchPoint = point;

                        // While the top card is being dragged, only the cards beneath it are
                        // rebuilt. Removing the first topIndex children leaves the dragged card
                        // alone at index 0, and addViews(1, ...) puts items 1 to 3 back under it,
                        // which restores topIndex to 3.
                        removeViewsInLayout(0, this.topIndex);
                        addViews(1, adapterCount);
                    }
                }
            } else {
                // The top card changed or was never bound, so the whole stack is rebuilt and a new
                // listener is bound to the new top card.
                removeAllViewsInLayout();

                // Reset the UI and set top view listener
                addViews(0, adapterCount);
                bindTopCard();
            }
        }
        this.inLayout = false;

        // This is checked on every layout pass, so onAdapterAboutToEmpty can fire many times while
        // the count stays at or below minStackInAdapter.
        if (adapterCount <= this.minStackInAdapter) {
            if (this.flingListener != null) {
                this.flingListener.onAdapterAboutToEmpty(adapterCount);
            }
        }
    }

    /**
     * 添加多个卡片
     */
    private void addViews(int start, int adapterCount) {
        // Cards are built for positions start through min(adapterCount, maxVisible) - 1. No
        // convertView is passed, so the adapter inflates a new view each time.
        for (int i = start; i < Math.min(adapterCount, this.maxVisible); i++) {
            View newUnderChild = this.adapter.getView(i, null, this);

            if (newUnderChild.getVisibility() != GONE) {
                attachCard(newUnderChild);
                // topIndex tracks the last position actually attached. Cards that are GONE are
                // skipped and do not move it.
                this.topIndex = i;
            }
        }
    }

    /**
     * 将View追加到视图列表的最后（深度最后），并重新对视图进行布局
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void attachCard(View view) {
        // The cast needs FrameLayout params, which is why generateLayoutParams below creates
        // FrameLayout.LayoutParams. Views from the adapter must carry that type.
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();//获取View的排版样式

        // Index 0 puts each newly added card beneath the ones already attached.
        addViewInLayout(view, 0, lp, true);//在索引0处将视图添加到布局中，不触发requestLayout

        final boolean needToMeasure = view.isLayoutRequested();//视图是否需要重新测量
        if (needToMeasure) {//需要对视图再次设置的，则对另外两个参数进行设定
            // The measure specs saved in onMeasure are reused, so the view must have been measured
            // once before cards are attached. Padding and margins are subtracted from the space
            // offered to the card.
            final int childWidthSpec = getChildMeasureSpec(this.getWidthMeasureSpec(),
                    this.getPaddingLeft() + this.getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);//根据参数设定，获取最终的宽度参数
            final int childHeightSpec = getChildMeasureSpec(this.getHeightMeasureSpec(),
                    this.getPaddingTop() + this.getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);//获取最终的高度参数
            view.measure(childWidthSpec, childHeightSpec);//重新对视图进行计算
        } else {
            // A view that needs no new measure keeps its previous measured size.
            this.cleanupLayoutState(view);//清除重新布局状态
        }

        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();

        int gravity = lp.gravity;
        // -1 means no gravity was given, so the card defaults to top-start like a FrameLayout
        // child.
        if (gravity == -1) {//获取视图排列的规则
            gravity = Gravity.TOP | Gravity.START;
        }

        int layoutDirection = this.getLayoutDirection();//获取布局的格式，比如从左至右，从上至下等
        final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);//获取绝对的排列规则
        final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;//获取垂直排列的相关规则

        int childLeft;
        int childTop;
        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {//根据水平的布局样式，计算出childLeft（点x）
            case Gravity.CENTER_HORIZONTAL:
                // Centers the card between the paddings, then shifts it by the margin difference.
                // In a 1080-wide view with no padding or margins, a 900-wide card gets left =
                // (1080 - 900) / 2 = 90.
                childLeft = (this.getWidth() + this.getPaddingLeft() - this.getPaddingRight() - w) / 2 + lp.leftMargin - lp.rightMargin;
                break;
            case Gravity.END:
                childLeft = this.getWidth() + this.getPaddingRight() - w - lp.rightMargin;
                break;
            case Gravity.START:
            default:
                childLeft = this.getPaddingLeft() + lp.leftMargin;
                break;
        }
        switch (verticalGravity) {//根据垂直的布局样式，计算出childTop（点y）
            case Gravity.CENTER_VERTICAL:
                childTop = (this.getHeight() + this.getPaddingTop() - this.getPaddingBottom() - h) / 2 + lp.topMargin - lp.bottomMargin;
                break;
            case Gravity.BOTTOM:
                childTop = this.getHeight() - this.getPaddingBottom() - h - lp.bottomMargin;
                break;
            case Gravity.TOP:
            default:
                childTop = this.getPaddingTop() + lp.topMargin;
                break;
        }

        view.layout(childLeft, childTop, childLeft + w, childTop + h);
    }

    /**
     * 获取最顶端View，并添加滑动事件处理器CardSwipeListener
     */
    private void bindTopCard() {
        if (getChildCount() > 0) {

            this.topView = getChildAt(this.topIndex);//获取最顶端的View
            if (this.topView != null) {
                // The listener is always given adapter item 0 as its data, the item shown on top.
                topCardListener = new CardSwipeListener(this.topView, this.adapter.getItem(0), rotationDegrees, new CardSwipeListener.Callback() {

                    @Override
                    public void onSwipeFinished() {
                        // onEmpty, onSwipedLeft, onSwipedRight and onProgress call flingListener
                        // without a null check, so setFlingListener must be called before cards
                        // can be swiped.
                        SwipeFlingAdapterView.this.topView = null;
                        // Tell the listener we are out of cards
                        flingListener.onEmpty();
                    }

                    @Override
                    public void onSwipedLeft(Object dataObject) {
                        flingListener.onCardExitedLeft(dataObject);
                    }

                    @Override
                    public void onSwipedRight(Object dataObject) {
                        flingListener.onCardExitedRight(dataObject);
                    }

                    @Override
                    public void onTap(Object dataObject) {
                        if (itemClickListener != null) {
                            // Taps are always reported as position 0, because only the top card
                            // has a touch listener.
                            itemClickListener.onItemClicked(0, dataObject);
                        }
                    }

                    @Override
                    public void onProgress(float alpha) {
                        SwipeFlingAdapterView.this.flingListener.onScroll(alpha);
                    }
                });

                topView.setOnTouchListener(this.topCardListener);//设置滑动事件处理器
            }
        }
    }

    /**
     * The listener exists only after a layout pass has bound a top card. Before that, or with an
     * empty adapter on the first layout, this throws.
     */
    public CardSwipeListener getTopCardListener() throws NullPointerException {
        if (this.topCardListener == null) {
            throw new NullPointerException();
        }
        return this.topCardListener;
    }

    public void setMaxVisible(int MAX_VISIBLE) {
        this.maxVisible = MAX_VISIBLE;
    }

    public void setMinStackInAdapter(int minAdapterStack) {
        this.minStackInAdapter = minAdapterStack;
    }

    @Override
    public Adapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is moved from the old adapter to the new one, so changes in the old data no
        // longer trigger layouts here.
        if (this.adapter != null && this.dataObserver != null) {
            this.adapter.unregisterDataSetObserver(this.dataObserver);
            this.dataObserver = null;
        }

        this.adapter = adapter;

        if (this.adapter != null && this.dataObserver == null) {
            this.dataObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(this.dataObserver);
        }
    }

    public void setFlingListener(FlingListener onFlingListener) {
        this.flingListener = onFlingListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    private class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {// 在数据改变后，重新布局
            SwipeFlingAdapterView.this.requestLayout();
        }

        @Override
        public void onInvalidated() {
            SwipeFlingAdapterView.this.requestLayout();
        }
    }

    public static interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    public static interface FlingListener {
        void onCardExitedLeft(Object dataObject);

        void onCardExitedRight(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onEmpty();

        void onScroll(float scrollProgressPercent);
    }

    @Override
    public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

}
