/*
 * Presents the nominal accounts below one root code as a three-column tree table of description,
 * current balance and year-to-date balance, over a period range and an optional cost centre. Each
 * NominalNode loads its figures and builds its child nodes when it is constructed, so creating the
 * root loads the whole subtree. run does this under a progress monitor: it reports the row count
 * of the nominal table as the total, then rebuilds the root, and each node created advances the
 * shared nominalsLoaded counter. After an add or a delete, reload rebuilds one node, refreshes the
 * total lines of its ancestors and fires a structure change for its path.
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

/**
 * TreeTableModel for a View on the Nominal Codes
 */
public class NominalTTModel extends AbstractTreeTableModel implements TreeTableModel, IMonitorableTask
{

	/**
	 * The period range is passed to every balance query, and the node constructor rejects a null
	 * at either end.
	 */
	private Period fromPeriod;
	private Period toPeriod;
	/**
	 * Passed unchanged to curBalance and ytdBalance; it stays null unless a constructor supplies
	 * one.
	 */
	private String costcentre = null;
	private String code;
	private IProgressMonitor monitor;
	/**
	 * Counts the nodes built during run, total lines included; every node of this model increments
	 * it through the outer instance.
	 */
	private int nominalsLoaded;

    /**
     * Headers are indexed in the same order as cTypes and the cases in getValueAt.
     */
    static protected String	[]	cNames = {
        "Name",
        "Current",
        "Ytd"
    };

    /**
     * Column 0 is typed as TreeTableModel rather than String; the two balance columns are
     * BigDecimal.
     */
    static protected Class[]  cTypes = {
        TreeTableModel.class, BigDecimal.class, BigDecimal.class
    };	
	
	/**
	 * Nominal Model
	 */
	public NominalTTModel(String code, Period toPeriod, String cc)
	{
		// The single-period form uses toPeriod for both ends and builds no root here, so run must
		// be called before the tree has content.
		super(null);
		this.code = code;
		this.fromPeriod = toPeriod;
		this.toPeriod = toPeriod;
		this.costcentre = cc;			
	}

	/**
	 * Nominal Model
	 */
	public NominalTTModel(String code, Period fromPeriod, Period toPeriod, String cc)
	{
		super(null);
		this.code = code;
		this.fromPeriod = fromPeriod;
		this.toPeriod = toPeriod;
		this.costcentre = cc;
		
		// Building the root loads the entire subtree at once, with no monitor set.
		Nominal nomroot = Nominal.findbyPK(code);
		root = new NominalNode(nomroot, null);
	}	
	
	/**
	 * Run the full tree load
	 * <p>
	 */
	public void run(IProgressMonitor monitor) 
	{
		// The monitor is stored first because node initialisation reads it to report progress.
		this.monitor = monitor;
		handleLoadingFullTree();
	}

	private void handleLoadingFullTree() 
	{
		setupProgressMonitor();
		loadNominalCodes();
		monitor.taskFinished();
	}
	
	/**
	 * Starts the progress monitor
	 */
	private void setupProgressMonitor() 
	{
		// The total is the row count of the whole nominal table, so when the root is a sub-account
		// the work done can finish below it.
		monitor.taskStarted("Loading Nominal Accounts ... ", handleGetCountOfNominalCodes());
		nominalsLoaded = 0;
		monitor.setWorkDone(nominalsLoaded);
	}
	
	/**
	 * Builds the tree from the root nominal code.
	 */
	private void loadNominalCodes()
	{
		// This replaces any existing root, and node construction recurses through every
		// subsidiary, so all of the loading happens in this call.
		Nominal nomroot = Nominal.findbyPK(code);
		root = new NominalNode(nomroot, null);
	}

	/**
	 * Wrapper for getCountOfNominalCodes functionality
	 */
	private int handleGetCountOfNominalCodes()
	{
		try 
		{
			return getCountOfNominalCodes();
		}
		catch (SQLException ex)
		{
			// Wrapped unchecked because run declares no checked exceptions.
			throw new RuntimeException("Failed to get Count of Nominal Codes ", ex);
		}
	}	
		
	private int getCountOfNominalCodes() throws SQLException
	{		
		PreparedStatement stat =  DBConnection.getConnection().prepareStatement("select count(*) as cnt from nominal");
		ResultSet resultSet = stat.executeQuery();
		// count(*) returns exactly one row, so one next() positions on it.
		resultSet.next();
		return resultSet.getInt("cnt");
	}
	
	public int getChildCount(Object node) 	
	{
	    return ((NominalNode)node).getChildCount();
	}

	public Object getChild(Object node, int index)
	{
	    NominalNode nnode = (NominalNode)node;
	    // Reads the children field directly; it is filled because initialize calls getChildren
	    // when each node is constructed.
	    return nnode.children.get(index);
	}
	
	public boolean isLeaf(Object node)
	{
	    NominalNode nnode = (NominalNode)node;
	    return nnode.isLeaf();
	}
    
	public boolean isDeleteable(Object node)
	{
	    if(node == null)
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
    
	/**
	 * Total-line nodes have no nominal and show the values set on them. Any column outside 0 to 2
	 * returns null.
	 */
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
	 * The parent is reloaded so the removed child disappears; a node with no parent causes no
	 * reload.
	 */
	public void nominalDeleted(Object aNode)
	{
	    NominalNode nnode  = (NominalNode)aNode;
	    NominalNode parent = (NominalNode)nnode.getParent();

	    if(parent != null)
	    {
	        reload(parent);
	    }
	}
    
	public void nominalAdded(Object parentNode)
	{
	    NominalNode nParentNode = (NominalNode)parentNode;
	    if(nParentNode != null)
	    {
	        reload(nParentNode);
	    }
	}    
	
	/**
	 * Rebuilds the node's children from the database, then refreshes each ancestor so its total
	 * line shows fresh balances, then fires one structure change carrying the full path.
	 */
	public void reload(Object node)
	{
	    NominalNode nnode = (NominalNode)node;
	    nnode.reload();
	    // For a path [root, A, B] with B reloaded, root and A are refreshed and B is skipped.
	    TreeNode [] ptr = getPathToRoot(nnode, 0);

		if (ptr != null)
		{
	    	for(int i=0;i<ptr.length;i++)
	    	{
	    	    if(ptr[i] != nnode)
	    	    {
	    	        ((NominalNode)ptr[i]).refresh();
	    	    }
	    	}
		}
	    
	    if (nnode != null)
	    	this.fireTreeStructureChanged(this, ptr, null, null);
	}	
	
	/**
	 * Builds the parents of node up to and including the root node, where the 
	 * original node is the last element in the returned array. The length 
	 * of the returned array gives the node's depth in the tree.
	 * 
	 * @param aNode the TreeNode to get the path for
	 */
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
	 * @param depth  an int used to size the returned array when aNode is null
	 * @return an array of TreeNodes giving the path from the root to the
	 *         specified node 
	 */
	protected TreeNode[] getPathToRoot(Object aNode, int depth)
	{
		// For a node N whose parent is P under root R, the loop pushes N, P, R and the pops give
		// [R, P, N]. A null node gives null when depth is 0, otherwise an array of depth nulls.
		TreeNode[] retNodes;	
	
		if(aNode == null)
		{
			if(depth == 0)
			    return null;
			else
			    retNodes = new TreeNode[depth];
		}
		else
		{
	    	Stack path = new Stack();

	    	while(aNode != null)
	    	{
	    	    path.push(aNode);
	    	    aNode = ((TreeNode)aNode).getParent();
	    	}

	    	retNodes = new TreeNode[path.size()];
	    
	    	int ndx = 0;
	    	while(!path.isEmpty())
	    	{
				TreeNode node = (TreeNode)path.pop();
	    	    retNodes[ndx++] = node;
	    	}
		}

		return retNodes;
	}	
	
	
    /**
     * A node either wraps a Nominal or, with nominal null, is a synthetic total line added as the
     * last child of a parent that has subsidiaries. It reads the outer model's periods, cost
     * centre and monitor.
     */
    public class NominalNode implements TreeNode
    {
        private Nominal        nominal    =  null; // The Nominal at this node.
        private Vector         children   =  null;
        /**
         * current, ytd and desc stay null until first computed and are then cached; children stays
         * null until getChildren.
         */
        private BigDecimal     current    =  null;
        private BigDecimal     ytd        =  null;
        private String         desc       =  null;
        private TreeNode	   parent     =  null;
        
        
		private NominalNode(Nominal nom, TreeNode parent) 
        {
			this.parent = parent;
			nominal = nom;		
			
			// Both periods are checked before initialize because its balance queries use them.
			if (fromPeriod == null)
				throw new JDataRuntimeException("Null From Period");
				
			if (toPeriod == null)
				throw new JDataRuntimeException("Null To Period");
			
			initialize();
        }
        
        /**
         * Progress advances once for every node, total lines included, and the getChildren call
         * recursively constructs the whole subtree.
         */
        private void initialize()
        {
			// No monitor is set when the tree is built directly in the constructor
			if (monitor != null)
				monitor.setWorkDone(++nominalsLoaded);
			
            // Populate the values right now. If this is stopping us
            // from being lazy then comment out the lines below.
            
            getCurrent();
            getDesc();
            getYtd();
            getChildren();
        }
        
        /**
         * The fresh figures go only into the last child, the total line; this node's own cached
         * current and ytd are left unchanged.
         */
        private void refresh()
        {
		    BigDecimal current = nominal.curBalance(fromPeriod, toPeriod, costcentre);
		    BigDecimal ytd     = nominal.ytdBalance(fromPeriod, toPeriod, costcentre);
	
		    if(children != null)
		    {
		        if(children.size() > 0)
		        {
		            //
		            // The totals line is the last line
		            //
		            NominalNode totalNode = (NominalNode)children.lastElement();
		            totalNode.current = current;
		            totalNode.ytd     = ytd;
		        }
		    }
	    }

        /**
         * Re-reads the nominal by its code, clears the cached values and replaces all child nodes
         * with new ones, so the old child objects are dropped.
         */
        private void reload()
        {
			if (nominal != null)
				nominal = Nominal.findbyPK(nominal.getCod());
			
            desc       =  null;
            current    =  null;
            ytd        =  null;
            children   =  new Vector();
            
            if(nominal == null)
			{
                return;
            }
            
            children = new Vector();

			Iterator it = Nominal.getSubsidiaries(nominal.getCod());	
			
			while (it.hasNext())
			{
				Nominal child = (Nominal)it.next();
				children.add(new NominalNode(child, this));
			}
			
			// A total line is added only when there is at least one subsidiary, so leaf accounts
			// have none.
			if(children.size() != 0)
			{
		    	NominalNode totalline = new NominalNode(null, this);
		    	totalline.setDesc("Total for " + nominal.getDescription());
		    	// The caches were cleared above, so these calls query the balances again, and the
		    	// total line shows the parent account's own figures.
		    	totalline.setCurrent(getCurrent());
		    	totalline.setYtd(getYtd());
				children.add(totalline);
			}
        }

        private Vector getChildren()
        {
			// A total line gets a new empty vector on each call, so it is always a leaf.
			if(nominal == null)
			{
			    children = new Vector();
			    return children;
			}
			
        	// Children are built once and cached; after that only reload rebuilds them.
        	if(children == null)
        	{
				children = new Vector();
				
				Iterator it = Nominal.getSubsidiaries(nominal.getCod());
				
				while (it.hasNext())
				{
					Nominal child = (Nominal)it.next();
					children.add(new NominalNode(child, this));
				}
				
				if(children.size() != 0)
				{
					NominalNode totalline = new NominalNode(null, this);
		    		totalline.setDesc("Total for " + nominal.getDescription());
		    		totalline.setCurrent(getCurrent());
		    		totalline.setYtd(getYtd());
					children.add(totalline);
				}					
			}
			return children;
        }

        private BigDecimal getCurrent()
        {
			// The balance is queried once and cached. A total line never queries and keeps
			// whatever setCurrent gave it.
			if(current == null  &&  nominal != null)
			    current = nominal.curBalance(fromPeriod, toPeriod, costcentre);

			return current;
        }

        private String getDesc()
        {
            if(desc == null  &&  nominal != null)
            {
                if(nominal == null)
				{
					throw new JDataRuntimeException("Null Nominal/Null Description");
				}
				else
				{
	    	    	desc = nominal.getCod() + " - " + nominal.getDescription();
	    	    
	    	    	// The currency code is added only for accounts not in the home currency,
	    	    	// giving for example "1200 - Bank (USD)".
	    	    	if(! nominal.getCurrencyId().equals(SystemConfiguration.getHomeCurrency()))
	    	    	    desc += " (" + nominal.getCurrencyId() + ")";
				}
            }
            return desc;
        }
        
        private void setDesc(String description)
        {
            desc = description;
        }
        
        private BigDecimal getYtd()
        {
			if(ytd == null  &&  nominal != null)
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
        
        public String toString()
        {
            return getDesc();
        }
        
        //
        // TreeNode
        //
        
        public Enumeration children()
        {
            return Collections.enumeration(getChildren());
        }
    
        public boolean getAllowsChildren()
        {
            // Only nodes that wrap a nominal allow children.
            return nominal != null;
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
            // True for total lines and for accounts with no subsidiaries.
            return (nominal == null) || (getChildren().size() == 0);
        }
        
        public boolean isReservedAcc()
        {
            // An account is reserved when the lookup returns without throwing; a not-found
            // exception means it is not reserved. This needs a nominal, which isDeleteable checks
            // first.
            try{
                ReservedAccount.findByAccountCode(nominal.getCod());
                return true;
            }
            catch(JDataNotFoundException e){
                return false;
            }
        }
        
        public boolean isDeleteable()
        {
            // The conditions short-circuit from cheapest to the database checks. The balance must
            // already be loaded and numerically zero, and compareTo treats 0.00 as equal to zero.
            return    (isLeaf() == true) 
                   && (nominal != null)
                   && (current != null)
                   && (Helper.ZERO.compareTo(current) == 0)
                   && (!isReservedAcc())
                   && (!hasTransactions());
        }
        
        
        public boolean hasTransactions(){
            PreparedStatement s = null;
            ResultSet r = null;
            try{
                // Any nltrans row for the code blocks deletion, and the finally block closes the
                // result set and the statement.
                s = DBConnection.getConnection().prepareStatement("select count(*) from nltrans where cod=?");
                s.setString(1, nominal.getCod());
                r = s.executeQuery();
                r.next();
                return r.getInt(1) != 0;
            } catch (SQLException e) {
                throw new JDataRuntimeException("Error retrieving transaction count", e);
            } finally {
                Helper.close(r);
                Helper.close(s);
            }
        }

        public String debug()
        {
	        // A total line has no code, so it prints "????".
	        return "[cod='"+ (nominal != null ? nominal.getCod() : "????") +"'; bal=" + current + "; ytd="+ytd+"]";
        }
    
        
    }
	
}
