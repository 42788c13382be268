/*
 * Combo of cost centres that stays disabled until loadModel supplies a model from CostCentre with
 * nothing selected; selection is read and set through the model's shadow objects rather than the
 * displayed items.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.common.DCSComboBoxModel;

import java.awt.Dimension;

import javax.swing.JComboBox;

public class ComboCostCentre extends JComboBox
{
	private DCSComboBoxModel model = null;
	
    public ComboCostCentre()
    {
      super();
      setEnabled(false);
    
      //
      // Set combo's preferred size
      //
      this.setPreferredSize(new Dimension(200, 20));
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
		useModel(CostCentre.modelCCs());
	}
	
	public void loadModel(boolean all)
	{
		useModel(CostCentre.modelCCs(all));
	}
	
	public CostCentre getCostCentre()
	{
		CostCentre cc = null;
		
		// Returns null before any loadModel call or while nothing is selected.
		if (model != null && getSelectedIndex() != -1)
		{
			cc = (CostCentre)model.getSelectedShadow();
		}
		
		return cc;
	}
	
	public final void setCostCentre(CostCentre cc)
	{
		model.setSelectedViaShadow(cc);
	}
	
	/**
	 * Must run after loadModel, as model is null until then; the first cost centre whose code
	 * equals cod is selected, and no match leaves the selection unchanged.
	 */
	public final void setCostCentre(String cod)
	{
		CostCentre cc;
		int count = model.getSize();
		
		for (int i = 0; i < count; i++)
		{
			cc = (CostCentre)model.getShadowElementAt(i);
			
			if (cod.equals(cc.getCod()))
			{
				model.setSelectedViaShadow(cc);
				break;
			}
		}
	}
}
