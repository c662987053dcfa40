/*
 * Passes calls from the Marmalade loader to the Chartboost SDK's shared instance: configuring it,
 * starting a session, and caching and showing interstitials and the more-apps page. Every method
 * fetches the shared instance into the static sChartBoost again before using it, so no method
 * depends on an earlier call having set the field. nsChartboost_Config is the only call that
 * passes the app ID and signature, together with the loader's current activity. Each interstitial
 * method uses the SDK's no-argument overload when location is null and the named-location overload
 * otherwise.
 */
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.ideaworks3d.marmalade.LoaderActivity;

//-----------------------------------------------------------------------
// nsChartboost
//-----------------------------------------------------------------------
class nsChartboost 
{
	/**
	 * Static, so all instances share the last fetched shared instance; each method overwrites it
	 * before use, which means it is never read stale.
	 */
	private static Chartboost sChartBoost;
	
	//------------------------------------------------------------------
	// nsChartboost_Config 
	//------------------------------------------------------------------
    public void nsChartboost_Config(String appID, String appSig)
    {
    	Log.v("nsChartboost", "onCreate");
    	sChartBoost = Chartboost.sharedChartboost();
    	// The activity comes from the loader's static m_Activity field, and the final argument is
    	// passed as null.
    	sChartBoost.onCreate( LoaderActivity.m_Activity, appID, appSig, null);
    }
    
	//------------------------------------------------------------------
	// nsChartboost_StartSession 
	//------------------------------------------------------------------
    public void nsChartboost_StartSession(boolean poll)
    {
    	Log.v("nsChartboost", "startSession");
    	sChartBoost = Chartboost.sharedChartboost();
    	sChartBoost.startSession();
    }
    
	//------------------------------------------------------------------
	// nsChartboost_HasCachedInterstitial
	//------------------------------------------------------------------
    public boolean nsChartboost_HasCachedInterstitial( String location)
    {
    	boolean hasCached = false;
    	sChartBoost = Chartboost.sharedChartboost();
    	// Only a null location picks the no-argument query; any other value, including an empty
    	// string, goes through unchanged as the location name.
    	if (null == location)
    	{
    		Log.v("nsChartboost", "hasCachedInterstitial()");
        	hasCached = sChartBoost.hasCachedInterstitial();   		
    	}
    	else
    	{
    		Log.v("nsChartboost", "hasCachedInterstitial(" + location + ")");
           	hasCached = sChartBoost.hasCachedInterstitial(location);    		
    	}
    	return hasCached;
    }
    
	//------------------------------------------------------------------
	// nsChartboost_CacheInterstitial 
	//------------------------------------------------------------------
    public void nsChartboost_CacheInterstitial( String location)
    {
    	sChartBoost = Chartboost.sharedChartboost();
    	// Uses the same null-or-named choice as the cached check, so caching and showing should
    	// pass the same location value to refer to the same placement.
    	if (null == location)
    	{
    		Log.v("nsChartboost", "cacheInterstitial()");
    		sChartBoost.cacheInterstitial();
    	}
    	else
    	{
    		Log.v("nsChartboost", "cacheInterstitial(" + location + ")");
    		sChartBoost.cacheInterstitial( location);	
    	}
    }
    
	//------------------------------------------------------------------
	// nsChartboost_ShowInterstitial 
	//------------------------------------------------------------------
    public void nsChartboost_ShowInterstitial( String location)
    {
    	sChartBoost = Chartboost.sharedChartboost();
    	// A null location shows through the no-argument overload, which mirrors the no-argument
    	// cacheInterstitial call above.
    	if (null == location)
    	{
    		Log.v("nsChartboost", "showInterstitial()");
        	sChartBoost.showInterstitial();
    	}
    	else
    	{
    		Log.v("nsChartboost", "showInterstitial(" + location + ")");
    		sChartBoost.showInterstitial( location);
    	}
    }
    
	//------------------------------------------------------------------
	// nsChartboost_CacheMoreApps 
	//------------------------------------------------------------------
    public void nsChartboost_CacheMoreApps( )
    {
    	Log.v("nsChartboost", "cacheMoreApps()");
    	sChartBoost = Chartboost.sharedChartboost();
    	// Fetches the shared instance first, as every method here does, so this works even if the
    	// field has not been set by an earlier call.
    	sChartBoost.cacheMoreApps();
    }
    
	//------------------------------------------------------------------
	// nsChartboost_ShowMoreApps 
	//------------------------------------------------------------------
    public void nsChartboost_ShowMoreApps( )
    {
    	Log.v("nsChartboost", "showMoreApps()");
    	sChartBoost = Chartboost.sharedChartboost();
    	sChartBoost.showMoreApps();
    }
    
}
