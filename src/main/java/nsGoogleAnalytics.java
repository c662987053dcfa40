/*
 * Forwards game analytics calls to a Google Analytics tracker created for one tracking ID.
 * NsE_GAStartSession must run first, because every send method does nothing until it creates
 * mTracker. Starting again first flushes pending hits and flags the old tracker to open a new
 * session, and only then replaces the tracker. Purchases arrive as plain objects that must be
 * GAPurchaseItem and GAPurchaseTransaction instances, and they are sent as a one-item transaction
 * with amounts in millionths of the currency unit.
 */
import android.util.Log;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.analytics.tracking.android.Transaction;
import com.ideaworks3d.marmalade.LoaderAPI;
import com.ideaworks3d.marmalade.LoaderActivity;

//----------------------------------------------------------------------
// nsGoogleAnalytics
//----------------------------------------------------------------------
class nsGoogleAnalytics 
{
    private static final String TAG = "nsGoogleAnalytics";
    
	private GoogleAnalytics 	mInstance = null;
	/**
	 * Both fields stay null until NsE_GAStartSession finds a loader activity; while mTracker is
	 * null, every send call is a no-op.
	 */
	private Tracker				mTracker = null;
	/**
	 * Static, so it holds the last ID started by any instance of this class.
	 */
	private static String		mDefaultID = null;
	
	//------------------------------------------------------------------
	// NsE_GAStartSession
	//------------------------------------------------------------------
	public void NsE_GAStartSession( String GA_ID )
	{
		LoaderActivity activity = LoaderAPI.getActivity();
		
		// With no activity yet, the whole call is skipped and any existing tracker stays in use.
		if (activity != null)
		{
		    Log.v(TAG, "NsE_GAStartSession");
		    
			mInstance = GoogleAnalytics.getInstance( activity );
			
			// Runs before mTracker is replaced, so the dispatch and new-session flag apply to the
			// old tracker; on the first start it only logs.
			NsE_GAStopSession();
			
			mTracker = mInstance.getTracker( GA_ID );
			mDefaultID = GA_ID;
		}
	}
	
	//------------------------------------------------------------------
	// NsE_GAStopSession
	//------------------------------------------------------------------
	public void NsE_GAStopSession( )
	{
		// Dispatches pending hits and marks the next hit as the start of a new session.
		if (mTracker != null)
		{
		    Log.v(TAG, "NsE_GAStopSession: dispatch and start schedule new session");
			GAServiceManager.getInstance().dispatch();
			mTracker.setStartSession( true );
		}
		else
		{
			Log.v(TAG, "NsE_GAStopSession: not initialized yet");
		}
	}
	
	//------------------------------------------------------------------
	// NsE_GATiming
	//------------------------------------------------------------------
	public void NsE_GATiming( String category, int interval, String name, String label )
	{
		if (mTracker != null)
			mTracker.sendTiming( category, interval, name, label );
	}
	
	//------------------------------------------------------------------
	// NsE_GAEvent
	//------------------------------------------------------------------
	public void NsE_GAEvent( String category, String action, String label, int value )
	{
		if (mTracker != null)
			mTracker.sendEvent( category, action, label, (long)value );
	}
	
	//------------------------------------------------------------------
	// NsE_GASocial
	//------------------------------------------------------------------
	public void NsE_GASocial( String network, String action, String target )
	{
		if (mTracker != null)
			mTracker.sendSocial( network, action, target );
	}
	
	//------------------------------------------------------------------
	// NsE_GAException
	//------------------------------------------------------------------
	public void NsE_GAException( String description, boolean fatal )
	{
		if (mTracker != null)
		{
			mTracker.sendException( description, fatal );
			if (fatal)
			{
				// A fatal exception is also sent as a screen view with the same description.
				NsE_GAScreen( description );			
			}
		}
		// The dispatch runs even when there is no tracker, so an exception hit that was sent goes
		// out right away instead of waiting for the next scheduled dispatch.
		GAServiceManager.getInstance().dispatch();
	}
	
	//------------------------------------------------------------------
	// NsE_GAPurchase
	//------------------------------------------------------------------
	public void NsE_GAPurchase( Object item, Object transaction )
	{
		if (mTracker != null)
		{
			// These casts throw ClassCastException if the caller passes objects of any other type.
			GAPurchaseItem purchaseItem = (GAPurchaseItem)item;
			GAPurchaseTransaction purchaseTransaction = (GAPurchaseTransaction)transaction;
			
			// The transaction total takes this unit price as it is; quantity appears only on the
			// item.
			double price = purchaseItem.price; 
		    Log.v(TAG, "NsE_GAStartSession: price=" + price );
			
			// amounts are sent in micro units
			Transaction trans = new Transaction.Builder( purchaseTransaction.id, (long) (price*1e6) )
				.setAffiliation( purchaseTransaction.affilliation )
				.setCurrencyCode( purchaseItem.currency )
				.build();
			// The item price uses the same micro-unit scaling, so 2.5 becomes 2500000; the cast to
			// long truncates any fraction, and quantity is passed without scaling.
			Transaction.Item transaction_item = new Transaction.Item.Builder(
				purchaseItem.sku, purchaseItem.name, (long) (purchaseItem.price*1e6), purchaseItem.quantity )
				.setProductCategory( purchaseItem.category )
				.build();
			trans.addItem( transaction_item );
			mTracker.sendTransaction( trans );
		}
	}
	
	//------------------------------------------------------------------
	// NsE_GAScreen
	//------------------------------------------------------------------
	public void NsE_GAScreen( String screen_name )
	{
		if (mTracker != null)
			mTracker.sendView( screen_name );
	}

}
