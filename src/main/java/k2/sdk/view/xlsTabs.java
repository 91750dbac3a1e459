/*
 * Shows a sheet selector: a stretched bar image above a horizontal scroll of tabButtons, one per
 * sheet reported by k2Library. buildTabs rebuilds the tabs only when the sheet count differs from
 * the count last built, then marks the library's current sheet active. setTab gives the active tab
 * the active bitmap's width and returns the previous one to the inactive width. A click maps the
 * tab view to its index, activates it and notifies the listener, but only when the active tab
 * changes.
 */
package k2.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class xlsTabs extends LinearLayout implements View.OnClickListener {
	private Context mContext;
	private Activity mActivity;
	private k2Library mk2Library;
	/**
	 * Zero-based index of the active tab within mChilds.
	 */
	private int mActiveTabs;
	/**
	 * Sheet count at the last build. It starts at 0, so a library reporting no sheets never builds
	 * the bar or the scroll view.
	 */
	private int mBuildTabs;
	private int mTabHeight;
	private int mTabWidth;
	
	private BarImageView mBar;
	private HScrollView mTabsScroll;
	private LinearLayout mChilds;
	
	/**
	 * Decoded once per process and shared by every instance; mBarHeight stays 0 until then.
	 */
	private static Bitmap mBarBitmap = null;
	private static int mBarHeight = 0;
	
	OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
   }

	/*	Returns the listener that will be notified when a tab is clicked.	*/
	public final OnItemClickListener getOnItemClickListener () {
		return mOnItemClickListener;
	}
	
	/**
	 * Interface definition for a callback to be invoked when a tab is clicked.
	 */
	public interface OnItemClickListener {
	    void onItemClick(xlsTabs parent, View view, int position, long id);
	}
    
	/**
	 * Total height of bar plus tab row; it is 0 until both images are decoded.
	 */
	public static int tabHeight() {
		return mBarHeight + tabButton.height();
	}
	
    public static void buildImage(Activity activity) {
    	if(mBarBitmap == null) {
    		mBarBitmap = tabButton.decode(activity, R.drawable.bar);
            mBarHeight = mBarBitmap.getHeight();
    	}
    	
    	tabButton.buildImage(activity);
    }
    
    public xlsTabs(Context context, Activity activity, k2Library klib) {
		super(context);
		
		setOrientation(LinearLayout.VERTICAL);
		mActivity = activity;
		mContext = context;
		mk2Library = klib;
		mBuildTabs = 0;
		buildImage(activity);
		
		mBar = null;
		mTabsScroll = null;
		// Created once and reused across rebuilds. The scroll view is emptied first, because a
		// view can have only one parent when it is re-added.
		mChilds = new LinearLayout(mContext);
		mChilds.setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundColor(Color.BLACK);
	}
    
	public int activeTab() {
		return mActiveTabs;
	}
	
	public boolean isUpdateable() {
		return mk2Library.sheetCount() != mBuildTabs;
	}

	public boolean buildTabs() {
		int n;
		String name;
		tabButton iv;
		int count = mk2Library.sheetCount();
		if(count != mBuildTabs) {
			mTabHeight = tabButton.height();
			mTabWidth = tabButton.inActiveWidth();
			mBuildTabs = count;
			
			Log.e("==xlsTabs==", "buildTabs barHeight = " + mBarHeight + " tabheight = " + mTabHeight);
		
			if(mTabsScroll != null) {
				mTabsScroll.removeAllViews();
			}
			
			if(mBar == null) {
				mBar = new BarImageView(mContext);
				mBar.setImageBitmap(mBarBitmap);
				// Bar and scroll view are added once, on the first build, in that order, which
				// puts the bar above the tabs.
				addView(mBar, new LayoutParams(LayoutParams.FILL_PARENT, mBarHeight));
			}
			
			if(mTabsScroll == null) {
				mTabsScroll = new HScrollView(mContext);
				mTabsScroll.setSmoothScrollingEnabled(true);
				addView(mTabsScroll, new LayoutParams(LayoutParams.FILL_PARENT, mTabHeight));
			}
			
			mChilds.removeAllViews();
			// The tab that was active may be gone; setTab below gives the active width anew.
			mActiveTabs = 0;
			for(n=0; n<mBuildTabs; n++) {
				// The library numbers sheets from 1, while tab indices start at 0.
				name = mk2Library.excelSheetName(n+1);
				iv = new tabButton(mContext, mActivity, this, n, name);
				iv.setLayoutParams(new LayoutParams(mTabWidth, mTabHeight));
				iv.setOnClickListener(this);
				mChilds.addView(iv);
			}
			mTabsScroll.addView(mChilds);
			mTabsScroll.setVisibility(VISIBLE);
			mBar.setVisibility(VISIBLE);
			// An out-of-range current sheet is ignored by setTab, leaving tab 0 active but drawn
			// at the inactive width.
			setTab(mk2Library.currentSheetIndex()-1);
			
			return true;
		}
		return false;
	}
	
	private class BarImageView extends ImageView{
		private Bitmap mbm = null;
		
		/**
		 * Stretches the whole bitmap to the view's bounds, ignoring the ImageView scale type; with
		 * no bitmap it draws as a plain ImageView.
		 */
		BarImageView(Context context) {
			super(context);
		}
		
		@Override
		public void setImageBitmap(Bitmap bm) {
			super.setImageBitmap(bm);
			mbm = bm;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			if(mbm != null) {
				Rect src, dest;
				int w = getWidth();
				int h = getHeight();
				dest = new Rect(0, 0, w, h);
				src = new Rect(0, 0, mbm.getWidth(), mbm.getHeight());			
				canvas.drawBitmap(mbm, src, dest, null);
			} else {
				super.onDraw(canvas);
			}
		}
	}
	
	public void setTab(int tabIdx) {
		// Before the first build mChilds is empty, so every call is ignored; out-of-range indices
		// are ignored as well.
		if((tabIdx >= 0) && (tabIdx < mChilds.getChildCount())) {
			mChilds.getChildAt(mActiveTabs).setLayoutParams(new LayoutParams(mTabWidth, mTabHeight));
			mActiveTabs = tabIdx;
			mChilds.getChildAt(mActiveTabs).setLayoutParams(new LayoutParams(tabButton.activeWidth(), mTabHeight));
			mChilds.requestLayout();
			// Asking the scroll view to focus the active tab scrolls it into view.
			mTabsScroll.requestChildFocus(mChilds, mChilds.getChildAt(mActiveTabs));
			mTabsScroll.postInvalidate();
		}
	}

	public void onClick(View v) {
		int n, clickIdx  = -1;
		
		/*
		 * Find the index of the clicked tab.
		 */
		for(n=0; n<mChilds.getChildCount(); n++) {
			if(mChilds.getChildAt(n) == v) {
				clickIdx = n;
				break;
			}
		}		
		// Clicking the already active tab does nothing. The listener receives the index as both
		// position and id.
		if((clickIdx != -1) && (mActiveTabs != clickIdx)) {
			setTab(clickIdx);
			if(mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(this, v, clickIdx, clickIdx);
			}
		}
	}
}
