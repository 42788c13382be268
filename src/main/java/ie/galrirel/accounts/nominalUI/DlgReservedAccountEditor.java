/*
 * Edits a ReservedAccount, pairing a key name with a nominal account chosen through a search bean
 * whose description appears in a read-only bean below it. The constructor builds the grid layout,
 * links the description bean to the search bean, adds Save and Cancel, then shows the record. For
 * an existing record the key is locked and only the account can change; for a new one both key and
 * account are required. Save writes into the same ReservedAccount and closes with RET_OK, which
 * the caller reads through getReturnStatus.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.beans.BeanNominalSearch;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.common.DCSDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgReservedAccountEditor extends DCSDialog
{
    /** Return code when the Cancel button has been pressed */
    public static final int RET_CANCEL = 0;
    /** Return code when the OK button has been pressed */
    public static final int RET_OK = 1;
    /**
     * Stays RET_CANCEL for Cancel and for the window close box, which hides and disposes without
     * calling doClose.
     */
    private int returnStatus = RET_CANCEL;
    private ReservedAccount resAcc;

        
    /** Creates new form DlgReservedAccountEditor 
     * @param aResAccount */
    public DlgReservedAccountEditor(ReservedAccount aResAccount) 
    {
        initComponents();
        // attachTo must follow initComponents, which creates both beans; before that these fields
        // are null.
        beanNominalDescription.attachTo(beanNominalSearch);
        init();
        // Assigned after init, which never reads it, but it must precede displayReservedAccount.
        resAcc = aResAccount;
        displayReservedAccount();
    }
    
    

	private void init()
    {
		super.setActions(new Action[]{ SAVE_ACTION, CANCEL_ACTION });
		super.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e)
			{
				if( e.getActionCommand().equalsIgnoreCase((String) SAVE_ACTION.getValue(Action.NAME)) )
				{
					updateReservedAccount();
				}
				else if( e.getActionCommand().equalsIgnoreCase((String) CANCEL_ACTION.getValue(Action.NAME)) )
				{
					doClose(RET_CANCEL); 
				}                
			}
		});
		
        addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent evt) {
            setVisible(false);
            dispose();
          }
        });  
        
        this.pack();
        // The packed size becomes the smallest size the dialog can be shrunk to.
        this.setMinimumSize(getSize());
    }




	/** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        JPanel mainPanel = new JPanel();
        JLabel filler = new JLabel();
        JLabel keyLabel = new JLabel();
        JLabel lblAccount = new JLabel();
        ftxtKey = new FocusFormattedTextField();
        beanNominalSearch = new BeanNominalSearch();
        beanNominalDescription = new beanDescription();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        mainPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 7, 7, 7));
        mainPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        mainPanel.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 99 sits below every real row, and with weighty 1.0 this empty label takes all spare
        // height, keeping the fields pinned to the top.
        gridBagConstraints.gridy = 99;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        mainPanel.add(filler, gridBagConstraints);

        keyLabel.setText("Key");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        mainPanel.add(keyLabel, gridBagConstraints);

        lblAccount.setText("Account");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        mainPanel.add(lblAccount, gridBagConstraints);

        ftxtKey.setMinimumSize(new java.awt.Dimension(200, 21));
        ftxtKey.setPreferredSize(new java.awt.Dimension(200, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // Spans columns 1 and 2 with weightx 1.0, so this column absorbs any extra width.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        mainPanel.add(ftxtKey, gridBagConstraints);

        beanNominalSearch.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanNominalSearchPropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        mainPanel.add(beanNominalSearch, gridBagConstraints);

        beanNominalDescription.setEditable(false);
        beanNominalDescription.setEnabled(false);
        beanNominalDescription.setMinimumSize(new java.awt.Dimension(150, 25));
        beanNominalDescription.setPreferredSize(new java.awt.Dimension(150, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        // Occupies rows 3 and 4 directly under the search bean in row 2, filling both ways.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        mainPanel.add(beanNominalDescription, gridBagConstraints);

        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void beanNominalSearchPropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_beanNominalSearchPropertyChange
    {//GEN-HEADEREND:event_beanNominalSearchPropertyChange

    }//GEN-LAST:event_beanNominalSearchPropertyChange
    
    private void displayReservedAccount()
    {
        // For a stored record the key is shown but locked, and updateReservedAccount never
        // rewrites it; only new records get an editable key.
        if(resAcc.isPersistent())
        {
            setTitle("Reserved Account Editor [" + resAcc.getKeyName() + "]");
            ftxtKey.setEditable(false);
            beanNominalSearch.setNominal(new String(resAcc.getAccountCode()));
        }
          else
          { 
            setTitle("New Reserved Account");
          } 
         
		ftxtKey.setValue(resAcc.getKeyName());   
    
    }
    
    
    private void updateReservedAccount()
    {
    	// The account check comes first, so for a new record with neither field set only the
    	// account message appears.
    	if(beanNominalSearch.getNominal() == null)
    	{
    		Helper.msgBoxE(this, "Please select an account", "Account not selected");
    		return;
    	}
    	
        // For an existing record the key field is ignored entirely, since it was locked on
        // display.
        if(resAcc.isPersistent() == false) 
        {
        	// Only a null value is rejected here; any non-null value is stored through its
        	// toString.
        	if(ftxtKey.getValue() == null)
        	{
        		Helper.msgBoxE(this, "Please enter a key", "Key not entered");
        		return;
        	}
        	resAcc.setKeyName(ftxtKey.getValue().toString());
        }
        
		Nominal nominal = beanNominalSearch.getNominal();
		// Only the nominal's code is stored on the record, not the Nominal object itself.
		resAcc.setAccountCode(nominal.getCod());
		
		doClose(RET_OK);
           
    }
    
    private void doClose(int retStatus) 
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * @return the return status of this dialog - one of RET_OK or RET_CANCEL
     */
    public int getReturnStatus() {
        return returnStatus;
    }
    
    private beanDescription beanNominalDescription;
    private BeanNominalSearch beanNominalSearch;
    private FocusFormattedTextField ftxtKey;
}
