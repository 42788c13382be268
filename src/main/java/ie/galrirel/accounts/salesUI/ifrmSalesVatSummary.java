/*
 * Builds a Swing internal frame for a sales VAT summary report: a non-floating toolbar with print,
 * preview, email and save-as icon buttons sits above a titled "Report Details" panel holding a
 * Period label, a combo box and a Generate button. The constructor lays everything out and packs
 * the frame. showMe then adds it to a desktop pane, centres it through DCSUtils and tries to give
 * it focus.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.common.DCSUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class ifrmSalesVatSummary extends JInternalFrame {
	
	private JButton cmdGenerate;
    private JComboBox cbxPeriod;
    private JButton btnCSV;
    private JButton btnEmail;
    private JButton btnPreview;
    private JButton btnPrint;
    private JLabel lblPeriod;
    private JPanel panelDetails;
    private JSeparator jSeparator91;
    private JToolBar jToolBar62;


	public ifrmSalesVatSummary() {
		initComponents();
	}

	/**
	 * Because initComponents has already called pack, the frame has its final preferred size by
	 * the time DCSUtils.centreMe positions it. If a listener vetoes selection, the exception is
	 * swallowed and the frame stays shown but unselected.
	 */
	public void showMe(JDesktopPane jdp) {
		setVisible(true);
		jdp.add(this);
		DCSUtils.centreMe(jdp, this);
		try {
			setSelected(true);
		}
		catch (PropertyVetoException e) {
		}
	}
	
	private void initComponents() {

        jToolBar62 = new JToolBar();
        btnPrint = new JButton();
        btnPreview = new JButton();
        btnEmail = new JButton();
        btnCSV = new JButton();
        jSeparator91 = new JSeparator();
        panelDetails = new JPanel();
        cmdGenerate = new JButton();
        lblPeriod = new JLabel();
        cbxPeriod = new JComboBox<>();

        getContentPane().setLayout(new GridBagLayout());
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Sales VAT Summary");
        
        jToolBar62.setFloatable(false);
        // Each icon path is resolved on the classpath; if a resource is absent, getResource
        // returns null and building the ImageIcon fails, so the frame cannot be constructed.
        btnPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif"))); // NOI18N
        jToolBar62.add(btnPrint);
        btnPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif"))); // NOI18N
        jToolBar62.add(btnPreview);
        btnEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif"))); // NOI18N
        jToolBar62.add(btnEmail);
        btnCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif"))); // NOI18N
        jToolBar62.add(btnCSV);

        // The toolbar takes row 0 of the content pane. weightx 1.0 gives it all spare horizontal
        // space, and HORIZONTAL fill stretches it across the frame's width.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(jToolBar62, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy =1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints);
        
        // pack uses the 300x200 preferred size. The maximum width of 600 bounds how far a layout
        // manager may widen the panel.
        panelDetails.setLayout(new GridBagLayout());
        panelDetails.setBorder(new TitledBorder("Report Details"));
        panelDetails.setMaximumSize(new Dimension(600, 200));
        panelDetails.setMinimumSize(new Dimension(300, 200));
        panelDetails.setPreferredSize(new Dimension(300, 200));

        cmdGenerate.setFont(new Font("Dialog", Font.PLAIN, 11));
        cmdGenerate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png"))); // NOI18N
        cmdGenerate.setText("Generate");
        cmdGenerate.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
        cmdGenerate.setMinimumSize(new Dimension(50, 20));
        cmdGenerate.setPreferredSize(new Dimension(50, 20));
        // Generate sits in the panel's row 1, spanning both columns under the label and combo box.
        // GridBagLayout adds ipadx and ipady to its 50x20 size, so it is laid out at about 78x30
        // pixels.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 28;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        panelDetails.add(cmdGenerate, gridBagConstraints);

        lblPeriod.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblPeriod.setText("Period");
        // The label occupies row 0, column 0, anchored west so it stays left-aligned when column 0
        // is widened by the Generate button below it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        panelDetails.add(lblPeriod, gridBagConstraints);

        cbxPeriod.setFont(new Font("Dialog", Font.PLAIN, 11));
        cbxPeriod.setMinimumSize(new Dimension(170, 24));
        cbxPeriod.setPreferredSize(new Dimension(170, 24));
        // The combo box fills column 1 horizontally, so it widens along with that column and never
        // shrinks below its 170 pixel minimum.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        panelDetails.add(cbxPeriod, gridBagConstraints);

        // The panel is placed at gridy 3. Row 2 has no component, so it takes no height. The
        // weights hand the panel the frame's spare space, but with no fill it stays at its own
        // size, centred in that space.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(panelDetails, gridBagConstraints);
        // Sizes the frame from its children's preferred sizes, giving it its initial size before
        // it is shown.
        pack();
    }

}
