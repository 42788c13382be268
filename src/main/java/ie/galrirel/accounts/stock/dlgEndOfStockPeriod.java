/*
 * Dialog that runs the end-of-stock-period routine for the current stock period. It shows the
 * period read from StockControlDB, and the Run button first asks StockControlDB whether the
 * routine has already run for this period. If it has, the user must confirm a re-run. The routine
 * itself is StockControlDB.endOfStockPeriod; success closes the dialog, and failure leaves it open
 * for another try.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.Period;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class dlgEndOfStockPeriod extends DCSDialog {
	
	/**
	 * Loaded once in init; the display is not refreshed while the dialog stays open.
	 */
	Period currentPeriod = null;

    private JButton butCancel;
    private JButton butRun;
    private JLabel lblPeriod;
    private JPanel panelBody;
    private JPanel panelControls;
    private JTextField txtPeriod;

    /** Creates new form dlgEndOfStockPeriod */
    public dlgEndOfStockPeriod() {
    	
        initComponents();
        setPreferredSize(260,148);
        // Must follow initComponents, because it writes into txtPeriod, which that method creates.
        init();
    }
    
    private void init() {
    	
    	currentPeriod = StockControlDB.getCurrentPeriod();
    	txtPeriod.setText(currentPeriod.toString());
    }
    
    private void handleEndOfPeriod() {
    	
    	boolean alreadyRun = false;
    	boolean success = false;
    	int userOption = -1;
    	
    	// Firstly, check to see if the End Of Period routine
    	// has ran already for this period
    	try  {
    		// A failure here shows an error and returns, so the routine is never run when it
    		// cannot be told whether it already ran.
    		alreadyRun = StockControlDB.isEndOfStockPeriodAlreadyRun();    		
    	} catch (DCException dce) {
    		JOptionPane.showMessageDialog(this, "Error Occured Checking if End Of Period\nhas already been run.","",JOptionPane.ERROR_MESSAGE);
    		System.out.println("Error Checking if End of Period has already been run\n" +
    							dce.getOriginalDescription());
			return;
    	}
    	
    	if (alreadyRun) {
    		userOption = JOptionPane.showConfirmDialog(this, "End Of Period has already been run for this Period.\nDo you wish to re-run the End Of Period?","",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
    		
    		// Only an explicit Yes goes on to re-run.
    		if (userOption != JOptionPane.YES_OPTION) {
    			// Answering No, or closing the window, leaves the dialog open with nothing run.
    			return;
    		}
    	}
    	
    	// The routine works out the period itself, so the value shown in txtPeriod is not passed
    	// to it.
    	success = StockControlDB.endOfStockPeriod();
    	
    	if (success) {
    		JOptionPane.showMessageDialog(this, "End Of Period ran successfully.","",JOptionPane.INFORMATION_MESSAGE);
    		// The dialog closes only after a successful run.
    		dispose();
    	} else {
    		// After a failure the dialog stays open, so Run can be pressed again.
    		JOptionPane.showMessageDialog(this, "End Of Period Failed to run successfully.","",JOptionPane.WARNING_MESSAGE);
    	}
    	
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        panelBody = new JPanel();
        lblPeriod = new JLabel();
        txtPeriod = new JTextField();
        panelControls = new JPanel();
        butCancel = new JButton();
        butRun = new JButton();
  
        getContentPane().setLayout(new GridBagLayout());
  
        // Closing the window disposes the dialog without running anything, the same as Cancel.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Run End of Stock Period");
        setResizable(false);
        panelBody.setLayout(new GridBagLayout());
  
        lblPeriod.setFont(new Font("Dialog", 0, 11));
        lblPeriod.setText("Current Stock Period");
        panelBody.add(lblPeriod, new GridBagConstraints());
  
        txtPeriod.setBackground(new Color(255, 255, 204));
        // Read-only: the period can be viewed but not chosen.
        txtPeriod.setEditable(false);
        txtPeriod.setFont(new Font("Dialog", 0, 11));
        txtPeriod.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPeriod.setMinimumSize(new Dimension(70, 20));
        txtPeriod.setPreferredSize(new Dimension(70, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelBody.add(txtPeriod, gridBagConstraints);
  
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(panelBody, gridBagConstraints);
  
        panelControls.setLayout(new GridBagLayout());
  
        butCancel.setFont(new Font("Dialog", 0, 11));
        butCancel.setIcon(new ImageIcon(getClass().getResource( "/ie/galrirel/icons/16x16/shadow/delete.png")));
        butCancel.setText("Cancel");
        butCancel.setMaximumSize(new Dimension(90, 20));
        butCancel.setMinimumSize(new Dimension(90, 20));
        butCancel.setPreferredSize(new Dimension(90, 20));
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });
  
        gridBagConstraints = new GridBagConstraints();
        // Run sits in column 1 and Cancel in column 3, so Run appears to the left of Cancel.
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        panelControls.add(butCancel, gridBagConstraints);
  
        butRun.setFont(new Font("Dialog", 0, 11));
        butRun.setIcon(new ImageIcon(getClass().getResource( "/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        butRun.setText("Run");
        butRun.setMaximumSize(new Dimension(80, 20));
        butRun.setMinimumSize(new Dimension(80, 20));
        butRun.setPreferredSize(new Dimension(80, 20));
        butRun.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butRunActionPerformed(evt);
            }
        });
  
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        panelControls.add(butRun, gridBagConstraints);
  
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 1 puts the buttons below panelBody, which takes row 0 by default.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 8, 0);
        getContentPane().add(panelControls, gridBagConstraints);
  
        // Sizes the dialog to its components.
        pack();
    }//GEN-END:initComponents

    private void butCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butCancelActionPerformed
    
    	dispose();
    }//GEN-LAST:event_butCancelActionPerformed

    private void butRunActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butRunActionPerformed
    
    	handleEndOfPeriod();
    }//GEN-LAST:event_butRunActionPerformed

    public static void main(String[] args) {
        // Opens the dialog on its own, outside the main application.
        new dlgEndOfStockPeriod().show();
    }
}
