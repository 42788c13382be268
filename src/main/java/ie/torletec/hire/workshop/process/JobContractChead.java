/*
 * Chead subclass whose two constructors only pass through to the Chead constructors.
 */
package ie.torletec.hire.workshop.process;

import ie.galrirel.JData.JDataRow;
import ie.torletec.hire.Chead;

public class JobContractChead extends Chead {

	public JobContractChead() {
		super();
	}
	
	public JobContractChead( JDataRow dr) {
		super( dr);
	}
}
