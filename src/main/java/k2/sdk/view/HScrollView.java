/*
 * A HorizontalScrollView built from a Context alone, with no behaviour beyond the platform class.
 */
package k2.sdk.view;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that holds the sheet tabs of xlsTabs.
 */
public class HScrollView extends HorizontalScrollView {

	public HScrollView(Context context) {
		super(context);
	}
}
