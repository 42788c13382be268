/*
 * A VAT combo box that stays disabled and empty until a model is loaded; each displayed item
 * carries a Vat shadow object through which getVat and setVat read and set the selection.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.common.DCSComboBoxModel;

import javax.swing.JComboBox;

/**
 * Simple ComboBox constructor to produce JComboBox of Vat's.
 * 
 */
public class ComboVat extends JComboBox {

	private DCSComboBoxModel model = null;
	
	/**
	 * Disabled JCombo, to emulate empty
	 */
	public ComboVat(){
		this.setEnabled(false);
		setPrototypeDisplayValue("mmmmmmmmmm");		
	}
	private void useModel(DCSComboBoxModel m){
		model = m;
		this.setEnabled(true);
		setModel(model);
		// Nothing is selected after loading, so getVat returns null until an entry is picked.
		setSelectedIndex(-1);
	}
	// Map of All Vat's with Resale description
	public void loadModelAllRSaleDesc(){
		useModel(Vat.getCBMWithResaleDesc());
	}

	public Vat getVat(){
		if(model == null || getSelectedIndex()==-1)
			return null;
		Vat vat = (Vat)model.getSelectedShadow();
		return vat;
	}
	
	public final void setVat(Vat vat){
		model.setSelectedViaShadow(vat);
	}

	public final void setVat(short cod){
		int count = model.getSize();
		// Linear scan by code: the first matching Vat is selected, and a code with no match leaves
		// the selection unchanged. A model must be loaded first.
		for(int i = 0 ; i < count ; i++){
			Vat vat = (Vat)model.getShadowElementAt(i);
			if(cod == vat.getCod()){
				model.setSelectedViaShadow(vat);
				break;
			}
		}
	}

	public final void insertElementAt(Object data, Object shadow, int index){
		model.insertElementAt(data, shadow, index);
	}

}
