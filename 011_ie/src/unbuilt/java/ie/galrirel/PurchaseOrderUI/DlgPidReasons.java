/*
 * Shows in a one-column table the reasons a PiDetail returns from listUnpassedReasons, with OK as
 * the only button. Both constructors build the Swing components first and then install OK, which
 * hides and disposes the dialog. The PiDetail constructor then swaps the table's starting model
 * for one built by Helper.buildTM, so the no-argument constructor leaves the four empty rows on
 * screen.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.PurchaseOrder.PiDetail;
import ie.galrirel.PurchaseOrder.PidReasons;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

public class DlgPidReasons extends DCSDialog
{
	private JPanel mainPanel;
	private JScrollPane srlReasons;
	private JTable tblReasons;
	
	public DlgPidReasons()
	{
		initComponents();
		init();
	}
	
	public DlgPidReasons(PiDetail pidetail)
	{
		initComponents();
		init();
		fillTM(pidetail);
	}
	
	/**
	 * Any action fired from the dialog closes it, and OK is the only one installed. pack runs
	 * before the 250 by 250 minimum is set, so the packed size is worked out first.
	 */
	private void init()
	{
		super.setActions(new Action[]{OK_ACTION});
	    super.addActionListener(new ActionListener()
	    {
	    	public void actionPerformed(ActionEvent e)
	    	{
	    		setVisible(false);
	    		dispose();
	    	}
	    });
	    
		pack();
		setMinimumSize(new Dimension(250, 250));
	}
	
	/**
	 * Builds the model from the unpassed reasons under the heading "Reason", using the single
	 * column spec and PidReasons.getET(). It must run after initComponents, because it replaces
	 * the model on tblReasons.
	 */
	private void fillTM(PiDetail piDetail)
	{
		List unpassedReasons = piDetail.listUnpassedReasons();
		String[] heads = {"Reason"};
		String[] cols = {"<M>getReasonDescription"};
		DCSTableModel model = Helper.buildTM(unpassedReasons, cols, heads, PidReasons.getET());
		tblReasons.setModel(model);
	}
	
	private void initComponents()
	{
		mainPanel = new JPanel();
		srlReasons = new JScrollPane();
		tblReasons = new JTable();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Unpassed Reasons");

		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

		// This four-column, four-row empty model stays only until fillTM sets the reasons model.
		tblReasons.setModel(new DefaultTableModel(
				new Object[][]
				{
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null}
				},
				new String[]
				{
				"Title 1", "Title 2", "Title 3", "Title 4"
				}));
		srlReasons.setViewportView(tblReasons);

		mainPanel.add(srlReasons, "Center");

		getContentPane().add(mainPanel, "Center");

		pack();
	}
}
