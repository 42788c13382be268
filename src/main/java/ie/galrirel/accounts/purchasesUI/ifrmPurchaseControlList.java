/*
 * Builds the Print Purchase Ledger Control window: a toolbar of four icon buttons, a parameters
 * panel with a period label and combo, and Run and Cancel buttons below. newIFrame returns the
 * open frame that reuseFrame finds for PAGENAME and constructs a new one only when that lookup
 * returns null. The constructor just creates and lays out the widgets through initComponents.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.common.DCSInternalFrame;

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

public class ifrmPurchaseControlList extends DCSInternalFrame
{
	
	/**
	 * Also returned by getStringKey, and the key newIFrame passes to reuseFrame.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmPurchaseControlList";
	/**
	 * Public, so a caller that skips newIFrame gets a second frame instead of the open one.
	 */
	public ifrmPurchaseControlList()
	{
		initComponents();
	}
	
	/**
	 * The cast assumes whatever reuseFrame holds under this key is of this class; a null result
	 * falls through to a new frame.
	 */
	public static ifrmPurchaseControlList newIFrame()
	{
		ifrmPurchaseControlList ifrm = (ifrmPurchaseControlList)
			reuseFrame(PAGENAME);
		if(ifrm == null)
		{
			return new ifrmPurchaseControlList();
		}
		return ifrm;
	}
	
	public String getStringKey()
	{
		return PAGENAME;
	}
	
	
			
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
    
	private void initComponents()//GEN-BEGIN:initComponents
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

        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Print Purchase Ledger Control");
        // This icon is read from an absolute file-system path, not the classpath; ImageIcon does
        // not throw when that file is missing, the button just shows no image.
        jButton231.setIcon(new ImageIcon("C:\\dcs\\toolbarButtonGraphics\\general\\Print16.gif"));
        jToolBar62.add(jButton231);

        // Classpath icons: getResource gives null when one is missing, and the ImageIcon
        // constructor then throws, so construction fails.
        jButton222.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        jToolBar62.add(jButton222);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        jToolBar62.add(jButton1);

        jButton2.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        jToolBar62.add(jButton2);

        // The toolbar and separator span four columns to cover the button row, which uses columns
        // 0 to 3.
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(jToolBar62, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints);

        jPanel3.setLayout(new GridBagLayout());

        jPanel3.setBorder(new TitledBorder("Report Parameters"));
        jLabel1.setText("Purchase Ledger Period");
        // Default RELATIVE placement puts the label at column 0, row 0 of the panel, left of the
        // combo.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(12, 7, 17, 6);
        jPanel3.add(jLabel1, gridBagConstraints);

        jComboBox1.setMinimumSize(new Dimension(150, 25));
        jComboBox1.setPreferredSize(new Dimension(150, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(12, 0, 17, 12);
        jPanel3.add(jComboBox1, gridBagConstraints);

        // gridy 4 leaves rows 2 and 3 empty; GridBagLayout gives empty rows no height, so the
        // panel sits right under the separator.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(17, 12, 17, 12);
        getContentPane().add(jPanel3, gridBagConstraints);

        // Run and Cancel sit in columns 1 and 3 of row 5, each anchored east within its cell.
        jButton4.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        jButton4.setText("Run");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(17, 12, 11, 5);
        getContentPane().add(jButton4, gridBagConstraints);

        jButton5.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        jButton5.setText("Cancel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(17, 0, 11, 12);
        getContentPane().add(jButton5, gridBagConstraints);

        // Empty panel in column 0 of the button row; its weightx of 0.3 lets that column take part
        // of the spare width, to the left of Run and Cancel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.weightx = 0.3;
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

}
