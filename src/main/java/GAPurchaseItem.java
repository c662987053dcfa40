//----------------------------------------------------------------------
// GAPurchaseItem 
//----------------------------------------------------------------------
public class GAPurchaseItem
{

	/**
	 * Field set by the caller and read by nsGoogleAnalytics.NsE_GAPurchase as the item's product
	 * category.
	 */
	public String 	category;
	public String 	currency;
	public String 	name;
	/**
	 * Price is in whole currency units. NsE_GAPurchase multiplies it by 1e6 and truncates, so 2.5
	 * becomes 2500000.
	 */
	public double 	price;
	public int   	quantity;
	public String 	sku;		// consumer goods ID
	
	//------------------------------------------------------------------
	// toString() 
	//------------------------------------------------------------------
	@Override
	public String toString()
	{
		return "[" + sku + ": " + name + " @" + category + " = " + price + " " + currency + " x" + quantity + "]";
	}
}
