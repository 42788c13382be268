/*
 * Holds a single print service URL as a plain string, null until set.
 */
package ie.torletec.www.businesslogic.bean;

public class SimplePrintServiceBean {

	private String printServiceUrl;

	public String getPrintServiceUrl() {
		return printServiceUrl;
	}

	public void setPrintServiceUrl(String printServiceUrl) {
		this.printServiceUrl = printServiceUrl;
	}
}
