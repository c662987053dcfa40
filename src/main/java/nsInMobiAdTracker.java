/*
 * Reports app-download and custom conversion goals to the InMobi ad tracker singleton.
 * NsE_IMAT_Init binds that singleton to the application context and app ID. The report and debug
 * calls reach the same singleton through getInstance, or set library-wide logging.
 */
import android.content.Context;

import com.ideaworks3d.marmalade.LoaderActivity;
import com.inmobi.adtracker.androidsdk.IMAdTracker;
import com.inmobi.commons.IMCommonUtil;

//-----------------------------------------------------------------------
// nsInMobiAdTracker
//-----------------------------------------------------------------------
class nsInMobiAdTracker 
{
    //------------------------------------------------------------------
    // NsE_IMAT_Init
    //------------------------------------------------------------------
	public void NsE_IMAT_Init(  String appID )
	{
		// Takes the application context from the loader's static m_Activity rather than passing
		// the activity itself.
		Context context = LoaderActivity.m_Activity.getApplicationContext();
		IMAdTracker.getInstance().init(context, appID);
	}
	
    //------------------------------------------------------------------
    // NsE_IMAT_ReportDownloadGoal
    //------------------------------------------------------------------
	public void NsE_IMAT_ReportDownloadGoal(  )
	{
		IMAdTracker.getInstance().reportAppDownloadGoal();
	}
	
    //------------------------------------------------------------------
    // NsE_IMAT_ReportCustomGoal
    //------------------------------------------------------------------
	public void NsE_IMAT_ReportCustomGoal(  String category )
	{
		IMAdTracker.getInstance().reportCustomGoal(category);
	}

	//------------------------------------------------------------------
	// NsE_IMAT_SetDebugMode 
	//------------------------------------------------------------------
	public void NsE_IMAT_SetDebugMode(boolean enableLogLevel)
	{
		// True selects DEBUG logging, and false sets the level to NONE, which turns the library's
		// logging off.
		if (enableLogLevel)
			IMCommonUtil.setLogLevel(IMCommonUtil.LOG_LEVEL.DEBUG);
		else
			IMCommonUtil.setLogLevel(IMCommonUtil.LOG_LEVEL.NONE);
	}
}
