package ie.galrirel.beans;

import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Choosing a subset of rows: the left table holds the rows still available, the right table the
 * rows chosen, and the buttons between them (or a double click) move rows across. The rows are
 * beans shown through the columns given (a heading to bean property map). Set the rows and the
 * columns, then call init. Each change of the chosen rows fires the property "subset" with
 * whether any row is chosen.
 */
public class PanelModelRowCopy extends JPanel
{
	private final List left = new ArrayList();
	private final List right = new ArrayList();
	private LinkedMap columns = new LinkedMap();

	private final JTable tblLeft = new JTable();
	private final JTable tblRight = new JTable();
	private final JButton btnAdd = new JButton(">");
	private final JButton btnAddAll = new JButton(">>");
	private final JButton btnRemove = new JButton("<");
	private final JButton btnRemoveAll = new JButton("<<");

	private boolean initialised = false;

	public PanelModelRowCopy()
	{
		super(new GridBagLayout());
	}

	/** The rows available, not yet chosen. */
	public void setLeft(Collection rows)
	{
		left.clear();
		if (rows != null)
			left.addAll(rows);
		if (initialised)
			refresh();
	}

	/** The rows chosen. */
	public void setRight(Collection rows)
	{
		right.clear();
		if (rows != null)
			right.addAll(rows);
		if (initialised)
			refresh();
	}

	/** The rows available and the rows chosen. */
	public void setData(Collection available, Collection chosen)
	{
		setLeft(available);
		setRight(chosen);
	}

	/** The table columns: heading to bean property. */
	public void setColumns(LinkedMap columns)
	{
		this.columns = columns;
		if (initialised)
			refresh();
	}

	/** The rows chosen. */
	public Collection getRight()
	{
		return new ArrayList(right);
	}

	/** The rows chosen. */
	public List getSubsetList()
	{
		return new ArrayList(right);
	}

	/** Builds the panel from the rows and columns set. */
	public void init()
	{
		removeAll();

		GridBagConstraints c = new GridBagConstraints();
		c.gridy = 0;
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		add(new JLabel("Available"), c);
		c.gridx = 2;
		add(new JLabel("Chosen"), c);

		c.gridy = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		c.gridx = 0;
		add(new JScrollPane(tblLeft), c);
		c.gridx = 2;
		add(new JScrollPane(tblRight), c);

		JPanel buttons = new JPanel(new GridBagLayout());
		GridBagConstraints b = new GridBagConstraints();
		b.gridx = 0;
		b.fill = GridBagConstraints.HORIZONTAL;
		b.insets = new Insets(2, 2, 2, 2);
		buttons.add(btnAdd, b);
		buttons.add(btnAddAll, b);
		buttons.add(btnRemove, b);
		buttons.add(btnRemoveAll, b);
		c.gridx = 1;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		add(buttons, c);

		if (!initialised)
		{
			btnAdd.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					move(tblLeft, left, right);
				}
			});
			btnAddAll.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					moveAll(left, right);
				}
			});
			btnRemove.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					move(tblRight, right, left);
				}
			});
			btnRemoveAll.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					moveAll(right, left);
				}
			});
			tblLeft.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (e.getClickCount() == 2)
						move(tblLeft, left, right);
				}
			});
			tblRight.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (e.getClickCount() == 2)
						move(tblRight, right, left);
				}
			});
		}
		initialised = true;
		refresh();
		revalidate();
	}

	private void refresh()
	{
		tblLeft.setModel(new BeanTableModel(new ArrayList(left), columns));
		tblRight.setModel(new BeanTableModel(new ArrayList(right), columns));
	}

	private void move(JTable table, List from, List to)
	{
		int[] rows = table.getSelectedRows();
		if (rows.length == 0)
			return;
		List moving = new ArrayList();
		for (int i = 0; i < rows.length; i++)
			moving.add(from.get(table.convertRowIndexToModel(rows[i])));
		from.removeAll(moving);
		to.addAll(moving);
		changed();
	}

	private void moveAll(List from, List to)
	{
		if (from.isEmpty())
			return;
		to.addAll(from);
		from.clear();
		changed();
	}

	private void changed()
	{
		refresh();
		firePropertyChange("subset", null, Boolean.valueOf(!right.isEmpty()));
	}
}
