/*
 * Shows a customer registration form and, after the user registers or skips, moves on to the
 * viewer or the file list. Submit is enabled only while the email passes k2util.isEmail and the
 * name is non-empty. Submit sends name, email, library build number and device model as a UTF-8
 * form POST on a background task. An exact "ok" reply is recorded in the package's ".register"
 * preferences before moving on. Moving on posts a start of viewerActivity when the launching
 * intent had a non-empty action, or of filesActivity otherwise, and then finishes this activity.
 */
package k2.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class registerActivity extends Activity implements View.OnClickListener {
	private k2Library mK2Library;
	private Handler mHandler = null;
 	/**
 	 * Action string of the launching intent, handed on unchanged to viewerActivity; a non-empty
 	 * value selects the viewer path in runActivity. It is read only when there is no saved state,
 	 * so a recreated activity keeps "" and goes to the file list.
 	 */
 	protected String mFileField = "";
 	
 	private TextView mEMail = null;
 	private TextView mName = null;
 	/**
 	 * When checked at the moment Later is pressed, "register - show next" is stored as false. Its
 	 * enabled state comes from k2viewer.SHOW_CUSTOMER_REGISTER_NEXT.
 	 */
 	protected CheckBox mNextView = null;
 	
 	
 	/**
 	 * Runs first in onCreate, before any findViewById, so a replacement layout must still provide
 	 * show_message, email, name, view_next, submit and later.
 	 */
 	protected void onSetContentView() {
 		/**
 		 * <pre>
 		 * 고객등록 화면을 교체하기 위해 사용합니다.
 		 * </pre>
 		 **/
        setContentView(R.layout.customer_register);
 	}
 	/**
 	 * Empty hook, called near the end of onCreate once the views, handler and library exist.
 	 */
 	protected void createAdsView() {}
 	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        onSetContentView();
                
        /*
         * set the place holder
         */
        String message = String.format(getString(R.string.str_customer_register), Resource.getAppName(this));
        ((TextView) findViewById(R.id.show_message)).setText(message);
        mEMail = (EditText) findViewById(R.id.email);
        mName = (EditText) findViewById(R.id.name);
        mNextView = (CheckBox) findViewById(R.id.view_next);
        mNextView.setEnabled(k2viewer.SHOW_CUSTOMER_REGISTER_NEXT);
        
        // Both fields share one watcher, so every edit to either field re-evaluates the submit
        // button.
        mEMail.addTextChangedListener(mTextWatcher);
        mName.addTextChangedListener(mTextWatcher);

        /*
         * set a event action.
         */
        this.findViewById(R.id.submit).setOnClickListener(this);        
        this.findViewById(R.id.later).setOnClickListener(this);

        // Created on the UI thread in onCreate; runActivity posts through it, so navigation always
        // runs on the UI thread.
        mHandler = new Handler();
        mK2Library = new k2Library();
        
        /**
         * <pre>
         * Activity의 전환 작업시에 Action 값을 얻기 위해 수행됩니다.
         * </pre>
         **/        
        if(savedInstanceState == null) {
	        mFileField = getIntent().getAction();
	        Log.i(getString(R.string.sdk_name), "Action = " + mFileField);
        }
                
        createAdsView();
        // Sets the initial state: with both fields empty, submit starts disabled.
        statusBtns();
    }
    
    /**
     * Posting instead of calling directly delays the activity start and finish until the current
     * click handler or onPostExecute has returned.
     */
    private void runActivity() {
    	/**
    	 * <pre>
    	 * Action 값이 있으면 Viewer 페이지를, 없으면 파일 스캔 페이지를 엽니다.
    	 * </pre>
    	 **/    	
    	if (mFileField.length() > 0) {
	    	mHandler.post(new Runnable() {
	    		public void run() {
	    			startviewerActivity();
	    		}
	    	});
    	} else {
    		mHandler.post(new Runnable() {
    			public void run() {
    				startfilesActivity();
    			}
    		});
    	}
    }	
        
    /**
     * <pre>
     * Viewer 페이지를 여는 함수입니다.
     * </pre>
     **/    
    protected void startviewerActivity() {
		Intent intent = new Intent(this, viewerActivity.class);
		intent.setAction(mFileField);
		startActivity(intent);
		
		// Finishing removes the registration screen from the back stack, so Back from the viewer
		// does not return here.
		finish();
    }
    
    /**
     * <pre>
     * 파일 스캔 페이지를 여는 함수입니다.
     * </pre>
     **/    
    protected void startfilesActivity() {
		Intent intent = new Intent(this, filesActivity.class);
		startActivity(intent);
		
		finish();
    }

    /**
     * <pre>
     * 장치의 Device 정보 중 모델명을 가져옵니다.
     * </pre>
     **/
    private String getDeviceModel() {
    	return Build.MODEL;
    }
    
    /**
     * <pre>
     * POST MESSAGE를 보내기 위한 목적으로 사용됩니다.
     * </pre>
     **/
    private HttpEntity makeEntity(Vector<BasicNameValuePair> nameValue) throws Exception{
    	// Returns null when the encoding is rejected; the exception is printed, not rethrown.
    	HttpEntity result = null;
    	
    	try {
    		result = new UrlEncodedFormEntity(nameValue, k2types.ENCODING_UTF8);
    	} catch(UnsupportedEncodingException e) {
    		e.printStackTrace();
    	}
    	
    	return result;
    }
    
    /**
     * Only onTextChanged does any work; the other two callbacks are required by the interface and
     * are left empty.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			statusBtns();
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		public void afterTextChanged(Editable s) {
		}
	};
	
    private void statusBtns() {
    	String email = mEMail.getText().toString();
    	// Counts every character, spaces included, so a name of only blanks still enables submit.
    	int name_len = mName.length();
    	
    	if(k2util.isEmail(email) && name_len > 0)
    		findViewById(R.id.submit).setEnabled(true);
    	else
    		findViewById(R.id.submit).setEnabled(false);
    }
    
    /**
     * <pre>
     * 서버쪽으로 메시지를 보내기 위한 목적으로 사용됩니다.
     * </pre>
     **/    
    private HttpPost makeHttpPost(String strName, String strEmail, String strModel, String strBuildNumber, String url) throws Exception {
    	HttpPost request = new HttpPost(url);
        Vector<BasicNameValuePair> nameValue = new Vector<BasicNameValuePair>();

        // The server receives the fields under the keys name, email, build and device. The device
        // value is Build.MODEL.
        nameValue.add(new BasicNameValuePair("name", strName));
        nameValue.add(new BasicNameValuePair("email", strEmail));
        nameValue.add(new BasicNameValuePair("build", strBuildNumber));
        nameValue.add(new BasicNameValuePair("device", strModel));

        request.setEntity(makeEntity(nameValue));
        
    	return request;
    }
    
    /**
     * <pre>
     * 라이브러리의 빌드 번호를 가져옵니다.
     * </pre>
     **/    
    protected String getbuildNumber() {
    	return mK2Library.buildNumber();
    }
    
    /**
     * <pre>
     * 버튼을 눌렀을때의 Event 입니다.
     * </pre>
     **/    
    public void onSubmit(View v) {
    	String email = mEMail.getText().toString();
    	String name = mName.getText().toString();
    	// Only the email is trimmed before validation and sending; the name is sent exactly as
    	// typed.
    	email = email.trim();
    	
    	if(!k2util.isEmail(email)) {
    		new k2Toast(this, "", getString(R.string.msg_email_fail), "", Gravity.CENTER, Toast.LENGTH_SHORT).Show();
    	} else {
    		// Cancels any registration still running, so only the newest request can navigate or
    		// toast.
    		if (mRegTask != null) {
    			mRegTask.cancel(true);
    			mRegTask = null;
    		}
    		mRegTask = new ProcessRegUserTask(name, email);
    		mRegTask.execute();
    	}    	    	
    }
        
    /**
     * The flag is committed synchronously before runActivity, so it is stored before the activity
     * finishes.
     */
    public void onLater(View v) {
    	if(mNextView.isChecked()) {
    		SharedPreferences pref = getSharedPreferences(getPackageName()+".register", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("register - show next", false);
			editor.commit();
    	}

    	runActivity();
    }
    
    /**
     * Runs the POST off the UI thread. doInBackground returns "true" for an exact "ok" reply,
     * "false" for any other reply, and "Exception" for any thrown error, including non-2xx
     * statuses.
     */
    private class ProcessRegUserTask extends AsyncTask<Void, Void, String> {    	
    	private String mName = null;
    	private String mEmail = null;
    	
    	ProcessRegUserTask(String name, String email) {
    		mName = name;
    		mEmail = email;
    	}
    	
		@Override
		protected String doInBackground(Void... params) {
		    String result = "";
		    // The k2viewer.register.url setting points runs and tests at a server on this machine.
		    String url = System.getProperty("k2viewer.register.url", "https://register.example/quavilia/k2viewer_user_insert.php");
		    // The build number is read from mK2Library on the background thread.
		    String strBuildNumber = getbuildNumber();
		    String strModel = getDeviceModel();
		    HttpPost request = null;

		    HttpClient clnt;
			String tmp;
			
			try {
			    request = makeHttpPost(mName, mEmail, strModel, strBuildNumber, url);
	    		clnt = new DefaultHttpClient();
	            ResponseHandler<String> reshandler = new BasicResponseHandler();
	            // BasicResponseHandler returns the body as a string and throws for status codes of
	            // 300 and above, which ends in the catch and returns "Exception".
	            result = clnt.execute(request, reshandler);
			}catch (Exception e) {
				e.printStackTrace();
				return "Exception";
			}
			
			Log.i("result?", "submit_email result = " + result);
			// The comparison is exact and case-sensitive, with no trimming. For example, "ok"
			// passes, while "OK" or "ok\n" yields "false".
			if(result.compareTo("ok") == 0) {
				SharedPreferences pref = getSharedPreferences(getPackageName()+".register", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("register - email", true);
				editor.commit();
				tmp = "true";
			} else
				tmp = "false";
			
			return tmp;
		}

		@Override
		protected void onPostExecute(String v) {
			// Runs on the UI thread. "true" continues to the next screen; "false" and "Exception"
			// both show the same HTTP failure toast and leave the form open.
			if(v == "true")
				runActivity();
			else
				new k2Toast(registerActivity.this, "", getString(R.string.msg_http_fail), "", Gravity.CENTER, Toast.LENGTH_SHORT).Show();
		}
    }	
    
    @Override
    protected void onDestroy() {
        // AsyncTask calls onCancelled instead of onPostExecute after cancel, so a destroyed
        // activity gets no toast and no navigation.
        if (mRegTask != null) {
			mRegTask.cancel(true);
			mRegTask = null;
		}
        
    	super.onDestroy();
    }
    
	/**
	 * Both buttons share this listener; the view id picks the handler, and other ids are ignored.
	 */
	public void onClick(View view) {
		int id = view.getId();
		if( id == R.id.submit) {
			onSubmit(view);
		} else if( id == R.id.later) {
			onLater(view);
		}
	} 
	
	/**
	 * Holds the task currently in flight, or null; it is replaced in onSubmit and cleared in
	 * onDestroy.
	 */
	private ProcessRegUserTask mRegTask = null;	
}
