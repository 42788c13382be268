/*
 * Combo of nominal accounts, disabled until loadModel fills it from Nominal.modelLeafsCBM with
 * nothing selected; getNominal and setNominal work on the model's shadow objects.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.common.DCSComboBoxModel;

import javax.swing.JComboBox;

public class ComboNominal extends JComboBox
{
	private DCSComboBoxModel model = null;
	
    public ComboNominal()
    {
      super();
      setEnabled(false);
    }

	private void useModel(DCSComboBoxModel m)
	{
		model = m;
		
		this.setEnabled(true);
		this.setModel(model);
		this.setSelectedIndex(-1);
	}
	
	public void loadModel()
	{
		useModel(Nominal.modelLeafsCBM());
	}
	
	public Nominal getNominal()
	{
		Nominal nominal = null;
		
		// Null before loadModel or while no entry is selected.
		if (model != null && getSelectedIndex() != -1)
		{
			nominal = (Nominal)model.getSelectedShadow();
		}
		
		return nominal;
	}
	
	public final void setNominal(Nominal acct)
	{
		model.setSelectedViaShadow(acct);
	}
	
	/**
	 * Needs loadModel first; selects the first account whose code equals cod, and leaves the
	 * selection unchanged if none matches.
	 */
	public final void setNominal(String cod)
	{
		Nominal nominal;
		int count = model.getSize();
		
		for (int i = 0; i < count; i++)
		{
			nominal = (Nominal)model.getShadowElementAt(i);
			
			if (cod.equals(nominal.getCod()))
			{
				model.setSelectedViaShadow(nominal);
				break;
			}
		}
	}
}
