import android.util.Log;

import com.apsalar.sdk.Apsalar;
import com.ideaworks3d.marmalade.LoaderAPI;

import org.json.JSONException;
import org.json.JSONObject;

class nsApsalar {
	
	/**
	 * When false, a JSONException from the dict helpers is swallowed silently and that key is just
	 * missing from the event.
	 */
	protected static boolean REPORT_ERRORS = false;
	
	/**
	 * Only tracks calls made through this object; it does not query the SDK and is cleared only by
	 * NsE_APEnd.
	 */
	private boolean mStarted = false;
	
	// starts the Apsalar session with supplied API key and secret
	public void NsE_APStart(String APIKey, String Secret)
	{
	    Apsalar.startSession(LoaderAPI.getActivity(), APIKey, Secret);
		mStarted = true;
	}
	
	// restarts the Apsalar session with supplied API key and secret
	public void NsE_APRestart(String APIKey, String Secret)
	{
	    Apsalar.restartSession(LoaderAPI.getActivity(), APIKey, Secret);
		mStarted = true;
	}
	
	// returns true if the Apsalar session has started
	public boolean NsE_APStarted()
	{
		return mStarted;
	}

	// stops the Apsalar session
	public void NsE_APEnd()
	{
		// Cleared before endSession, so NsE_APStarted reports false even if endSession throws.
		mStarted = false;
		Apsalar.endSession();
	}
	
	// logs an event with no parameters
	public void NsE_APLogEvent(String event)
	{
		Apsalar.event(event);
	}
	
	// logs an event with supplied parameters
	public void NsE_APLogEventWithArgs(String event, Object args)
	{
		// A non-null args of any type other than JSONObject throws ClassCastException here.
		Apsalar.event(event, (JSONObject)args);
	}
	
	// creates a json object for holding event parameters
	public Object NsE_APDictCreate()
	{
		// Callers hold this as an opaque handle and pass it back to the NsE_APDictAdd methods and
		// NsE_APLogEventWithArgs.
		return new JSONObject();
	}
	
	// adds strings to an event
	public void NsE_APDictAddString(Object dict, String key, String value)
	{
		try {
			((JSONObject)dict).put(key,value);
		} catch (JSONException e) {
			if (REPORT_ERRORS)
				Log.e("nsApsalar EDK", "event: error adding string");
		}		
	}
	
	// adds integers to an event
	public void NsE_APDictAddInt(Object dict, String key, int value)
	{
		try {
			((JSONObject)dict).put(key,value);
		} catch (JSONException e) {
			if (REPORT_ERRORS)
				Log.e("nsApsalar EDK", "event: error adding integer");
		}		
	}
	
	// adds floats to an event
	public void NsE_APDictAddFloat(Object dict, String key, float value)
	{
		// The float widens to double; NaN or infinite values make put throw JSONException.
		try {
			((JSONObject)dict).put(key,value);
		} catch (JSONException e) {
			if (REPORT_ERRORS)
				Log.e("nsApsalar EDK", "event: error adding float");
		}		
	}
	
	// adds sub dicts to an event
	public void NsE_APDictAddDict(Object dict, String key, Object value)
	{
		try {
			((JSONObject)dict).put(key,value);
		} catch (JSONException e) {
			if (REPORT_ERRORS)
				Log.e("nsApsalar EDK", "event: error adding dict");
		}		
	}

}
