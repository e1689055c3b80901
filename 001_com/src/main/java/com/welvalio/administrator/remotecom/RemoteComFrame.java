/*
 * Shows the serial ports that RemoteComPort reports as a Swing tree inside an internal frame,
 * grouped either by port (COM mode) or by host address (IP mode). refresh picks the builder for
 * the current mode; each builder creates a fresh model and fills two maps. The static
 * remoteComNumberHash maps port nodes to their port numbers, and productHash maps host nodes to
 * their addresses. Key, mouse and popup-menu handlers read those maps to open, add or delete
 * ports, and then patch the tree in place through addCom and deleteCom. refreshStatus rewrites
 * labels and status leaves without rebuilding the tree, so it depends on the layout the builders
 * produce, with the status leaf placed last under each port node.
 */
package com.welvalio.administrator.remotecom;

import com.welvalio.administrator.PictureAdministrator;
import com.welvalio.administrator.gui.GuiUtility;

import java.awt.Image;
import java.awt.image.ImageProducer;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.Administrator;

 /**
  * Internal frame that owns the port tree and listens to its own tree for mouse, key and selection
  * events; the listeners are attached to each new tree in refresh, not here.
  */
 public  class RemoteComFrame extends javax.swing.JInternalFrame implements java.awt.event.MouseListener  , java.awt.event.KeyListener  , javax.swing.event.TreeSelectionListener  
{
	/**
	 * Desktop layer at which port windows opened from this frame are added, so they are stacked
	 * apart from the default layer.
	 */
	protected static final Integer DOCLAYER = new Integer(10);

	/**
	 * Every label, tooltip and dialog text comes from this bundle; tooltips whose bundle value is
	 * empty are set to null, so no tooltip is shown.
	 */
	static java.util.ResourceBundle remoteComFrameBundle = java.util.ResourceBundle.getBundle("com.welvalio.administrator.remotecom.RemoteComFrameBundle"); 

	/**
	 * Port tree node to Integer port number. It is static, so every frame shares it, and each
	 * refresh replaces it. In IP mode one pool port has a node under each member host, so several
	 * keys can hold the same number.
	 */
	private static Hashtable remoteComNumberHash = new Hashtable();
	/**
	 * Host branch node to its address string, as shown after the "IP " prefix in the node label;
	 * the Delete and Insert keys use it to recognise host nodes.
	 */
	Hashtable productHash = new Hashtable() ;
	
	
	/**
	 * Packed version from the native library: the top byte is the major number, the next two bytes
	 * are minor and patch, and the low byte is not shown.
	 */
	int version;

	/**
	 * Starts in IP mode, matching modeIPCheckItem being preselected in the constructor.
	 */
	private int mode_viewing = MODE_VIEWING_IP;
	public static final String DEFAULT_TITLE = "RemoteCom";
	
	private static final int MODE_VIEWING_COM=1;
	private static final int MODE_VIEWING_IP=2;

	/**
	 * Set by addNotify after the one-time inset adjustment, so that later addNotify calls leave
	 * sizes and positions alone.
	 */
	boolean fComponentsAdjusted = false;
	JScrollPane scrollPane = new JScrollPane();
	JTree comTree = new JTree();
	JPopupMenu popupMenu = new JPopupMenu();
	JMenuItem refreshItem = new JMenuItem();
	JMenuItem expandAllItem = new JMenuItem();
	JMenuItem collapseAllItem = new JMenuItem();
	JSeparator JSeparator1 = new JSeparator();
	JCheckBoxMenuItem modeIPCheckItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem modeCOMCheckItem = new JCheckBoxMenuItem();
	
/**
 * Builds the frame and its popup menu from the bundle, reads the native version into the title,
 * builds the first tree, and then wires the menu listeners.
 */
public RemoteComFrame()
{
    super();
	setIconifiable(true);
	setMaximizable(true);
	setTitle(remoteComFrameBundle.getString("RemoteComFrame_title"));
	setResizable(true);
	setClosable(true);
	// The ternary turns an empty bundle string into null, which removes the tooltip instead of
	// showing an empty one.
	setToolTipText(remoteComFrameBundle.getString("RemoteComFrame_toolTipText").length()!=0?remoteComFrameBundle.getString("RemoteComFrame_toolTipText"):null);
	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	getContentPane().setLayout(new java.awt.BorderLayout(0,0));
	setSize(500,300);
	scrollPane.setOpaque(true);
	scrollPane.setToolTipText(remoteComFrameBundle.getString("scrollPane_toolTipText").length()!=0?remoteComFrameBundle.getString("scrollPane_toolTipText"):null);
	getContentPane().add("Center", scrollPane);
	scrollPane.setBounds(0,0,200,100);
	comTree.setRowHeight(20);
	comTree.setRootVisible(false);
	comTree.setToolTipText(remoteComFrameBundle.getString("comTree_toolTipText").length()!=0?remoteComFrameBundle.getString("comTree_toolTipText"):null);
	scrollPane.getViewport().add(comTree);
	comTree.setBounds(0,0,200,40);
	popupMenu.setLabel(remoteComFrameBundle.getString("popupMenu_label"));
	popupMenu.setToolTipText(remoteComFrameBundle.getString("popupMenu_toolTipText").length()!=0?remoteComFrameBundle.getString("popupMenu_toolTipText"):null);
	refreshItem.setText(remoteComFrameBundle.getString("refreshItem_text"));
	refreshItem.setActionCommand(remoteComFrameBundle.getString("refreshItem_actionCommand"));
	refreshItem.setToolTipText(remoteComFrameBundle.getString("refreshItem_toolTipText").length()!=0?remoteComFrameBundle.getString("refreshItem_toolTipText"):null);
	popupMenu.add(refreshItem);
	expandAllItem.setText(remoteComFrameBundle.getString("expandAllItem_text"));
	expandAllItem.setActionCommand(remoteComFrameBundle.getString("expandAllItem_actionCommand"));
	expandAllItem.setToolTipText(remoteComFrameBundle.getString("expandAllItem_toolTipText").length()!=0?remoteComFrameBundle.getString("expandAllItem_toolTipText"):null);
	popupMenu.add(expandAllItem);
	collapseAllItem.setText(remoteComFrameBundle.getString("collapseAllItem_text"));
	collapseAllItem.setActionCommand(remoteComFrameBundle.getString("collapseAllItem_actionCommand"));
	collapseAllItem.setToolTipText(remoteComFrameBundle.getString("collapseAllItem_toolTipText").length()!=0?remoteComFrameBundle.getString("collapseAllItem_toolTipText"):null);
	popupMenu.add(collapseAllItem);
	JSeparator1.setToolTipText(remoteComFrameBundle.getString("JSeparator1_toolTipText").length()!=0?remoteComFrameBundle.getString("JSeparator1_toolTipText"):null);
	popupMenu.add(JSeparator1);
	modeIPCheckItem.setSelected(true);
	modeIPCheckItem.setToolTipText(remoteComFrameBundle.getString("modeIPCheckItem_toolTipText").length()!=0?remoteComFrameBundle.getString("modeIPCheckItem_toolTipText"):null);
	modeIPCheckItem.setText(remoteComFrameBundle.getString("modeIPCheckItem_text"));
	modeIPCheckItem.setActionCommand(remoteComFrameBundle.getString("modeIPCheckItem_actionCommand"));
	popupMenu.add(modeIPCheckItem);
	modeCOMCheckItem.setToolTipText(remoteComFrameBundle.getString("modeCOMCheckItem_toolTipText").length()!=0?remoteComFrameBundle.getString("modeCOMCheckItem_toolTipText"):null);
	modeCOMCheckItem.setText(remoteComFrameBundle.getString("modeCOMCheckItem_text"));
	modeCOMCheckItem.setActionCommand(remoteComFrameBundle.getString("modeCOMCheckItem_actionCommand"));
	popupMenu.add(modeCOMCheckItem);
	// Native call; it has to come before the title is built, because the title shows the version.
	version = rcomGetVersion();


	// Worked example: a version of 0x01020300 gives major 0x01020300>>24 = 1, (>>16)&0xff = 2 and
	// (>>8)&0xff = 3, so the title ends in " v1.2.3".
	this.setTitle(new String(remoteComFrameBundle.getString("RemoteComFrame_title")+
							new StringBuffer(" v").
							append((version>>24)).
							append(".").
							append((version>>16) & 0xff).
							append(".").
							append((version>>8) & 0xff)));


	// Replaces the comTree created at field initialisation with a tree built from the current port
	// list, and attaches the tree listeners to it.
	refresh();
	
	// One shared listener sends each menu item's action to its handler by comparing the event
	// source.
	SymAction lSymAction = new SymAction();
	refreshItem.addActionListener(lSymAction);
	expandAllItem.addActionListener(lSymAction);
	collapseAllItem.addActionListener(lSymAction);
	modeIPCheckItem.addActionListener(lSymAction);
	modeCOMCheckItem.addActionListener(lSymAction);
	popupMenu.addPopupMenuListener(new RcomPopupListener());
	// Frame icon is loaded through loadImage, which falls back to a toolkit file lookup if the
	// class resource cannot be read.
	this.setFrameIcon(new ImageIcon(loadImage(PictureAdministrator.REMOTECOMFRAME_MAIN_ICON)));
	// Final size; it overrides the 500x300 set earlier in the constructor.
	this.setSize(300,300);
}
/**
 * Same frame as the no-argument constructor, with its versioned title replaced by the given one.
 */
public RemoteComFrame(String title)
{
	this();
	setTitle(title);
}

/**
 * Adds one port to the existing tree without a full rebuild, using the layout of the current
 * viewing mode.
 */
public void addCom(int comNumber)
{
	if (mode_viewing == MODE_VIEWING_COM)
	{
		addCom_COMMode(comNumber);
	}
	else
	{
		addCom_IPMode(comNumber);
	}
}
/**
 * Adds one plain port under the branch for its host, creating and registering that branch if none
 * is labelled with the address.
 */
private void addComVirtual_IPMode(int comNumber,RemoteComPort comPort)
{
	RemoteComPort com = comPort ;
	boolean found = false;

		String comLeaf = null;
		String ipLeaf = null;
		String ipBranch = null;
		String ipStatus = null;
		
	DefaultTreeModel dtm = (DefaultTreeModel) comTree.getModel();
	DefaultMutableTreeNode host_node = null;
	
	// Looks for an existing host branch by comparing node labels with "IP " plus the port's
	// address, so ports on the same host share one branch.
	Enumeration e=productHash.keys();
	while(e.hasMoreElements())
	{
		 host_node = (DefaultMutableTreeNode)e.nextElement();
		if(host_node.toString().equals("IP "+com.getIPAddress()))
		{
			found = true;
			break;
		}
	}

	// No branch matched, so a new host branch is appended at the end of the root and registered in
	// productHash, which makes it deletable and usable for Insert.
	if(!found)
	{
	
		
		ipBranch = new StringBuffer("IP ").append(com.getIPAddress()).toString();
		host_node = new DefaultMutableTreeNode(ipBranch) ;
		dtm.insertNodeInto(host_node,(MutableTreeNode)dtm.getRoot(), dtm.getChildCount(dtm.getRoot()));
		productHash.put(host_node,com.getIPAddress());
	}
	
	
	DefaultMutableTreeNode object = null;
	DefaultMutableTreeNode objectIPLeaf = null;
	
		// Port node label is "COM" plus the number; encrypted ports get a " (Crypt.: mode)"
		// suffix, which the renderer reads to choose the crypt icon.
		comLeaf = new StringBuffer("COM").append(com.comNumber).toString() ;
		Administrator.debug(new StringBuffer("creation de com : ").append(com.isComCrypt()).toString());
		if (com.isComCrypt())
		{
			comLeaf = new StringBuffer(comLeaf).append(" (Crypt.: ").append(com.getCryptoModeString()).append(")").toString() ;
		}
		
		
		object = new DefaultMutableTreeNode( new String(comLeaf));
		// Registering the node is what lets deleteCom, refreshStatus, setClosed and double-click
		// find this port.
		remoteComNumberHash.put(object,new Integer(com.comNumber));
		dtm.insertNodeInto(object,host_node, dtm.getChildCount(host_node));
	
		// Child 0 is the "address (host port)" info leaf and child 1 the status leaf;
		// refreshStatus rewrites the last child, so the status leaf must stay last.
		ipLeaf = new StringBuffer(String.valueOf(com.getIPAddress())).append(" (").append(com.getHostPort()).append(")").toString();
		objectIPLeaf = new DefaultMutableTreeNode(new String(ipLeaf));
		dtm.insertNodeInto(objectIPLeaf,object, 0);		
		DefaultMutableTreeNode objectIpStatus = null;
		ipStatus = new StringBuffer(remoteComFrameBundle.getString("Status")).append(RemoteComPort.getStatusString(com.getStatus())).toString() ;
		objectIpStatus = new DefaultMutableTreeNode( new String(ipStatus));
		dtm.insertNodeInto(objectIpStatus,object, 1);
	
}
/**
 * COM-mode insertion: appends one top-level port node whose children depend on whether the port is
 * a pool.
 */
private void addCom_COMMode(int comNumber){
	String[] item;
	int i=0;
	
	String comLeaf = null;

	String status = null;
	
	// Port state is read through a new RemoteComPort built from the number alone.
	RemoteComPort com = new RemoteComPort(comNumber);
	
	DefaultTreeModel dtm = (DefaultTreeModel) comTree.getModel();

	
	DefaultMutableTreeNode object = null;
	
	comLeaf = new StringBuffer("COM").append(com.comNumber).toString() ;
	// isPoolOfCom() == 0 is a pool with a name, > 0 is labelled with the bundle's No_Pool text,
	// and a negative value is a plain port, which can carry a crypto suffix.
	if (com.isPoolOfCom()==0)
	{
	  comLeaf = new StringBuffer(comLeaf).append(" (Pool : ").append(com.getNameOfPool()).append(")").toString() ;
	}
	else if (com.isPoolOfCom()>0)
	{
	  comLeaf = new StringBuffer(comLeaf).append(" (Pool : ").append(remoteComFrameBundle.getString("No_Pool")).append(")").toString() ;
	}
	else if (com.isComCrypt())
	{
		comLeaf = new StringBuffer(comLeaf).append(" (Crypt.: ").append(com.getCryptoModeString()).append(")").toString() ;
	}
	
	object = new DefaultMutableTreeNode(comLeaf);
	remoteComNumberHash.put(object,new Integer(com.comNumber));
	dtm.insertNodeInto(object,(MutableTreeNode)dtm.getRoot(), dtm.getChildCount(dtm.getRoot()));
	// A pool node lists one leaf per pool item; the status leaf then goes at index i, which equals
	// the item count after the loop, so it comes last.
	if (com.isPoolOfCom()==0)
	{
	  item = com.getListOfItemPool();
	  for(i=0;i<item.length;i++)
	  {
	  	DefaultMutableTreeNode objectLeaf = new DefaultMutableTreeNode(item[i]); 
	  	dtm.insertNodeInto(objectLeaf,object, i);
	  }
	  DefaultMutableTreeNode objectStatus = null;
	  status = new StringBuffer(remoteComFrameBundle.getString("Status")).append(RemoteComPort.getStatusString(com.getStatus())).toString() ;
	  objectStatus = new DefaultMutableTreeNode(new String(status));
	  dtm.insertNodeInto(objectStatus, object, i);
	  
	}
	else 
	{
		// Any other port (plain or No_Pool) gets an address leaf at 0 and the status leaf at 1.
		String ipLeaf = new StringBuffer("IP ").append(com.getIPAddress()).append(" (").append(com.getHostPortString()).append(")").toString();
		DefaultMutableTreeNode objectIPLeaf = new DefaultMutableTreeNode(ipLeaf);
		dtm.insertNodeInto(objectIPLeaf,object, 0);
		DefaultMutableTreeNode objectIpStatus = null;
		status = new StringBuffer(remoteComFrameBundle.getString("Status")).append(RemoteComPort.getStatusString(com.getStatus())).toString() ;
		objectIpStatus = new DefaultMutableTreeNode( new String(status));
		dtm.insertNodeInto(objectIpStatus,object, 1);
	}
	 
}
/**
 * IP-mode insertion: plain ports go to addComVirtual_IPMode, a pool port is placed under every
 * member host, and a No_Pool port gets its own branch.
 */
private void addCom_IPMode(int comNumber){
	boolean found = false;
	int i,j;

		String comLeaf = null;
		String ipBranch = null;
		String ipStatus = null;
		
	RemoteComPort com = new RemoteComPort(comNumber);
	DefaultTreeModel dtm = (DefaultTreeModel) comTree.getModel();
	DefaultMutableTreeNode host_node = null;
	
	
	
	// A negative pool code means a plain port with a single host.
	if (com.isPoolOfCom()<0)
	{
		addComVirtual_IPMode(comNumber,com);
	}
	else
	{
		if (com.isPoolOfCom()==0) 
		{
			// Every pool port is given viewing mode CONFIG_POOL before its lists are read, as in the tree
			// builders.
			com.setViewingMode(RemoteComPort.CONFIG_POOL);

			String[] ipItem = com.getListOfIPItemPool();

			int length = ipItem.length;

			// For each member address, finds or creates the host branch, then appends a separate
			// pool node to it, so one port number appears under several hosts.
			for (i = 0; i < length; i++){
				found = false;
				host_node = null;
				// Linear search over host nodes by label; found must be reset on each pass so a
				// match for an earlier address does not carry over.
				Enumeration e=productHash.keys();
				while(e.hasMoreElements())
				{
					 host_node = (DefaultMutableTreeNode)e.nextElement();
					if(host_node.toString().equals("IP "+ipItem[i]))
					{
						found = true;
						break;
					}
				}

				if(!found)
				{
					ipBranch = new StringBuffer("IP ").append(ipItem[i]).toString();
					host_node = new DefaultMutableTreeNode(ipBranch) ;
					dtm.insertNodeInto(host_node,(MutableTreeNode)dtm.getRoot(), dtm.getChildCount(dtm.getRoot()));
					productHash.put(host_node,ipItem[i]);
				}

				DefaultMutableTreeNode objectLeafPool = null;
				String poolLeaf = new StringBuffer("COM").append(com.comNumber).append(" (Pool : ").append(com.getNameOfPool()).append(")").toString();
				objectLeafPool = new DefaultMutableTreeNode(new String(poolLeaf));
				// Each copy is registered with the same number; deleteCom relies on this and
				// repeats until no node holds the number.
				remoteComNumberHash.put(objectLeafPool,new Integer(com.comNumber));
				dtm.insertNodeInto(objectLeafPool,host_node, dtm.getChildCount(host_node));

				String[] item = com.getListOfItemPool();

				int itemLength = item.length;

				for (j = 0; j < itemLength; j++)
				{
					DefaultMutableTreeNode objectLeafIP = new DefaultMutableTreeNode(item[j]);
					dtm.insertNodeInto(objectLeafIP,objectLeafPool, j);
				}
		
				DefaultMutableTreeNode objectIpStatus = null;
				ipStatus = new StringBuffer(remoteComFrameBundle.getString("Status")).append(RemoteComPort.getStatusString(com.getStatus())).toString() ;
				objectIpStatus = new DefaultMutableTreeNode( new String(ipStatus));
				// Status leaf placed after the itemLength item leaves, keeping it last for
				// refreshStatus.
				dtm.insertNodeInto(objectIpStatus,objectLeafPool, itemLength);
			}
		}
		else 
		{
			com.setViewingMode(RemoteComPort.CONFIG_POOL);


			DefaultMutableTreeNode object = null;
			// A new "IP No_Pool" branch is created on every call, with no search for an existing
			// one, and it is mapped to the port's address in productHash.
			host_node = new DefaultMutableTreeNode(new StringBuffer("IP ").append(remoteComFrameBundle.getString("No_Pool")).toString());
			dtm.insertNodeInto(host_node,(MutableTreeNode)dtm.getRoot(), dtm.getChildCount(dtm.getRoot()));
			productHash.put(host_node,com.getIPAddress());
			comLeaf = new StringBuffer("COM").append(com.comNumber).append(" (Pool : ").append(remoteComFrameBundle.getString("No_Pool")).append(")").toString() ;
			object = new DefaultMutableTreeNode( new String(comLeaf));
			remoteComNumberHash.put(object,new Integer(com.comNumber));
			dtm.insertNodeInto(object,host_node, dtm.getChildCount(host_node));

			DefaultMutableTreeNode objectIpStatus = null;
			ipStatus = new StringBuffer(remoteComFrameBundle.getString("Status")).append(RemoteComPort.getStatusString(com.getStatus())).toString() ;
			objectIpStatus = new DefaultMutableTreeNode( new String(ipStatus));
			// This port node has only the status leaf, at index 0, so it is also the last child.
			dtm.insertNodeInto(objectIpStatus,object, 0);
		}
	}
	
}
/**
 * Grows the frame by its insets and shifts each content component by the top-left inset, only the
 * first time the frame gets a peer.
 */
public void addNotify()
{
    // Size is read before super.addNotify so the insets are added to the size the frame had before
    // it was realised.
    java.awt.Dimension size = getSize();
    super.addNotify();
    if (fComponentsAdjusted) return;
    java.awt.Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    java.awt.Component components[] = getContentPane().getComponents();
    for (int i = 0; i < components.length; i++)
    {
        java.awt.Point p = components[i].getLocation();
        p.translate(insets.left, insets.top);
        components[i].setLocation(p);
    }
    fComponentsAdjusted = true;
}
/**
 * Collapsing a row hides its descendants, so stepping forward from row 0 reaches each top-level
 * row in turn; for example, with hosts A and B both expanded, rows 0 and 1 end up as A and B, both
 * collapsed.
 */
void collapseAllItem_actionPerformed(java.awt.event.ActionEvent event)
{
	int row = 0;
    // Row count is read again on every pass because each collapse shrinks it.
    while (row < comTree.getRowCount())
    {
		comTree.collapseRow(row);
		row++;
	}
}
/**
 * Removes every tree node for a port number, closes the open window titled "COM<n>", and removes a
 * host branch in IP mode once it is empty.
 */
public void deleteCom(int comNumber)
{
	String name;
	Enumeration e=remoteComNumberHash.keys();
	DefaultMutableTreeNode node=null,node2=null;

	// Window title to look for, for example "COM7" for port 7, matching how port windows are
	// identified in setClosed.
	name=new String(new StringBuffer("COM").append(comNumber).toString());

	while(e.hasMoreElements())
	{
		node=(DefaultMutableTreeNode)e.nextElement();
		// Stops at the first node with this number; the end of this method repeats the call for the
		// others. In IP mode its host branch is remembered so it can be removed once it has no
		// children left.
		if ( ((Integer)remoteComNumberHash.get(node)).intValue()==comNumber)
		{
			if (mode_viewing==MODE_VIEWING_IP)
			{
				node2=(DefaultMutableTreeNode)node.getParent();
			}
			((DefaultTreeModel) comTree.getModel()).removeNodeFromParent(node); 
			remoteComNumberHash.remove(node);
			
			break;
		}
	}
	

	// Closes the first internal frame whose title matches; a veto or other failure on close is
	// ignored.
	javax.swing.JInternalFrame internalFrames[] = getDesktopPane().getAllFrames();
	for ( int i = 0; i < internalFrames.length; i++ )
	{
		if ( name.equals( internalFrames[i].getTitle() ) )
		{
			try {
				internalFrames[i].setClosed( true );
			} 
			catch ( Exception exception ) 
			{
			}
			break;
		}
	}
	// node is the last key visited, so this also runs when no key matched; node2 is set only when
	// a node was actually removed in IP mode.
	if(node!=null)
	{
		if (mode_viewing==MODE_VIEWING_IP)
		{
			if(node2!=null)
			{
				if(node2.getChildCount()<=0)
				{
					// deleteProduct matches by label, and node2.toString() is the host label "IP
					// addr", so the empty host branch is found and removed.
					deleteProduct(node2.toString());
				}
			}
		}
	}
	// In IP mode a pool port has a node under each member host; each is removed the same way.
	if (remoteComNumberHash.contains(new Integer(comNumber)))
	{
		deleteCom(comNumber);
	}
}
/**
 * Removes the first host branch whose label equals the given string and drops it from productHash;
 * it returns after one removal.
 */
public void deleteProduct(String product)
{
	Enumeration e=productHash.keys();
	DefaultMutableTreeNode node;
	
	while(e.hasMoreElements())
	{
		node=(DefaultMutableTreeNode)e.nextElement();
		if ( node.toString().equals(product) )
		{
			((DefaultTreeModel) comTree.getModel()).removeNodeFromParent(node); 
			productHash.remove(node); 
			return;
		}
	}
}
public void deleteProduct_COMMode(int comNumber) {
	
}
public void deleteProduct_IPMode(int comNumber) {
	
}
/**
 * Expanding a row inserts its children right after it, so the forward walk reaches them too and
 * the whole tree opens; for example, host A at row 0 expands to show COM3 at row 1, which is then
 * expanded in turn.
 */
void expandAllItem_actionPerformed(java.awt.event.ActionEvent event)
{
	int row = 0;
    // Row count is read again on every pass because each expansion grows it.
    while (row < comTree.getRowCount())
    {
		comTree.expandRow(row);
		row++;
	}
}
private int getModeViewing(){return this.mode_viewing;}
/**
 * Delete removes the selected ports or hosts after confirmation; Insert offers the free port
 * numbers for the selected host and opens a new port window for it. Other keys are ignored.
 */
public void keyPressed(java.awt.event.KeyEvent event)
{
	String name,product;
	TreePath[] paths;
	DefaultMutableTreeNode node,node2;
	java.util.Enumeration e;
	
	if (event.getKeyCode()==java.awt.event.KeyEvent.VK_DELETE)
	{
		// Walks every selected path; a cancel in any confirmation returns at once, so later
		// selections are not processed.
		paths=comTree.getSelectionPaths();
		if (paths==null) return;
		for (int i=0;i<paths.length;i++)
		{
			node=(DefaultMutableTreeNode)paths[i].getLastPathComponent();
			// A port node is recognised by its key in remoteComNumberHash; a host node by its key
			// in productHash. Other nodes, such as info or status leaves, are skipped.
			if ( remoteComNumberHash.containsKey(node))
			{
				try 
				{
					name=remoteComFrameBundle.getString("Delete_COM");
					// The prompt is the bundle's Delete_COM text followed by the port number and "
					// ?".
					if (GuiUtility.showInternalConfirmDialog(getDesktopPane(),
																new String(name+((Integer)remoteComNumberHash.get(node)).intValue()+" ?"),
																remoteComFrameBundle.getString("Delete_a_COM"),
																javax.swing.JOptionPane.OK_CANCEL_OPTION, 
																javax.swing.JOptionPane.QUESTION_MESSAGE)
						!= javax.swing.JOptionPane.OK_OPTION) 
						{
							return;
						}
					// The port is deleted through RemoteComPort first; the tree is patched only if
					// that call did not throw.
					RemoteComPort.delete((Integer)remoteComNumberHash.get(node));
					deleteCom(((Integer)remoteComNumberHash.get(node)).intValue());
				}
				catch(com.welvalio.administrator.remotecom.RemoteComException ex)
				{
					// On a RemoteComException the error is shown and the loop goes on with the
					// next selection.
					GuiUtility.showInternalConfirmDialog(getDesktopPane(),remoteComFrameBundle.getString("Delete_error"),
														remoteComFrameBundle.getString("Delete_a_COM"),
														javax.swing.JOptionPane.DEFAULT_OPTION, 
														javax.swing.JOptionPane.ERROR_MESSAGE);
				}
			}
			else if (productHash.containsKey(node))
			{
				// The prompt shows the host's address taken from productHash.
				product=remoteComFrameBundle.getString("Delete_host");
				if (GuiUtility.showInternalConfirmDialog(getDesktopPane(),new String(product+" "+productHash.get(node)+" ?"),
														remoteComFrameBundle.getString("Delete_a_host"), 
														javax.swing.JOptionPane.OK_CANCEL_OPTION, 
														javax.swing.JOptionPane.QUESTION_MESSAGE)
					!= javax.swing.JOptionPane.OK_OPTION) 
				{
					return;
				}
				// Deleting a host deletes each of its child ports, and the host with its last one; a
				// failure on one port is reported and the loop goes on with the next. The children are
				// copied first, since deleteCom removes them from the host.
				e=java.util.Collections.enumeration(java.util.Collections.list(node.children()));
				while(e.hasMoreElements())
				{
					node2=(DefaultMutableTreeNode)e.nextElement();
					try
					{
						RemoteComPort.delete((Integer)remoteComNumberHash.get(node2));
						deleteCom(((Integer)remoteComNumberHash.get(node2)).intValue());
					}
					catch(com.welvalio.administrator.remotecom.RemoteComException ex)
					{
						GuiUtility.showInternalConfirmDialog(getDesktopPane(),
															new String("COM"+((Integer)remoteComNumberHash.get(node2)).intValue()+" "
																	   +remoteComFrameBundle.getString("Delete_error")
																	   +" \n"+ex.getErrorCodeMsg()),
															remoteComFrameBundle.getString("Delete_a_COM"),
															javax.swing.JOptionPane.DEFAULT_OPTION, 
															javax.swing.JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		return;
	}
	
	// Insert acts on a host node; a selected port node directly under a host is raised to that
	// host.
	if (event.getKeyCode()==java.awt.event.KeyEvent.VK_INSERT)
	{
		paths=comTree.getSelectionPaths();
		if (paths==null) return;
		for (int i=0;i<paths.length;i++)
		{
			node=(DefaultMutableTreeNode)paths[i].getLastPathComponent();
			if (productHash.containsKey(node.getParent()))
			{
				node=(DefaultMutableTreeNode)node.getParent();
			}
			// Only the first selected host is used, since this branch returns after opening the
			// dialog.
			if (productHash.containsKey(node))
			{
				// Numbers in use are collected from the port list and the device list into one
				// set; the stored values are only placeholders.
				int[] openPortsVirtual = com.welvalio.administrator.remotecom.RemoteComPort.getPortList();
				int[] openPortsDirect = com.welvalio.administrator.remotecom.RemoteComPort.getPortDevice();
				java.util.Hashtable openPorts=new java.util.Hashtable();
				for (int i1=0; i1<openPortsVirtual.length; i1++)
				{
					openPorts.put(new Integer(openPortsVirtual[i1]),new Integer(i1));
				}
				for (int i1=0; i1<openPortsDirect.length; i1++)
				{
					openPorts.put(new Integer(openPortsDirect[i1]),new Integer(i1));
				}
				
				
				java.util.Hashtable nameHash=new java.util.Hashtable();
				
				java.util.Vector nameList=new java.util.Vector();
				
				// Candidates are 2 up to MAX_COM_NUMBER - 1 that are not in use; each is shown as
				// "COM n" and mapped back to n through nameHash.
				for (int i1=2;i1<RemoteComPort.MAX_COM_NUMBER;i1++)
				{
					if (!openPorts.containsKey(new Integer(i1)))
					{
						nameHash.put(new String("COM "+i1),new Integer(i1));
						nameList.addElement(new String("COM "+i1));
					}
				}
				
				Object[] nameArray=new Object[nameList.size()];
				nameList.copyInto(nameArray);
				
				
				// A non-editable choice among the free numbers; null means the dialog was
				// cancelled.
				Object object=GuiUtility.showInternalInputDialog(getDesktopPane(),
					new String(remoteComFrameBundle.getString("RemoteComFrame_new_String")+productHash.get(node)),
					remoteComFrameBundle.getString("Add_a_COM"),
					javax.swing.JOptionPane.PLAIN_MESSAGE,null,nameArray,false);

				if ( object == null )
					return ;
					
				// Uses the two-argument RemoteComPort constructor, which also receives this frame,
				// and presets the chosen host's address before adding the window at DOCLAYER.
				RemoteComPort com = new RemoteComPort( ((Integer)nameHash.get(object)).intValue(),this);
				com.setIPAddress((String)productHash.get(node))	;
				getDesktopPane().add(com,DOCLAYER);
				com.show();
				return;
			}
		}
		return;
	}

	
}
public void keyReleased(java.awt.event.KeyEvent event)
{
}
public void keyTyped(java.awt.event.KeyEvent event)
{
}
/**
 * Loads an image from the class's resources, expecting the resource content to be an
 * ImageProducer; on any exception, including a missing resource, it falls back to Toolkit.getImage
 * with the name as a file path.
 */
protected Image loadImage(String fileName)
{
	try 
	{
		
		 return createImage((ImageProducer)getClass().getResource(fileName).getContent());
	} 
	catch (Exception excp) 
	{
		 return java.awt.Toolkit.getDefaultToolkit().getImage(fileName);
	}
}
/**
 * The two mode items act as a pair: selecting one clears the other, then the tree is rebuilt in
 * the chosen mode.
 */
void modeCOMCheckItem_actionPerformed(java.awt.event.ActionEvent event) {
	modeIPCheckItem.setSelected(false);
	modeCOMCheckItem_actionPerformed_Interaction1(event);
}
/**
 * setModeViewing rebuilds the tree; any exception it throws is discarded, and the mode field has
 * already changed by then.
 */
void modeCOMCheckItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
	try {
		setModeViewing(MODE_VIEWING_COM);
	} catch (java.lang.Exception e) {
	
	}
}
/**
 * IP-mode counterpart of the COM-mode handler: clears the COM item, then rebuilds in IP mode.
 */
void modeIPCheckItem_actionPerformed(java.awt.event.ActionEvent event) {
	modeCOMCheckItem.setSelected(false);
	modeIPCheckItem_actionPerformed_Interaction1(event);
}
void modeIPCheckItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
	try {
		setModeViewing(MODE_VIEWING_IP);
	} catch (java.lang.Exception e) {
	
	}
}
/**
 * A right click opens the popup menu at the pointer; a double click on a leaf opens the window for
 * the port that owns it.
 */
public void mouseClicked(java.awt.event.MouseEvent event)
{
	Integer num;
	if (javax.swing.SwingUtilities.isRightMouseButton(event))
	{
		popupMenu.show(comTree,event.getX(),event.getY());
	}
	// The three nested ifs need a double click, a current selection and a leaf, all three, before
	// a port is looked up.
	if (event.getClickCount()==2)
	if(comTree.getSelectionPath()!=null)
	if( ((MutableTreeNode)comTree.getSelectionPath().getLastPathComponent()).isLeaf())
	{
		 // The port number comes from the leaf's parent, which is the port node for info, status
		 // and pool-item leaves.
		 num = (Integer) remoteComNumberHash.get(((MutableTreeNode)comTree.getSelectionPath().getLastPathComponent()).getParent() ) ;
		 comTree.clearSelection();
		 // leaves outside a port node (e.g. the "no ports" entry) have no port number
		 if (num != null)
		 {
			 showPort((int)num) ;
		 }
	}
}
public void mouseEntered(java.awt.event.MouseEvent event){}
public void mouseExited(java.awt.event.MouseEvent event){}
public void mousePressed(java.awt.event.MouseEvent event){}
public void mouseReleased(java.awt.event.MouseEvent event){}
/**
 * Native version query; the value is packed as decoded in the constructor.
 */
public static native int rcomGetVersion();

/**
 * Rebuilds the whole tree for the current mode. A new JTree is created each time, so listeners,
 * renderer and tooltip registration have to be attached again here.
 */
public synchronized void refresh()
{
	// The old tree is taken out of the viewport before its maps are replaced by the builder.
	scrollPane.getViewport().remove(comTree);
	DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root"); 
 	DefaultTreeModel defaultTreemodel;
 	if (mode_viewing==MODE_VIEWING_IP)
 	{
 		defaultTreemodel=refresh_IPMode(root);
 	}
 	else
 	{
 		defaultTreemodel=refresh_COMMode(root);
 	}

	// The new tree takes the freshly built model; the previous JTree and its listeners are dropped
	// along with it.
	comTree = new javax.swing.JTree(defaultTreemodel);
	comTree.addTreeSelectionListener(this);
	comTree.addKeyListener(this);
	comTree.addMouseListener(this);
	comTree.putClientProperty("JTree.lineStyle", "Angled");
	javax.swing.ToolTipManager.sharedInstance().registerComponent(comTree);
	// A new renderer is created per rebuild and loads its icons in its constructor.
	comTree.setCellRenderer( new PortRenderer(this) );
	comTree.setShowsRootHandles(true);
	comTree.setRootVisible(false);
	scrollPane.getViewport().add(comTree);
	// validate lays out the viewport again so the new tree is shown.
	validate();
	
}

void refreshItem_actionPerformed(java.awt.event.ActionEvent event)
{
	refresh();
}
/**
 * Updates each port node's label and its status leaf in place from live data, without rebuilding
 * the tree structure.
 */
public void refreshStatus()
{
	int com_number;
	int running_status;
	RemoteComPort com=null;
	String name="";
	String status;
	Enumeration e=remoteComNumberHash.keys();
	DefaultMutableTreeNode node=null,nodeChild;
	DefaultTreeModel dtm = (DefaultTreeModel) comTree.getModel();
	
	while(e.hasMoreElements())
	{
			
		node = (DefaultMutableTreeNode)e.nextElement();
		com_number = ((Integer) remoteComNumberHash.get(node)).intValue();
		// Reads the port's current state and rebuilds the label using the same pool, No_Pool and
		// crypt rules as addCom_COMMode.
		com = new RemoteComPort(com_number);
		name = new StringBuffer("COM").append(com.comNumber).toString() ;
		if ( com.isPoolOfCom() == 0) 
		{
			name = new StringBuffer(name).append(" (Pool : ").append(com.getNameOfPool()).append(")").toString() ;
		} 
		else if (com.isPoolOfCom() > 0) 
		{
			name = new StringBuffer(name).append(" (Pool : ").append(remoteComFrameBundle.getString("No_Pool")).append(")").toString() ;
		} 
		else if (com.isComCrypt())
		{
			name = new StringBuffer(name).append(" (Crypt.: ").append(com.getCryptoModeString()).append(")").toString() ;
		}

		node.setUserObject(name);
		// reload tells the model that this node changed, so the tree repaints the new label.
		dtm.reload(node);
		// Relies on the builders placing the status leaf as the last child of every port node.
		nodeChild = (DefaultMutableTreeNode)node.getLastChild();
		// A negative result from the native running-status call is shown as STATUS_NOT_RUNNING.
		if ((running_status=RemoteComPort.rcomPortGetStatusRunning(com_number,com.runningNumber))<0)
		{
			running_status = RemoteComPort.STATUS_NOT_RUNNING;	
		}
		status = new StringBuffer(remoteComFrameBundle.getString("Status")).append(RemoteComPort.getStatusString(running_status)).toString();
		nodeChild.setUserObject(new String(status));
		dtm.reload(nodeChild);
	}
	
	
	comTree.repaint();
}
/**
 * COM mode: one top-level node per port in getPortList order, with an info or item leaves and a
 * status leaf as the last child.
 */
private synchronized DefaultTreeModel refresh_COMMode(MutableTreeNode root)
{
	int i;
	RemoteComPort com;
	String name;
	// Both maps are replaced, not cleared, so nodes from the previous tree are not carried over.
	remoteComNumberHash=new java.util.Hashtable();
	productHash=new java.util.Hashtable();
	
	DefaultTreeModel dtm = new DefaultTreeModel(root);
	int[]  portList = RemoteComPort.getPortList();
	
	RemoteComPort.getRunningList();
	// An empty or null port list produces a single NO_PORTS leaf, which is in neither map.
	if((portList==null)||(portList.length==0))
	{
		DefaultMutableTreeNode object = new DefaultMutableTreeNode( remoteComFrameBundle.getString("NO_PORTS"));
		dtm.insertNodeInto(object,root, 0);

	}
	else
	{
		for (i=0;i<portList.length;i++)
		{
			com=new RemoteComPort(portList[i]);
				DefaultMutableTreeNode object = null;
			
			// A negative pool code means a plain port, labelled "COMn" with an optional crypto
			// suffix.
			if (com.isPoolOfCom()<0)
				{
					name=new StringBuffer("COM").append(com.comNumber).toString() ;
					if (com.isComCrypt())
					{
						name=new StringBuffer(name).append(" (Crypt.: ").append(com.getCryptoModeString()).append(")").toString() ;
					}
					object = new DefaultMutableTreeNode( new String(name));
					
				}
			else
			{
				if (com.isPoolOfCom()==0)
				{
					object = new DefaultMutableTreeNode(new String(new StringBuffer("COM").append(com.comNumber).append("(Pool : ").append(com.getNameOfPool()).append(")").toString()));
					// Pool ports, including those with a pool error, are set to the CONFIG_POOL
					// viewing mode before their lists are read.
					com.setViewingMode(RemoteComPort.CONFIG_POOL);
				}
				else
				{
					object = new DefaultMutableTreeNode( new String("COM"+com.comNumber+"(Pool : "+remoteComFrameBundle.getString("Error_Pool")+")"));
					com.setViewingMode(RemoteComPort.CONFIG_POOL);
				}
			}
			
			// Every port node is registered with its number before children are added.
			remoteComNumberHash.put(object,new Integer(com.comNumber));
			dtm.insertNodeInto(object,root, dtm.getChildCount(root));
			// Only a named pool (code 0) lists its items; the status leaf is added at index
			// ipNumber, after them.
			if (com.isPoolOfCom()==0)
			{
				String[] items = com.getListOfItemPool() ;
						
						
				int ipNumber = items.length;
				for (int j=0;j<ipNumber;j++)
				{
					DefaultMutableTreeNode objectLeaf = new DefaultMutableTreeNode( items[j]);
					dtm.insertNodeInto(objectLeaf,object, j);
				}
						
				DefaultMutableTreeNode objectStatus = null;
				name = new StringBuffer(remoteComFrameBundle.getString("Status")).append(RemoteComPort.getStatusString(com.getStatus())).toString() ;
				objectStatus = new DefaultMutableTreeNode( new String(name));
				dtm.insertNodeInto(objectStatus,object, ipNumber);
			}
			else
			{
					// Other ports get an "IP addr (host port)" info leaf at 0 and the status leaf
					// at 1.
					name = new StringBuffer("IP ").append(com.getIPAddress()).append(" (").append(com.getHostPortString()).append(")").toString();	
					DefaultMutableTreeNode objectLeaf = new DefaultMutableTreeNode( name);
					dtm.insertNodeInto(objectLeaf,object, 0);
					DefaultMutableTreeNode objectStatus = null;
					name = new StringBuffer(remoteComFrameBundle.getString("Status")).append(RemoteComPort.getStatusString(com.getStatus())).toString();
					objectStatus = new DefaultMutableTreeNode( new String(name));
					dtm.insertNodeInto(objectStatus,object,1);
						
			}
					
						

		}
	}
	return dtm;

}
/**
 * IP mode: groups ports under "IP addr" host branches; a pool port is repeated under each member
 * host, and each pool-error port gets its own error branch.
 */
private synchronized DefaultTreeModel refresh_IPMode(MutableTreeNode root)
{
	int i,j;
	RemoteComPort com;
	String name,ipaddress;
	// Host label to host node, so a second port on the same address reuses the branch made for the
	// first.
	Hashtable ht = new java.util.Hashtable();

	remoteComNumberHash=new java.util.Hashtable();
	productHash=new java.util.Hashtable();
	
	DefaultTreeModel dtm = new DefaultTreeModel(root);	
	
	int[]  portList = RemoteComPort.getPortList();
	RemoteComPort.getRunningList();
	if((portList==null)||(portList.length==0))
	{
		DefaultMutableTreeNode object = new DefaultMutableTreeNode( remoteComFrameBundle.getString("NO_PORTS"));
		dtm.insertNodeInto(object,root, 0);
	}
	else
	{
		for (i=0;i<portList.length;i++)
		{
			com=new RemoteComPort(portList[i]); 
			// A negative pool code means a plain port with one host address.
			if (com.isPoolOfCom()<0)
			{
				ipaddress = new StringBuffer("IP ").append(com.getIPAddress()).toString() ;
			// A host branch is created on the first port seen for the address, appended to the
			// root and registered in productHash.
			if(!ht.containsKey(ipaddress))
				{
					DefaultMutableTreeNode object = new DefaultMutableTreeNode(ipaddress);
					dtm.insertNodeInto(object,root, dtm.getChildCount(root));
					ht.put(ipaddress,object);
					productHash.put(object,com.getIPAddress());
				}
				name=new StringBuffer("COM").append(com.comNumber).toString() ;
					if (com.isComCrypt())
					{
						name=new StringBuffer(name).append(" (Crypt.: ").append(com.getCryptoModeString()).append(")").toString() ;
					}
					
				DefaultMutableTreeNode object = new DefaultMutableTreeNode( new String(name));
				remoteComNumberHash.put(object,new Integer(com.comNumber));
				// The port node is appended to its host branch, found again through ht by label.
				dtm.insertNodeInto(object,(MutableTreeNode)ht.get(ipaddress), dtm.getChildCount((MutableTreeNode)ht.get(ipaddress)));
					
				 // Info leaf at 0 and status leaf at 1 give the same child layout as in COM mode.
				 name = new StringBuffer("IP ").append(com.getIPAddress()).append(" (").append(com.getHostPortString()).append(")").toString();		
				DefaultMutableTreeNode objectLeaf = new DefaultMutableTreeNode(name);
				dtm.insertNodeInto(objectLeaf,object, 0);
				DefaultMutableTreeNode objectStatus = null;
				objectStatus = new DefaultMutableTreeNode(new String(new StringBuffer(remoteComFrameBundle.getString("Status")).append(RemoteComPort.getStatusString(com.getStatus())).toString()));
				dtm.insertNodeInto(objectStatus,object, 1);
				objectLeaf=null;
			}
			else
			{
				// Pool ports are set to CONFIG_POOL before their member lists are read.
				com.setViewingMode(RemoteComPort.CONFIG_POOL);
						
				if (com.isPoolOfCom()==0)
				{
					String[] ipItem = com.getListOfIPItemPool();
							
					 int length = ipItem.length;
					// For a member list such as [a, b], two host branches are found or created and
					// each gets its own pool node with item leaves, followed by the status leaf.
					for (j = 0; j < length; j++){
						ipaddress = new StringBuffer("IP ").append(ipItem[j]).toString() ;
						if(!ht.containsKey(ipaddress))
					{
								DefaultMutableTreeNode object = new DefaultMutableTreeNode(ipaddress);
								dtm.insertNodeInto(object,root, dtm.getChildCount(root));
								ht.put(ipaddress,object);
								productHash.put(object,ipItem[j]);
					}
								DefaultMutableTreeNode objectLeafPool = null;
								name = new StringBuffer("COM").append(com.comNumber).append(" (Pool : ").append(com.getNameOfPool()).append(")").toString();
							
								objectLeafPool = new DefaultMutableTreeNode(new String(name));
								// Each copy maps to the same port number, so remoteComNumberHash
								// can hold several keys with one value.
								remoteComNumberHash.put(objectLeafPool,new Integer(com.comNumber));
								dtm.insertNodeInto(objectLeafPool,(DefaultMutableTreeNode)ht.get(ipaddress), dtm.getChildCount((MutableTreeNode)ht.get(ipaddress)));
								String[] items = com.getListOfItemPool();
								int ipNumber = items.length;
								for (int k=0;k<ipNumber;k++)
								{
									DefaultMutableTreeNode objectLeafItem = new DefaultMutableTreeNode(items[k]);
									dtm.insertNodeInto(objectLeafItem, objectLeafPool,k);
								}
								DefaultMutableTreeNode objectLeafStatus = new DefaultMutableTreeNode( new String(remoteComFrameBundle.getString("Status")+RemoteComPort.getStatusString(com.getStatus())));
								dtm.insertNodeInto(objectLeafStatus,objectLeafPool, ipNumber);
							}
					
				}
				else
				{
					// A pool-error port gets a new error branch under the root every time, which
					// is also registered in productHash, then a port node with an error leaf at 0
					// and the status leaf at 1.
					DefaultMutableTreeNode objectError = new DefaultMutableTreeNode(new String("IP "+remoteComFrameBundle.getString("ERROR_IP_Pool")));
					dtm.insertNodeInto(objectError,root, dtm.getChildCount(root));
					productHash.put(objectError,remoteComFrameBundle.getString("ERROR_IP_Pool"));
					DefaultMutableTreeNode object = null;
					name=new StringBuffer("COM").append(com.comNumber).append(" (Pool : ").append(remoteComFrameBundle.getString("ERROR_Pool")).append(")").toString() ;
					object = new DefaultMutableTreeNode( new String(name));
					remoteComNumberHash.put(object,new Integer(com.comNumber));
					dtm.insertNodeInto(object,objectError, dtm.getChildCount(objectError));
					objectError = null;
					objectError = new DefaultMutableTreeNode( remoteComFrameBundle.getString("ERROR_IP_Pool"));
					dtm.insertNodeInto(objectError,object, 0);
					DefaultMutableTreeNode objectStatus = null;
					objectStatus = new DefaultMutableTreeNode( new String(remoteComFrameBundle.getString("Status")+RemoteComPort.getStatusString(com.getStatus())));
					dtm.insertNodeInto(objectStatus,object, 1);
				}
				
			}
		}
	} 
	return dtm;
}
/**
 * Returns the num-th free port number counting from 3, where a port is taken if it is in the tree
 * or in the port or device list; it returns -1 if fewer than num are free.
 */
public static int searchEmptyCom(int num)
{
	int portNumber, j;
	boolean isFree[] = new boolean[RemoteComPort.MAX_COM_NUMBER];
	portNumber=-1;
	int[] regInPorts;
	int[] regOutPorts;

	// Reads the static map, so it reflects the tree of whichever frame refreshed last.
	Enumeration e=remoteComNumberHash.keys();
	DefaultMutableTreeNode node;
	// Each slot starts free, then is cleared for numbers found in the tree and in the two native
	// lists.
	for (int i=0;i<isFree.length;i++){isFree[i]=true;}

	while(e.hasMoreElements())
	{
		node=(DefaultMutableTreeNode)e.nextElement();
		isFree[((Integer)remoteComNumberHash.get(node)).intValue()]= false;
	}
	regInPorts=com.welvalio.administrator.remotecom.RemoteComPort.getPortList();
	regOutPorts=com.welvalio.administrator.remotecom.RemoteComPort.getPortDevice();

	for (int i=0; i<regInPorts.length; i++){
		isFree[regInPorts[i]]=false;
	}
	for (int i=0; i<regOutPorts.length; i++){
		isFree[regOutPorts[i]]=false;
	}


	j = 0;
	portNumber = -1;

	// Worked example: num = 2, with 3 taken and 4 and 5 free: j becomes 1 at 4 and 2 at 5, so 5 is
	// returned.
	for(int i=3; i<isFree.length ;i++)
	{
		// j only advances on free slots, so the comparison counts free ports, not indexes.
		if ((isFree[i]==true)&&(++j==num)) {portNumber=i; break;}
	}

	return (portNumber);
}
/**
 * Closes every open port window titled "COM<n>" for the numbers in the tree before closing this
 * frame; close failures are ignored.
 */
public void setClosed(boolean set) throws java.beans.PropertyVetoException
{
	Enumeration e=remoteComNumberHash.elements();
	String name;
	JInternalFrame internalFrames[] = getDesktopPane().getAllFrames();
	while ( e.hasMoreElements() )
	{
		// Iterates map values, so a pool port listed under several hosts is looked up once per
		// copy.
		name  = new String("COM" + ((Integer)e.nextElement()).intValue());
		for ( int i = 0; i < internalFrames.length; i++ )
		{
			if ( name.equals( internalFrames[i].getTitle() ) )
			{
				try 
				{
					internalFrames[i].setClosed( true );
				} 
				catch ( Exception exception ) 
				{
				}
				break;
			}
		}
	}
	// The frame itself is closed only after the port windows.
	super.setClosed(set);
}
/**
 * Stores the mode and rebuilds at once; addCom, deleteCom and refreshStatus read mode_viewing
 * later to pick their layout.
 */
private void setModeViewing(int mode)
{
	mode_viewing = mode;
	refresh();
}
/**
 * Each time the frame is shown it is placed at (50,50) on the desktop.
 */
public void setVisible(boolean visible) 
{
	if (visible)
	{
		this.setLocation(50,50);
	}
	super.setVisible(visible);
}
/**
 * Brings forward the existing window for the port, de-iconifying it first if needed, or else opens
 * a new one at a random desktop location.
 */
public void showPort(int portNumber) {
	javax.swing.JInternalFrame[] internalFrames  = getDesktopPane().getAllFrames();
	int i;
	// After the loop, i equals the frame count when no window matched, which is the test that
	// follows.
	for (i=0;i<internalFrames.length;i++)
	{
		// Only exact RemoteComPort instances match, not subclasses.
		if ( internalFrames[i].getClass() == RemoteComPort.class )
		{
			if (((RemoteComPort)internalFrames[i]).comNumber==portNumber)
			{
				break;
			}
		}
	}
	if (i<internalFrames.length)
	{
		RemoteComPort comPort=(RemoteComPort)internalFrames[i];
		// De-iconifying can throw a veto; in that case the exception is ignored and moveToFront is
		// skipped.
		if(comPort.isIcon() ==true)
		{
			try 
			{
				comPort.setIcon(false);
				comPort.moveToFront();
			} 
			catch ( Exception exception ) 
			{
			}
		}
		else
		{
			comPort.moveToFront() ;
		}
	}
	else
	{
		RemoteComPort com = new RemoteComPort(portNumber);
		// Port windows opened here for pool-error ports get the same viewing mode (CONFIG_POOL) the tree
		// builders set.
		if (com.isPoolOfCom()>0)
		{
			com.setViewingMode(RemoteComPort.CONFIG_POOL);
		}
		getDesktopPane().add(com,DOCLAYER);
		// The random location comes from GuiUtility, based on the new window and the desktop pane.
		com.setLocation(GuiUtility.getRandomLocation(com, getDesktopPane()));
		com.show();
	}
}
public void valueChanged(javax.swing.event.TreeSelectionEvent treeSelectionEvent) 
{
}
/**
 * Sends menu actions to their handlers by identity of the event source; any other source is
 * ignored.
 */
class SymAction implements java.awt.event.ActionListener
{
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
		Object object = event.getSource();
		if (object == refreshItem)
			refreshItem_actionPerformed(event);
		else if (object == expandAllItem)
			expandAllItem_actionPerformed(event);
		else if (object == collapseAllItem)
			collapseAllItem_actionPerformed(event);
		else if (object == modeIPCheckItem)
			modeIPCheckItem_actionPerformed(event);
		else if (object == modeCOMCheckItem)
			modeCOMCheckItem_actionPerformed(event);
	}
}







	/**
	 * Chooses each node's icon and tooltip by reading its label text: branch nodes by the
	 * substrings "IP", "(" and "(Pool", leaves by matching the status text.
	 */
	private static class PortRenderer extends javax.swing.tree.DefaultTreeCellRenderer
	{
		private final RemoteComFrame  remoteComFrame;
		/**
		 * Icons are loaded once per renderer instance through the frame's loadImage.
		 */
		javax.swing.ImageIcon xcellIcon, portIcon, poolIcon, cryptIcon,infoIcon,stateIcon,stateIconOn,stateIconOff;
		
		public PortRenderer(RemoteComFrame remoteComFrame)
		{
			this.remoteComFrame = remoteComFrame;
			xcellIcon = new javax.swing.ImageIcon(remoteComFrame.loadImage(PictureAdministrator.REMOTECOMFRAME_XCELLICON));
			portIcon = new javax.swing.ImageIcon(remoteComFrame.loadImage(PictureAdministrator.REMOTECOMFRAME_PORTICON));
			poolIcon = new javax.swing.ImageIcon(remoteComFrame.loadImage(PictureAdministrator.REMOTECOMFRAME_POOLICON));
			cryptIcon = new javax.swing.ImageIcon(remoteComFrame.loadImage(PictureAdministrator.REMOTECOMFRAME_CRYPTICON));
			infoIcon = new javax.swing.ImageIcon(remoteComFrame.loadImage(PictureAdministrator.REMOTECOMFRAME_INFOICON));
			stateIcon = new javax.swing.ImageIcon(remoteComFrame.loadImage(PictureAdministrator.REMOTECOMFRAME_STATEICON));
			stateIconOn = new javax.swing.ImageIcon(remoteComFrame.loadImage(PictureAdministrator.REMOTECOMFRAME_STATEONICON));
			stateIconOff = new javax.swing.ImageIcon(remoteComFrame.loadImage(PictureAdministrator.REMOTECOMFRAME_STATEOFFICON));
		}

		/**
		 * Lets the default renderer set up text and colours first, then replaces the icon and
		 * tooltip.
		 */
		public java.awt.Component getTreeCellRendererComponent(javax.swing.JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) 
		{
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			// Worked example for branch nodes: "IP host" gets the host icon, "COM5" the port icon,
			// "COM5 (Pool : p)" the pool icon and "COM5 (Crypt.: m)" the crypt icon. The order of
			// the tests matters, since a pool label also contains "(".
			if (!leaf)
			{
				if ( isXcell(value) )
				{
					this.setIcon(xcellIcon);
					this.setToolTipText(remoteComFrameBundle.getString("Xcell_ToolTips"));
				}
				else if ( isVirtualCom(value) )
				{
					this.setIcon(portIcon);
					this.setToolTipText(remoteComFrameBundle.getString("Com_ToolTips"));
				}
				else if ( isPoolCom(value) )
				{
					this.setIcon(poolIcon);
					this.setToolTipText(remoteComFrameBundle.getString("Pool_ToolTips"));
				}
				else
				{
					this.setIcon(cryptIcon);
					this.setToolTipText(remoteComFrameBundle.getString("Crypt_ToolTips"));
				}
			}
			else
			{
				// Leaves that are not recognised status leaves map to -1 and get the info icon;
				// any other status keeps the default renderer's icon.
				switch ( getState(value) )
				{
					case -1	:this.setIcon(infoIcon);
							this.setToolTipText(remoteComFrameBundle.getString("Info_ToolTips"));
							break;
					case RemoteComPort.STATUS_NOT_CONNECTED	:this.setIcon(stateIconOff);
							this.setToolTipText(remoteComFrameBundle.getString("State_NOT_CONNECTED_ToolTips"));
							break;
					case RemoteComPort.STATUS_WAITING_CONNECTION	:this.setIcon(stateIcon);
							this.setToolTipText(remoteComFrameBundle.getString("State_WAITING_FOR_CONNECTION_ToolTips"));
							break;
					case RemoteComPort.STATUS_CONNECTED	:this.setIcon(stateIconOn);
							this.setToolTipText(remoteComFrameBundle.getString("State_CONNECTED_ToolTips"));
							break;
					case RemoteComPort.STATUS_NOT_RUNNING	:this.setIcon(stateIcon);
							this.setToolTipText(remoteComFrameBundle.getString("State_NOT_RUNNING_ToolTips"));
							break;
					case RemoteComPort.STATUS_NOT_DECLARED	:this.setIcon(stateIcon);
							this.setToolTipText(remoteComFrameBundle.getString("State_NOT_DECLARED_ToolTips"));
							break;
					default	:break;
				}
			}
			return this;
		}
		
		/**
		 * True when the label contains "(Pool", which is the text written by every pool label in
		 * the builders.
		 */
		protected boolean isPoolCom(Object value)
		{
			if ( ((String)(((DefaultMutableTreeNode)value).getUserObject()) ).indexOf("(Pool") >= 0 )
				return true;
			return false;
		}
		
		// status code shown by a status leaf, or -1 for any other node
		protected int getState(Object value)
		{
			String userObject=(String)(((DefaultMutableTreeNode)value).getUserObject());
			
			if ( userObject.indexOf(remoteComFrameBundle.getString("Status")) >= 0 )
			{
				if ( userObject.equals(remoteComFrameBundle.getString("Status") + RemoteComPort.getStatusString(RemoteComPort.STATUS_NOT_CONNECTED)) )
				{
					return RemoteComPort.STATUS_NOT_CONNECTED;
				}
				else if ( userObject.equals(remoteComFrameBundle.getString("Status") + RemoteComPort.getStatusString(RemoteComPort.STATUS_WAITING_CONNECTION)) )
				{
					return RemoteComPort.STATUS_WAITING_CONNECTION;
				}
				else if ( userObject.equals(remoteComFrameBundle.getString("Status") + RemoteComPort.getStatusString(RemoteComPort.STATUS_CONNECTED)) )
				{
					return RemoteComPort.STATUS_CONNECTED;
				}
				else if ( userObject.equals(remoteComFrameBundle.getString("Status") + RemoteComPort.getStatusString(RemoteComPort.STATUS_NOT_RUNNING)) )
				{
					return RemoteComPort.STATUS_NOT_RUNNING;
				}
			}
			return -1;
		}
		
		/**
		 * A label with no "(" is treated as a plain port; pool and crypt labels both contain one.
		 */
		protected boolean isVirtualCom(Object value)
		{
			if ( ((String)(((DefaultMutableTreeNode)value).getUserObject()) ).indexOf("(") >= 0 )
				return false;
			return true;
		}
		
		/**
		 * True for any label containing "IP", which includes host branches and error branches.
		 */
		protected boolean isXcell(Object value)
		{
			if ( ((String)(((DefaultMutableTreeNode)value).getUserObject()) ).indexOf("IP") >= 0 )
				return true;
			return false;
		}
	}
/**
 * Registered on the popup menu; each callback has an empty body.
 */
class RcomPopupListener implements PopupMenuListener {

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
}
