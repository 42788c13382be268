/*
 * Defines a fixed set of eight product classifications, each with a one-letter code and a
 * description. The private constructor means no others can exist. getCBM() lists them for a combo
 * box together with a position-to-code map, and getProductClassificationDescription() turns a
 * stored code back into its description.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;
import java.util.Vector;

public class ProductClassification
{

	public static final ProductClassification REGULAR_STOCK_ITEM = new ProductClassification("P", "Regular Stock Item");
	public static final ProductClassification SERVICES = new ProductClassification("S", "Services");
	public static final ProductClassification APPORTIONABLE_SERVICES = new ProductClassification("A", "Apportionable Services");
	public static final ProductClassification ONCE_OFF_ORDERS = new ProductClassification("O", "Once Off Orders");
	public static final ProductClassification NOMINAL_ONLY = new ProductClassification("N", "Nominal Only");
	public static final ProductClassification BUNDLE = new ProductClassification("B", "Bundle");
	public static final ProductClassification ASSEMBLY = new ProductClassification("M", "Assembly");
	public static final ProductClassification  NONRESALE = new ProductClassification("X", "Non Resale");
	

 	private final String cod;

 	private final String description;

	private ProductClassification(String cod, String description)
	{
		this.cod = cod;
		this.description = description;
	}

	public String getCode()
	{
		return cod;
	}

	public String getDescription()
	{
		return description;
	}

	/**
	 * Returning the description lets lists and combo boxes show the readable name.
	 */
	public String toString()
	{
		return this.description;
	}

	/**
	 * The shadow map's keys must match each item's position in data; the list order differs from
	 * the declaration order (Once Off third, Assembly last), so reordering one needs the same
	 * change in the other.
	 */
	public static final DCSComboBoxModel getCBM()
	{
		Vector<ProductClassification> data = new Vector<ProductClassification>();
		HashMap<Integer, String> shadow = new HashMap<Integer, String>();

		data.add(REGULAR_STOCK_ITEM);
		shadow.put(new Integer(0), "P");
		
		data.add(SERVICES);
		shadow.put(new Integer(1), "S");
		
		data.add(ONCE_OFF_ORDERS);
		shadow.put(new Integer(2), "O");
		
		data.add(BUNDLE);
		shadow.put(new Integer(3), "B");

		data.add(APPORTIONABLE_SERVICES);
		shadow.put(new Integer(4), "A");
		
		data.add(NOMINAL_ONLY);
		shadow.put(new Integer(5), "N");

		data.add(NONRESALE);
		shadow.put(new Integer(6), "X");

		data.add(ASSEMBLY);
		shadow.put(new Integer(7), "M");
		
		return new DCSComboBoxModel(data, shadow);
	}

	/**
	 * @param cod, a String
	 * @return String, the description for the provided cod.
	 */
	public static String getProductClassificationDescription(String cod) {
		// An unknown code comes back unchanged, so "Z" returns "Z"; cod must not be null, since a
		// switch on a null String throws NullPointerException.
		String description = cod; 
		switch (cod ) {
			case "P":
				description = REGULAR_STOCK_ITEM.getDescription(); break;
			case "S":
				description = SERVICES.getDescription(); break;
			case "A":
				description = APPORTIONABLE_SERVICES.getDescription(); break;
			case "O":
				description = ONCE_OFF_ORDERS.getDescription(); break;
			case "N":
				description = NOMINAL_ONLY.getDescription(); break;
			case "B":
				description = BUNDLE.getDescription(); break;
			case "X":
				description = NONRESALE.getDescription(); break;
			case "M":
				description = ASSEMBLY.getDescription(); break;
		}
		
		return description;
	}
	
}
