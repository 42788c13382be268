package ie.torletec.hire.imaging;

import ie.galrirel.common.DCSReportJasper;

/**
 * Document barcode label (DocumentBarcodeLabel.printJasperLabels): one page per DocumentLabelBean
 * handed in through setBeanList.
 */
public class DocumentBarcodeLabelReport extends DCSReportJasper {

	public DocumentBarcodeLabelReport() {
		setReportFilename("DocumentBarcodeLabel.jasper");
		super.abbreviation = "DOCLBL";
	}

	public String getReportName() {
		return "Document Barcode Label";
	}
}
