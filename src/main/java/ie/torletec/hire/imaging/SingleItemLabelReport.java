package ie.torletec.hire.imaging;

import ie.torletec.hire.SingleItem;
import ie.galrirel.common.DCSReportJasper;

import java.util.ArrayList;
import java.util.List;

/**
 * Barcode label of one plant item: the report's fields are read from the SingleItem's getters
 * (barcode, plant code, description, serial).
 */
public class SingleItemLabelReport extends DCSReportJasper {

	public SingleItemLabelReport() {
		setReportFilename("SingleItemLabel.jasper");
		super.abbreviation = "SILBL";
	}

	public void setSingleItem(SingleItem item) {
		List<SingleItem> beans = new ArrayList<SingleItem>();
		beans.add(item);
		setBeanList(beans);
	}

	public String getReportName() {
		return "Single Item Label";
	}
}
