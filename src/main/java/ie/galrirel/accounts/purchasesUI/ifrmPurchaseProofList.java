/*
 * Builds a closable, resizable internal frame for printing the purchase ledger proof list: a
 * toolbar of icon buttons over a separator, a titled parameter panel holding a period label and
 * combo box, and Run and Cancel buttons in the bottom row. The constructor is private, so
 * newIFrame is the only way to get an instance. It first asks the inherited reuseFrame for a frame
 * under PAGENAME and builds a new one only when null comes back. All components and layout are
 * created once, in initComponents.
 */
package ie.galrirel.accounts.purchasesUI;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

public class ifrmPurchaseProofList 
	extends ie.galrirel.common.DCSInternalFrame
{
	
	/**
	* Key under which this frame is looked up for reuse.
	*/
	private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmPurchaseProofList";

	/**
	* Private Constructor.
	*/
	private ifrmPurchaseProofList()
	{
		// Every child component and the layout are created in initComponents, so the component
		// fields stay null until it returns.
		initComponents();
	}
	
	/**
	* Returns an open frame of this class if one can be reused,
	* otherwise a new one.
	*/
	public static ifrmPurchaseProofList newIFrame()
	{
		// The cast assumes anything found under PAGENAME is this class; an object of another type
		// under the same key would throw ClassCastException here.
		ifrmPurchaseProofList ifrm = (ifrmPurchaseProofList)reuseFrame(PAGENAME);
		// Null means nothing is available for reuse, so a fresh frame is built through the private
		// constructor.
		if(ifrm == null)
		{
			return new ifrmPurchaseProofList();
		}
		return(ifrm);
	}
	
	/**
	* Used to access this JInternalFrames StringKey.
	*/
	public String getStringKey()
	{
		// Returns the same constant that newIFrame passes to reuseFrame, so changing PAGENAME
		// changes both the key this frame reports and the key it is looked up by.
		return(PAGENAME);
	}
	
	/**
	* Returns the menu name of this frame.
	*/
	public String getMenuName()
	{
		return("Transaction Enquiry");
	}

	// ---------------------------------------------------
	// Start of Components
	// ---------------------------------------------------

	
	private void initComponents()
	{
		jToolBar62 = new JToolBar();
		jButton231 = new JButton();
		jButton222 = new JButton();
		jButton1 = new JButton();
		jButton2 = new JButton();
		jSeparator91 = new JSeparator();
		jPanel3 = new JPanel();
		jLabel1 = new JLabel();
		jComboBox1 = new JComboBox();
		jButton4 = new JButton();
		jButton5 = new JButton();
		jPanel1 = new JPanel();

		// The content pane is a grid of columns 0 to 3; the toolbar, separator and parameter panel
		// span all four, while the bottom row places single controls.
		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Print Purchase Ledger Proof List");
		jButton231.setIcon(new ImageIcon("C:\\dcs\\toolbarButtonGraphics\\general\\Print16.gif"));
		jToolBar62.add(jButton231);

		// getResource returns null when the image is not on the classpath, and the ImageIcon URL
		// constructor then throws, so each resource path here must exist for the frame to build.
		jButton222.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		jToolBar62.add(jButton222);

		jButton1.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		jToolBar62.add(jButton1);

		jButton2.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		jToolBar62.add(jButton2);

		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTH;
		gridBagConstraints1.weightx = 1.0;
		getContentPane().add(jToolBar62, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(jSeparator91, gridBagConstraints1);

		jPanel3.setLayout(new GridBagLayout());

		jPanel3.setBorder(new TitledBorder("Report Parameters"));
		jLabel1.setText("Purchase Ledger Period");
		gridBagConstraints1 = new GridBagConstraints();
		// gridx and gridy are left RELATIVE, so the label, as the first component added, lands in
		// cell (0,0) of the panel.
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(12, 7, 17, 6);
		jPanel3.add(jLabel1, gridBagConstraints1);

		// Making the minimum equal to the preferred size stops GridBagLayout, which drops to
		// minimum sizes when space is short, from shrinking the combo box below 150 by 25.
		jComboBox1.setMinimumSize(new Dimension(150, 25));
		jComboBox1.setPreferredSize(new Dimension(150, 25));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new Insets(12, 0, 17, 12);
		jPanel3.add(jComboBox1, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		// Rows 2 and 3 hold nothing and GridBagLayout gives empty rows no height, so row 4 sits
		// directly under the separator.
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		// These are the only vertical weights in the frame, so resizing stretches the parameter
		// panel while the toolbar and buttons keep their height.
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(17, 12, 17, 12);
		getContentPane().add(jPanel3, gridBagConstraints1);

		jButton4.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		jButton4.setText("Run");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(17, 12, 11, 5);
		getContentPane().add(jButton4, gridBagConstraints1);

		jButton5.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		jButton5.setText("Cancel");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(17, 0, 11, 12);
		getContentPane().add(jButton5, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		// This empty panel is the only single-column cell with horizontal weight, so GridBagLayout
		// also routes the spanning rows' weight into column 0. Extra width therefore widens column
		// 0 and leaves the Run and Cancel columns at natural size on the right.
		gridBagConstraints1.weightx = 0.3;
		getContentPane().add(jPanel1, gridBagConstraints1);

		// pack sizes the frame from the preferred sizes of everything added above, so it must come
		// after the last add.
		pack();
	}

	
	// Variables declaration
	private JButton jButton1;
	private JButton jButton2;
	private JButton jButton222;
	private JButton jButton231;
	private JButton jButton4;
	private JButton jButton5;
	private JComboBox jComboBox1;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel3;
	private JSeparator jSeparator91;
	private JToolBar jToolBar62;
	// End of variables declaration
	
		
}
