//----------------------------------------------------------------------
// GAPurchaseTransaction 
//----------------------------------------------------------------------
public class GAPurchaseTransaction
{
	/**
	 * NsE_GAPurchase reads this field under this exact spelling and passes it to setAffiliation.
	 */
	public String 	affilliation;
	public String 	id;
	
	//------------------------------------------------------------------
	// toString() 
	//------------------------------------------------------------------
	@Override
	public String toString()
	{
		return "[" + id + ", " + affilliation + "]";
	}
}
