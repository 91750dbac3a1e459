/*
 * Draws one sheet tab for xlsTabs as a stretched active or inactive bitmap with a centered,
 * possibly shortened, sheet name. Each draw asks the owning xlsTabs whether this tab's index is
 * the active one. Both bitmaps, their sizes and the Paint are static and shared by every tab,
 * decoded once.
 */
package k2.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class tabButton extends View {
	/**
	 * One Paint for every tab; each onDraw sets its color, size and alignment before drawing.
	 */
	private static Paint mPaint = null;

	private static Bitmap mInactive = null;
	private static Bitmap mActive = null;
	private static int mActiveWidth = 0;
	private static int mInactiveWidth = 0;
	private static int mHeight = 0;
	
	private xlsTabs mTabs;
	private int mTabIndex;
	private String mTabName;

	/**
	 * These size getters return 0 until buildImage has run.
	 */
	public static int activeWidth() {
		return mActiveWidth;
	}
	
	public static int inActiveWidth() {
		return mInactiveWidth;
	}
	
	public static int height() {
		return mHeight;
	}
	
	/**
	 * The null checks make decoding happen once per process; later calls only refresh the display
	 * metrics. The shared height comes from the active bitmap alone.
	 */
	public static void buildImage(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		if(mInactive == null) {
			mInactive = decode(activity, R.drawable.tab_of);
			mInactiveWidth = mInactive.getWidth();
		}
		
		if(mActive == null) {
	        mActive = decode(activity, R.drawable.tab_on);
	        mActiveWidth = mActive.getWidth();
	        mHeight = mActive.getHeight();
		}
    }

	/**
	 * The resource's bitmap, unscaled; the stream is closed after decoding.
	 */
	static Bitmap decode(Activity activity, int id) {
		InputStream in = activity.getResources().openRawResource(id);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try { in.close(); } catch (IOException e) { }
		}
	}

	public tabButton(Context context, Activity activity, xlsTabs tabs, int tabIndex, String tabName) {
		super(context);
		mTabs = tabs;
		mTabIndex = tabIndex;
		mTabName = tabName;
		// Calling buildImage here makes the static bitmaps available even when xlsTabs.buildImage
		// was not called first.
		buildImage(activity);
		
		if(mPaint == null) {
			mPaint = new Paint();
	        mPaint.setAntiAlias(true);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect src, dest;
		Rect tx = new Rect();
		String	str = mTabName;
		
		int w = getWidth();
		int h = getHeight();
		int s;
		// Text size is 40% of the smaller of view height and bitmap height. For example, h=50 and
		// mHeight=40 give 16.
		int txSize = Math.min(h, mHeight);
		txSize = (int)(txSize * 0.4);
		
		int x = w / 2;
		int y;

		if(mTabs.activeTab() == mTabIndex) {
			h = (int)(h * 0.98);		/* 하이라이트 된 텝의 경우 약간 더 높은 높이를 갖는다. */
			dest = new Rect(0, 0, w, h);
			src = new Rect(0, 0, mActive.getWidth(), mActive.getHeight());
			canvas.drawBitmap(mActive, src, dest, mPaint);
			// y is used as the text baseline, so glyphs sit just above the vertical middle of the
			// drawn tab.
			y = h / 2;
			mPaint.setColor(Color.WHITE);
		} else {
			// The inactive tab is drawn 18% shorter, leaving the active one visibly taller.
			h = (int)(h*0.82);			/* Inactive 된 경우는, 그냥 정해진 높이가 아닌 조금 더 낮은 높이를 갖는다. */
			dest = new Rect(0, 0, w, h);
			src = new Rect(0, 0, mInactive.getWidth(), mInactive.getHeight());
			canvas.drawBitmap(mInactive, src, dest, mPaint);
			y = h / 2;
			mPaint.setColor(Color.LTGRAY);
		}

		// The label may take 80% of the tab width before it is shortened.
		s = (int)(w * 0.8);
		
		mPaint.setTextSize(txSize);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.getTextBounds(str, 0, str.length(), tx);
		// Names of up to six characters are never shortened, even when they overflow. For example,
		// "Quarterly" becomes "Quar...ly".
		if( (tx.width() > s) && (mTabName.length() > 6))
		{
			final int slen = mTabName.length();
			str = mTabName.substring(0, 4) + "..." + mTabName.substring(slen-2, slen);
		}

		canvas.drawText(str, x, y, mPaint);
	}
}
