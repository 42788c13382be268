/*
 * A fixed set of six product classifications, each pairing a one-letter code with a display
 * description. The private constructor keeps the constants below as the only instances, so callers
 * can compare them with ==. toString returns the description, which is the text a combo box shows.
 * getCBM packs every constant into a combo box model, together with a map from list position to
 * code.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;
import java.util.Vector;

public class ProductClassification
{

	public static final ProductClassification REGULAR_STOCK_ITEM = new ProductClassification("P", "Regular Stock Item");
	public static final ProductClassification SERVICES = new ProductClassification("S", "Services");
	public static final ProductClassification APPORTIONABLE_SERVICES = new ProductClassification("A","Apportionable Services");
	public static final ProductClassification ONCE_OFF_ORDERS = new ProductClassification("O", "Once Off Orders");
	public static final ProductClassification NOMINAL_ONLY = new ProductClassification("N", "Nominal Only");
	public static final ProductClassification BUNDLE = new ProductClassification("B", "Bundle");
	
	private final String cod;
	private final String description;
	
	private ProductClassification(String cod, String description)
	{
		this.cod = cod;
		this.description = description;
	}
	
	public String getCode()
	{
		return this.cod;
	}
	
	public String getDescription()
	{
		return this.description;
	}
	
	public String toString()
	{
		return this.description;
	}
	
	/**
	 * Returns a cbm suitable for placing a Product Classification code/description into a combo box.
	 * 
	 * @return		A DCSComboBoxModel containing all Product Classification values.
	 */
	public static final DCSComboBoxModel getCBM()
	{
		// List order is set here, not by declaration order. BUNDLE sits at index 3 and
		// APPORTIONABLE_SERVICES at index 4, and each Integer key put into codes must equal the
		// position of the object added just before it.
		Vector objs = new Vector();
		HashMap codes = new HashMap();
		
		objs.add(REGULAR_STOCK_ITEM);
		codes.put(new Integer(0), ProductClassification.REGULAR_STOCK_ITEM.getCode());
		objs.add(SERVICES);
		codes.put(new Integer(1), ProductClassification.SERVICES.getCode());
		objs.add(ONCE_OFF_ORDERS);
		codes.put(new Integer(2), ProductClassification.ONCE_OFF_ORDERS.getCode());
		objs.add(BUNDLE);
		codes.put(new Integer(3), ProductClassification.BUNDLE.getCode());
		objs.add(APPORTIONABLE_SERVICES);
		codes.put(new Integer(4), ProductClassification.APPORTIONABLE_SERVICES.getCode());
		objs.add(NOMINAL_ONLY);
		codes.put(new Integer(5), ProductClassification.NOMINAL_ONLY.getCode());
		
		return new DCSComboBoxModel(objs, codes);
	}
	
}
