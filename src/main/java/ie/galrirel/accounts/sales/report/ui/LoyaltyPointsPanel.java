/*
 * Shows a small internal frame where the user picks an order for the loyalty points report and
 * then prints, previews, emails or saves it as CSV. The constructor is private, so newIFrame is
 * the entry point: it returns a frame found under this class's canonical name, or builds a new
 * one. The two order buttons share a group, and only the alphabetical button's item listener
 * writes selectedOrder. Every toolbar action reads selectedOrder when it builds a fresh
 * rptLoyaltyPoints. The toolbar buttons are created disabled and are enabled only when the
 * frame-opened event fires.
 */
package ie.galrirel.accounts.sales.report.ui;

import ie.galrirel.accounts.sales.report.rpt.rptLoyaltyPoints;
import ie.galrirel.common.DCSInternalFrame;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class LoyaltyPointsPanel extends DCSInternalFrame {
	/**
	 * Canonical class name, used as the lookup key in newIFrame and returned by getStringKey, so
	 * the two always agree.
	 */
	private static final String PAGENAME = LoyaltyPointsPanel.class.getCanonicalName();
	//report order passed to the report; starts as points - matches the initially selected button
	String selectedOrder="points";

    // Variables declaration - do not modify 
    private ButtonGroup bgrpPeriod;
    private JButton butCSV;
    private JButton butCancel;
    private JButton butEmail;
    private JButton butPreview;
    private JButton butPrint;
    private ButtonGroup buttonGroup1;
    private JRadioButton jRadioButton1;
    private JSeparator jSeparator91;
    private JRadioButton orderAlpha;
    private JToolBar tbrReport;
    // End of variables declaration 
    
    private LoyaltyPointsPanel() {
		initComponents();
	}
	
	public static LoyaltyPointsPanel newIFrame() {
		// reuseFrame is asked for a frame stored under PAGENAME; the cast assumes whatever is
		// stored under that key is this class.
		LoyaltyPointsPanel lpoints = (LoyaltyPointsPanel)reuseFrame(PAGENAME);
		
		// With no existing frame a new one is constructed; otherwise the found frame is returned
		// as it stands, so its current order choice carries over.
		if(lpoints == null) {
			return new LoyaltyPointsPanel();
		} else {
			return lpoints;
		}
	}

	public String getStringKey() {
		return PAGENAME;
	}
	
	public String getMenuName() {
		return "Loyalty Points";
	}
	
	/**
	 * Runs from formInternalFrameOpened. Until then the four report actions stay disabled as
	 * initComponents left them, while Cancel works from the start.
	 */
	private void enableToolbarButtons()
    {
        butPrint.setEnabled(true);
        butPreview.setEnabled(true);
        butEmail.setEnabled(true);
        butCSV.setEnabled(true);
    }
    
    /**
     * Creates every component and wires its listener before pack(), so the frame's size follows
     * the preferred sizes of what was added.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        bgrpPeriod = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
        tbrReport = new JToolBar();
        butPrint = new JButton();
        butPreview = new JButton();
        butEmail = new JButton();
        butCSV = new JButton();
        jSeparator91 = new JSeparator();
        butCancel = new JButton();
        orderAlpha = new JRadioButton();
        jRadioButton1 = new JRadioButton();
        
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Loyalty Points Report");
        // Only the opened callback does anything; the other callbacks are empty.
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt) {
            }
            public void internalFrameClosed(InternalFrameEvent evt) {
            }
            public void internalFrameClosing(InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }
            public void internalFrameIconified(InternalFrameEvent evt) {
            }
            public void internalFrameOpened(InternalFrameEvent evt) {
                formInternalFrameOpened(evt);
            }
        });

        getContentPane().setLayout(new GridBagLayout());

        // Each report button starts disabled and forwards its click to the matching handler
        // further down.
        tbrReport.setFloatable(false);
        butPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        butPrint.setEnabled(false);
        butPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butPrintActionPerformed(evt);
            }
        });

        tbrReport.add(butPrint);

        butPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        butPreview.setEnabled(false);
        butPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butPreviewActionPerformed(evt);
            }
        });

        tbrReport.add(butPreview);

        butEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        butEmail.setEnabled(false);
        butEmail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butEmailActionPerformed(evt);
            }
        });

        tbrReport.add(butEmail);

        butCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        butCSV.setEnabled(false);
        butCSV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butCSVActionPerformed(evt);
            }
        });

        tbrReport.add(butCSV);

        // The rows in use are 0 for the toolbar, 1 for the separator, 3 and 4 for the order
        // buttons and 6 for Cancel. Rows 2 and 5 hold nothing, so GridBagLayout gives them no
        // height. Fill and weightx let the toolbar stretch across the frame's full width.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        getContentPane().add(tbrReport, gridBagConstraints1);

        GridBagConstraints gridBagConstraints53 = new GridBagConstraints();
        gridBagConstraints53.gridx = 0;
        gridBagConstraints53.gridy = 1;
        gridBagConstraints53.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints53);

        butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        butCancel.setText("Cancel");
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 6;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(butCancel, gridBagConstraints4);


        // The item listener is attached only to this button. Because both buttons share
        // buttonGroup1, choosing Order by Points deselects this one and fires its event too, so
        // this one listener keeps selectedOrder in line with both buttons.
        buttonGroup1.add(orderAlpha);
        orderAlpha.setText("Order Alphabetically");
        orderAlpha.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                orderAlphaItemStateChanged(evt);
            }
        });

        GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
        gridBagConstraints32.gridx = 0;
        gridBagConstraints32.gridy = 3;
        // ipady adds 8 pixels to the button's preferred height, spacing the two options apart.
        gridBagConstraints32.ipady = 8;
        getContentPane().add(orderAlpha, gridBagConstraints32);

        buttonGroup1.add(jRadioButton1);
        // orderAlpha was never selected, so no item event reaches its listener here, and
        // selectedOrder keeps its initial "points", which matches this button.
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("Order by Points");
        GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
        gridBagConstraints41.gridx = 0;
        gridBagConstraints41.gridy = 4;
        gridBagConstraints41.ipady = 8;
        getContentPane().add(jRadioButton1, gridBagConstraints41);

        pack();
    }//GEN-END:initComponents

	/**
	 * Cancel closes the frame through shutUpShop.
	 */
	private void butCancelActionPerformed(ActionEvent evt) {
		shutUpShop();
	}

	/**
	 * Each action builds a new report object from the current selectedOrder, so a change of order
	 * button applies at the next click. The CSV save is given this frame, while email is given the
	 * desktop pane.
	 */
	private void butCSVActionPerformed(ActionEvent evt) {
		rptLoyaltyPoints rpt = new rptLoyaltyPoints(selectedOrder);
        rpt.saveAsCSV(this);
	}

	private void butEmailActionPerformed(ActionEvent evt) {
		rptLoyaltyPoints rpt = new rptLoyaltyPoints(selectedOrder);
        rpt.sendByEmail(getDesktopPane());
	}
	
	/**
	 * A listener may veto setClosed(true). The PropertyVetoException is then ignored and the frame
	 * stays open.
	 */
	private void shutUpShop() {
        try
        {
            setClosed(true);
        }
        catch (PropertyVetoException pve) {}
	}

	private void butPreviewActionPerformed(ActionEvent evt) {
		rptLoyaltyPoints rpt = new rptLoyaltyPoints(selectedOrder);
        rpt.previewPDF();
	}

	private void butPrintActionPerformed(ActionEvent evt) {
		rptLoyaltyPoints rpt = new rptLoyaltyPoints(selectedOrder);
        rpt.printPDF(false);
	}

	private void formInternalFrameOpened(InternalFrameEvent evt) {
		enableToolbarButtons();
	}

	private void radioCurrentStateChanged(ChangeEvent evt) {
	}

	private void radioCurrentItemStateChanged(ItemEvent evt) {
	}

	private void cboFromPeriodItemStateChanged(ItemEvent evt) {
	}

	private void cboFromPeriodActionPerformed(ActionEvent evt) {
	}

	private void cboToPeriodItemStateChanged(ItemEvent evt) {
	}

	private void cboToPeriodActionPerformed(ActionEvent evt) {
	}

	private void alphaOrderItemStateChanged(ItemEvent evt) {
	}

	/**
	 * Runs on both selection and deselection of orderAlpha. For example, clicking Order by Points
	 * deselects orderAlpha, isSelected() returns false, and selectedOrder becomes "points".
	 */
	private void orderAlphaItemStateChanged(ItemEvent evt) {
		System.out.println(orderAlpha.isSelected());
		if (orderAlpha.isSelected()){
			selectedOrder="alpha";
		}else {
			selectedOrder="points";
		}
	}

}
