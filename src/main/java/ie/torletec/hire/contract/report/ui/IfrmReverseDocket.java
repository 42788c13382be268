package ie.torletec.hire.contract.report.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.hire.ProcessReverseOffHire;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Lists off-hire dockets (type 7) that have not been collected or reversed and offers "Reverse
 * Docket" on one of them: once confirmed, its items go back on hire and a "Rev OffHire" docket
 * (type 17) with the same number marks it reversed.
 */
public class IfrmReverseDocket extends IfrmDocketReview
{
	private final short docketType;

	public IfrmReverseDocket()
	{
		this(ProcessReverseOffHire.DOCTYPE_OFFHIRE, "Reverse Off-Hire Docket");
	}

	/**
	 * @param docketType the type of docket listed and reversed
	 * @param title the screen's title
	 */
	protected IfrmReverseDocket(short docketType, String title)
	{
		super(true);
		this.docketType = docketType;
		this.setTitle(title);
		setQueryString();
		setPopupMenuItems();
		this.beanDateRange.setDate(SystemInfo.getOperatingDate());
		this.cboDepot.setSelectedItem(SystemInfo.getDepot());
	}

	private void setPopupMenuItems()
	{
		// Replaces the first inherited popup item (Print) with "Reverse Docket".
		mnuPopup.remove(0);

		JMenuItem mniReverseDocket = new JMenuItem();
		mniReverseDocket.setText("Reverse Docket");
		mniReverseDocket.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mniReverseDocketActionPerformed(evt);
			}
		});
		mnuPopup.add(mniReverseDocket);
	}

	private void mniReverseDocketActionPerformed(ActionEvent evt)
	{
		int sel = tblDockets.getSelectedRow();
		if (sel != -1)
		{
			sel = tblDockets.convertRowIndexToModel(sel);
			DocketDescriptor dd = (DocketDescriptor) _docketTM.getShadowValueAt(sel, 0);
			if (Helper.msgBoxYesNo(this, "Reverse docket " + dd._docNo + "?\nIts items will go back on hire.",
					"Reverse Docket") != JOptionPane.YES_OPTION)
				return;

			ProcessReverseOffHire process = new ProcessReverseOffHire();
			process.setDocketType(docketType);
			process.setDocketLocation(dd._location);
			process.setDocketNumber(dd._docNo);
			process.completeProcess();
			Helper.msgBoxI(this, "Docket " + dd._docNo + " has been reversed", "Reverse Docket");

			// Setting another date and then the original one reloads the list on the same date.
			Date originalDate = new Date(this.beanDateRange.getDate().getTime());
			this.beanDateRange.setDate(new Date());
			this.beanDateRange.setDate(originalDate);
		}
	}

	/**
	 * Dockets of this type with at least one line tied to a contract line, leaving out those
	 * with a line already followed by a reversal (or, for an off-hire, a collection) of the same
	 * contract line.
	 */
	private void setQueryString()
	{
		String followUps = docketType == ProcessReverseOffHire.DOCTYPE_OFFHIRE
				? ProcessReverseOffHire.DOCTYPE_COLLECTION + "," + ProcessReverseOffHire.DOCTYPE_REVERSE_OFFHIRE
				: "" + ProcessReverseOffHire.DOCTYPE_REVERSE_COLLECTION;
		String sql = "select distinct h.dat, h.tim, o.username, h.cust || ' - ' || c.nam, "
						+ " h.doc_type, h.doc_number, h.location, h.image_ref_id "
						+ " from hmhead h "
						+ " join operator as o on (o.cod=h.operator) "
						+ " join cust     as c on (c.depot=h.depot and c.cod=h.cust) "
						+ " join hmdetail as d on (h.doc_type = d.doc_type and h.doc_number = d.doc_number ) "
						+ " join chdetail as r on (d.contract_location = r.location and d.contract = r.contract and d.contract_line = r.lin ) "
						+ "where h.doc_type in ( " + docketType + " )"
						+ "    and ( h.doc_number,h.location ) not in ("
						+ " select l.doc_number,l.location from hmdetail l "
						+ " join hmdetail f on (f.contract_location = l.contract_location and f.contract = l.contract and f.contract_line = l.contract_line and f.id > l.id ) "
						+ " where l.doc_type = h.doc_type"
						+ " and   f.doc_type in ( " + followUps + " ))";

		this.setSqlRoot(sql);
	}
}
