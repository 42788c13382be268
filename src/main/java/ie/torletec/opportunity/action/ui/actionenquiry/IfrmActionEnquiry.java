/*
 * Builds an enquiry window over actions. ActionEnquiryPanel gathers the criteria and, in
 * prepareProcess, copies only those that are set into an ActionEnquiryProcess. The process turns
 * them into a parameterised SQL query and a table model. The panel makes the process once and
 * reuses it, and the report reads the same table model. Each result row has ten shown columns and
 * carries the action id as a separate shadow value.
 */
package ie.torletec.opportunity.action.ui.actionenquiry;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;
import ie.torletec.dao.ActionTypeDAO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

/**
 * SOP - View - Action Enquiry: the actions (table action) with the customer they are for,
 * filtered by the operator they are assigned to, action type, scheduled dates and whether they
 * are still outstanding.
 */
public class IfrmActionEnquiry extends IfrmEnquiry
{
	public static IfrmActionEnquiry newIFrame()
	{
		return new IfrmActionEnquiry();
	}

	public IfrmActionEnquiry()
	{
		// The criteria panel is built inline as the argument to super, since nothing may run
		// before the superclass constructor.
		super(new ActionEnquiryPanel());
		setTitle("Action Enquiry");
	}

	/** The criteria. */
	public static class ActionEnquiryPanel extends JPanel implements IEnquiry
	{
		/**
		 * Created on first use by getEnquiryProcess; prepareProcess and getReport both go through
		 * that method, so they share one process.
		 */
		private ActionEnquiryProcess process;
		private final OmniCombo<Operator> actor = new OmniCombo<Operator>();
		private final OmniCombo<ActionTypeDAO> actionType = new OmniCombo<ActionTypeDAO>();
		private final beanDatePicker dateFrom = new beanDatePicker();
		private final beanDatePicker dateTo = new beanDatePicker();
		private final JCheckBox chkOutstanding = new JCheckBox("Outstanding actions only", true);

		public ActionEnquiryPanel()
		{
			setLayout(new GridBagLayout());
			actor.init(Operator.class, new String[] { "username" }, null, true);
			// The null entry is labelled All; prepareProcess treats a null selection as no filter
			// on the assigned operator, and likewise for the action type.
			actor.setNullText("All");
			actionType.init(ActionTypeDAO.class, new String[] { "description" }, null, true);
			actionType.setNullText("All");
			addRow(0, "Assigned To", actor);
			addRow(1, "Action", actionType);
			addRow(2, "Scheduled From", dateFrom);
			addRow(3, "Scheduled To", dateTo);
			// The empty label keeps the checkbox in the field column, lined up under the other
			// fields.
			addRow(4, "", chkOutstanding);
			// An empty label in row 5 with weighty 1 takes all the spare height, so the five
			// criteria rows stay packed at the top instead of being centred.
			GridBagConstraints c = new GridBagConstraints();
			c.gridy = 5;
			c.weighty = 1.0;
			add(new JLabel(), c);
		}

		/**
		 * Puts the label right-aligned in column 0 and the field in column 1, where weightx 1 and
		 * horizontal fill make the field take all the extra width.
		 */
		private void addRow(int row, String label, JComponent field)
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = row;
			c.anchor = GridBagConstraints.EAST;
			c.insets = new Insets(2, 5, 2, 5);
			add(new JLabel(label), c);
			// A fresh constraints object, so the label's EAST anchor and insets do not carry over
			// to the field.
			c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = row;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.insets = new Insets(2, 0, 2, 5);
			add(field, c);
		}

		public String getEnquiryName()
		{
			return "Action";
		}

		public AbstractEnquiryProcess getEnquiryProcess()
		{
			if (process == null)
				process = new ActionEnquiryProcess();
			return process;
		}

		public JComponent getGUI()
		{
			return this;
		}

		public void prepareProcess()
		{
			// Makes sure process exists, since the lines below use the field directly rather than
			// the getter.
			getEnquiryProcess();
			// A key is set only when its criterion has a value, and prepareSQL adds a filter only
			// for the keys that isValueSet reports.
			if (actor.getSelectedItem() != null)
				process.setInt(ActionEnquiryProcess.ACTOR, actor.getSelectedItem().getCod());
			if (actionType.getSelectedItem() != null)
				process.setInt(ActionEnquiryProcess.ACTION_TYPE, actionType.getSelectedItem().getId());
			if (dateFrom.getDate() != null)
				process.setDate(ActionEnquiryProcess.DATE_FROM, dateFrom.getDate());
			if (dateTo.getDate() != null)
				process.setDate(ActionEnquiryProcess.DATE_TO, dateTo.getDate());
			// Stored as Y; prepareSQL checks only whether the key is set, not the value.
			if (chkOutstanding.isSelected())
				process.setString(ActionEnquiryProcess.OUTSTANDING, "Y");
		}

		public DCSReportJfree8 getReport()
		{
			// An anonymous subclass, only to give the report its name.
			DCSReportJfree8 rpt = new DCSReportJfree8()
			{
				@Override
				public String getReportName()
				{
					return "Action Enquiry";
				}
			};
			// The report takes the same table model the enquiry fills.
			rpt.setTableModel(getEnquiryProcess().getTM());
			return rpt;
		}

		public void handleMultiDocuments(int typ, int[] rows)
		{
		}
	}

	/** The query: one row per action; the action id is kept in the shadow column. */
	public static class ActionEnquiryProcess extends AbstractEnquiryProcess
	{
		/**
		 * Keys under which the panel stores the criteria and prepareSQL reads them back.
		 */
		public static final String ACTOR = "actor";
		public static final String ACTION_TYPE = "action_type";
		public static final String DATE_FROM = "date_from";
		public static final String DATE_TO = "date_to";
		public static final String OUTSTANDING = "outstanding";

		public ActionEnquiryProcess()
		{
			// Marked as prepared; the query is built in prepareSQL, while buildSQL returns an
			// empty string.
			setPrepared(true);
		}

		@Override
		public String buildSQL()
		{
			return "";
		}

		@Override
		protected PreparedStatement prepareSQL()
		{
			DCSPreparedStatement stat = new DCSPreparedStatement();
			// The column order is fixed: the first ten match the columns of getTM in the same
			// order, and the eleventh, a.id, is the value addDataRow passes as the shadow id.
			stat.addColumns("a.date_scheduled, at.description, ap.description, a.comment, op.username, c.cod, c.nam, "
					+ "a.date_completed, a.date_created, cb.username, a.id");
			// Every join is a left outer join, so an action with no type, priority, operator or
			// customer link still appears with nulls in those columns; an action mapped to several
			// customers appears once per customer.
			stat.addTables("action as a "
					+ "left outer join action_type as at on (at.id = a.action_type_id) "
					+ "left outer join action_priority as ap on (ap.id = a.action_priority_id) "
					+ "left outer join operator as op on (op.cod = a.actor) "
					+ "left outer join operator as cb on (cb.cod = a.created_by) "
					+ "left outer join action_cust_opportunity_map as m on (m.action_id = a.id) "
					+ "left outer join cust as c on (c.id = m.cust_id)");
			// An always-true term, so the where clause is valid even when no filter is set.
			stat.addWheres(" 1=1 ");
			if (isValueSet(ACTOR))
				stat.addParameter(new DCSParameter("a.actor", getInt(ACTOR)));
			if (isValueSet(ACTION_TYPE))
				stat.addParameter(new DCSParameter("a.action_type_id", getInt(ACTION_TYPE)));
			// Both date bounds are inclusive; with the from date after the to date no rows match.
			if (isValueSet(DATE_FROM))
				stat.addParameter(new DCSParameter(" and ", "a.date_scheduled", ">=", getObject(DATE_FROM)));
			if (isValueSet(DATE_TO))
				stat.addParameter(new DCSParameter(" and ", "a.date_scheduled", "<=", getObject(DATE_TO)));
			// An action counts as outstanding while its completion date is null.
			if (isValueSet(OUTSTANDING))
				stat.addWheres(" and a.date_completed is null ");
			// Sorted by scheduled date, with the id breaking ties so actions on the same date keep
			// a stable order.
			stat.addOrderBys(" a.date_scheduled, a.id ");
			try
			{
				return stat.getPreparedStatement();
			}
			catch (SQLException sql)
			{
				// SQLException is checked, so it is wrapped to pass through a method that declares
				// no exceptions.
				throw new WrappedException(sql);
			}
		}

		@Override
		public TableModel getTM()
		{
			// Built once and kept in thisTM; addDataRow writes into thisTM directly, so getTM has
			// to run before any row is added.
			if (thisTM == null)
			{
				// The entries here must stay in the same order as the first ten select columns,
				// since addDataRow copies values by position.
				ListMap map = new ListMap();
				map.put("Scheduled", Date.class);
				map.put("Action", String.class);
				map.put("Priority", String.class);
				map.put("Comment", String.class);
				map.put("Assigned To", String.class);
				map.put("Customer", String.class);
				map.put("Name", String.class);
				map.put("Completed", Date.class);
				map.put("Created", Date.class);
				map.put("Created By", String.class);
				ListMap shadow = new ListMap();
				// Holds a.id, the eleventh select column, apart from the ten shown columns.
				shadow.put("id", Long.class);
				thisTM = new DCSTableModel(map, shadow);
			}
			return thisTM;
		}

		@Override
		public void addDataRow(Object[] row, ResultSetMetaData metaData)
		{
			// Splits the row by position: indices 0 to 9 become the shown cells and row[10], the
			// action id, becomes the shadow value, so an eleven-value row gives ten cells and one
			// id.
			Object[] data = new Object[10];
			System.arraycopy(row, 0, data, 0, 10);
			thisTM.addDataRow(data, new Object[] { row[10] });
		}
	}
}
