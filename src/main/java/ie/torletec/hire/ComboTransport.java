/*
 * Shows transport product types in a combo box that starts disabled and is filled from Transport's
 * model once a database connection exists. Selection is read and set through the model's shadow
 * objects, either directly or by matching a numeric code.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSComboBoxModel;

import javax.swing.JComboBox;

public class ComboTransport extends JComboBox
{
	private DCSComboBoxModel model = null;
	
	public ComboTransport()
	{
		super();
		setEnabled(false);
		// The prototype string fixes the display width without measuring each item.
		this.setPrototypeDisplayValue(new String("kskdjsdkdjksjdkjskjdsjdkjskdjks"));
		if(DBConnection.isConnected())
			loadModel();
	}
	
	private void useModel(DCSComboBoxModel m)
	{
		this.model = m;
		setEnabled(true);
		setModel(model);
		// Leaves nothing selected, so getTransport returns null until the user chooses.
		setSelectedIndex(-1);
	}
	
	public void loadModel()
	{
		useModel(Transport.getCBM());
	}
	
	public ProductType getTransport()
	{
		if (model == null || getSelectedIndex() == -1)
			return null;
		
		return 	(ProductType) model.getSelectedShadow();
	}
	
	public final void setTransport(ProductType aTranaport)
	{
		model.setSelectedViaShadow(aTranaport);
	}
	
	/**
	 * Needs loadModel to have run first, since model is otherwise null.
	 */
	public final void setTranaport(Integer cod)
	{
		int count = model.getSize();
		for (int i = 0; i < count; i++)
		{
			ProductType pt = (ProductType) model.getShadowElementAt(i);
			// If no entry's getNsuk matches the code, the selection stays unchanged.
			if (cod.intValue() == pt.getNsuk())
			{
				model.setSelectedViaShadow(pt);
				break;
			}
		}
	}
}
