/*
 * Builds a toast with a custom layout of title, message and tail text and shows it, keeping one
 * Toast instance across calls. Show creates the Toast on first use with the stored gravity and
 * length, inflates a fresh view each time and hides the title or tail when empty. SetMessage
 * changes the text of the last inflated view and shows the toast again, and does nothing before
 * Show has run.
 */
package k2.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class k2Toast
{
    private Context 			mContext;
    private String 				mTitle;
    private String 				mMessage;
    private String 				mTail;
    private int 				mGravity;
    private int 				mLength;
    
    /**
     * Created lazily by Show and reused, so repeated Show calls replace the view of the same
     * toast.
     */
    private Toast 				mToast = null;
    private View 				mToastView = null;
    
    public k2Toast(Context appContext, String toastTitle, String toastMessage, String toastTail, int toastGravity, int toastLength)
    {
        mContext = appContext;
        mTitle = toastTitle;
        mMessage = toastMessage;
        mTail = toastTail;
        mGravity = toastGravity;
        mLength = toastLength;
    }

    public void Show()
    {
    	if (mToast == null)
    	{
	        // The empty text is never displayed because the custom view set below replaces the
	        // default one.
	        mToast = Toast.makeText(mContext, "", mLength);
	        mToast.setGravity(mGravity, 0, 0);
    	}
        
        LayoutInflater  inflater = LayoutInflater.from(mContext);
        // Inflated anew on every Show, so SetMessage only affects the view from the most recent
        // call.
        mToastView	= inflater.inflate(R.layout.viewer_toast, null);

        // A null or empty title hides its TextView with GONE so it takes no space; the tail
        // follows the same rule.
        if (mTitle != null && mTitle.length() != 0)
        {
        	((TextView) mToastView.findViewById(R.id.toast_title)).setText(mTitle);
        }
        else
        {
        	((TextView) mToastView.findViewById(R.id.toast_title)).setVisibility(View.GONE);
        }
        ((TextView) mToastView.findViewById(R.id.toast_message)).setText(mMessage);
        if (mTail != null && mTail.length() != 0)
        {
        	((TextView) mToastView.findViewById(R.id.toast_tail)).setText(mTail);
        }
        else
        {
            ((TextView) mToastView.findViewById(R.id.toast_tail)).setVisibility(View.GONE);
        }
        
        mToast.setView(mToastView);
        mToast.show();
    }

    public void SetMessage(String toastMessage)
    {
        mMessage = toastMessage;
        // mToastView is set only by Show, so this check also ensures mToast is non-null.
        if (mToastView != null)
        {
        	((TextView) mToastView.findViewById(R.id.toast_message)).setText(mMessage);
            mToast.show();
        }
    }
}
