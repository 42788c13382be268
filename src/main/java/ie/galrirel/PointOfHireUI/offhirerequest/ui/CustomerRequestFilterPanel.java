package ie.galrirel.PointOfHireUI.offhirerequest.ui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Filter pane of the customer request list. Its button runs the filter of the object it is given
 * through setFilterPaneInterface.
 */
public class CustomerRequestFilterPanel extends JPanel
{
	private FilterPaneInterface filterPaneInterface;

	public CustomerRequestFilterPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT));
		JButton btnFilter = new JButton("Filter");
		btnFilter.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (filterPaneInterface != null)
				{
					filterPaneInterface.runFilter();
				}
			}
		});
		add(btnFilter);
	}

	public void setFilterPaneInterface(FilterPaneInterface filterPaneInterface)
	{
		this.filterPaneInterface = filterPaneInterface;
	}
}
