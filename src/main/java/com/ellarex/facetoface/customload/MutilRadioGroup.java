/*
 * Keeps a single checked RadioButton across a LinearLayout whose children may nest the buttons at
 * any depth. When a child is added, a hierarchy delegate finds every RadioButton in its subtree,
 * gives it an id if needed, and attaches one shared checked-change listener. That listener
 * unchecks the button recorded in checkedId and then records and reports the new one. The
 * suppressCallbacks flag stops the programmatic unchecks from feeding back into the listener, so
 * it is set true only around setButtonChecked calls and cleared before the public callback runs.
 */
package com.ellarex.facetoface.customload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * checkedId uses View.NO_ID, which equals -1, as "nothing checked". Each -1 test below relies on
 * that.
 */
public class MutilRadioGroup extends LinearLayout {
	private int checkedId = View.NO_ID;// 当前被选中的按钮ID
	// 内部控制标识，标记当前会话是否屏蔽回调，在进行“内部操作”时，该标识为true。
	private boolean suppressCallbacks = false;

	private OnRadioCheckedListener checkedListener;// 监听单元
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
	private HierarchyChangeDelegate hierarchyDelegate;// 层级变化代理，用来为按钮动态注册的监听器
	public interface OnRadioCheckedListener {
		public void onCheckedChanged2(MutilRadioGroup view, int checkedId);
	}

	/**
	 * 供Java代码直接构造使用
	 */
	public MutilRadioGroup(Context context)
	{
		super(context);
		// Only the code constructor forces vertical orientation. From XML, LinearLayout's own
		// orientation attribute or default applies.
		setOrientation(LinearLayout.VERTICAL);
		initListeners();
	}

	/**
	 * xml布局使用
	 */
	public MutilRadioGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initListeners();
	}

	private void initListeners()
	{
		onCheckedChangeListener = new CheckedChangeListener();
		hierarchyDelegate = new HierarchyChangeDelegate();
		// Registered on super so that the overridden setter below cannot replace the delegate.
		// Outside listeners are chained through it instead.
		super.setOnHierarchyChangeListener(hierarchyDelegate);
	}

	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener)
	{
		// A caller's listener is wrapped, not installed, so button registration keeps working and
		// the caller still receives every add and remove event.
		hierarchyDelegate.wrappedListener = listener;
	}

	/**
	 * Unchecks the current button with callbacks suppressed and stores the new id. It also
	 * checks the new button but does not call the listener. Passing -1 clears the selection.
	 */
	public void setCheckWithoutNotification(int newCheckedId) {
		// If the id is already checked, nothing happens. The test is also true when -1 is passed,
		// which covers clearing.
		if (newCheckedId == -1 || newCheckedId != checkedId) {
			suppressCallbacks = true;// 标识置为true

			if (checkedId != -1) {//表示有其他的RadioButton被选中，那么就需要用相关方法取消选中状态
				setButtonChecked(checkedId,false);
			}
			if (newCheckedId != -1) {
				setButtonChecked(newCheckedId, true);
			}
			suppressCallbacks = false;
			// checkedId is written directly, not through setCheckedId, which is why the
			// OnRadioCheckedListener is not called here.
			checkedId = newCheckedId;
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		// The scan runs before super.addView, so a pre-checked button inside the incoming subtree
		// wins over the current selection. For example, if id A is checked and a child holding
		// checked B is added, A is unchecked and B is recorded and reported.
		List<RadioButton> list = findRadioButtons(child);
		if (list != null && list.size() > 0)
		{
			for (RadioButton buttonView : list)
			{
				if (buttonView.isChecked())
				{
					// 这个过程中不需要回调
					suppressCallbacks = true;

					// 如果已经有了被选择的按钮，那么取消它的选择状态
					if (checkedId != -1)
					{
						setButtonChecked(checkedId, false);
					}

					suppressCallbacks = false;

					// When the subtree holds several checked buttons, each one in turn replaces
					// the previous, so the last one found in depth-first order ends up as
					// checkedId.
					setCheckedId(buttonView.getId());
				}
			}
		}

		super.addView(child, index, params);
	}

	/**
	 * 从当前View开始递归向下查询RadioButton类型的View
	 */
	private List<RadioButton> findRadioButtons(View v)
	{
		// Returns a new list, empty when no RadioButton is found, so callers never receive null
		// from this method.
		List<RadioButton> buttonViews = new ArrayList<RadioButton>();

		if (v instanceof RadioButton)
		{
			buttonViews.add(((RadioButton) v));
		} else if (v instanceof ViewGroup)
		{
			int childCount = ((ViewGroup) v).getChildCount();
			for (int i = 0; i < childCount; i++)
			{
				buttonViews.addAll(findRadioButtons(((ViewGroup) v).getChildAt(i)));
			}
		}

		return buttonViews;
	}

	/**
	 * 设置被选择的按钮的ID
	 */
	private void setCheckedId(int id)
	{
		checkedId = id;
		if (checkedListener != null)
		{
			// The listener fires on every change of selection, including one that comes from
			// addView.
			checkedListener.onCheckedChanged2(this, checkedId);
		}
	}

	/**
	 * 设置指定ID按钮的选择状态
	 */
	private void setButtonChecked(int checkedId, boolean checked)
	{
		// The lookup searches this group's whole subtree. Ids that match no view, or match a
		// non-RadioButton, are ignored without error.
		View v = findViewById(checkedId);
		if (v != null && v instanceof RadioButton)
		{
			RadioButton r = ((RadioButton) v);
			r.setChecked(checked);
		}
	}

	/**
	 * @return 当前被选择的按钮的ID
	 */
	public int getCheckedRadioButtonId()
	{
		return checkedId;
	}

	/**
	 * 设置监听接口
	 */
	public void setOnCheckedChangeListener(OnRadioCheckedListener listener)
	{
		this.checkedListener = listener;
	}

	private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// Ignored while suppressCallbacks is true, so the uncheck of the old button below does
			// not re-enter this method and change the selection again.
			if (!suppressCallbacks)//回调没有被屏蔽，则执行回调操作
			{
				suppressCallbacks = true;// 标识置为true，这个过程中不需要回调
				if (checkedId != -1)
				{
					setButtonChecked(checkedId, false);
				}
				suppressCallbacks = false;

				int id = buttonView.getId();
				// The id comes from the button, so a button whose id stayed NO_ID would record
				// "nothing checked".
				setCheckedId(id);
			}
		}
	}

	private class HierarchyChangeDelegate implements OnHierarchyChangeListener
	{
		private OnHierarchyChangeListener wrappedListener;// 监听单元

		@SuppressLint("NewApi")
		public void onChildViewAdded(View parent, View child)
		{
			// Only direct children of this group are scanned. Events from nested groups are
			// ignored here but still passed on to the wrapped listener.
			if (parent == MutilRadioGroup.this)
			{
				List<RadioButton> list = null;
				if ((list = findRadioButtons(child)) != null && list.size() > 0)
				{
					for (RadioButton buttonView : list)
					{
						int id = buttonView.getId();// 获取id

						// 如果是id没有指定的按钮（同时按钮也没有唯一性的固定的id），那么会自动为该按钮生成一个id
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
						{
							// Missing ids are generated only on API 17 and newer, where
							// View.generateViewId exists. On older versions the button keeps
							// NO_ID.
							if (id == View.NO_ID)
							{
								id = View.generateViewId();
								buttonView.setId(id);
							}
						}

						// 为其注册监听器
						buttonView.setOnCheckedChangeListener(onCheckedChangeListener);
					}
				}
			}

			if (wrappedListener != null)
			{
				wrappedListener.onChildViewAdded(parent, child);
			}
		}

		public void onChildViewRemoved(View parent, View child)
		{
			if (parent == MutilRadioGroup.this)
			{
				List<RadioButton> list = null;
				if ((list = findRadioButtons(child)) != null && list.size() > 0)
				{
					for (RadioButton buttonView : list)
					{
						// Detaching the shared listener means a removed button no longer changes
						// this group's selection. checkedId itself is left unchanged.
						buttonView.setOnCheckedChangeListener(null);// 去除其上的监听
					}
				}
			}

			if (wrappedListener != null)
			{
				wrappedListener.onChildViewRemoved(parent, child);
			}
		}
	}

	@Override
	public MutilRadioGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		// XML children get this class's LayoutParams, which tolerate missing size attributes.
		return new MutilRadioGroup.LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		return p instanceof MutilRadioGroup.LayoutParams;
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams()
	{
		return new MutilRadioGroup.LayoutParams(MutilRadioGroup.LayoutParams.WRAP_CONTENT,
				MutilRadioGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 继承LinearLayout.LayoutParams，未指定宽高时默认为WRAP_CONTENT
	 */
	public static class LayoutParams extends LinearLayout.LayoutParams
	{
		public LayoutParams(Context c, AttributeSet attrs)
		{
			super(c, attrs);
		}

		public LayoutParams(int w, int h)
		{
			super(w, h);
		}

		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr)
		{
			// A missing layout_width or layout_height falls back to WRAP_CONTENT instead of being
			// required, so XML children may omit either one.
			if (a.hasValue(widthAttr))
			{
				width = a.getLayoutDimension(widthAttr, "layout_width");
			} else
			{
				width = WRAP_CONTENT;
			}

			if (a.hasValue(heightAttr))
			{
				height = a.getLayoutDimension(heightAttr, "layout_height");
			} else
			{
				height = WRAP_CONTENT;
			}
		}
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event)
	{
		super.onInitializeAccessibilityEvent(event);
		// Accessibility services see this class's name instead of LinearLayout's.
		event.setClassName(MutilRadioGroup.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
	{
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(MutilRadioGroup.class.getName());
	}
}
