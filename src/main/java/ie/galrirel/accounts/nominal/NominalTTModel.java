/*
 * Backs a tree table of nominal accounts, each row showing an account's description with its
 * current and year-to-date balances for a period range and cost centre. Building a NominalNode
 * loads its balances and, through getChildren, builds every subsidiary node, so creating the root
 * loads the whole subtree. Each node that has children gets one extra total line with no nominal,
 * which copies the parent's balances. With the three-argument constructor the root is only built
 * by run, which first sets up the progress monitor that node construction reports to. reload,
 * nominalAdded and nominalDeleted rebuild a subtree, push fresh balances into the ancestors' total
 * lines and fire a structure change.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.Period;
import ie.galrirel.common.task.IMonitorableTask;
import ie.galrirel.common.task.IProgressMonitor;
import ie.galrirel.common.treetable.AbstractTreeTableModel;
import ie.galrirel.common.treetable.TreeTableModel;
import ie.torletec.util.performancecachemanager.ChartOfAccountsPerformanceCacheManager;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Duration;
import java.time.Instant;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class NominalTTModel extends AbstractTreeTableModel implements TreeTableModel, IMonitorableTask
{
	
	/**
	 * Parallel arrays indexed by column; column 0 is typed TreeTableModel so the tree table draws
	 * the tree in it, and getValueAt returns values matching these types.
	 */
	protected static String[] cNames = {"Name", "Current", "Ytd" };
	protected static Class[] cTypes = {TreeTableModel.class, BigDecimal.class, BigDecimal.class};

	private Period fromPeriod = null;
	private Period toPeriod = null;
	private String costcentre = null;
	private String code;
	
	// =========================== TASK VARS ============================
	private IProgressMonitor				monitor;
	/**
	 * Counts nodes built so far, total lines included, and is reported to the monitor as work
	 * done; setupProgressMonitor resets it to zero.
	 */
	private int 							nominalsLoaded;	
	
	
	/**
	 * Uses toPeriod as both ends of the range and leaves root unset until run builds it from code.
	 */
	public NominalTTModel(String code, Period toPeriod, String cc)
	{
		super(null);
		this.code = code;
		this.fromPeriod = toPeriod;
		this.toPeriod = toPeriod;
		this.costcentre = cc;		
	}
	
	/**
	 * Builds the root, and with it the whole tree, straight away from code.
	 */
	public NominalTTModel(String code, Period fromPeriod, Period toPeriod, String cc)
	{	
		super(null);
		this.fromPeriod = fromPeriod;
		this.toPeriod = toPeriod;
		this.costcentre = cc;		
		
		Nominal nomroot = Nominal.findbyPK(code);
		root = new NominalNode(nomroot, null);
	}
	
	public void run(IProgressMonitor monitor) 
	{
		this.monitor = monitor;
		handleLoadingFullTree();
	}

	private void handleLoadingFullTree()
	{
		// The monitor is started before the tree is built, because every node constructor reports
		// progress to it.
		setupProgressMonitor();
		loadNominalCodes();
		monitor.taskFinished();
	}	

	private void setupProgressMonitor()
	{
		// The row count of the nominal table is used as the expected amount of work.
		monitor.taskStarted("Loading Nominal Accounts ... ", handleGetCountOfNominalCodes());
		nominalsLoaded = 0;
		monitor.setWorkDone(nominalsLoaded);
	}
	
	
	private void loadNominalCodes()
	{
		Nominal nomroot = Nominal.findbyPK(code);
		root = new NominalNode(nomroot, null);
	}
	
	private int handleGetCountOfNominalCodes()
	{
		try
		{
			return getCountOfNominalCodes();
		}
		catch (SQLException ex) 
		{
			throw new RuntimeException("Failed to get Count of Nominal Codes ", ex);
		}		
	}	
	
	private int getCountOfNominalCodes() throws SQLException
	{
		PreparedStatement stat = DBConnection.getConnection().prepareStatement
		("select count(*) as cnt from nominal");
		ResultSet resultSet = stat.executeQuery();
		// A count query returns exactly one row, so next() is called without checking its result.
		resultSet.next();
		return resultSet.getInt("cnt");	
	}
	
	
	public int getChildCount(Object node)
	{
		return ((NominalNode)node).getChildCount();
	}
	
	public Object getChild(Object node, int i)
	{
		NominalNode nnode = (NominalNode)node;
		// Reads the children vector directly; initialize filled it when the node was built.
		return nnode.children.get(i);
	}
	
	public boolean isLeaf(Object node)
	{
		NominalNode nnode = (NominalNode)node;
		return nnode.isLeaf();
	}
	
	public boolean isDeleteable(Object node)
	{
		if (node == null)
			return false;
		return ((NominalNode)node).isDeleteable();
	}
	
	public int getColumnCount()
	{
		return cNames.length;
	}
	
	public String getColumnName(int column)
	{
		return cNames[column];
	}
	
	public Class getColumnClass(int column)
	{
		return cTypes[column];
	}
	
	public Object getValueAt(Object node, int column)
	{
		NominalNode nnode = (NominalNode)node;
		switch(column)
		{
			case 0: 
				return nnode.getDesc();
			case 1: 
				return nnode.getCurrent();
			case 2:
				return nnode.getYtd();

			default:
				return null;
		}
	}
	
	public Nominal getNominal(Object node)
	{
		NominalNode nnode = (NominalNode)node;
		return nnode.nominal;
	}
	
	/**
	 * Reloads the deleted node's parent so the node drops out of the tree; for the root, which has
	 * no parent, nothing happens.
	 */
	public void nominalDeleted(Object aNode)
	{
		NominalNode nnode = (NominalNode)aNode;
		NominalNode parent = (NominalNode)nnode.getParent();
		if (parent != null)
		{
			reload(parent);
		}
	}
	
	public void nominalAdded(Object parentNode)
	{
		NominalNode nParentNode = (NominalNode)parentNode;
		if (nParentNode != null)
		{
			reload(nParentNode);
		}
	}

	/**
	 * Rebuilds the node's subtree, refreshes the total line of each ancestor so totals above the
	 * node show current balances, then tells listeners that the structure under the path changed.
	 */
	public void reload(Object node)
	{
		NominalNode nnode = (NominalNode)node;
		nnode.reload();
		TreeNode[] ptr = getPathToRoot(nnode, 0);
		if (ptr != null)
		{
			for (int i = 0; i < ptr.length; i++)
			{
				// The node itself was just reloaded, so only its ancestors need their total lines
				// refreshed.
				if (ptr[i] != nnode)
				{
					((NominalNode)ptr[i]).refresh();
				}
			}
		}
		if (nnode != null)
			fireTreeStructureChanged(this, ptr, null, null);
	}

	public TreeNode[] getPathToRoot(Object aNode)
	{
		return getPathToRoot(aNode, 0);
	}
	/**
	 * Builds the parents of node up to and including the root node,
	 * where the original node is the last element in the returned array.
	 * The length of the returned array gives the node's depth in the
	 * tree.
	 * 
	 * @param aNode  the TreeNode to get the path for
	 * @param depth  used to size the returned array when aNode is null
	 * @return an array of TreeNodes giving the path from the root to the
	 *         specified node 
	 */
	protected TreeNode[] getPathToRoot(Object aNode, int depth) 
	{
		TreeNode[] retNodes;

		if(aNode == null) 
		{
			// A null node with depth 0 yields null, which reload checks before iterating.
			if(depth == 0)
				return null;
			retNodes = new TreeNode[depth];
		}
		else
		{
			// Walks parents up to the root, then pops so the root comes first; for a node B under
			// A under the root the result is [root, A, B], of length 3.
			Stack path = new Stack();

			for(; aNode != null; aNode = ((TreeNode)aNode).getParent())
				path.push(aNode);

			retNodes = new TreeNode[path.size()];
			int ndx = 0;
			while (!path.isEmpty())
			{
				TreeNode node = (TreeNode)path.pop();
				retNodes[ndx++] = node;
			}	
		}
		return retNodes;
	}
	
	
	/**
	 * Wraps one Nominal, or none for a total line, and caches its description, balances and
	 * children.
	 */
	public class NominalNode implements TreeNode {
		private Nominal nominal;
		private java.util.Vector children = null;
		private java.math.BigDecimal current = null;
		private java.math.BigDecimal ytd = null;
		private String desc = null;
		private TreeNode parent = null;
		
		private NominalNode(Nominal n, TreeNode parent)
		{
			this.parent = parent;
			nominal = n;
			if (fromPeriod == null) // shouldn't be null
			{
				throw new JDataRuntimeException("Null From Period");
			}
			if (toPeriod == null) // shouldn't be null
			{
				throw new JDataRuntimeException("Null To Period");
			}
			
			// initialize builds the children, so constructing a node recursively constructs its
			// entire subtree.
			initialize();
		}
		
		private void initialize() {
			// Every node, total lines included, adds one to the shared counter.
			monitor.setWorkDone(++NominalTTModel.this.nominalsLoaded);

			Instant currentStart = Instant.now();
			getCurrent();
			Instant currentEnd = Instant.now();
			// Prints to standard output how long the current-balance lookup took.
			System.out.println("current = " + Duration.between(currentStart, currentEnd));
			
			getDesc();
			getYtd();
			getChildren();
		}

		/**
		 * Recomputes this node's balances and stores them only in its last child, the total line;
		 * the node's own cached current and ytd are left unchanged.
		 */
		private void refresh()
		{
			java.math.BigDecimal current = nominal.curBalance(fromPeriod, toPeriod, costcentre);
			java.math.BigDecimal ytd = nominal.ytdBalance(fromPeriod, toPeriod, costcentre);
			if (children != null && children.size() > 0)
			{
				NominalNode totalNode = (NominalNode)children.lastElement();
				totalNode.current = current;
				totalNode.ytd = ytd;
			}
		}
		
		private void reload()
		{
			// Re-reads the nominal by its code and clears the cached values, so the getters fetch
			// them again.
			if (nominal != null)
				nominal = Nominal.findbyPK(nominal.getCod());
			desc = null;
			current = null;
			ytd = null;
			children = new java.util.Vector();
			
			if (nominal == null)
				return;
			
			children = new java.util.Vector();
			// Reads subsidiaries from the database every time, whereas getChildren can use the
			// cache.
			for (java.util.Iterator it = Nominal.getSubsidiaries(nominal.getCod()); it.hasNext(); )
			{
				Nominal child = (Nominal)it.next();
				children.add(new NominalNode(child, this));
			}
			if (children.size() != 0)
			{ 
				// The total line has no nominal, so its getters return the values set here instead
				// of querying.
				NominalNode totalline = new NominalNode(null, this);
				totalline.setDesc("Total for " + nominal.getDescription());
				totalline.setCurrent(this.getCurrent());
				totalline.setYtd(this.getYtd());
				children.add(totalline);
			}
		}
		
		
		private Vector getChildren() {
			// A total line never has children.
			if (nominal == null)
			{
				children = new Vector<>();
				return children;
			}
			if (children == null)
			{
				children = new Vector<>();

				Iterator it;
				if ( ChartOfAccountsPerformanceCacheManager.isIsCacheEnabled() ) {
					// With the cache enabled, subsidiaries come from a map of parent code to
					// nominals instead of a database query.
					it = ChartOfAccountsPerformanceCacheManager.getParentToNominalMultiMap().get(nominal.getCod()).iterator();
				} else {
					it = Nominal.getSubsidiaries(nominal.getCod());
				}
				
				while (it.hasNext()) {
					Nominal child = (Nominal) it.next();
					children.add(new NominalNode(child, this));
				}
				// Accounts with no subsidiaries get no total line, so they stay leaves.
				if (children.size() != 0) 
				{
					NominalNode totalline = new NominalNode(null, this);
					totalline.setDesc("Total for " + nominal.getDescription());
					totalline.setCurrent(this.getCurrent());
					totalline.setYtd(this.getYtd());
					children.add(totalline);
				}
			}
			return children;
		}
		
		private java.math.BigDecimal getCurrent()
		{
			// Computed once and cached; for a total line nominal is null, so the value stored by
			// setCurrent is returned.
			if ( (current == null) && (nominal != null))
			{
				current = nominal.curBalance(fromPeriod, toPeriod, costcentre);
			}
			return current;
		}
		
		private String getDesc()
		{
			if ( (desc == null) && (nominal != null))
			{
				if (nominal == null)
					throw new JDataRuntimeException("Null Nominal/Null Description");
				
				// For example, code 4000 with description Sales and currency USD, when USD is not
				// the home currency, gives "4000 - Sales (USD)".
				desc = nominal.getCod() + " - " + nominal.getDescription();
				if ( !nominal.getCurrencyId().equals(SystemConfiguration.getHomeCurrency()))
					desc += " (" + nominal.getCurrencyId() + ")";
			}
			return desc;
		}
		
		private void setDesc(String description)
		{
			this.desc = description;
		}
		
		
		private java.math.BigDecimal getYtd()
		{
			if ( (ytd == null) && (nominal != null))
			{
				// Cached like current; total lines return the value stored by setYtd.
				ytd = nominal.ytdBalance(fromPeriod, toPeriod, costcentre);
			}
			return ytd;
		}

		private void setYtd(java.math.BigDecimal value)
		{
			this.ytd = value;
		}
		
		
		private void setCurrent(java.math.BigDecimal value)
		{
			this.current = value;
		}
		
		
		
		
		public String toString()
		{
			return getDesc();
		}

		public java.util.Enumeration children()
		{
			return java.util.Collections.enumeration(getChildren());
		}
	
		
		public boolean getAllowsChildren()
		{
			// Total lines cannot have children.
			return this.nominal != null;
		}
	
		
		public TreeNode getChildAt(int childIndex)
		{
			return (TreeNode)getChildren().get(childIndex);
		}
	
		
		public int getChildCount()
		{
			return getChildren().size();
		}
	
		
		public int getIndex(TreeNode node)
		{
			return getChildren().indexOf(node);
		}
	
		
		public TreeNode getParent()
		{
			return parent;
		}
	
		public Nominal getNominal()
		{
			return nominal;
		}
		
		
		public boolean isLeaf()
		{
			// Total lines and accounts without subsidiaries are leaves.
			return nominal == null || getChildren().size() == 0;
		}

		public boolean isReservedAcc()
		{
			try
			{
				// The lookup throws JDataNotFoundException when the code is not reserved, and that
				// case yields false.
				ReservedAccount.findByAccountCode(nominal.getCod());
				return true;
			}
			catch (JDataNotFoundException e)
			{
				return false;
			}
		}

		
		public boolean isDeleteable()
		{
			// True only for a real leaf account whose loaded current balance compares equal to
			// zero (so 0.00 counts), that is not reserved and that nothing refers to. The checks
			// short-circuit in this order, so the queries in hasTransactions run only when the
			// cheaper checks pass.
			return (this.nominal != null && this.isLeaf() && this.current != null 
					&& Helper.ZERO.compareTo(this.current) == 0 
					&& isReservedAcc() == false
					&& hasTransactions() == false);
		}
	

		/**
		 * Runs a count query against each of thirteen referencing columns in turn and returns true
		 * at the first nonzero count; a SQL error is rethrown as JDataRuntimeException.
		 */
		public boolean hasTransactions()
		{
			PreparedStatement s = null;
			ResultSet r = null;
			try
			{
				// Check nltrans
				s = DBConnection.getConnection().prepareStatement("select count(*) from nltrans where cod=?");
				s.setString(1,nominal.getCod());
				r = s.executeQuery();
				r.next();
				if (r.getInt(1) != 0)
					return true;
				// Check po_detail
				s = DBConnection.getConnection().prepareStatement("select count(*) from po_detail where nominal=?");
				s.setString(1,nominal.getCod());
				r = s.executeQuery();
				r.next();
				if (r.getInt(1) != 0)
					return true;
				// Check pdetails
				s = DBConnection.getConnection().prepareStatement("select count(*) from pdetails where nominal =?");
				s.setString(1,nominal.getCod());
				r = s.executeQuery();
				r.next();
				if (r.getInt(1) != 0)
					return true;
				// Check iodetail
				s = DBConnection.getConnection().prepareStatement("select count(*) from iodetail where nominal =?");
				s.setString(1,nominal.getCod());
				r = s.executeQuery();
				r.next();
				if (r.getInt(1) != 0)
					return true;
				// Check ihdetail
				s = DBConnection.getConnection().prepareStatement("select count(*) from ihdetail where nominal =?");
				s.setString(1,nominal.getCod());
				r = s.executeQuery();
				r.next();
				if (r.getInt(1) != 0)
					return true;
				// Check iddetail
				s = DBConnection.getConnection().prepareStatement("select count(*) from iddetail where nominal =?");
				s.setString(1,nominal.getCod());
				r = s.executeQuery();
				r.next();
				if (r.getInt(1) != 0)
					return true;
				// Check ioh_sale
				s = DBConnection.getConnection().prepareStatement("select count(*) from ioh_sale where nominal =?");
				s.setString(1,nominal.getCod());
				r = s.executeQuery();
				r.next();
				if (r.getInt(1) != 0)
					return true;
				// Check ioh_hire
				s = DBConnection.getConnection().prepareStatement("select count(*) from ioh_hire where nominal =?");
				s.setString(1,nominal.getCod());
				r = s.executeQuery();
				r.next();
				if (r.getInt(1) != 0)
					return true;
				// Check ioh_disp
				s = DBConnection.getConnection().prepareStatement("select count(*) from ioh_disp where nominal =?");
				s.setString(1,nominal.getCod());
				r = s.executeQuery();
				r.next();
				if (r.getInt(1) != 0)
					return true;
				// Check pdesc
				s = DBConnection.getConnection().prepareStatement("select count(*) from pdesc where nominal =?");
				s.setString(1,nominal.getCod());
				r = s.executeQuery();
				r.next();
				if (r.getInt(1) != 0)
					return true;
				// Check product sales
				s = DBConnection.getConnection().prepareStatement("select count(*) from product where sales_nominal =?");
				s.setString(1,nominal.getCod());
				r = s.executeQuery();
				r.next();
				if (r.getInt(1) != 0)
					return true;
				// Check product stock
				s = DBConnection.getConnection().prepareStatement("select count(*) from product where stock_nominal =?");
				s.setString(1,nominal.getCod());
				r = s.executeQuery();
				r.next();
				if (r.getInt(1) != 0)
					return true;
				// Check product purchase
				s = DBConnection.getConnection().prepareStatement("select count(*) from product where purchase_nominal =?");
				s.setString(1,nominal.getCod());
				r = s.executeQuery();
				r.next();
				if (r.getInt(1) != 0)
					return true;
			}
			catch (SQLException e)
			{
				throw new JDataRuntimeException("Error retrieving transaction count", e);
			}
			finally
			{
				Helper.close(r);
				Helper.close(s);
			}
			
			return false;
		}
		
		
		public String debug() 
		{
			// Total lines have no nominal and show "????" as the code.
			return (
				"[cod='" + (nominal != null ? nominal.getCod() : "????") + "'; "
				+ "bal=" + current + "; ytd=" + ytd + "]"				
			);
		}
		
	}
	
}
