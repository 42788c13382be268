/*
 * Reuses JasperReportable's settings but builds the PReport from a supplied table model and map,
 * with no enquiry process and no group passed.
 */
package ie.galrirel.common;

import ie.torletec.jasper.PReport;

import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TableModelReportable extends JasperReportable {

	private TableModel model;
	private Map map;

	public TableModelReportable(final TableModel model, final Map map) {
		this.model = model;
		this.map = map;
	}

	@Override
	public void initialise() {
		JTable table = new JTable(model);

		pReport = new PReport(table, map, this.getProperties(), null, widths, columnTotals);
	}
}
