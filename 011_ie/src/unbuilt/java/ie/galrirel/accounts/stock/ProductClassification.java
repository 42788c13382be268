/*
 * Defines a closed set of product classifications, each pairing a one-letter code with a display
 * description, and builds a combo-box model that lists them. The constructor is private, so the
 * six constants are the only instances. toString returns the description, so a list or combo box
 * shows the readable text.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;
import java.util.Vector;

public class ProductClassification {
	
	public static final ProductClassification REGULAR_STOCK_ITEM = new ProductClassification("P", "Regular Stock Item");
	public static final ProductClassification SERVICES = new ProductClassification("S", "Services");
	public static final ProductClassification APPORTIONABLE_SERVICES = new ProductClassification("A", "Apportionable Services");
	public static final ProductClassification ONCE_OFF_ORDERS = new ProductClassification("O", "Once Off Orders");
	public static final ProductClassification NOMINAL_ONLY = new ProductClassification("N", "Nominal Only");
	public static final ProductClassification BUNDLE = new ProductClassification("B", "Bundle");

	private final String cod;
	private final String description;
	
	private ProductClassification(String cod, String description) {
		this.cod = cod;
		this.description = description;
	}

	public String getCode(){
		return cod ;
	}
	
	public String getDescription(){
		return description ;
	}
	
	public String toString() {
		return description ;
	}
	

	/**
	 * Builds a new model on every call, in the row order P, S, O, B, A, N, which differs from
	 * declaration order; row 2 is Once Off Orders, not Apportionable Services. Each shadow key
	 * must equal the position of its row in data, so adding or reordering a row means renumbering
	 * the keys that follow it.
	 */
	public static final DCSComboBoxModel getCBM(){
		Vector data=new Vector();
		HashMap shadow=new HashMap();
		//shadow maps each row index to the code of the classification at that row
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
		return new DCSComboBoxModel(data,shadow);
	}	
	
}
