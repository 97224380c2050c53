/*
 * Floating alert view inflated from the showyujing layout, with that layout and its icon and text
 * views exposed as static fields so other classes can update them. It moves itself when dragged.
 * getWindowParams returns the same LayoutParams object that the drag code edits, so the view must
 * be added to the window with those params for updateViewLayout to move it.
 */
package com.bridatro.poll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 警告浮窗视图 显示雷达警告悬浮窗 支持触摸拖动
 * 
 */
public final class WarningFloatView extends RelativeLayout
{
	/**
	 * Reassigned by every constructor call, so it points at the layout of the most recently built
	 * view.
	 */
	public static View yuJingLayout;
	private static ImageView bgView = null;
	public static ImageView iconView = null;
	public static TextView distanceView = null;
	private Context context;
	/**
	 * Window placement for this view; its x and y change on each drag.
	 */
	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	/**
	 * The latest raw screen point of the touch, set on every event before the action is checked.
	 */
	private static float rawX;
	private static float rawY;
	private static float downX;
	private static float downY;

	public WarningFloatView(Context context)
	{
		super(context);
		this.context = context;

		// This local hides the field of the same name: it sizes this view and its child, while the
		// field built below places the window.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		setLayoutParams(layoutParams);

		LayoutInflater inflater = LayoutInflater.from(context);

		windowManager = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		this.layoutParams = new WindowManager.LayoutParams();

		yuJingLayout = inflater.inflate(R.layout.showyujing, null);

		bgView = (ImageView) yuJingLayout.findViewById(R.id.yuJingBg);
		iconView = (ImageView) yuJingLayout.findViewById(R.id.yuJingTuBiao2);
		distanceView = (TextView) yuJingLayout.findViewById(R.id.yuJingJuLi);

		// Adds the child with the wrap-content local params, not the window params kept in the
		// field.
		addView(yuJingLayout, layoutParams);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent e)
	{
		rawX = e.getRawX();
		rawY = e.getRawY();

		if (e.getAction() == MotionEvent.ACTION_MOVE)
			updatePosition();
		else if (e.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Each drag measures from its own touch, less where the window already is.
			downX = e.getRawX() - layoutParams.x;
			downY = e.getRawY() - layoutParams.y;
		} else if (e.getAction() == MotionEvent.ACTION_UP)
			updatePosition();
		// Returning true for every action, including DOWN, keeps the gesture's later MOVE and UP
		// events coming to this view.
		return true;
	}

	private void updatePosition()
	{
		// The offset is the current raw point minus the drag's touch point. For example, a first
		// touch at (300,200) and the finger at (350,260) place the window at x=50, y=60.
		layoutParams.x = (int) (rawX - downX);
		layoutParams.y = (int) (rawY - downY);

		// updateViewLayout works only once this view has been added to windowManager.
		windowManager.updateViewLayout(this, layoutParams);
	}

	/**
	 * Returns the live object, not a copy, so the caller's changes and the drag updates act on the
	 * same params.
	 */
	public final WindowManager.LayoutParams getWindowParams()
	{
		return this.layoutParams;
	}
}
