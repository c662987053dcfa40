/*
 * Runs Kontagent analytics sessions for the host app and reports first-run install attribution.
 * The API key and production flag live in static fields, so NsE_KTStartSession stores them and
 * each later onStart resumes a session with the same settings; until a non-empty key is stored,
 * resuming does nothing. onStart also launches a background task that, on first run only, waits up
 * to five seconds for acquisition preferences, attaches a tracking tag, reports the referring
 * click and then reports the install. Maps for custom events and revenue come from NsE_KTMapCreate
 * and are filled with NsE_KTMapAddString.
 */
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.ideaworks3d.marmalade.LoaderAPI;
import com.kontagent.Kontagent;

import java.util.HashMap;
import java.util.Map;

//----------------------------------------------------------------------
// nsKontagent
//----------------------------------------------------------------------
public class nsKontagent
{
	private static String gApiKey;
	private static boolean gProduction;
	private static final String TAG = "nsKontagent";	
	
	public void onStart()
	{
		Log.i(TAG, "onStart()");
		// Experimental features are turned on before the session resumes and before the background
		// attribution task starts.
		Kontagent.enableExperimentalFeatures();
		ResumeSession();
		new KontagentPollInstallReceiver().execute();
	}
	
	public void onStop()
	{
		Log.i(TAG, "onStop()");
		StopSession();
	}
	
	private static void ResumeSession()
	{
		// A null or empty key, as when NsE_KTStartSession has not run yet, starts no session and
		// skips applicationAdded.
		if(gApiKey != null)
		{
			if (gApiKey.length() > 0 )
			{
				// The flag picks the mode string: true gives "production" and false gives "test".
				if(gProduction)	
					Kontagent.startSession(gApiKey, LoaderAPI.getActivity(), "production", false);
				else
					Kontagent.startSession(gApiKey, LoaderAPI.getActivity(), "test", false);
				
				Kontagent.applicationAdded();
			}
		}
	}
	
	private static void StopSession()
	{
		// Stops whether or not a session was started, and keeps the stored key so the next onStart
		// can resume.
		Kontagent.stopSession();
	}

    //------------------------------------------------------------------
    // NsE_KTEnableDebug - Show debug info
    //------------------------------------------------------------------
	public void NsE_KTEnableDebug(boolean enable)
	{
		 if(enable)		 
			 Kontagent.enableDebug();
		 else
			 Kontagent.disableDebug();
	}

    //------------------------------------------------------------------
    // NsE_KTStartSession
    //------------------------------------------------------------------
	public void NsE_KTStartSession(String apiKey, boolean production)
	{
		gApiKey = apiKey;
		gProduction = production;
		ResumeSession();
	}
	
    //------------------------------------------------------------------
    // NsE_KTStopSession
    //------------------------------------------------------------------
	public void NsE_KTStopSession()
	{
		StopSession();
	}

    //------------------------------------------------------------------
    // NsE_KTSendDeviceInformation - sends device info, optionally with the OS version
    //------------------------------------------------------------------
	public void NsE_KTSendDeviceInformation(String OSVersion)
	{
		Map<String, String> optional = null;
		
		// A null version sends null in place of the map; otherwise the version is stored under the
		// key v_maj.
		if(OSVersion != null)
		{
			optional = new HashMap<String, String>();
			optional.put("v_maj", OSVersion);
		}
		
		Kontagent.sendDeviceInformation(optional);
	}

    //------------------------------------------------------------------
    // NsE_KTCustomEvent - tracks user actions
    //------------------------------------------------------------------
	public void NsE_KTCustomEvent(String sub,  Map<String, String> optional)
	{
		Kontagent.customEvent(sub, optional);
	}
	
    //------------------------------------------------------------------
    // NsE_KTMapCreate
    //------------------------------------------------------------------
	public Map<String, String> NsE_KTMapCreate()
	{
		return new HashMap<String, String>();
	}
	
    //------------------------------------------------------------------
    // NsE_KTRevenueTracking
    //------------------------------------------------------------------
	public void NsE_KTRevenueTracking(int cents, Map<String, String> vars)
	{
		// The map goes through unchanged, so it can be one built with NsE_KTMapCreate and
		// NsE_KTMapAddString, or null.
		Kontagent.revenueTracking(cents, vars);
	}
	
    //------------------------------------------------------------------
    // NsE_KTMapAddString - Add a string to the map
    //------------------------------------------------------------------
	public void NsE_KTMapAddString(Map<String, String> map, String key, String var)
	{
		// A repeated key replaces the earlier value, and a null map throws NullPointerException.
		map.put(key, var);
	}
	

	private static class KontagentPollInstallReceiver extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			
			// Attribution runs only when the library reports a first run; later starts return at
			// once.
			if (Kontagent.isFirstRun()) {
				
				Map<String, String> attribution_vars = new HashMap<String, String>();
				
				// get activity.
				Activity activity = LoaderAPI.getActivity();
				
				if (activity != null) {
					
					SharedPreferences prefs = activity.getSharedPreferences("kontagent_mobile_aquisition", Context.MODE_MULTI_PROCESS);
	
					// look for is_ucc preference, either wait with a timeout for it to appear, or fail after a period
					boolean foundUcc = false;
				    // Polls every 100 ms for up to 5000 ms, which is at most about 50 checks; an
				    // interrupt ends the wait with foundUcc still false.
				    long endwait = System.currentTimeMillis () + 5000;
				    try {
					    while (System.currentTimeMillis() < endwait) {
					        String result = prefs.getString("is_ucc", null);
					        if (result != null) {
					        	foundUcc = true;  // ucc prefs will now follow
					        	break;
					        }else
					        	Thread.sleep (100);
					    }
				    } catch (InterruptedException e) {
				        e.printStackTrace();
				    }   
			    
				    
				    // add a generated unique tracking tag for viral installs
					String uniqueTrackingTag = Kontagent.generateUniqueTrackingTag().substring(8);  // drop first 8 chars to make shorter string

					// The tag goes into the install report only when is_ucc appeared within the
					// wait.
					if (foundUcc)
						attribution_vars.put("su", uniqueTrackingTag);
	

					// look for 3 preferences, attribute install to referring message
					if (foundUcc) {
						Map<String, String> undirectedClickParams = new HashMap<String, String>();
						undirectedClickParams.put("su", uniqueTrackingTag);
				    	
						// Any of st1, st2 or st3 that is absent is left out of the click
						// parameters, while su is always included.
						for (String tag : new String[] {"st1", "st2", "st3"}) {
							String result = prefs.getString(tag, null);
							if (result != null) {
								undirectedClickParams.put(tag, result);
							}
						}
						
						// report the click only when st1 is present
						if (undirectedClickParams.get("st1") != null) {
							Kontagent.undirectedCommunicationClick(false, "ad", undirectedClickParams);
						}
					}
				
					// On every first run that has an activity, the install is reported, with an
					// empty map when is_ucc never appeared, followed by device information with no
					// optional fields and a heartbeat.
					Kontagent.applicationAdded(attribution_vars);
					Kontagent.sendDeviceInformation(null);
					Kontagent.heartbeat();
				} // end of if (activity != null)
			}
			return null;
		}
	}

}
