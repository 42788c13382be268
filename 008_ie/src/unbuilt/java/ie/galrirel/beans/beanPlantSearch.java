/*
 * Swing panel that stacks an asset register combo box above an internal plant search and narrows
 * that search to the chosen register. The constructor builds the layout, loads the combo model and
 * then applies the first register as an ASSET_REG clause. Listener, query type, enable, edit and
 * focus calls are passed on to the internal search. setSelectedObject keeps the combo in step with
 * the asset_reg value of the chosen item.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

public class beanPlantSearch extends javax.swing.JPanel {
    
    /**
     * Shared by the combo and by the register lookups below; it stays null if
     * AssetRegister.getCBM() throws, since the constructor swallows that Throwable.
     */
    private DCSComboBoxModel thisAssetRegisterCBM = null;

    public beanPlantSearch() {
        
        initComponents();
        
        // init model
        try {
            // The model must be attached before selectAssetRegister runs, because that method
            // reads the combo's selected index and the model's selected shadow.
            thisAssetRegisterCBM = AssetRegister.getCBM();
            cboAssetRegister.setModel(thisAssetRegisterCBM);
            selectAssetRegister();

        } catch (Throwable t) {
        }
        
    }
    
    private void initComponents() 
    {
        cboAssetRegister = new javax.swing.JComboBox();
        beanPlantInternal = new ie.galrirel.beans.BeanPlantInternalSearch();
        this.setLayout(new java.awt.GridBagLayout());
        // asset register
        cboAssetRegister.setFont(new java.awt.Font("Dialog", 0, 11));
        cboAssetRegister.setMinimumSize(new java.awt.Dimension(60, 20));
        cboAssetRegister.setPreferredSize(new java.awt.Dimension(120, 20));
        // Each combo action re-runs selectAssetRegister, so the internal search's clause always
        // follows the visible register.
        cboAssetRegister.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) { cboAssetRegisterActionPerformed(evt); } } );
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();

        // Row 0 holds the combo; both rows get equal weights and fill horizontally, so extra width
        // is shared and both stretch to the panel's width.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;

        this.add(cboAssetRegister, gridBagConstraints);
        // bean
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;

        this.add(beanPlantInternal, gridBagConstraints);
        
    }
    
    private void cboAssetRegisterActionPerformed(ActionEvent evt) 
    {
        selectAssetRegister();
    }
    
    public synchronized void addActionListener(ActionListener l) throws java.util.TooManyListenersException 
    {
        beanPlantInternal.addActionListener(l);
    }
    
    public synchronized void removeActionListener(ActionListener l)
    {
        beanPlantInternal.removeActionListener(l);
    }
    
    public int getQueryType()
    {
        return beanPlantInternal.getQueryType();
    }
    
    public void setQueryType(int iQueryType)
    {
        beanPlantInternal.setQueryType(iQueryType);
    }
    
    public AssetRegister getAssetRegister() 
    {
        return (AssetRegister)thisAssetRegisterCBM.getSelectedShadow();
    }
    
    public void setSelectedObject(BusinessObject newSelectedObject) 
    {
        // A null selection clears the internal search and moves the combo back to its first entry,
        // if the model has any entries.
        if (newSelectedObject == null) {
            beanPlantInternal.setObject(null);
            if (thisAssetRegisterCBM.getSize() > 0) {
                thisAssetRegisterCBM.setSelectedViaShadow(thisAssetRegisterCBM.getShadowElementAt(0));
            }
            return;
        } else if (newSelectedObject instanceof SingleItem || newSelectedObject instanceof PlantDesc) {
            beanPlantInternal.setObject(newSelectedObject);
            // The register is looked up by the item's asset_reg column, so the combo shows the
            // register that owns the selected item or description.
            thisAssetRegisterCBM.setSelectedViaShadow(AssetRegister.findbyPK(newSelectedObject.getRow().getString("asset_reg")));   
        } else {
            // Any type other than the two accepted ones is rejected, and neither the search nor
            // the combo is changed.
            throw new IllegalArgumentException("Bean Plant Search can only select Single Items or PDescs");
        }
    }
    
    public BusinessObject getSelectedObject() 
    {
        return beanPlantInternal.getObject();
    }
    
    // select asset register and set clause accordingly
    public void selectAssetRegister()
    {

        Map clause = new HashMap();
        String areg = null;
        // An index of -1 means nothing is selected; the key is still put with a null value rather
        // than left out of the map.
        if (cboAssetRegister.getSelectedIndex() != -1) { // model may be empty
            areg = ((AssetRegister)thisAssetRegisterCBM.getSelectedShadow()).getCod();
        }
        clause.put("ASSET_REG", areg);
        // The clause map is built fresh on every call, so earlier register clauses are replaced,
        // not merged.
        beanPlantInternal.setClauses(clause);
        
    }
    
    public void setEnabled(boolean iEnabled) 
    {
        
        super.setEnabled(iEnabled);
        beanPlantInternal.setEnabled(iEnabled);
        cboAssetRegister.setEnabled(iEnabled);
        
    }
    
    public void setEditable(boolean iValue) 
    {
        beanPlantInternal.setEditable(iValue);
        // Editability is shown on the combo by enabling it, so a read-only panel cannot change
        // register.
        cboAssetRegister.setEnabled(iValue);
    }
    
    public boolean isEditable() 
    {
        return beanPlantInternal.isEditable();
    }
    
    public boolean isEnabled()
    {
        // Reports the internal search's state, not the panel's own enabled flag set by
        // super.setEnabled.
        return beanPlantInternal.isEnabled();
    }
    
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        super.addPropertyChangeListener(listener);
        // Listeners are registered on both components, so a listener receives property changes
        // fired by either one.
        beanPlantInternal.addPropertyChangeListener(listener);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        super.removePropertyChangeListener(listener);
        beanPlantInternal.removePropertyChangeListener(listener);
    }
    
    public void setFocus() 
    {
        // The focus request is deferred until pending events on the Swing event thread have been
        // handled.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                beanPlantInternal.requestFocus();
            }
        });
    }
    
    //  variable declarations
    javax.swing.JComboBox cboAssetRegister;
    BeanPlantInternalSearch beanPlantInternal;
    
}
