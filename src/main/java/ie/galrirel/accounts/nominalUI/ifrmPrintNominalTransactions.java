/*
 * Shows a form for choosing a range of nominal periods and either one nominal account or all of
 * them, then hands that choice to rptTransactions to print, preview, email or save as CSV. The
 * chosen account lives in selectedNominal, which three paths set or clear: typing a code that is
 * checked against Nominal, picking one in the nominalSearch dialog, and the All radio button,
 * which clears it to null. The period combos are filled when the frame is first opened. Each
 * output button checks both periods with periodsSelected, then builds a new report from
 * selectedNominal and the two selected periods.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.nominalSearch;
import ie.galrirel.accounts.nominal.rptTransactions;
import ie.galrirel.common.DCSInternalFrame;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Print a list of Nominal Transactions for a Nominal Account or all accounts
 *
 */
public class ifrmPrintNominalTransactions extends DCSInternalFrame
{

    /** Create an instance */
    public ifrmPrintNominalTransactions()
    {
        // initComponents ends with pack(), so this setSize replaces the packed size with a fixed
        // 400 by 280.
        initComponents();
        this.setSize(400, 280);
    }

    /**
     * Create an IFRAME
     * 
     * @return Reference to the IFRAME
     */
    public static ifrmPrintNominalTransactions newIFrame()
    {
        // A frame registered under PAGENAME is returned as is, keeping its current field values; a
        // new frame is built only when reuseFrame returns null.
        ifrmPrintNominalTransactions ifrm = (ifrmPrintNominalTransactions) DCSInternalFrame.reuseFrame(PAGENAME);
        if(ifrm == null)
        {
            return new ifrmPrintNominalTransactions();
        }
        return ifrm;
    }
    
    /**
     * Get the classname of this class
     * 
     * @return Full classname of this class
     */
    public String getStringKey()
    {
      // This is the same key newIFrame passes to reuseFrame, so the two must stay in step.
      return PAGENAME;
    }
    
    /**
     * Define the Menu name that should appear on the MenuBar
     * 
     * @return Menu Name
     */
    public String getMenuName()
    {
        return "Nominal Transactions" ;
    }

    
    
    
    /**
     * Normalises the typed code before the lookup, so " ab12 " is stored and shown as "AB12" if
     * that account exists. Any code Nominal does not know clears both fields and sets
     * selectedNominal back to null, the same value the All option uses.
     */
    private void txtCodeFocusLost(FocusEvent evt) {
    	String nominalCode = txtCode.getText().trim().toUpperCase();
    	
    	if(Nominal.exists(nominalCode)) {
    		selectedNominal = nominalCode;
    		txtCode.setText(nominalCode);
    		txtDescription.setText(Nominal.getDescription(nominalCode));
    	}
    	else {
    		selectedNominal = null;
    		txtCode.setText("");
    		txtDescription.setText("");
    	}
    }

    
    /**
     * Any key pressed while the search button has focus opens the search, not only Enter or space.
     */
    private void btnSearchKeyPressed(KeyEvent evt) {
    	handleNominalSearch();
    }


    /**
     * Repeats the focus-lost check so Enter can accept a code without leaving the field.
     */
    private void txtCodeKeyPressed(KeyEvent evt) {
        if((evt.getKeyCode() == KeyEvent.VK_ENTER)||(evt.getKeyCode() == KeyEvent.VK_TAB)) {
        	String nominalCode = txtCode.getText().trim().toUpperCase();
        	
        	if(Nominal.exists(nominalCode)) {
        		selectedNominal = nominalCode;
        		txtCode.setText(nominalCode);
        		txtDescription.setText(Nominal.getDescription(nominalCode));
        	}
        	else {
        		selectedNominal = null;
        		txtCode.setText("");
        		txtDescription.setText("");
        	}
        }
    }

    private void butCancelActionPerformed(ActionEvent evt) {
        // Closing goes through shutUpShop so a vetoed close is absorbed there.
        shutUpShop();
    }

    private void butCSVActionPerformed(ActionEvent evt) {
    	if(!periodsSelected()) {
    		return;
    	}
    	// A new report is built on each click from the current form state; selectedNominal may be
    	// null here when All is chosen or no valid code was entered.
    	rptTransactions rpt = new rptTransactions(selectedNominal, cboFromPeriod.getSelectedItem().toString(), cboToPeriod.getSelectedItem().toString());
    	rpt.saveAsCSV(this);
    }

    private void butEmailActionPerformed(ActionEvent evt) {
    	if(!periodsSelected()) {
    		return;
    	}
    	rptTransactions rpt = new rptTransactions(selectedNominal, cboFromPeriod.getSelectedItem().toString(), cboToPeriod.getSelectedItem().toString());
    	// The desktop pane is passed rather than this frame, unlike the CSV action.
    	rpt.sendByEmail(getDesktopPane());
    }

    private void butPreviewActionPerformed(ActionEvent evt) {
    	if(!periodsSelected()) {
    		return;
    	}
    	
    	// Uses the same arguments as the other output actions; only the final call differs.
    	rptTransactions rpt = new rptTransactions(selectedNominal, cboFromPeriod.getSelectedItem().toString(), cboToPeriod.getSelectedItem().toString());
    	rpt.previewPDF();
    }

    /** Shows an error and returns false when either period is not selected */
    private boolean periodsSelected() {
    	// From is checked first, so when both combos are empty only the From message appears.
    	if(cboFromPeriod.getSelectedItem() == null) {
    		Helper.msgBoxE(Helper.getMasterFrame(), "Please select a valid 'From period'.", "Error!");
    		return false;
    	}
    	
    	if(cboToPeriod.getSelectedItem() == null) {
    		Helper.msgBoxE(Helper.getMasterFrame(), "Please select a valid 'To period'.", "Error!");
    		return false;
    	}
    	return true;
    }
    
    /**
     * If a listener vetoes the close, the exception is swallowed and the frame simply stays open.
     */
    private void shutUpShop() {
        try {
            this.setClosed(true);
        } catch (PropertyVetoException pve) {
        }
    }

    private void radioAllItemStateChanged(ItemEvent evt) {
    	// This listener fires both when All is selected and when it is deselected; because both
    	// radios share bgrp1, choosing Select deselects All and runs the else branch, which is
    	// what re-enables code entry.
    	if(radioAll.isSelected()) {
    		txtCode.setText("");
    		txtDescription.setText("");
    		selectedNominal = null;
    		txtCode.setEnabled(false);
    		btnSearch.setEnabled(false);
    	}
    	else {
    		txtCode.setEnabled(true);
    		btnSearch.setEnabled(true);
    	}
    }

    private void butPrintActionPerformed(ActionEvent evt) {
    	if(!periodsSelected()) {
    		return;
    	}
    	rptTransactions rpt = new rptTransactions(selectedNominal, cboFromPeriod.getSelectedItem().toString(), cboToPeriod.getSelectedItem().toString());
    	// Goes through the same period check and report construction as the other output buttons.
    	rpt.printPDF(false);
    }
    
    
    private void btnSearchMousePressed(MouseEvent evt) {
    	// Reacts on mouse press, not on a completed click, so the search opens even if the pointer
    	// is released outside the button. A disabled button still receives mouse events, so it is
    	// ignored while All is selected.
    	if(!btnSearch.isEnabled()) {
    		return;
    	}
    	handleNominalSearch();
    }

    /**
     * Left empty because re-enabling the code field is already handled by the All button's
     * deselect event.
     */
    private void radioSelectItemStateChanged(ItemEvent evt) {
    }

    private void formInternalFrameOpened(InternalFrameEvent evt) {
    	// Runs from the internalFrameOpened listener set up in initComponents, so the models are
    	// loaded when the frame is first shown rather than in the constructor. Each combo gets the
    	// result of its own call.
    	cboFromPeriod.setModel(NominalTransaction.getTransactionPeriods());
    	cboToPeriod.setModel(NominalTransaction.getTransactionPeriods());
    }

    
    private void handleNominalSearch() {
    	// The result is read straight after setVisible, which relies on the dialog blocking until
    	// it is closed.
    	nominalSearch nsearch = new nominalSearch(new JFrame(), true);
    	nsearch.setLocationRelativeTo(this);
        nsearch.setVisible(true);
        
        // On any status other than RET_OK the existing code, description and selectedNominal are
        // left unchanged. A code picked here is not rechecked with Nominal.exists.
        if(nsearch.getReturnStatus() == nominalSearch.RET_OK) {
         	selectedNominal = nsearch.getAccountCode();
         	txtDescription.setText(nsearch.getDescription());
         	txtCode.setText(nsearch.getAccountCode());
        }
    }
    
    /**
     * Full class name, used as the reuse key in newIFrame and returned by getStringKey.
     */
    private static final String PAGENAME = "ie.galrirel.accounts.nominalUI.ifrmPrintNominalTransactions";
    /**
     * Null means no single account is chosen; it is the value passed to rptTransactions in that
     * case.
     */
    private String selectedNominal = null;

    private ButtonGroup bgrp1;
    private JButton btnSearch;
    private JButton butCSV;
    private JButton butCancel;
    private JButton butEmail;
    private JButton butPreview;
    private JButton butPrint;
    private JComboBox cboFromPeriod;
    private JComboBox cboToPeriod;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JSeparator jSeparator91;
    private JToolBar jToolBar62;
    private JPanel panelAccount;
    private JPanel panelPeriod;
    private JRadioButton radioAll;
    private JRadioButton radioSelect;
    private JTextField txtCode;
    private JTextField txtDescription;

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        // Lays out the content pane as a single column: toolbar at row 0, separator at row 1,
        // periods panel at row 2, account panel at row 3 and Cancel at row 4.
        bgrp1 = new ButtonGroup();
        jToolBar62 = new JToolBar();
        butPrint = new JButton();
        butPreview = new JButton();
        butEmail = new JButton();
        butCSV = new JButton();
        jSeparator91 = new JSeparator();
        panelPeriod = new JPanel();
        cboFromPeriod = new JComboBox();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        cboToPeriod = new JComboBox();
        panelAccount = new JPanel();
        radioSelect = new JRadioButton();
        radioAll = new JRadioButton();
        jLabel3 = new JLabel();
        txtCode = new JTextField();
        btnSearch = new JButton();
        txtDescription = new JTextField();
        butCancel = new JButton();

        this.getContentPane().setLayout(new GridBagLayout());

        this.setClosable(true);
        this.setIconifiable(true);
        this.setMaximizable(true);
        this.setTitle("Print Nominal Transactions");
        // Only internalFrameOpened does any work; it loads the period combos.
        this.addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt)
            {
            }

            public void internalFrameClosed(InternalFrameEvent evt)
            {
            }

            public void internalFrameClosing(InternalFrameEvent evt)
            {
            }

            public void internalFrameDeactivated(InternalFrameEvent evt)
            {
            }

            public void internalFrameDeiconified(InternalFrameEvent evt)
            {
            }

            public void internalFrameIconified(InternalFrameEvent evt)
            {
            }

            public void internalFrameOpened(InternalFrameEvent evt)
            {
                formInternalFrameOpened(evt);
            }
        });

        // Keeps the output buttons fixed at the top of the frame.
        jToolBar62.setFloatable(false);

        butPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif"))); // NOI18N
        butPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                butPrintActionPerformed(evt);
            }
        });
        jToolBar62.add(butPrint);

        butPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif"))); // NOI18N
        butPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                butPreviewActionPerformed(evt);
            }
        });
        jToolBar62.add(butPreview);

        butEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif"))); // NOI18N
        butEmail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                butEmailActionPerformed(evt);
            }
        });
        jToolBar62.add(butEmail);

        butCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif"))); // NOI18N
        butCSV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                butCSVActionPerformed(evt);
            }
        });
        jToolBar62.add(butCSV);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Horizontal fill with weightx 1.0 lets the toolbar stretch across the full frame width.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        this.getContentPane().add(jToolBar62, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.getContentPane().add(jSeparator91, gridBagConstraints);

        panelPeriod.setLayout(new GridBagLayout());

        panelPeriod.setBorder(BorderFactory.createTitledBorder("Nominal Period"));
        cboFromPeriod.setToolTipText("Slect the Nominal Ledegr Period Number For Which You Wish To Print A Trial Balance");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // ipadx widens each period combo by 49 pixels beyond its own size, so short period values
        // still give a usable drop-down.
        gridBagConstraints.ipadx = 49;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panelPeriod.add(cboFromPeriod, gridBagConstraints);

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel1.setText("From");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        panelPeriod.add(jLabel1, gridBagConstraints);

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("To");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        panelPeriod.add(jLabel2, gridBagConstraints);

        cboToPeriod.setToolTipText("Slect the Nominal Ledegr Period Number For Which You Wish To Print A Trial Balance");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 49;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panelPeriod.add(cboToPeriod, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // BOTH fill with small weights lets the periods panel absorb a little extra space when the
        // frame is resized.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(panelPeriod, gridBagConstraints);

        panelAccount.setLayout(new GridBagLayout());

        panelAccount.setBorder(BorderFactory.createTitledBorder("Nominal Account"));

        // Both radios join bgrp1 so only one can be selected; Select starts selected, so code
        // entry and the search button begin enabled.
        bgrp1.add(radioSelect);
        radioSelect.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        radioSelect.setSelected(true);
        radioSelect.setText("Select");
        radioSelect.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt)
            {
                radioSelectItemStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 6, 0, 7);
        panelAccount.add(radioSelect, gridBagConstraints);

        bgrp1.add(radioAll);
        radioAll.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        radioAll.setText("All");
        radioAll.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt)
            {
                radioAllItemStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 6, 0, 6);
        panelAccount.add(radioAll, gridBagConstraints);

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel3.setText("Account Code");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 7, 0, 6);
        panelAccount.add(jLabel3, gridBagConstraints);

        // Minimum and preferred sizes are both fixed at 60 by 20 so GridBagLayout does not
        // collapse the field when space is short.
        txtCode.setMinimumSize(new Dimension(60, 20));
        txtCode.setPreferredSize(new Dimension(60, 20));
        txtCode.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt)
            {
                txtCodeFocusLost(evt);
            }
        });
        txtCode.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt)
            {
                txtCodeKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panelAccount.add(txtCode, gridBagConstraints);

        btnSearch.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Search16.gif"))); // NOI18N
        btnSearch.setToolTipText("Search For Account Code");
        btnSearch.setIconTextGap(0);
        btnSearch.setMaximumSize(new Dimension(30, 20));
        btnSearch.setMinimumSize(new Dimension(30, 20));
        btnSearch.setPreferredSize(new Dimension(30, 20));
        // The search button is driven by key and mouse listeners rather than an ActionListener, so
        // both paths call handleNominalSearch directly.
        btnSearch.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt)
            {
                btnSearchKeyPressed(evt);
            }
        });
        // Tied to mouse press rather than click, with its own enabled check in
        // btnSearchMousePressed.
        btnSearch.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt)
            {
                btnSearchMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        panelAccount.add(btnSearch, gridBagConstraints);

        // Read-only; its text is set only by code lookups, the search dialog or the All option,
        // and starts as a single space.
        txtDescription.setEditable(false);
        txtDescription.setText(" ");
        txtDescription.setMinimumSize(new Dimension(220, 20));
        txtDescription.setPreferredSize(new Dimension(220, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // Spans the label, code and search columns under them.
        gridBagConstraints.gridwidth = 3;
        panelAccount.add(txtDescription, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        // The account panel sits below the periods panel and takes the same horizontal weight.
        this.getContentPane().add(panelAccount, gridBagConstraints);

        butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png"))); // NOI18N
        butCancel.setText("Cancel");
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                butCancelActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        // Spans two columns although the content pane uses only one.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(butCancel, gridBagConstraints);

        // Packs to preferred sizes; the constructor then overrides the result with a fixed size.
        this.pack();
    }


}
