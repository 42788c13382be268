/*
 * Shows a tree of nominal accounts, starting at one account code, as a tree-table with three
 * columns: description, current balance and year-to-date balance. Balances cover the model's from
 * and to periods and are limited to its cost centre. Each NominalNode wraps one Nominal and builds
 * its subsidiary nodes on first use. When a node has any subsidiaries, a synthetic total line is
 * added as its last child; that line has a null nominal and holds a copy of the parent's balances.
 * reload rebuilds one node's children, updates the total lines of its ancestors and then fires a
 * structure change for the path from the root.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.Period;
import ie.galrirel.common.treetable.AbstractTreeTableModel;
import ie.galrirel.common.treetable.TreeTableModel;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class NominalTTModel extends AbstractTreeTableModel implements TreeTableModel
{
	/**
	 * Column 0 is typed as TreeTableModel so the tree-table draws the tree in that column; columns
	 * 1 and 2 hold BigDecimal balances.
	 */
	protected static String[] cNames = { "Name", "Current", "Ytd" };
	protected static Class[] cTypes = { TreeTableModel.class,
										BigDecimal.class,
										BigDecimal.class };


	/**
	 * The from and to period that the nominal model is to include in its calculations.
	 */
	private Period fromPeriod;
	private Period toPeriod;

	/** the cost centre the balances are restricted to */
	private String costcentre = null;

	/**
	 * Single-period form: from and to are both set to the given period. Both must be assigned
	 * before the root is built, because the NominalNode constructor throws JDataRuntimeException
	 * when either is null.
	 */
	public NominalTTModel(String code, Period toPeriodValue, String cc) 
	{
		super(null);

		this.fromPeriod = toPeriodValue;
		this.toPeriod = toPeriodValue;
		this.costcentre = cc;

		// The root node has a null parent, so getPathToRoot stops at it.
		Nominal nomroot = Nominal.findbyPK(code);
		root = new NominalNode(nomroot, null);
	}

	public NominalTTModel(String code, Period fromPeriodValue, Period toPeriodValue, String cc) 
	{
		super(null);
	
		this.fromPeriod = fromPeriodValue;
		this.toPeriod = toPeriodValue;

		this.costcentre = cc;
		
		Nominal nomroot = Nominal.findbyPK(code);
		root = new NominalNode(nomroot, null);
	}

	public int getChildCount(Object node) {
		NominalNode nnode = (NominalNode) node;
		return nnode.getChildCount();
	}
	
	public Object getChild(Object node, int i) {
		NominalNode nnode = (NominalNode) node;
		// Reads the children vector directly instead of through getChildren, so it depends on an
		// earlier getChildCount or isLeaf call on the same node having built the list.
		return nnode.children.get(i);
	}
	
	public boolean isLeaf(Object node) {
		NominalNode nnode = (NominalNode) node;
		return nnode.isLeaf();
	}

	/**
	 * A null node is never deletable; any other node must be a NominalNode.
	 */
	public boolean isDeleteable(Object node) {
		if(node == null)
			return false;
		else	
			return ((NominalNode) node).isDeleteable();
	}
	
	public int getColumnCount() {
		return cNames.length;
	}
	
	public String getColumnName(int column) {
		return cNames[column];
	}
	
	public Class getColumnClass(int column) {
		return cTypes[column];
	}
	
	public Object getValueAt(Object node, int column) {
		NominalNode nnode = (NominalNode) node;
		
		// Example: column 1 returns getCurrent(), and the node caches that value. A column outside
		// 0 to 2 falls through to null.
		switch(column) {
		case 0: 
			return nnode.getDesc();
		case 1:
			return nnode.getCurrent();
		case 2:
			return nnode.getYtd();
		}
		return null;
	}

	public Nominal getNominal(Object node) {
		NominalNode nnode = (NominalNode) node;
		return nnode.nominal;
	}


	/**
	 * Reloads the parent of the deleted node so its child list is read again. A node with no
	 * parent (the root) triggers no reload.
	 */
	public void nominalDeleted(Object aNode)
	{
		NominalNode nnode = (NominalNode) aNode;
		NominalNode parent = (NominalNode) nnode.getParent();

		if(parent != null)
			reload(parent);
	}


	public void nominalAdded(Object parentNode) 
	{
		NominalNode nParentNode = (NominalNode) parentNode;
		if(nParentNode != null)
			reload( nParentNode );
	}


	/**
	 * Reloads the node and refreshes the totals of its ancestors
	 */
	public void reload(Object node) 
	{
		// The node is reloaded first so its own total line is rebuilt. Each other node on the path
		// then refreshes its total line. Example: for path root, A, B with B reloaded, root and A
		// call refresh.
		NominalNode nnode = (NominalNode)node;
				
		nnode.reload();
		
		TreeNode[] ptr = getPathToRoot(nnode, 0);
		if(ptr != null) 
	        {
		    for(int i=0; i<ptr.length; i++) 
		    	{
		    	if (ptr[i] == nnode)
		    		continue;
		    		
		    	((NominalNode)ptr[i]).refresh();
		    	}
		   }
		// The event carries the full path, ending at the reloaded node, and gives no child
		// indices.
		if (nnode != null)
			fireTreeStructureChanged(this, ptr, null, null);		
	}


        public TreeNode[] getPathToRoot(Object aNode) 
        {
        	return(getPathToRoot(aNode, 0));
        }

        /**
         * Walks the parent links up to the root, pushing each node onto a stack, then pops the
         * stack so the array runs from root to node. Example: C under B under A gives [A, B, C]. A
         * null node returns null at depth 0, or an array of empty slots of length depth.
         */
        protected TreeNode[] getPathToRoot(Object aNode, int depth) 
        {
                TreeNode[]              retNodes;

                if(aNode == null)
                {
                        if(depth == 0)
                        {
                                return null;
                        }
                        else {
                                retNodes = new TreeNode[depth];
                        }
                }
                else {
                        Stack path = new Stack();
                        for (; aNode != null; aNode = ((TreeNode)aNode).getParent())
                        {
                                path.push(aNode);
                        }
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
	 * One row of the tree; a node whose nominal is null is a total line.
	 */
	class NominalNode implements TreeNode 
	{
		private Nominal nominal;
		/**
		 * Stays null until first built. A non-empty list always ends with the total line.
		 */
		private Vector children = null;
		private BigDecimal current = null;
		private BigDecimal ytd = null;
		private String desc = null;
		private TreeNode parent=null;
		
		/**
		 * The period checks run for every node, total lines included, so a model with a missing
		 * period fails when its root is built.
		 */
		private NominalNode(Nominal n, TreeNode parent) 
		{
			super();
			this.parent=parent;
			this.nominal = n;
			
			if (fromPeriod == null)
				throw new JDataRuntimeException("Null From Period");
			if (toPeriod == null)
				throw new JDataRuntimeException("Null To Period");
		}
		
		
		/**
		 * Refresh the totals held on the total line
		 */
		private void refresh()
		{
			// The local variables shadow the fields, so this node's own cached figures are not
			// changed. Only the last child, the total line, receives the new balances.
			BigDecimal current = nominal.curBalance(fromPeriod, toPeriod, costcentre);
			BigDecimal ytd = nominal.ytdBalance(fromPeriod, toPeriod, costcentre);

			if (children != null && children.size() > 0)
			{
				NominalNode totalNode = (NominalNode)children.lastElement();
				totalNode.current = current;
				totalNode.ytd = ytd;
			}
		}
		
		
		/**
		 * Re-reads the nominal and rebuilds the child list
		 */
		private void reload()
		{
			// Reads the nominal again by its code, then clears the cached description and balances
			// so the getters compute them afresh.
			if(nominal != null)
				nominal = Nominal.findbyPK(nominal.getCod());

			desc = null;
			current = null;
			ytd = null;
			children = new Vector();

			// A total line keeps an empty child list.
			if (nominal == null)
				return;

			children = new Vector();
			Iterator it = Nominal.getSubsidiaries(nominal.getCod());			
			while (it.hasNext())
			{
				Nominal child = (Nominal) it.next();

				children.add( new NominalNode(child, this) );
			}

			// The total line's figures come from getCurrent and getYtd. Because those caches were
			// just cleared, the figures are freshly computed for this node.
			if (children.size() != 0)
			{
				NominalNode totalline = new NominalNode(null, this);
				totalline.setDesc("Total for " + nominal.getDescription() );
				totalline.setCurrent( getCurrent() );
				totalline.setYtd( getYtd() );

				children.add( totalline );
			}
		}
		
		private Vector getChildren()
		{
			// A total line always reports no children; each call gives it a new empty vector.
			if (nominal == null)
			{				
				children = new Vector();		
				return children;
			}

			// The list is built lazily on the first request and reused until reload replaces it.
			if (children == null)
			{
				children = new Vector();			
				Iterator it = Nominal.getSubsidiaries(nominal.getCod());			
				while (it.hasNext())
				{
					Nominal child = (Nominal) it.next();

					children.add( new NominalNode(child, this) );
				}
				
				if (children.size() != 0)
				{
					NominalNode totalline = new NominalNode(null, this);
					totalline.setDesc("Total for " + nominal.getDescription() );
					totalline.setCurrent( getCurrent() );
					totalline.setYtd( getYtd() );

					children.add( totalline );
				}
			}
			

			return children;
		}
		
		/**
		 * Cached after the first read until reload clears it. For a total line it returns the
		 * value set by setCurrent.
		 */
		private BigDecimal getCurrent() 
		{
			if (current == null)
				current = nominal.curBalance(fromPeriod, toPeriod, costcentre);
			
			return current;
		}
		
		private String getDesc() 
		{
			// Format is "code - description", with the currency id in brackets when it differs
			// from the home currency. Total lines get their text from setDesc, so they do not
			// reach the null check.
			if (desc == null)
			{
				if (nominal == null)
					throw new JDataRuntimeException("Null Nominal/Null Description");

				desc = nominal.getCod() + " - " + nominal.getDescription();		

				if (!nominal.getCurrencyId().equals(SystemConfiguration.getHomeCurrency()))
					desc += " (" + nominal.getCurrencyId() + ")";
			}
			return desc;
		}
		
		private void setDesc(String description) 
		{
			desc = description;
		}
		
		private BigDecimal getYtd() 
		{
			if (ytd == null)
				ytd = nominal.ytdBalance(fromPeriod, toPeriod, costcentre);

			return ytd;
		}

		
		private void setYtd(BigDecimal value) 
		{
			ytd = value;
		}
		
		private void setCurrent(BigDecimal value) 
		{
			current = value;
		}
		
		@Override
		public String toString() 
		{
			return this.getDesc();
		}

		public Enumeration children() 
		{
		    return Collections.enumeration(getChildren());
		}
        /**
         * Only nodes that wrap a nominal allow children.
         */
        public boolean getAllowsChildren()
        {
        	return (nominal==null ? false : true);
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
        	return this.parent;
        }
		/**
		 * A total line is always a leaf; a nominal node is a leaf when it has no subsidiaries.
		 */
		public boolean isLeaf() 
		{
			return (nominal == null || getChildren().size() == 0);
		}		
		


		public boolean isReservedAcc()
		{
			// The account counts as reserved when the lookup succeeds; JDataNotFoundException
			// means it is not reserved.
			try
			{
				ReservedAccount.findByAccountCode( nominal.getCod() );
				return true;
			}
			catch (JDataNotFoundException e)
			{
				return false;
			}
		}


		public boolean isDeleteable() 
		{
			// Requires a leaf whose cached current balance is loaded and equal to zero. compareTo
			// treats 0.00 and 0 as equal, and a balance never loaded gives false. Because of the
			// short-circuit order, the two database checks run only after the cheaper checks pass.
			return isLeaf() && current != null && Helper.ZERO.compareTo( current ) == 0
							&& !isReservedAcc()
							&& !hasTransactions();
		}
		
		
		/**
		 * Has transactions ?
		 */
		public boolean hasTransactions()
		{
			PreparedStatement s = null;
			ResultSet r = null;
			
			try
			{
				// Counts the nltrans rows for this code; any non-zero count means the nominal has
				// transactions.
				s = DBConnection.getConnection().prepareStatement(
					"select count(*) from nltrans where cod=?"
				);
				
				s.setString(1, nominal.getCod());
				
				r = s.executeQuery();
				
				r.next();
				
				return r.getInt(1) != 0;
			}
			catch (SQLException e)
			{
				e.printStackTrace();
				throw new JDataRuntimeException("Error retrieving transaction count", e);
			}
			finally
			{
				Helper.close(r);
				Helper.close(s);
			}
		}


		public String debug()
		{
			// Shows "????" as the code for a total line.
			return "[cod='" + (nominal != null ? nominal.getCod() : "????")
				+ "'; bal=" + current + "; ytd=" + ytd + "]";	
		}
	}
}
