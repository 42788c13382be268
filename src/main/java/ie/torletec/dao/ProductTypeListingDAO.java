package ie.torletec.dao;

/**
 * Ids of the pt_listing rows that pt_web_detail.pt_listing_id points at: where a product type
 * is listed. CategoryTreeDAO joins these ids into its "unused categories" query.
 */
public class ProductTypeListingDAO
{
	/** Listed on the web shop only. */
	public static final int WEB_ONLY = 2;
	/** Listed on the web shop and locally. */
	public static final int WEB_AND_LOCAL = 3;

	private ProductTypeListingDAO()
	{
	}
}
