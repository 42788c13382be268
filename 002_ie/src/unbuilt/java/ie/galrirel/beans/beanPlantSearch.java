/*
 * Combines an asset-register combo box with an internal plant search so that searches are narrowed
 * to the chosen register. The constructor loads the register list into a combo model and applies
 * the initial selection as a clause. Every combo action rebuilds an ASSET_REG clause map and hands
 * it to the inner search. Selecting an object works the other way: the inner search takes the
 * item, and the combo moves to the register named in the item's asset_reg column. Listener,
 * enable, edit and query-type calls are mostly forwarded to the inner search.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class beanPlantSearch extends JPanel {
    /**
     * Model shared by the combo and the register lookups; it stays null if loading it in the
     * constructor fails.
     */
    private DCSComboBoxModel thisAssetRegisterCBM = null;
	public beanPlantSearch() {
		initComponents();
		// Any failure while loading the registers is swallowed, so the panel is still built, with
		// the combo left on its default model.
		try {
		    thisAssetRegisterCBM = AssetRegister.getCBM(); 
		    cboAssetRegister.setModel(thisAssetRegisterCBM);
		    // Applies whatever register the model starts on, or a null clause when none is
		    // selected, before the user touches anything.
		    selectAssetRegister();
		} catch (Throwable t) {
		    //No Problem
		}
	}

    private void initComponents() {
        cboAssetRegister = new JComboBox();
        beanPlantInternal = new BeanPlantInternalSearch();
        setLayout(new GridBagLayout());
        cboAssetRegister.setFont(new Font("Dialog", 0, 11));
        cboAssetRegister.setMinimumSize(new Dimension(60, 20));
        cboAssetRegister.setPreferredSize(new Dimension(120, 20));
        // Each user selection re-filters the inner search through selectAssetRegister.
        cboAssetRegister.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboAssetRegisterActionPerformed(evt);
            }
        });

        // Two rows in one column: the register combo on top and the plant search below, both
        // stretched to the panel width.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(cboAssetRegister, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(beanPlantInternal, gridBagConstraints);
    }

    private void cboAssetRegisterActionPerformed(ActionEvent evt) {
        selectAssetRegister();
    }
    
    /**
     * Listeners go straight to the inner search, and any TooManyListenersException it raises
     * passes through to the caller.
     */
    public synchronized void addActionListener(ActionListener listener) throws TooManyListenersException
    {
       beanPlantInternal.addActionListener(listener);
    }

    public synchronized void removeActionListener(ActionListener listener)
    {
        beanPlantInternal.removeActionListener(listener);
    }

    public int getQueryType()
    {
        return beanPlantInternal.getQueryType();
    }

    public void setQueryType(int queryType)
    {
        beanPlantInternal.setQueryType(queryType);
    }
    
    /**
     * Returns the model's selected shadow object, cast to AssetRegister, rather than the combo's
     * display item.
     */
    public AssetRegister getAssetRegister() {
        return (AssetRegister)thisAssetRegisterCBM.getSelectedShadow();
    }
    
    public void setSelectedObject(BusinessObject newSelectedObject) {
        // Null clears the inner search and resets the combo to the first register, but only if the
        // model holds at least one.
        if (newSelectedObject == null) {
            beanPlantInternal.setObject(null);
            if (thisAssetRegisterCBM.getSize() > 0) {
                thisAssetRegisterCBM.setSelectedViaShadow(thisAssetRegisterCBM.getShadowElementAt(0));
            }
        } else if (newSelectedObject instanceof SingleItem || newSelectedObject instanceof PlantDesc) {
            beanPlantInternal.setObject(newSelectedObject);
            thisAssetRegisterCBM.setSelectedViaShadow(AssetRegister.findbyPK(newSelectedObject.getRow().getString("asset_reg")));
        } else 
            throw new IllegalArgumentException("Bean Plant Search can only select Single Items or PDescs");
    }
    
    public BusinessObject getSelectedObject() {
        return beanPlantInternal.getObject();
    }
    
    /**
     * Builds a fresh one-entry map on each call, e.g. {ASSET_REG=code} for a selected register, or
     * {ASSET_REG=null} when the combo's index is -1, and passes it to the inner search.
     */
    public void selectAssetRegister() {
        Map clause = new HashMap();
        String areg = null;
        if (cboAssetRegister.getSelectedIndex() != -1) {
            areg = ((AssetRegister)thisAssetRegisterCBM.getSelectedShadow()).getCod(); 
        }
        clause.put("ASSET_REG",areg);
        beanPlantInternal.setClauses(clause);
    }
    
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        beanPlantInternal.setEnabled(enabled);
        cboAssetRegister.setEnabled(enabled);
    }
    
    /**
     * Editability also toggles the combo's enabled state, so a read-only panel cannot change
     * register.
     */
    public void setEditable(boolean iValue) {
        beanPlantInternal.setEditable(iValue);
        cboAssetRegister.setEnabled(iValue);
    }
    
    public boolean isEditable() {
        return beanPlantInternal.isEditable();
    }
    
    /**
     * Reports the inner search's state, which setEnabled keeps in step with this panel and the
     * combo.
     */
    public boolean isEnabled() {
        return beanPlantInternal.isEnabled();
    }
    
    /**
     * Registered on both this panel and the inner search, so a listener hears property changes
     * fired by either one.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        super.addPropertyChangeListener(listener);
        beanPlantInternal.addPropertyChangeListener(listener);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        super.removePropertyChangeListener(listener);
        beanPlantInternal.removePropertyChangeListener(listener);
    }
    
    /**
     * Package-visible children, created in initComponents; the constructor needs both to exist
     * before it attaches the model.
     */
    JComboBox cboAssetRegister;
    BeanPlantInternalSearch beanPlantInternal;
    
    public void setFocus() {
		// Focus is requested later on the event thread, after the events already queued have been
		// processed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    beanPlantInternal.requestFocus();
			}
		});
    }
}
