/*
 * Lists the reasons returned by a PiDetail's listUnpassedReasons in a single-column table inside a
 * scroll pane. Both constructors build the table and an OK-only button bar. The PiDetail
 * constructor then replaces the placeholder model with one built by Helper.buildTM. Any action
 * event closes and disposes the dialog.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.PurchaseOrder.PiDetail;
import ie.galrirel.PurchaseOrder.PidReasons;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class DlgPidReasons extends DCSDialog
{
	private JPanel mainPanel;
	private JScrollPane srlReasons;
	private JTable tblReasons;

	
	public DlgPidReasons()
	{
		super();
		initComponents();
		init();
	}
	
	public DlgPidReasons(PiDetail pidetail)
	{
		super();
		initComponents();
		init();
		fillTM(pidetail);
	}
	
	
	private void init()
	{
		super.setActions(new Action[]{OK_ACTION});
		// Only OK is set as an action, so every event this listener gets is handled as a close.
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
				dispose();
			}
		});
		pack();
		// Keeps the dialog at least 250 by 250 pixels.
		this.setMinimumSize(new Dimension(250,250));
	}
	
	private void fillTM(PiDetail piDetail)
	{
		List unpassedReasons = piDetail.listUnpassedReasons();

		String[] heads =
		{"Reason"};
		String[] cols =
		{"<M>getReasonDescription"};
		// Each item in unpassedReasons becomes one row. cols says how the single Reason column is
		// filled and heads gives its title.
		DCSTableModel model = Helper.buildTM(unpassedReasons, cols, heads,
		        PidReasons.getET());

		tblReasons.setModel(model);
		
	}
	
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		mainPanel = new JPanel();
		srlReasons = new JScrollPane();
		tblReasons = new JTable();
		
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Unpassed Reasons");
		
		mainPanel.setLayout(new java.awt.BorderLayout());
		
		mainPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
				// Placeholder four-by-four model. The no-argument constructor keeps it, and fillTM
				// replaces it.
				tblReasons.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][]
 			{{null,null,null,null},
 			 {null,null,null,null},
 			 {null,null,null,null},
 			 {null,null,null,null}},
			new String []
			{"Title 1","Title 2","Title 3","Title 4"}));
		srlReasons.setViewportView(tblReasons);
		
		mainPanel.add(srlReasons, java.awt.BorderLayout.CENTER);
		
		getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
		
		pack();
	}

	/**
	 * Standalone launcher: loads config.ini and opens the named database connection before
	 * findbyPK, then shows the reasons for one PiDetail.
	 */
	public static void main(String[] args)
	{
		Configuration.create("config.ini");
		DBConnection.newConnection("podevelop");
		PiDetail piDetail = PiDetail.findbyPK(225);
		new DlgPidReasons(piDetail).show();
	}
	
}
