/*
 * Holds two String search criteria, pdesc and reg, with plain accessors and no checks.
 */
package ie.torletec.www.businesslogic.bean;

public class PlantSearchBean {

	private String pdesc;
	private String reg;
	
	public String getPdesc() {
		return pdesc;
	}
	public void setPdesc(String pdesc) {
		this.pdesc = pdesc;
	}
	public String getReg() {
		return reg;
	}
	public void setReg(String reg) {
		this.reg = reg;
	}
	
	
}
