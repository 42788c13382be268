/*
 * Shows one contract's rental lines as a pivot table: one row per item description, one column per
 * distinct (date, ref, type) document, and each cell holds the summed quantity. init puts the
 * header panel on top, installs the model, then sets column widths. buildModel sorts the lines and
 * flattens them through a bean table model whose column order comes from getColumns. It then
 * pivots those flat rows into nested maps for a map-backed table model.
 */
package ie.torletec.hire.jobcard.ui;

import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.MultiLineHeaderRenderer;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.Hmdetail;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.jobcard.Header;
import ie.torletec.hire.jobcard.MapTableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class JobCardIFrame extends DCSManagementIFrame {

	private static final SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy");

	private Hmhead head;
	/**
	 * The insertion order fixes the flat row indices buildModel reads: 0 description, 1 date, 2
	 * ref, 3 type, 4 quantity.
	 */
	private LinkedMap columns = getColumns();
	private JobCardHeaderPanel header = new JobCardHeaderPanel();

	public JobCardIFrame(Hmhead head){
		super();
		this.head = head;
		init();
	}

	public void init(){
		this.setTitle("Job Card");
		header.setHead(head);
		setTopPanel(header);
		setTableTitle("Details");
		setModel(loadModel());


		MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();

		Enumeration en = getTable().getColumnModel().getColumns();
		int ctr = 0;
		while(en.hasMoreElements())
		{
			TableColumn col = (TableColumn) en.nextElement();
			col.setHeaderRenderer(renderer);
			// The first column (description) gets at least 200 px and every document column at
			// most 70 px; auto-resize is then turned off so these widths are not redistributed.
			if(ctr == 0)
				col.setMinWidth(200);
			else
				col.setMaxWidth(70);

			ctr++;
		}
		getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);


		this.setSize(600, 500);
		this.setMinimumSize(this.getSize());
	}

	public TableModel buildModel(){
		// With no head there is nothing to show, so the model is null.
		if(head == null) return null;

		Collection data = head.getRentalLines();
		// The cast needs the rental lines to be a List; it is sorted in place.
		Collections.sort((List) data, new GroupDetails());
		TableModel model = new BeanTableModel(data, columns);

		ArrayList raw = new ArrayList();
		for (int i = 0; i < model.getRowCount(); i++) {
			ArrayList row = new ArrayList();
			for (int j = 0; j < model.getColumnCount(); j++) {
				row.add(model.getValueAt(i, j));
			}
			raw.add(row);
		}

		// pivot rows into description -> (header -> summed qty)
		LinkedMap pdescMap = new LinkedMap();
		ArrayList alreadyAdded = new ArrayList();

		for (int i = 0; i < raw.size(); i++) {
			ArrayList row = (ArrayList) raw.get(i);
			String pdesc = (String) row.get(0);
			LinkedMap head = (LinkedMap) pdescMap.get(pdesc);
			if(head == null)
			{
				// A new description row starts with 0 under every column seen so far, so all rows
				// carry the same column keys.
				head = new LinkedMap();
				// check alreadyAdded list to fill with 0's
				for (Iterator it = alreadyAdded.iterator(); it.hasNext();) {
					Header h = (Header) it.next();
					head.put(h, 0);
				}
			}
			Date date = (Date) row.get(1);
			Integer ref = (Integer) row.get(2);
			Short type = (Short) row.get(3);
			Header header = new Header(date, ref, type);
			// Example: (Bolt,d1,7,1,5), (Bolt,d1,7,1,3), (Nut,d2,8,1,2) gives Bolt {H1:8, H2:0}
			// and Nut {H1:0, H2:2}. Whether two headers count as one column depends on Header's
			// equality.
			Integer qty = (Integer) head.get(header);
			if(qty == null)
			{
				qty = (Integer) row.get(4);
				head.put(header, qty);
				if(!alreadyAdded.contains(header)) alreadyAdded.add(header);
				// Back-fills 0 under the new column for descriptions already stored; the current
				// row's map is not stored until the end of the loop.
				for (Iterator it = pdescMap.values().iterator(); it.hasNext();) {
					LinkedMap m = (LinkedMap) it.next();
					Integer qt = (Integer) m.get(header);
					if(qt == null) m.put(header, 0);
				}

			}else{
				qty = qty.intValue() + ((Integer)row.get(4)).intValue();
				head.put(header,qty);
			}

			pdescMap.put(pdesc, head);
		}

		// The leading newline in the label feeds the multi-line header renderer set in init.
		MapTableModel<String, String, Integer> hashModel = new MapTableModel(pdescMap, "\nDescription");

		return hashModel;
	}

	private LinkedMap getColumns(){
		LinkedMap map = new LinkedMap();

		map.put("Description", "pdesc");
		map.put("Date", "dat");
		map.put("Ref", "contract");
		map.put("Type", "docType");
		map.put("Qty", "qty");

		return map;
	}

	/**
	 * Orders lines by description, then date, contract, document number and type, so rows for one
	 * description are adjacent.
	 */
	private class GroupDetails implements Comparator<Hmdetail>
	{
		@Override
		public int compare(Hmdetail detail1, Hmdetail detail2) {
			Hmdetail one = detail1;
			Hmdetail two = detail2;

			int pde = one.getPdesc().compareTo(two.getPdesc());
			if(pde != 0) return pde;
			int dat = one.getDat().compareTo(two.getDat());
			if(dat != 0) return dat;
			if(one.getContract() < two.getContract()) return -1;
			if(one.getContract() > two.getContract()) return 1;
			if(one.getDocNumber() < two.getDocNumber()) return -1;
			if(one.getDocNumber() > two.getDocNumber()) return 1;
			if(one.getDocType() < two.getDocType()) return -1;
			if(one.getDocType() > two.getDocType()) return 1;
			return 0;

		}

	}

}
