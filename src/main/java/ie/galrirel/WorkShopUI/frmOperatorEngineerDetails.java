/*
 * Lists operators found by a name search and lets the user pick one, returning its code. The
 * constructor puts its argument in the search box and searches at once, so the table is filled
 * before the dialog is shown. The Search button and Enter in the search box both call search,
 * which refills the table model. OK and double-click both call select, which reads the operator
 * code from the chosen row and closes with RET_OK.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.accounts.common.Operator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Modal picker of the operator an engineer is set up for. The operators whose name holds the
 * search text are listed; getOperatorID holds the chosen operator's code when getReturnStatus is
 * RET_OK.
 */
public class frmOperatorEngineerDetails extends JDialog
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	private int returnStatus = RET_CANCEL;
	/**
	 * Stays 0 until select accepts a row; read it only when getReturnStatus is RET_OK.
	 */
	private int mi_OperatorID = 0;

	private JTextField txtSearch = new JTextField();
	/**
	 * Column 0 holds the Integer operator code that select casts back; column 1 holds the
	 * username.
	 */
	private DefaultTableModel defModel = new DefaultTableModel(new Object[][] {}, new String[] {"Operator ID", "Name"})
	{
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	};
	private JTable tblOperators = new JTable(defModel);

	public frmOperatorEngineerDetails(Frame parent, boolean modal, String as_Search)
	{
		super(parent, modal);
		initComponents();
		txtSearch.setText(as_Search);
		search();
	}

	public int getReturnStatus()
	{
		return returnStatus;
	}

	public int getOperatorID()
	{
		return mi_OperatorID;
	}

	private void initComponents()
	{
		setTitle("Workshop -- Select Operator");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel pnlSearch = new JPanel(new BorderLayout(5, 5));
		pnlSearch.add(new JLabel("Name : "), BorderLayout.WEST);
		pnlSearch.add(txtSearch, BorderLayout.CENTER);
		JButton cmdSearch = new JButton("Search");
		pnlSearch.add(cmdSearch, BorderLayout.EAST);
		ActionListener searchAction = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				search();
			}
		};
		cmdSearch.addActionListener(searchAction);
		// A text field fires its action listeners on Enter, so typing a name and pressing Enter
		// searches without the button.
		txtSearch.addActionListener(searchAction);

		// Single selection, so getSelectedRow names the one operator to return.
		tblOperators.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblOperators.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				if (evt.getClickCount() == 2)
					select();
			}
		});
		JScrollPane scroll = new JScrollPane(tblOperators);
		scroll.setPreferredSize(new Dimension(400, 250));

		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton cmdOK = new JButton("OK");
		JButton cmdCancel = new JButton("Cancel");
		pnlButtons.add(cmdOK);
		pnlButtons.add(cmdCancel);
		cmdOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				select();
			}
		});
		cmdCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				doClose(RET_CANCEL);
			}
		});

		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(pnlSearch, BorderLayout.NORTH);
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(cmdOK);
		pack();
	}

	private void search()
	{
		// Old rows are cleared first, so an empty result leaves an empty table and shows no
		// message.
		defModel.setRowCount(0);
		List operators = Operator.searchbyName(txtSearch.getText().trim());
		for (int i = 0; i < operators.size(); i++)
		{
			Operator op = (Operator) operators.get(i);
			// A null username is shown as an empty string; any other is trimmed.
			defModel.addRow(new Object[] {new Integer(op.getCod()), op.getUsername() == null ? "" : op.getUsername().trim()});
		}
	}

	private void select()
	{
		// The view row is used directly on the model; they line up because no row sorter is set on
		// the table.
		int row = tblOperators.getSelectedRow();
		if (row == -1)
		{
			// With no row selected the dialog stays open and returnStatus is unchanged.
			JOptionPane.showMessageDialog(this, "Please select an operator from the list.");
			return;
		}
		mi_OperatorID = ((Integer) defModel.getValueAt(row, 0)).intValue();
		doClose(RET_OK);
	}

	private void doClose(int retStatus)
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
}
