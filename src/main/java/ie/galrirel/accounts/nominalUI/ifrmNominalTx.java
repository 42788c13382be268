package ie.galrirel.accounts.nominalUI;

import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.rptNominalTX;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

/**
 * Shows the transactions of one nominal account over a period range, for every cost centre or
 * for one. Opened from the chart of accounts and from the cost centre breakdown.
 */
public class ifrmNominalTx extends JInternalFrame
{
	private Period fromPeriod = null;
	private Period toPeriod = null;
	private String nominal = "";
	private String costCentre = null;
	private DCSTableModel model = null;
	private JTable tblTransactions = new JTable();

	/**
	 * The transactions of one period.
	 * @param cc the cost centre, or null for all
	 */
	public ifrmNominalTx(Period aPeriod, String ncode, String cc)
	{
		this(aPeriod, aPeriod, ncode, cc);
	}

	/**
	 * The transactions of the periods from and to, inclusive.
	 * @param cc the cost centre, or null for all
	 */
	public ifrmNominalTx(Period aFromPeriod, Period aToPeriod, String ncode, String cc)
	{
		fromPeriod = aFromPeriod;
		toPeriod = aToPeriod;
		nominal = ncode;
		costCentre = cc;
		initComponents();
		init();
	}

	public void showMe(JDesktopPane desktop)
	{
		// A vetoed selection is ignored, so the frame is still shown but is not selected.
		this.setVisible(true);
		desktop.add(this);
		DCSUtils.centreMe(desktop, this);
		try
		{
			this.setSelected(true);
		}
		catch (java.beans.PropertyVetoException pve)
		{
		}
	}

	private void initComponents()
	{
		setClosable(true);
		setResizable(true);
		setMaximizable(true);
		getContentPane().setLayout(new BorderLayout());

		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		JButton preview = new JButton(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/print_preview.png")));
		preview.setToolTipText("Print Preview");
		preview.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handlePreview();
			}
		});
		toolbar.add(preview);
		getContentPane().add(toolbar, BorderLayout.NORTH);

		tblTransactions.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 10));
		getContentPane().add(new JScrollPane(tblTransactions), BorderLayout.CENTER);
		setSize(700, 400);
	}

	private void init()
	{
		String title = "Transactions for Nominal Account [" + nominal + "]";
		if (costCentre != null)
		{
			title += " Cost Centre [" + costCentre + "]";
		}
		setTitle(title + " from " + fromPeriod.toString() + " to " + toPeriod.toString());
		if (costCentre == null)
		{
			model = NominalTransaction.getTransactions(nominal, fromPeriod, toPeriod);
		}
		else
		{
			model = NominalTransaction.getTransactions(nominal, fromPeriod, toPeriod, costCentre);
		}
		tblTransactions.setModel(model);
	}

	private void handlePreview()
	{
		rptNominalTX rpt = new rptNominalTX();
		rpt.setTableModel(model);
		rpt.previewPDF();
	}
}
