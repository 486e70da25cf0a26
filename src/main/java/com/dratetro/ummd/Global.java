package com.dratetro.ummd;

import com.dratetro.ummd.quality.UMMDQualityManager;
import com.dratetro.ummd.table.ConfigurationUIHost;
import com.dratetro.workgroup.configuration.ConfigurationServiceException;
import com.dratetro.workgroup.configuration.IConfigurationFactory;
import com.dratetro.workgroup.configuration.IConfigurationService;
import com.dratetro.workgroup.framework.ui.login.SelectWorkgroupDialog;
import com.dratetro.workgroup.prefs.PreferencesException;
import com.dratetro.workgroup.redundancy.election.RedundantServiceEntry;
import com.dratetro.workgroup.remoting.DiscoveryConfiguration;
import com.dratetro.workgroup.remoting.JiniConfigUtility;
import com.dratetro.workgroup.remoting.JiniConfigurationProvider;
import com.dratetro.workgroup.remoting.entry.AvidProductInfo;
import com.dratetro.workgroup.remoting.entry.HostName;
import com.dratetro.workgroup.remoting.setting.GroupsSetting;
import com.dratetro.workgroup.setup.WorkgroupCapability;
import com.dratetro.workgroup.setup.WorkgroupProcessSetup;
import com.dratetro.workgroup.ui.LookAndFeelSetup;

import java.awt.Window;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.net.JarURLConnection;
import java.net.URL;
import java.rmi.ConnectException;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.security.DigestException;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.jini.config.Configuration;
import net.jini.config.ConfigurationException;
import net.jini.config.ConfigurationProvider;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.discovery.DiscoveryManagement;
import net.jini.id.Uuid;
import net.jini.id.UuidFactory;
import net.jini.lease.LeaseRenewalManager;
import net.jini.lookup.ServiceDiscoveryManager;
import net.jini.lookup.entry.Name;

/**
 * Global helpers of the media indexer client API.
 */
public class Global
{
    // Low memory ratio in bytes/byte.  If the freeMemory/totalMemory is below
    // this quantity, the server will start throttling back operations to free
    // up memory.
    private static Float LOW_MEM_RATIO = null;
    
    // All operations are blocker if the free memory relative to the total memory
    // drops below this ratio.
    private static Float CRITICAL_MEM_RATIO = null;

	// Timestamp of the last time the memory ratios were read from the jini.config file
	private static long s_lastMemRatiosRead = 0;
    
	// 23,97
	private static long FRAMES_PER_10MIN_2397 = 14382;
	/**
	 * 1438 = 1440 - 2, since two frame numbers drop per minute. 14382 = 14400 - 18, since nine of
	 * every ten minutes drop.
	 */
	private static long FRAMES_PER_MIN_2397 = 1438;
	private static long FRAMES_PER_MIN_24 = 24 * 60;
	private static long FRAMES_PER_HOUR_24 = FRAMES_PER_MIN_24 * 60;
	private static long FRAMES_PER_SEC_24 = 24;
	
	// PAL
	private static long FRAMES_PER_MIN_25 = 25 * 60;
    private static long FRAMES_PER_HOUR_25 = FRAMES_PER_MIN_25 * 60;
	private static long FRAMES_PER_SEC_25 = 25;
	
	// 29,97
	private static long FRAMES_PER_10MIN_2997 = 17982;
	/**
	 * 1798 = 1800 - 2 per dropping minute. 17982 = 18000 - 18 per ten minutes.
	 */
	private static long FRAMES_PER_MIN_2997 = 1798;
	// (non-drop-frame) 30FPS
	private static long FRAMES_PER_MIN_30 = 30 * 60;
	private static long FRAMES_PER_HOUR_30 = FRAMES_PER_MIN_30 * 60;
	private static long FRAMES_PER_SEC_30 = 30;
	
	
	// 50FPS
	private static long FRAMES_PER_MIN_50 = 50 * 60;
	private static long FRAMES_PER_HOUR_50 = FRAMES_PER_MIN_50 * 60;
	private static long FRAMES_PER_SEC_50 = 50;
	
	// 59,94
	private static long FRAMES_PER_10MIN_5994 = 35964;
	/**
	 * 3596 = 3600 - 4 per dropping minute. 35964 = 36000 - 36 per ten minutes.
	 */
	private static long FRAMES_PER_MIN_5994 = 3596;
	// (non-drop-frame) 60FPS
	private static long FRAMES_PER_MIN_60 = 60 * 60;
	private static long FRAMES_PER_HOUR_60 = FRAMES_PER_MIN_60 * 60;
	private static long FRAMES_PER_SEC_60 = 60;

    // Library initialization state.
    private static boolean s_initialized = false;
    
    // Library shutdown state.
    private static boolean s_shutdown = false;
    
    // Quality manager...
    private static IUMMDQualityManager s_qmgr = null;
    
    /** List of table adapter factories. */
    private static ArrayList s_factories = null;
    
    /** Unmodifiable interface to factory list. */
    private static List s_uFactories = null;
    
    /**
     * Cached by getLeaseRenwalManager. It is either the discovery manager's renewal manager or the
     * standalone fallback.
     */
    private static LeaseRenewalManager s_lrm = null;
    
    // Discovery manager responsible for looking up media indexer services in the nation.
    private static ServiceDiscoveryManager s_svcDiscMgr = null;
    
    // Initialize the logger.
    private final static Logger s_logger = Logger.getLogger(Global.class.getName());

    /**
     * Establishes a reference to the workgroup manager for the current server.
     * 
     * @param productName Name of the product/client application.
     * @param productVersion Version of the product/client application. 
     * @param groupName Name of the workgroup to use.  If null or empty, the
     * default daemon group of the machine is used, or, if there is none, the
     * user will be prompted for a workgroup name.
     * @return Name of the workgroup to which the client is connected.
     * @throws WorkgroupProcessSetup.SetupException
     * @throws ConfigurationException
     * @throws IOException 
     * @throws PreferencesException 
     */
    public synchronized static String initialize(
        String productName, 
        String productVersion, 
        String groupName) 
    throws ConfigurationException, WorkgroupProcessSetup.SetupException, IOException, PreferencesException
    {
        // On a repeated call, the groupName argument is replaced by the first discovery group, and
        // the setup below runs again with that name.
        if (s_initialized)
        {
            // Use the workgroup name of the current discovery configuration.
            final String [] groups = DiscoveryConfiguration.getGroups();
            
            // Check if we are running under an installed Workgroup.
            if (groups.length <= 0)
            {
                String msg = "The Media Indexer Client API failed to obtain the current Workgroup name.";
                throw new WorkgroupProcessSetup.SetupException(msg);
            }
            
            // Carry on ahead with the first groupName available.
            groupName = groups[0];
        }

        // Print some environment info for debugging...
        s_logger.config("JRE: " + System.getProperty("java.home"));
        s_logger.config("JRE Version: " + System.getProperty("java.version"));
        s_logger.config("JVM: " + System.getProperty("java.vm.name"));
        s_logger.config("CWD: " + System.getProperty("user.dir"));
        s_logger.config("State dir: " + JiniConfigUtility.getStateDir());
        s_logger.config("Policy file: " + System.getProperty("java.security.policy"));
        s_logger.config("Library path: " + System.getProperty("java.library.path"));
        
        String _classpath = System.getProperty("java.class.path");
        s_logger.config("Class path: " + _classpath);
        
        try
        {
            // Try to get the Build-Version and Build-Branch from the jar manifest.
            URL url = new URL("jar:file:" + _classpath + "!/");
            // This resolves only when java.class.path names a single jar file. Multiple entries or
            // a directory fail here, the IOException is swallowed, and the build info is simply
            // not logged.
            JarURLConnection con = (JarURLConnection) url.openConnection();
            Attributes attrs = con.getMainAttributes();
            String _bv = attrs.getValue("Build-Version");
            if (null != _bv)
                s_logger.config("Build-Version: " + _bv);
            String _branch = attrs.getValue("Build-Branch");
            if (null != _branch)
                s_logger.config("Build-Branch: " + _branch);
            String _target = attrs.getValue("Build-Target");
            if (null != _target)
                s_logger.config("Build-Target: " + _target);
        }
        catch (IOException _ioe) { /* Don't panic.. not random access to the jar file. */ }
        
        // Always install the Avid look and feel.
        LookAndFeelSetup.getInstance().install();
        
        // Check if we're installed on the machine... If not, we'll have to
        // install ourselves.
        WorkgroupProcessSetup wgps = WorkgroupProcessSetup.getInstance();
        // When installed, the groupName argument is ignored. A mismatch with the current discovery
        // group is only logged.
        if (wgps.isInstalled())
        {
            // If we are running installed on the machine, ignore the
            // workgroup provided in the input argument.
            
            final String [] groups = DiscoveryConfiguration.getGroups();
            
            // Check if we are running as an installed process
            if (groups.length <= 0)
            {
                String msg = "Media Indexer Client API failed to obtain the current Workgroup name.";
                throw new WorkgroupProcessSetup.SetupException(msg);
            }
            
            final String workgroup = groups[0];
            if (null != groupName && !workgroup.equals(groupName))
            {
                // Log the warning, since it is likely a mistake.
                s_logger.warning(
                    "WorkgroupName mismatch: " + 
                    "Input = " + groupName + 
                    ". Current = " + workgroup);
            }
           
            // Write out the current group.
            groupName = workgroup;
        }
        else
        {
            // If the group name="" use the the default daemon group list instead, but
            // if that is empty, use the group dialog.
            if (null == groupName || 0 == groupName.length())
            {
                // Fallback order for a null or empty name: the first default daemon group of the
                // machine, then the workgroup selection dialog.
                String[] groups = GroupsSetting.getDefaultDaemonGroupsForMachine();
                if (groups.length > 0)
                    groupName = groups[0];
                else
                    groupName = SelectWorkgroupDialog.showDialog().getWorkgroup();
            }
            
        	wgps.getRemotingSetup().setGroup(groupName);
            
        	// Install process capabilities and product information.
            wgps.setCapabilities(WorkgroupCapability.APPLICATION);
            
            AvidProductInfo pinf = new AvidProductInfo(productName, productVersion);
            wgps.addProductEntry(pinf).install();
        }

        updateMemoryRatiosFromConfig();

        // Initialize Jini Subsystem. The service discovery manager is initialized.
        getServiceDiscoveryManager();
        
        // This is set only after the discovery manager attempt. That call logs and swallows its
        // own failures, so initialization completes even when discovery is unavailable.
        s_initialized = true;      
        
        return groupName;
    }
    
    /**
     * Returns the JINI configuration object for the current server.
     * 
     * @return The configuration object for the current server.
     * @throws ConfigurationException
     */
    public synchronized static Configuration getConfiguration() 
    throws ConfigurationException
    {
        return JiniConfigurationProvider.getConfiguration();
    }
    
    /**
     * Creates a file system table adapter on the specified table.
     * 
     * @param table Remote reference to the table to which the adapter is added.
     * @param idx Priority to assign to the table adapter.
     * @param root Root directory for the file system table adapter.
     * @param recordingFileType MobID of the recording file type that will
     * be scanned by the adapter.
     * @param useThrottle Flag indicating whether the filesystem adapter
     * should be throttled.
     * @return The priority assigned to this table adapter, or 0 if no file
     * system adapter factory is available.
     * @throws ConfigurationException
     * @throws IOException
     * @throws AdapterChangesDeniedException 
     */
    public static int createFSAdapter(Object table, int idx, String root, Uuid recordingFileType, boolean useThrottle)
    throws ConfigurationException, IOException, AdapterChangesDeniedException, IllegalAccessException, InstantiationException, ClassNotFoundException
    {
        // Get the list of adapter configuration factory objects.
        IUMMDTableAdapterManager adapterMgr = (IUMMDTableAdapterManager) table;
        
        // table must implement IUMMDTableAdapterManager, otherwise the cast above throws
        // ClassCastException.
        IConfigurationFactory [] factories = adapterMgr.getAdapterFactories();

        // Initialize the configuration factory object variable.
        IConfigurationFactory fsFactory = null;
        
        // Lookup the configuration factory for the FS adapter.
        for (int idxLkUp = 0; idxLkUp < factories.length; idxLkUp++)
        {
            // The first factory whose configuration object is a file system adapter wins. Any
            // others are ignored.
            if (factories[idxLkUp].getConfigurationObject() instanceof IUMMDFileSystemTableAdapter)
            {
                fsFactory = factories[idxLkUp];
                break;
            }
        }
        
        // Return 0 if the FS adapter configuration factory could not be found.
        if (null == fsFactory)
            return 0;
        
        // Marshall fsAdapterFactory.
        IUMMDFileSystemTableAdapter fsAdapter = (IUMMDFileSystemTableAdapter) fsFactory.getConfigurationObject();
        // The settings go into the object returned by getConfigurationObject, while the factory is
        // what gets marshalled. They reach the server only if the factory hands out that same
        // instance.
        fsAdapter.setRoot(new File(root));
        fsAdapter.setRecordingFileType(recordingFileType);
        fsAdapter.setUseThrottle(useThrottle);
        
        return adapterMgr.createAdapter(idx, new MarshalledObject(fsFactory));
    }

    /**
     * Retrieves the paths to the channels specified by each UMID.
     * 
     * @param debug Remote debug (IUMMDDebug) interface.
     * @param mobs Array of UMIDs of which paths will be returned.
     * @return An array of Lists, each contains a list of paths to which
     * the UMID referencing the channel refers to.
     * @throws RemoteException
     */
    public static List [] getPathsFromId(Object debug, UMID [] mobs)
    throws RemoteException 
    { 
        return (List []) ((IUMMDDebug) debug).invoke(Constants.CMD_ID_TO_CLIPNAMES, mobs);
    }
    
    /**
     * Retrieves the existence status of each UMID, i.e. indicating whether
     * the UMID is known to the UMMD database.
     * 
     * @param debug Remote debug (IUMMDDebug) interface.
     * @param mobs Array of UMIDs of which existence will be asserted.
     * @return Array of booleans for each UMID.  A value of true indicates
     * that the UMID exists in the database.
     * @throws RemoteException
     */
    public static boolean [] getExistenceFromId(Object debug, UMID [] mobs)
    throws RemoteException 
    { 
        return (boolean []) ((IUMMDDebug) debug).invoke(Constants.CMD_ID_TO_EXISTS, mobs);
    }
    
    /**
     * Retrieves a list of UMMDChannels for each UMID.
     * 
     * @param debug Remote debug (IUMMDDebug) interface.
     * @param mobs Array of UMIDs for which channels will be retrieved.
     * @return Array of Lists, each containing a list of UMMDChannels.
     * @throws RemoteException
     */
    public static Collection [] getChannelsFromId(Object debug, UMID [] mobs)
    throws RemoteException
    {
        return (Collection []) ((IUMMDDebug) debug).invoke(Constants.CMD_ID_TO_CHANNELS, mobs);
    }
    
    /**
     * Retrieves a list of UMMDDataSources for each UMID.
     * 
     * @param debug Remote debug (IUMMDDebug) interface.
     * @param mobs Array of UMIDs to lookup
     * @return Array of Lists, one for each UMID. Each list contains 
     * UMMDDataSource objects.
     * @throws RemoteException 
     */
    public static List [] getDataSourcesFromId(Object debug, UMID [] mobs)
    throws RemoteException
    {
        return (List []) ((IUMMDDebug) debug).invoke(Constants.CMD_ID_TO_DATASOURCES, mobs);
    }
    
    /**
     * Creates an array of UMIDs from a corresponding array of AAFIDs.
     * All input arrays must be equally sized.
     * 
     * @param majorIds Array of AAFID major IDs.
     * @param minorIds Array of AAFID minor IDs.
     * @param kinds UMID types for each AAFID.
     * @param fieldIds Field IDs as reported by the AAFID.
     * @param sourceIds Source IDs as reported by the AAFID.
     * @return An array of UMIDs created from the AAFIDs, pointing to the
     * same media represented by the AAFID.
     */
    public static UMID [] UMIDsFromAAFIDs(long majorIds[], long minorIds[], int kinds[], long fieldIds[], long sourceIds[])
    {
        // These asserts run only with -ea. Without them, majorIds sets the result length: a
        // shorter parallel array throws ArrayIndexOutOfBoundsException, and extra elements in
        // longer arrays are ignored.
        assert (majorIds.length == minorIds.length);
        assert (majorIds.length == kinds.length);
        assert (majorIds.length == fieldIds.length);
        assert (majorIds.length == sourceIds.length);
        
        UMID [] aafIds = new UMID[majorIds.length];
        for (int idx = 0; idx < aafIds.length; idx++)
            aafIds[idx] = new UMID (
                majorIds[idx],
                minorIds[idx],
                kinds[idx],
                fieldIds[idx],
                sourceIds[idx]);
        return aafIds;
    }

    /**
     * Retrieves any data source from the given path.
     * 
     * @param debug Remote debug (IUMMDDebug) interface.
     * @param path Directory path in which to look for a data source.
     * @return Enum data sources found in the specified path.
     * @throws RemoteException
     */
    public static IEnumDataSource getDataSourceInPath(Object debug, String path)
    throws RemoteException
    {
        return (IEnumDataSource) ((IUMMDDebug) debug).invoke(Constants.CMD_PATH_TO_DSRCS, new Object [] {path});
    }

    /**
     * Returns the relative clip name, i.e. given a media search path of
     * 'c:\test' and a listed file of 'c:\test\Foo\Bar.mxf' the following
     * clip would be returned: 'Foo\Bar.mxf'.
     *
     * @param rootPath Media search path which is to be stripped from the 
     *	paths to be converted.
     * @param dsPath Listed path of the assumed root directory will be removed 
     * from the path.
     * @return The path relative to the media search path.
     * @throws InvalidClipnameException If dsPath does not start with rootPath.
     */
    public static String getClipname(String rootPath, String dsPath)
    throws InvalidClipnameException
    {
        // Check that the dsPath decends from the rootPath
        if (!dsPath.startsWith(rootPath))
        {
            // Only a dsPath starting with rootPath passes this check. Below, a rootPath ending in
            // a backslash is cut as is; otherwise one more character after rootPath is skipped.
            // Both "c:\test\" and "c:\test" with "c:\test\Foo\Bar.mxf" give "Foo\Bar.mxf". A
            // dsPath equal to a rootPath without a trailing backslash throws
            // StringIndexOutOfBoundsException.
            StringBuffer _sb = new StringBuffer(rootPath.length() + dsPath.length());
            _sb.append("Path '");
            _sb.append(dsPath);
            _sb.append("' must decend from: ");
            _sb.append(rootPath);
            throw new InvalidClipnameException(_sb.toString());
        }
        
        // Build the clip name from the path.
        if (rootPath.endsWith("\\"))
            return dsPath.substring(rootPath.length()); // exclude the slash at the end.
        else
            return dsPath.substring(rootPath.length() + 1); // exclude the slash before the dsName.
    }
    
    /**
     * Retrieves a list of media indexer Workgroups.
     * 
     * @return Returns null if no media indexer services were found.
     * @throws ConfigurationException
     * @throws IOException
     */
    public static String[] getMediaIndexerGroups()
    throws ConfigurationException, IOException
    {    
        // Filter for media indexer services registered under the HAG name.
        ServiceTemplate tmpl = new ServiceTemplate(
            null, 
            new Class[] { IUMMDServer.class },
            new Entry[] { new Name("IUMMDServer-HAG") }); 
         
        // Do the lookup!! 
        ServiceItem [] mediaIndexerServices = getMediaIndexerServiceItems(tmpl); 
      
        // No servers found... 
        if (null == mediaIndexerServices || mediaIndexerServices.length <= 0) 
            return null; 
        
        // Collect the group names of the service items.
        Set nations = new HashSet(mediaIndexerServices.length);
        
        for (int idx = 0; idx < mediaIndexerServices.length; idx++)
        {
            ServiceItem item = mediaIndexerServices[idx]; 
            for (int i = 0; i < item.attributeSets.length; i++)
            {
                Entry entry = item.attributeSets[i]; 
                if (entry instanceof RedundantServiceEntry)
                {
                    RedundantServiceEntry raffinity = (RedundantServiceEntry) entry;
                    
                    // The group name is the last dot-separated part of the nation.
                    int lastDot = raffinity.m_nation.lastIndexOf('.');
                    
                    // With no dot in the nation, lastIndexOf gives -1 and the whole nation is
                    // used. Example: "a.b.Group" gives "Group". The set removes duplicates
                    // reported by redundant instances.
                    nations.add(raffinity.m_nation.substring(lastDot + 1));
       
                    // Only the first RedundantServiceEntry of each item counts.
                    break;
                }
            }
        }
        
        // No Group found.
        if (0 == nations.size())
            return null;
        
        // Convert the group names to an array.
        String [] _nations = new String[nations.size()];
        // The order comes from the HashSet and is unspecified.
        nations.toArray(_nations);
        
        return _nations;
    }
    
    /**
     * Retrieves a list of hostnames of Workgroup members that have a media 
     * indexer instance available.
     * 
     * @param groupName Name of the workgroup of which members will be queried.
     * If null, the group "default" will be used.
     * @return Returns null if no media indexer services were found.
     * @throws ConfigurationException
     * @throws IOException
     */
    public static String[] getMediaIndexersInGroup(String groupName)
    throws ConfigurationException, IOException
    {
        // null maps to "default", matching getMediaIndexerFromGroup.
        if (null == groupName)
            groupName = "default";
        
        // Build the nation name of the group.
        String groupNameToFilterFor = Constants.UMMD_NATION_PREFIX + groupName;
        
        // Filter for all "IUMMDSserver", e-g the media indexer API, as well as, all
        // media indexer daemon instances.
        RedundantServiceEntry mna = new RedundantServiceEntry(groupNameToFilterFor); 
        ServiceTemplate tmpl = new ServiceTemplate(
            null, 
            new Class[] { IUMMDServer.class },
            new Entry[] { mna }); 
         
        // Do the lookup!!
        return getMediaIndexers(tmpl);
    }
    
    /**
     * Retrieves the hostnames of all media indexers found in the workgroup.
     * 
     * @return Return and array of hostnames associated with the media
     * indexer running in your workgroup, or null if the lookup failed.
     */
    public static String[] getMediaIndexers()
    throws IOException, ConfigurationException
    {
        ServiceTemplate template = new ServiceTemplate(
            null,
            new Class[] { IUMMDServer.class },
            null);
        
        return getMediaIndexers(template);
    }
    
    /**
     * Retrieves a list of all hostnames of Workgroup members that provide
     * a media indexer instances that match the given lookup critera.
     * 
     * @param tmpl Service template specifying lookup criteria.
     * @throws IOException
     * @throws ConfigurationException
     * @return An array of host names associated with the specified media indexer.  
     * Returns null if the lookup failed.
     */
    public static String[] getMediaIndexers(ServiceTemplate tmpl)
    throws IOException, ConfigurationException
    {
        ServiceItem [] mediaIndexerServices = getMediaIndexerServiceItems(tmpl);
        
        if (null == mediaIndexerServices)
            return null;

        // One slot per service item. An item without a HostName attribute leaves its slot null. An
        // empty lookup returns an empty array, while null means the lookup could not run.
        String [] hostNames = new String[mediaIndexerServices.length];
        
        for (int idx = 0; idx < mediaIndexerServices.length; idx++)
        {
            ServiceItem item = mediaIndexerServices[idx];
            
            for (int i = 0; i < item.attributeSets.length; i++) 
            {
                Entry entry = item.attributeSets[i];
                
                if (entry instanceof HostName)
                {
                    HostName hostNameEntry = (HostName) entry;
                    hostNames[idx] = hostNameEntry.m_hostName;
                    // Only the first HostName attribute of an item is taken.
                    break;
                }
            }
        }
        
        return hostNames;      
    }
    
    /**
     * Retrieves all media indexer services from the current workgroup, e-g UMMD instances
     * with all associated remoting attributes such as their host names.
     * @param tmpl Service template specifying lookup criteria.
     * @return The service items.
     * @throws IOException
     * @throws ConfigurationException
     */
    public static ServiceItem [] getMediaIndexerServiceItems(ServiceTemplate tmpl)
    throws IOException, ConfigurationException
    {
        // Get the jini configuration file parameter for lookup timeout.
        final Integer defaultTimeOut = new Integer (10 * 1000);
        Integer timeOutInMs = (Integer) getConfiguration().getEntry("com.dratetro.ummd", "getMIServiceItemsTimeOut", Integer.class, defaultTimeOut);

        // Integer.MAX_VALUE means no cap on matches. The timeout is 10000 ms unless com.dratetro.ummd
        // getMIServiceItemsTimeOut is configured.
        return getMediaIndexerServiceItems(tmpl, Integer.MAX_VALUE, timeOutInMs.intValue());
    }
    
    public static ServiceItem [] getMediaIndexerServiceItems(ServiceTemplate tmpl, int maxMatches, int timeout)
    throws IOException, ConfigurationException
    {
        // Get the jini service discovery manger.
        ServiceDiscoveryManager sdm = getServiceDiscoveryManager();
        
        if (null == sdm)
        {
            s_logger.severe("ServiceDiscoverManager not available. Services discovery disabled.");                   
            return  null;
        }
        
        // A maxMatches of 0 is taken as no limit.
        if (maxMatches == 0)
            maxMatches = Integer.MAX_VALUE;
        
        // Temporarily set the context class loader to be UMMD's class loader
        // while processing (this avoids ClassNotFoundExceptions when deserializing
        // classes on non-classpath machines).  Hack...
        
        ServiceItem mediaIndexerServices [] = null;
        // The saved loader is restored in finally, so the caller's context class loader survives a
        // lookup that throws.
        ClassLoader saved = Thread.currentThread().getContextClassLoader();
        
        try
        {
            ClassLoader cl = Global.class.getClassLoader();
            // With minMatches 1, lookup waits until one match appears or the timeout passes. An
            // empty array is therefore possible, and callers must tell it apart from null.
            Thread.currentThread().setContextClassLoader(cl);
            
            // Lookup services using the Service Discovery Manager.
            mediaIndexerServices = sdm.lookup(tmpl, 1, maxMatches, null, timeout);
        }
        catch (InterruptedException e)
        {
            // An interrupted lookup yields null, the same result as a missing discovery manager.
            // The interrupt status is set again, so the caller can still see it.
            Thread.currentThread().interrupt();
            mediaIndexerServices = null;
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(saved);
        }
        
        return mediaIndexerServices;
    }
    
    /**
     * Retrieves a reference to the available media indexer service instance
     * running in a workgroup.
     * 
     * @param groupName Name of the workgroup in which the query will be made. 
     * If null, the group "default" will be used.
     * @throws ConfigurationException
     * @throws IOException
     * @return The media indexer or null if no remote media indexers could be
     * properly resolved.
     */
    public static IUMMDServer getMediaIndexerFromGroup(String groupName)
    throws ConfigurationException, IOException
    {
        IUMMDServer server = null;
        
        if (null == groupName)
            groupName = "default";
        
        // Build the nation name of the group.
        String groupNameToFilterFor = Constants.UMMD_NATION_PREFIX + groupName;
                      
        // Filter for UMMD instances.
        RedundantServiceEntry mna = new RedundantServiceEntry(groupNameToFilterFor);
        ServiceTemplate tmpl = new ServiceTemplate(
            null, 
            new Class[] { IUMMDServer.class },
            new Entry[] {mna});
        
        // Do the lookup!! 
        ServiceItem [] items = getMediaIndexerServiceItems(tmpl); 
      
        // No servers found... 
        if (null == items) 
            return null;
        
        // Create a temporary listing of items.
        ArrayList itemList = new ArrayList(Arrays.asList(items));
        
        // Get a random services until we find one that works.
        while ((!itemList.isEmpty()) && (server == null))
        {
        	// compute a random item.
        	int tmpItemNumber = (int) ((itemList.size() - 1) * Math.random() + 0.5);
        	// The index above rounds (size-1)*random to the nearest int. With 3 items, index 0 and
        	// index 2 each get 1/4 of the picks and index 1 gets 1/2. With one item it is always
        	// 0.
        	ServiceItem item = null;
        	
        	try
        	{
        		// Test-talk to the server.
        		item = (ServiceItem) itemList.get(tmpItemNumber);
	            // The invoke call serves as a probe. The first server that answers without an
	            // exception is returned.
	            server = (IUMMDServer) item.service;
                ((IUMMDDebug) server).invoke(Constants.CMD_VALIDATE, null);
        	}
        	catch (Exception _e)
        	{
        		// Choose randomly till either server can not be found anymore or a working is found.
        		server = null;
        		// Any exception, not only a remote one, drops the item so it is not picked again.
        		// Once every item has failed, the list is empty and null is returned.
        		itemList.remove(tmpItemNumber);
        	}
        }
        
        // Return the server.
        return server;
    }
    
    /**
     * Returns a reference to the media indexer on a given media indexer machine.
     *
     * @param hostName Host name of the media indexer of which an instance will be returned.
     * @throws IOException
     * @throws RemoteException
     * @throws ConfigurationException
     * @return The media indexer or null if no remote media indexers could be
     * properly resolved.
     */
    public static IUMMDServer getServer(String hostName)
    throws IOException, RemoteException, ConfigurationException, InterruptedException
    {
        if (null == hostName)
            return null;
        
        // Filter for UMMD instances.
        IUMMDServer server = null;
        // The host name is lowercased before matching. getServer2 tries the name as given first
        // and only falls back to this method.
        HostName hostNameEntry = new HostName(hostName.toLowerCase()); 
        ServiceTemplate tmpl = new ServiceTemplate(
            null, 
            new Class[] { IUMMDServer.class },
            new Entry[] {hostNameEntry});
        
        // Do the lookup!! 
        ServiceItem [] items = getMediaIndexerServiceItems(tmpl);
        
        // Go through all the items that are available in the group to find a 
        // server with the matching hostname.
        for (int idx = 0; null != items && idx < items.length && null == server; idx++)
        {
            // items can be null (no discovery manager, or an interrupted lookup). The loop
            // condition covers that case, and the method returns null.
            try
            {
                // Test-talk to the server.
                ServiceItem item = items[idx];
                server = (IUMMDServer) item.service;
                ((IUMMDDebug) server).invoke(Constants.CMD_VALIDATE, null);
            }
            catch (Exception _e)
            {
                s_logger.throwing("Global", "getServer", _e); 
                server = null;
            }
        }
        
        return server;
    }
    
    
    /**
     * Returns a reference to the media indexer on a given media indexer machine.
     * Unlike #getServer, the host name is used as given; if nothing is found
     * this way, #getServer is used instead.
     *
     * @param hostName Host name of the media indexer of which an instance will be returned.
     * @throws IOException
     * @throws RemoteException
     * @throws ConfigurationException
     * @return The media indexer or null if no remote media indexers could be
     * properly resolved.
     */
    public static IUMMDServer getServer2(String hostName)
    throws IOException, RemoteException, ConfigurationException, InterruptedException
    {
        IUMMDServer server = null;
        
        if (null == hostName)
            return server;
        
        // Build the service template.
        HostName hostNameEntry = new HostName(hostName); 
        ServiceTemplate tmpl = new ServiceTemplate(
            null, 
            new Class[] { IUMMDServer.class },
            new Entry[] {hostNameEntry});
        
        // Attempt discovery.
        ServiceItem [] items = getMediaIndexerServiceItems(tmpl); 
        
        // Revert to the previous implementation of finding
        // media indexer if local discovery failed.
        if (null == items || 0 == items.length)
            return getServer(hostName);
 
        // Resolve services for the group.
        for (int idx = 0; idx < items.length && null == server; idx++)
        {
            // The fallback to getServer runs only when discovery found nothing. If items were
            // found but none answers the probe, null is returned without a fallback.
            try
            {
                // Get the resolved service attributes.
                ServiceItem item = items[idx];
                server = (IUMMDServer) item.service;
                
                // Test-talk to the server.
                ((IUMMDDebug) server).invoke(Constants.CMD_VALIDATE, null);
            }
            catch (Exception _e)
            {
                s_logger.throwing("Global", "getServer2", _e); 
                server = null;
            }
        }
        
        return server;
    }
    
    /**
     * Returns an array of remote references matching the service template, if any,
     * from the group specified in the remoting attribute of the current vm.
     *
     * @param tmplt Service template specifying lookup criteria.
     * @throws IOException
     * @throws RemoteException
     * @throws ConfigurationException
     * @return The matching IUMMDServer instances or null if no remote media indexers could be
     * properly resolved.
     */
    public static IUMMDServer [] getServers(ServiceTemplate tmplt)
    throws IOException, RemoteException, ConfigurationException, InterruptedException
    {
        // Do the lookup!! 
        ServiceItem [] items = getMediaIndexerServiceItems(tmplt);
        
        // If no items, return null.
        if (null == items)
            return null;
        
        // Now get the actual servers from the items.
        IUMMDServer [] servers = new IUMMDServer[items.length];
        for (int idx = 0; idx < items.length; idx++)
            servers[idx] = (IUMMDServer) items[idx].service;
        
        return servers;
    }

    /**
     * Retrieve the list of all supported table adapter factory objects.
     */
    public static synchronized List getTableAdapterFactories()
    throws ConfigurationException
    {
        // Initialize the factory objects list if necessary.
        if (null == s_factories)
        {        
            // Get the list of factories.
            Configuration conf = getConfiguration();
            // getEntry without a default throws when the entry is missing. s_factories then stays
            // null, and the next call tries again.
            IUMMDTableAdapterFactory [] factories = 
                (IUMMDTableAdapterFactory []) conf.getEntry(
                    "com.dratetro.ummd.table.adapter", 
                    "factories", 
                    IUMMDTableAdapterFactory [].class);
            
            // Create the factory list.
            s_factories = new ArrayList(factories.length);
            for (int idx = 0; idx < factories.length; idx++)
                s_factories.add(factories[idx]);
            
            // Create an unmodifiable version of the list.
            s_uFactories = Collections.unmodifiableList(s_factories);
        }
        
        // Callers get a read-only view backed by s_factories, not a copy.
        return s_uFactories;
    }
    
    /**
     * Shows a UI dialog on which the specified configuration can be
     * edited.
     * 
     * @param table Remote instance of the table for which the configuration
     * needs to be edited.
     * @param title Title of the configuration dialog.
     * @param parent Parent window on which the configuration panel will be
     * shown.  Can be null.
     * @throws RemoteException If the table is unavailable.
     */
    public static void configureTable(IUMMDTable table, String title, Window parent)
    throws RemoteException
    {
        // Get the configuration factory from the table.
        IUMMDConfigurable configurable = (IUMMDConfigurable) table;
        IConfigurationFactory factory = configurable.getConfigurationFactory();
        JPanel panel = factory.getUI();

        // Create the host dialog.
        ConfigurationUIHost uiHost = null;
        // parent must be null, a JFrame or a JDialog. Any other Window subtype fails the cast
        // below.
        if (null == parent)
            uiHost = new ConfigurationUIHost(title, panel, true);
        else if (parent instanceof JFrame)
            uiHost = new ConfigurationUIHost((JFrame) parent, title, panel, true);
        else
            uiHost = new ConfigurationUIHost((JDialog) parent, title, panel, true);
        uiHost.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        uiHost.pack();
        uiHost.setLocationRelativeTo(parent);
        uiHost.setVisible(true);
    }
    
    /**
     * Shows a UI dialog on which the specified server configuration can be
     * edited.
     * 
     * @param server Remote instance of the server configuration to edit.
     * @param title Title of the configuration dialog.
     * @param parent Parent window on which the configuration panel will be
     * shown.  Can be null.
     * @throws RemoteException If the server is unavailable.
     */
    public static void configureServer(IUMMDServer server, String title, Window parent)
    throws IOException, ConfigurationException, ConfigurationServiceException
    {
        // Bail out if the server is null.
        if (null == server)
            return;
        
        // Get the configuration proxy from the specified service.
        AvidProductInfo ummdPI = new AvidProductInfo("Avid Interplay Media Indexer", null);
        
        // The configuration service is matched by the server's name as host name together with the
        // product info.
        HostName hostName = new HostName(server.getName());
        
        ServiceTemplate tmpl = new ServiceTemplate(
            null, 
            new Class[] { IConfigurationService.class },
            new Entry[] { hostName, ummdPI });
        
        // Get the service discovery manager...
        ServiceDiscoveryManager sdm = getServiceDiscoveryManager();
        
        if (null == sdm)
            return;
         
        // Lookup UMMD configuration service. Temporarily set the context class 
        // loader to be UMMD's class loader while processing (this avoids 
        // ClassNotFoundExceptions when deserializing classes on non-classpath 
        // machines).  Hack...
         
        ServiceItem mediaIndexerConfigServices[] = null; 
        ClassLoader saved = Thread.currentThread().getContextClassLoader(); 
         
        try 
        { 
            ClassLoader cl = Global.class.getClassLoader();
            // lookup waits 0 ms, so only configuration services already known to the discovery
            // manager are returned, at most 10.
            Thread.currentThread().setContextClassLoader(cl);
            
            // Lookup configuration services using the Service Discovery Manager. 
            mediaIndexerConfigServices = sdm.lookup(tmpl, 1, 10, null, 0L); 
        } 
        catch (InterruptedException e) 
        { 
            Thread.currentThread().interrupt();
            mediaIndexerConfigServices = null; 
        } 
        finally 
        { 
            Thread.currentThread().setContextClassLoader(saved); 
        } 
        
        if (null == mediaIndexerConfigServices)
            return;
                
        // Walk service items looking for one that can return us
        // an UMMD configuration factory.
        IConfigurationFactory factory = null;
        IConfigurationService service = null;
        // The loop stops at the first service that returns a factory. Only ConnectException moves
        // on to the next item; other remote failures propagate to the caller.
        for (int idx = 0; idx < mediaIndexerConfigServices.length && null == factory; idx++)
        {
            try
            {
                service = (IConfigurationService) mediaIndexerConfigServices[idx].service;
                factory = service.getConfigurationFactory(
                    "Avid Interplay Media Indexer");
            }
            catch (ConnectException _ce)
            {
                service = null;
                factory = null;
            }
        }
        
        // Both service and factory are null when every item failed to connect.
        if (null == service)
            return;
        
        if (null == factory)
            return;
        
        // Show the configuration server's panel for this configuration object.
        JPanel panel = factory.getUI();
        
        if (null == panel)
            return;
        
        // Create the host UI and show it.
        ConfigurationUIHost uiHost = null;
        if (null == parent)
            uiHost = new ConfigurationUIHost(title, panel, true);
        else if (parent instanceof JFrame)
            uiHost = new ConfigurationUIHost((JFrame) parent, title, panel, true);
        else
            uiHost = new ConfigurationUIHost((JDialog) parent, title, panel, true);
        uiHost.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        uiHost.pack();
        uiHost.setLocationRelativeTo(parent);
        uiHost.setVisible(true);
        
        // Update the database to contain the new configuration.
        if (!uiHost.wasCanceled())
        {
            // The write-back happens only if the dialog was not canceled. The factory as edited
            // through its panel is marshalled and sent to the same service it came from.
            MarshalledObject buf = new MarshalledObject(factory);
            service.updateConfigurationObject(buf);
        }
    }
    
    /**
     * Retrieves the quality manager for the server.
     */
    public synchronized static IUMMDQualityManager getQualityManager()
    {
        // Create the quality manager, if not created.
        if (null == s_qmgr)
            s_qmgr = new UMMDQualityManager();
        
        return s_qmgr;
    }
    
    /**
     * Stores the given quality descriptor with the quality manager, returning
     * the ID by which the quality will be retrievable.
     * 
     * @param quality Quality descriptor object to store.
     * @return The UMMDQID by which the quality can be retrieved using {@link #getQualityDescriptor}.
     */
    public static UMMDQID storeQualityDescriptor(IUMMDQualityDescriptor quality)
    throws UMMDException
    {
        try
        {
            // Any failure, including runtime exceptions, is wrapped in UMMDException.
            return getQualityManager().storeQualityDescriptor(quality);
        }
        catch (Exception _e)
        {
            throw new UMMDException("Could not store quality", _e); 
        }
    }
    
    /**
     * Merges the specified quality manager with the global quality manager.
     * 
     * @param mgr Quality manager to merge with.
     */
    public static void mergeQualities(IUMMDQualityManager mgr) throws RemoteException
    {
        getQualityManager().merge(mgr);
    }
    
    /**
     * Retrieves the quality descriptor from the quality manager.
     *
     * @param qid UMMDQID by which the quality details should be retrieved.
     * @return The quality descriptor.
     */
    public static IUMMDQualityDescriptor getQualityDescriptor(UMMDQID qid)
    throws UMMDException
    {
        try
        {
            return getQualityManager().getQualityDescriptor(qid);
        }
        catch (Exception _e)
        {
            throw new UMMDException("Could not get quality", _e);
        }
    }
    
    /**
     * Formats the given UUID enclosed in curly braces, as COM does.
     * 
     * @param id UUID to convert.
     * @return The UUID string enclosed in '{' and '}'.
     */
    protected static String uuidToCOMString(Uuid id)
    {
        StringBuffer buf = new StringBuffer(64);
        buf.append('{');
        buf.append(id.toString());
        buf.append('}');
         
        return buf.toString();
    }

    /**
     * Retrieve the client's peer object that on the client associated with
     * the given table interface pointer.
     *
     * @param target Remote instance to a server's IUMMDDebug interface.
     * @param tableChannel UMMDChannel of the table pointed to by the interface.
     * @return The peer object.
     */
    public static Object [] getCMDPeer(Object target, UMMDChannel tableChannel)
    throws RemoteException
    {
    	return 
        	(Object []) ((IUMMDDebug) target).invoke(
                Constants.CMD_GET_CMD_PEER, 
                new Object[] { tableChannel });
    }
    
    /**
     * Sets the peer information displayed in the client management dialog
     * for the specified table. 
     * @param target Remote instance to a server's IUMMDDebug interface.
     * @param ccid UMMDChannel of the connected client.
     * @param peer UMID of the table associated with the client specified by the CCID.
     * @param macName Machine name to be associated with the client.
     */
    public static void setCMDPeerInfo(Object target, UMMDChannel ccid, UMID peer, String macName)
    throws RemoteException
    {
        ((IUMMDDebug) target).invoke(
            Constants.CMD_SET_CMD_PEER, 
            new Object [] { ccid, peer, macName });
    }
    
    /**
     * Retrieves the service discovery manager that is used to obtain
     * Remote service references.
     * 
     * @return Service discovery manager instance.
     */
    public static synchronized ServiceDiscoveryManager getServiceDiscoveryManager()
    throws ConfigurationException
    {
        // Temporarily set the context class loader to be UMMD's class loader
        // while processing (this avoids ClassNotFoundExceptions when serializing
        // classes on non-classpath machines).
        ClassLoader saved = Thread.currentThread().getContextClassLoader(); 
        
        try
        {
            // Get the class loader for this class.
            ClassLoader cl = IUMMDServer.class.getClassLoader();
            // This assert runs only with -ea.
            assert (null != cl);

            // Create the service discovery manager.
            if (null == s_svcDiscMgr)
            {
                // Initialize the service discovery manager.
                Thread.currentThread().setContextClassLoader(cl);
                // The manager is created once. While creation keeps failing, every call retries it
                // and logs at SEVERE. The context class loader is switched only around creation
                // and is restored in finally.
                DiscoveryManagement dmgr = getLookupDiscoveryManager();
                if (dmgr != null)
                    s_svcDiscMgr = new ServiceDiscoveryManager(dmgr, null, getConfiguration());
                else
                    s_logger.severe("Lookup Discovery Manager couldn't be retrieved.");
            }
        }
        catch (Exception _e)
        {
            // Any exception during creation is swallowed, and callers see null.
            s_svcDiscMgr = null;
        }
        finally
        {
            if (null == s_svcDiscMgr)
            {
                s_logger.severe("Service Discovery Manager couldn't be retrieved.");                   
            }
            
            // Restore the saved context class loader.
            Thread.currentThread().setContextClassLoader(saved);
        }
         
        return s_svcDiscMgr;
    }

    /**
     * Gets the lookup discovery manager of the discovery configuration.
     * 
     * @return DiscoveryManagement object.
     * @throws ConfigurationException 
     */
    public static DiscoveryManagement getLookupDiscoveryManager()
    throws ConfigurationException
    { 
        return DiscoveryConfiguration.getDiscoveryManager();
    }

    /**
     * Retrieves a lease renewal manager for registering leases on remote
     * objects and events.
     *
     */
    public synchronized static LeaseRenewalManager getLeaseRenwalManager()
    {
        try 
        {
            // A null discovery manager makes the call below throw NullPointerException. The catch
            // then installs a standalone LeaseRenewalManager, and that fallback is cached.
            if (null == s_lrm)
                s_lrm = getServiceDiscoveryManager().getLeaseRenewalManager();
        }
        catch (Exception _e)
        {
            s_logger.warning("Using default lease renewal manager.");
            s_lrm = new LeaseRenewalManager();
        }
        
        return s_lrm;
    }
    
    /**
     * Gets the ID of the channel associated with the specified slot name.
     *
     * @param parentMob UMID of the parent object (i.e. the object that contains
     * the slot), e-g a material package.
     * @param slotName Name of the AAF slot of which a channel id will be returned.
     * For example, "Audio05".
     * @return Channel ID that has been associated with this slot.
     * @throws DigestException
     * @throws IOException
     */
    public static UMMDID getChannelIdForSlot(UMID parentMob, String slotName)
    throws DigestException, IOException
    {        
        byte [] digest = new byte[20];
        
        ObjectOutputStream dos = null;
        
        try
        {
            // IDs are deterministic: the same UMID and slot name always give the same UMMDID. Any
            // change to what is written below (order, writeUTF, the object stream itself) changes
            // every derived channel ID.
            MessageDigest algo = MessageDigest.getInstance("SHA-1");
            dos = new ObjectOutputStream(
                new DigestOutputStream(new LeakyOutputStream(), algo));
            algo.reset();
            // The UMID is hashed before the slot name. Swapping them yields different IDs.
            parentMob.write(dos);
            dos.writeUTF(slotName);
            // ObjectOutputStream buffers internally. flush pushes those bytes through the
            // DigestOutputStream, and without it digest() would miss them.
            dos.flush();
            
            algo.digest(digest, 0, digest.length);
            
            // Only the first 16 of the 20 SHA-1 bytes are used. Bytes 0..7 become the high long,
            // bytes 8..15 the low long, and bytes 16..19 are discarded.
            long hi = getLong(digest, 0);
            long lo = getLong(digest, 8);
            
            return new UMMDID(hi, lo);
        }
        catch (NoSuchAlgorithmException _nsae)
        {
            s_logger.throwing(
                "com.dratetro.ummd.Global", 
                "getChannelIdForSlot", 
                _nsae);
            throw new DigestException(_nsae);
        }
        finally
        {
            if (null != dos)
                dos.close();
        }
    }
    
    /**
     * Calculates the ID of the channel associated with the specified slot name 
     * within the specified MOB. The returned ID can be used to provide persisted 
     * storage for the table adapter for the specified slot.
     *
     * @param parentMob UMID of the parent object, a material package.
     * @param slotNumber Track number of an audio slot (0..15); ignored for other types.
     * @param typeOfSlot Type of channel (1 video, 2 audio, 256 data).
     * @return Channel id that has been associated with this slot.
     * @throws DigestException If the algorithm specified does not exist on this
     * machine and/or the input arguments could not be hashed.
     * @throws IOException
     */
    public static UMMDID getChannelIdForSlot(UMID parentMob, int slotNumber, int typeOfSlot)
    throws DigestException, IOException
    {
        StringBuffer slotName = new StringBuffer(64);
        
        switch(typeOfSlot)
        {
            // slotNumber is not checked or used for video and data, so every slot number gives the
            // same ID for those types.
            case Constants.MT_IMAGE:
                slotName.append("Video00");
                break;
            case Constants.MT_AUDIO:
                if (!(slotNumber >= 0 && slotNumber <= 15))
                    throw new IllegalArgumentException("trackId must be in range [0..15]");
                // One lowercase hex digit follows, so slot 10 gives AudioMNa and 15 gives
                // AudioMNf. These strings feed the hash, so renaming them changes all channel IDs.
                slotName.append("AudioMN");
                slotName.append(Integer.toHexString(slotNumber));
                break;
            case Constants.MT_DATA:
                slotName.append("Data00");
                break;
            default:
                throw new IllegalArgumentException("Invalid media type specified.");
        }
        
        return getChannelIdForSlot(parentMob, slotName.toString());
    }
    
    /**
     * Constructs a UMMDChannel by associating a UMMDID with the specified
     * UMID representing the parent object.
     *
     * @param parentMob UMID of the parent object, e-g a material package.
     * @param slotName Name of the AAF slot of which a channel id will be returned.
     * @param mediaType Type of channel (e.g., video, audio).
     * @return UMMDChannel information that has been associated with this slot.
     * @throws DigestException
     * @throws IOException
     */
    public static UMMDChannel getChannelForSlot(
        UMID parentMob, 
        String slotName, 
        int mediaType)
    throws DigestException, IOException
    {
        UMMDID channelId = getChannelIdForSlot(parentMob, slotName);
        
        return new UMMDChannel(mediaType, channelId);
    }
    
    /**
     * Constructs a UMMDChannel by associating a UMMDID with the specified
     * UMID representing the parent object.  A channel ID can be reproduced
     * using the parentMob, the mediaType, and the trackId.
     * 
     * @param parentMob UMID of the object to which slotId belongs.
     * @param slotId Unique ID of the slot for which a channel ID will be returned.
     * @param mediaType Type of channel (e.g., video, audio).
     * @return UMMDChannel information that has been associated with this slot.
     * @throws DigestException
     * @throws IOException
     */
    public static UMMDChannel getChannelForSlot(
        UMID parentMob, 
        int slotId, 
        int mediaType)
    throws DigestException, IOException
    {
        UMMDID channelId = getChannelIdForSlot(parentMob, slotId, mediaType);
        
        return new UMMDChannel(mediaType, channelId);
    }

    /**
     * Hash function that generates a uuid from a ExternalizableIdentifiers
     * stable state.
     * 
     * @param ext The externalizable.
     * @return A *deterministic* UuidImpl with respect to the state of the
     * given ExternalizableIdentifier.
     */
    public static Uuid getDataAlias(Externalizable ext)
    throws DigestException, IOException
    {     
        byte [] digest = new byte[20];
        
        ObjectOutputStream dos = null;
        
        try
        {
            MessageDigest algo = MessageDigest.getInstance("SHA-1");
            dos = new ObjectOutputStream(
                new DigestOutputStream(new LeakyOutputStream(), algo));
            algo.reset();
            // The alias depends only on the bytes writeExternal produces. Two objects writing
            // identical state get the same Uuid.
            ext.writeExternal(dos);
            dos.flush();
            
            algo.digest(digest, 0, digest.length);
            
            // As with channel IDs, bytes 0..15 of the 20-byte digest form the Uuid and the rest is
            // dropped.
            long hi = getLong(digest, 0);
            long lo = getLong(digest, 8);
            
            return UuidFactory.create(hi, lo);
        }
        catch (NoSuchAlgorithmException _nsae)
        {
            s_logger.throwing(
                "com.dratetro.ummd.Global", 
                "getDataAlias", 
                _nsae);
            throw new DigestException(_nsae);
        }
        finally
        {
            if (null != dos)
                dos.close();
        }
    }
    
    /**
     * Retrieves the version of the media index server.
     * 
     * @param ummdServer
     * @return The version of the media-indexer, or null if the object is not
     * an IUMMDDebug.
     * @throws RemoteException 
     */
    public String getVersion(Object ummdServer)
    throws RemoteException
    {
        // Objects not implementing IUMMDDebug give null without a remote call.
        if (!(ummdServer instanceof IUMMDDebug))
            return null;       
        return (String) ((IUMMDDebug) ummdServer).invoke(
            Constants.CMD_GET_VERSION, null);
    }
    
    /**
     * Updates the low and critical memory ratios by reading them from the
     * jini.config file.
     */
	private static void updateMemoryRatiosFromConfig()
	{
		// loaded stays true only if both entries were read. getEntry without a default throws for
		// a missing entry, so a config without criticalMemRatio can still have updated
		// LOW_MEM_RATIO first. A failed read keeps earlier values and fills only null ones with
		// 0.15 and 0.1.
		boolean loaded = true;
		
		try
        {
			// Update timestamp *before* the reading itself.
			s_lastMemRatiosRead = System.currentTimeMillis();
			
			// Obtain a handle on the jini config file used during initialization.
			File config = JiniConfigUtility.getJiniConfigFile("jini.config");
			
			// Get a configuration for the file.
			Configuration conf = ConfigurationProvider.getInstance(new String[] {config.getAbsolutePath()});
			
			// Get the entries from the config file.
			LOW_MEM_RATIO = (Float) conf.getEntry("com.dratetro.ummd", "lowMemRatio", Float.class);
			CRITICAL_MEM_RATIO = (Float) conf.getEntry("com.dratetro.ummd", "criticalMemRatio", Float.class);
        }
        catch (IOException _ioe)
        {
            loaded = false;
        }
        catch (ConfigurationException _ce)
        {
            loaded = false;
        }
        finally
        {
			// use hard-coded values if not obtainable on startup, e-g file not available.
        	if (!loaded)
	        {
				if (null == LOW_MEM_RATIO)
				{
					// Default to 15%
					LOW_MEM_RATIO = new Float(0.15);
				}
				
				if (null == CRITICAL_MEM_RATIO)
				{
					// default to 10%
					CRITICAL_MEM_RATIO = new Float(0.1f);
				}
	       }    
        }
	
        if (s_logger.isLoggable(Level.FINE))
        {
        	// String params do not get calculated until allowed.
        	s_logger.fine("Updated LOW_MEM_RATIO to " + LOW_MEM_RATIO.floatValue());
        	s_logger.fine("Updated CRITICAL_MEM_RATIO to " + CRITICAL_MEM_RATIO.floatValue());
        }
	}

    /**
     * Sets the ratio of free memory to total memory below which
     * mechanisms will be put in place to recover memory.
     * 
     * @param ratio (0.0-1.0) Should be less than 1.0.
     */
    public static void setLowMemoryRatio(float ratio)
    {
        // The value is not validated. Values outside 0..1, or a low ratio below the critical one,
        // are stored as given.
        LOW_MEM_RATIO = new Float(ratio);
    }
    
    /**
     * Sets the ratio of free memory to total memory below which
     * new space alloc operations will be denied.
     * 
     * @param ratio (0.0-1.0) Should be less than lowMemoryRatio.
     */
    public static void setCriticalMemoryRatio(float ratio)
    {
        // The value is not validated against the low ratio or the 0..1 range.
        CRITICAL_MEM_RATIO = new Float(ratio);
    }
    
    /**
     * Gets the ratio of free memory to total memory below which
     * UMMD takes defensive action to improve the situation.
     * 
     * @return Low memory ratio (0.0-1.0).
     */
    public static float getLowMemoryRatio()
    {
        if (null == LOW_MEM_RATIO)
        {
            // Default to 15%
            LOW_MEM_RATIO = new Float(0.15);
        }
        return LOW_MEM_RATIO.floatValue();
    }
    
    /**
     * Gets the free memory available to the JVM. 
     */
    public static long getHeapFreeMemory()
    {
    	// Use the default values based on the runtime max heap memory size.
    	MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
    	MemoryUsage memheap = mbean.getHeapMemoryUsage();
    	// getMax() returns -1 when the heap has no defined maximum, which makes this value
    	// negative. Only a result of exactly 0 triggers the retries below.
    	long free_memheap = memheap.getMax() - memheap.getUsed();
    	
        if (0 == free_memheap)
	    {
        	/*
        	 * HACK alert!!! - IBM's JVM appears to return defunct memory usage
        	 * inforation in that 'used' can exceed 'committed' or 'max' by a very
        	 * small but significant fraction (> 1Mb).  This is probably just a 
        	 * serialization problem within IBM's JVM.  Take the current thread
        	 * to pause, e-g call Thread.yield() till the difference is > 0.
        	 */
        	s_logger.info("Trace:" + memheap.toString());
	        // At most 50 yields. The last reading is returned even if it is still 0, and every
	        // attempt is logged at INFO.
	        for (int retries = 50; 0 == free_memheap && 0 < retries; retries--)
        	{
        		Thread.yield();
        		MemoryUsage memheap_retry = mbean.getHeapMemoryUsage();
        		free_memheap = memheap_retry.getMax() - memheap_retry.getUsed();
        		s_logger.info("Trace(retry):" + memheap_retry.toString());
        	}
	    }
	    
	    return free_memheap;
    }
    
    /**
     * Gets the max memory that could be consumed by the JVM. 
     */
    public static long getHeapMaxMemory()
    {
    	// Use the default values based on the runtime max heap memory size.
    	MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
    	MemoryUsage memheap = mbean.getHeapMemoryUsage();
      
	    return memheap.getMax();
    }
    
    /**
     * Gets the ratio of free memory to total memory below which
     * new space alloc operations will be denied.
     * 
     * @return Critical memory ratio (0.0-1.0).
     */
    public static float getCriticalMemoryRatio()
    {
        if (null == CRITICAL_MEM_RATIO)
        {
            // default to 10%
            CRITICAL_MEM_RATIO = new Float(0.1f);
        }
        return CRITICAL_MEM_RATIO.floatValue();
    }
    
    /**
     * Indiates whether there is a critical memory situation.
     * 
     * @return Returns true if the critical memory ratio has
     * been reached, otherwise returns false.
     */
    public static boolean isMemoryCritical()
    {
        // Both conditions must hold: free heap below the ratio of max, and below 1,500,000 bytes.
        // With a 1 GB max and ratio 0.1, the ratio threshold is about 107 MB, so on large heaps
        // the fixed 1.5 MB floor decides. Each getHeapFreeMemory call re-reads heap usage, so the
        // two reads can differ.
        return ( (getHeapFreeMemory() < getHeapMaxMemory() * getCriticalMemoryRatio() && getHeapFreeMemory() < 1500000)
                 );
    }
    
    /**
     * Gets a value indicating whether there is a low memory situation.
     * 
     * @return Returns true if the low memory ratio has
     * been reached, otherwise returns false.
     */
    public static boolean isMemoryLow()
    {
        // Same shape as isMemoryCritical, with the low ratio (default 0.15) and a fixed
        // 2,000,000-byte floor.
        return ( (getHeapFreeMemory() < getHeapMaxMemory() * getLowMemoryRatio() && getHeapFreeMemory() < 2000000)
                 );
    }
    
	/**
	 * Reads a big-endian long from a byte array, e-g a SHA-1 hash.
	 *  
	 * @param data Bytes to read from.
	 * @param offset Index of the first (most significant) byte.
	 * @return The long value.
	 */
    private static long getLong(byte [] data, int offset)
    {
        // Each byte is masked with 0xFF before widening so negative bytes do not sign-extend. With
        // no overlapping bits, + acts like |. Example: bytes 01 02 03 04 05 06 07 08 give
        // 0x0102030405060708.
        return (((long)(data[offset+7] & 0xFF)) << 0)
        + (((long)(data[offset+6] & 0xFF)) << 8)
        + (((long)(data[offset+5] & 0xFF)) << 16)
        + (((long)(data[offset+4] & 0xFF)) << 24)
        + (((long)(data[offset+3] & 0xFF)) << 32)
        + (((long)(data[offset+2] & 0xFF)) << 40)
        + (((long)(data[offset+1] & 0xFF)) << 48)
        + (((long)(data[offset+0] & 0xFF)) << 56);
    }

    /**
	 * Generate a SMPTE-compliant timecode from the given rate and frame count.
     * 
	 * @param rate Base rate of the timecode to generate. Note that any rate
	 * above 1000 (1kHz) is treated as a sample rate, e-g 44100 (44.1kHz).
     * 
     * @param dropFrame DROP or NONDROP. Only applied to 23.97, 29.97 and 59.94 rates. 
     * 
     * @param frameCount Frame-count for which a timecode should be calculated.
     * 
     * @return SMPTE-compliant time-code string representation.  For sample
     * rates the last part is separated by a '.'.
	 */
	public static String getTimecodeString (Rate rate, boolean dropFrame, long frameCount)
	{
		// Vars used to construct the timecode value string.
		int hrs = 0;
		int mins = 0;
		int secs = 0;
		int fields = 0;
		
 
		// Rates are matched by their value times 100, truncated to int, so 25 becomes 2500 and
		// 44100 becomes 4410000. Any value not listed in the cases below goes to the sample-rate
		// branch.
		int rateTimes100 = (int) (rate.doubleValue() * 100);
		
		// Correctly treat negative numbers.
        int sign = (frameCount< 0)?-1:1;
        // From here on only the magnitude of frameCount is used.
        if (-1 == sign)
            frameCount = -frameCount;
        
		switch (rateTimes100)
		{
			// 23.97fps
			case 2397:
			{
				if (dropFrame)
				{
					// Same drop-frame conversion as the 29.97 case, on the 24 fps grid: two
					// numbers per minute, 18 per ten-minute block of 14382 frames.
					long minutes = frameCount / FRAMES_PER_10MIN_2397;
					long frames = 0;
					long position_in_min = frameCount - minutes * FRAMES_PER_10MIN_2397;
					if (position_in_min >= FRAMES_PER_MIN_24)
						frames = (position_in_min - FRAMES_PER_MIN_24) / FRAMES_PER_MIN_2397 + 1;
					frameCount += (frames + minutes * 9) * 2;
				}
			}
			// No break above, on purpose. After the drop-frame adjustment, 23.97 falls through and
			// is formatted with the nominal 24 fps constants.
			case 2400:
			{
				// Hours wrap at 24. Example: 2,073,600 frames at 24 fps, exactly one day, formats
				// as 00:00:00:00.
				hrs = (int)((frameCount / FRAMES_PER_HOUR_24) % 24);  
				mins = (int)((frameCount / FRAMES_PER_MIN_24) % 60);  
				secs = (int)((frameCount / FRAMES_PER_SEC_24) % 60);
				fields = (int)((frameCount) % FRAMES_PER_SEC_24);
			}
			break;

			// PAL/25FPS
			case 2500:
			{
				hrs = (int)((frameCount / FRAMES_PER_HOUR_25) % 24);  
				mins = (int)((frameCount / FRAMES_PER_MIN_25) % 60);  
				secs = (int)((frameCount / FRAMES_PER_SEC_25) % 60);
				fields = (int)((frameCount) % FRAMES_PER_SEC_25);
			}
			break;

			// 29.97fps
			case 2997:
			{
				if (dropFrame)
				{
					// Drop-frame 29.97 skips frame numbers 00 and 01 at the start of each minute
					// except every tenth. The real count is turned into a nominal 30 fps count by
					// adding those numbers back: 18 for each full ten-minute block (17982 real
					// frames), plus 2 for each minute begun past the first within the current
					// block. Example: 1900 frames gives no full block and position 1900 > 1800, so
					// frames = 100 / 1798 + 1 = 1 and the total is 1902, shown as 00:01:03;12.
					// Another: 17982 frames gives one block and a total of 18000, shown as
					// 00:10:00;00.
					long minutes = frameCount / FRAMES_PER_10MIN_2997;
					long frames = 0;
					long position_in_min = frameCount - minutes * FRAMES_PER_10MIN_2997;
					if (position_in_min >= FRAMES_PER_MIN_30)
						frames = (position_in_min - FRAMES_PER_MIN_30) / FRAMES_PER_MIN_2997 + 1;
					frameCount += (frames + minutes * 9) * 2;
				}
			}
			// 29.97 falls through to here and is formatted on the nominal 30 fps grid.
			case 3000:
			{
				hrs = (int)((frameCount / FRAMES_PER_HOUR_30) % 24);  
				mins = (int)((frameCount / FRAMES_PER_MIN_30) % 60);  
				secs = (int)((frameCount / FRAMES_PER_SEC_30) % 60);
				fields = (int)((frameCount) % FRAMES_PER_SEC_30);
			}
			break;

			// 50FPS timecode
			case 5000:
			{
				hrs = (int)((frameCount / FRAMES_PER_HOUR_50) % 24);  
				mins = (int)((frameCount / FRAMES_PER_MIN_50) % 60);  
				secs = (int)((frameCount / FRAMES_PER_SEC_50) % 60);
				fields = (int)((frameCount) % FRAMES_PER_SEC_50);
			}
			break;

			// 59.94fps
			case 5994:
			{
				if (dropFrame)
				{
					// Same drop-frame conversion, but 59.94 skips four numbers per minute, so the
					// factor is 4 and a ten-minute block of 35964 frames gains 36.
					long minutes = frameCount / FRAMES_PER_10MIN_5994;
					long frames = 0;
					long position_in_min = frameCount - minutes * FRAMES_PER_10MIN_5994;
					if (position_in_min >= FRAMES_PER_MIN_60)
						frames = (position_in_min - FRAMES_PER_MIN_60) / FRAMES_PER_MIN_5994 + 1;
					frameCount += (frames + minutes * 9) * 4;
				}
			}
			// 59.94 falls through to here and is formatted on the nominal 60 fps grid.
			case 6000:
			{
				hrs = (int)((frameCount / FRAMES_PER_HOUR_60) % 24);  
				mins = (int)((frameCount / FRAMES_PER_MIN_60) % 60);  
				secs = (int)((frameCount / FRAMES_PER_SEC_60) % 60);
				fields = (int)((frameCount) % FRAMES_PER_SEC_60);
			}
			break;

			// audio rate
			default:
			{
				// Only rates above 1000 are accepted as sample rates. Anything else reaching here
				// throws, for example 30.5, which truncates to 3050 and then to 30. Example:
				// 96,024 samples at 48000 Hz gives 00:00:02.24.
				int sampleRate = (int) rate.doubleValue();
				if (sampleRate > 1000)
				{
	                //1. Calculate hours.
	                hrs = (int)((frameCount / (60 * 60 * sampleRate)) % 24);
	                //2. Calculate minutes part.
	                mins = (int)((frameCount / (60 * sampleRate)) % 60);
	                //3. Calculate seconds part.
	                secs = (int)((frameCount / sampleRate) % 60);
	                //4. Calculate field part. 
	                fields = (int)((frameCount) % sampleRate); 				
				}
				else
				{
	                throw new IllegalArgumentException(
	                    "Invalid audio sample rate for timecode (rate: " + sampleRate + ")");
				}
			}
			break;
		}
		
        //5. Place all values to buffer in correct order.
        StringBuffer buf = new StringBuffer(16);
        if (-1 == sign)
            buf.append('-');
        //5.1 Format hours part.
        DecimalFormat df = new DecimalFormat("00");
        // The FieldPosition is only required by the format signature. "00" pads to at least two
        // digits, and larger values such as sample remainders print in full.
        FieldPosition fp = new FieldPosition(0);
        df.format(hrs, buf, fp);
        buf.append(':');
    
        //5.3 Format minutes part.
        df.format(mins, buf, fp);
        // Rates up to 1000 (rateTimes100 <= 100000) get ';' when dropFrame is set and ':' otherwise.
        // This holds for every video rate, including 25 and 50, which have no drop-frame
        // adjustment. Sample rates always get '.'.
        buf.append(':');
       
        //5.5 Format second part.
        df.format(secs, buf, fp); 
        // Drop frame indicator.
        if (rateTimes100 <= 100000)
        	buf.append(dropFrame?';':':');
        else
        	buf.append('.');

        //5.7 Format field part.
        df.format(fields, buf, fp);  
      
        return buf.toString();
	}
    
	public synchronized static void shutdown()
	{
		// After this, getServiceDiscoveryManager, getTableAdapterFactories and getQualityManager
		// each build fresh instances on their next call.
		s_logger.info("UMMD global variables shutdown...");
		
		// Keep this for good measure, to indicate that the UMMD
		// global variables have been destroyed.
		s_shutdown = true;

	    // Terminate the service discoverer.
		if (null != s_svcDiscMgr)
			s_svcDiscMgr.terminate();
		
		// Destroy all adapters and the list.
		if (null != s_factories)
			s_factories.clear();
		// s_factories was cleared above, so views handed out earlier by getTableAdapterFactories
		// are now empty.
		if (s_uFactories != null)
			s_uFactories = null;
		
		// Clear the quality manager.
		s_qmgr = null;
	
		// Null out the UMMD variables (if they are not already).
		s_svcDiscMgr = null;
		s_factories = null;
		s_uFactories = null;
		
		// Banner the shutdown!!
		s_logger.info("UMMD global variables shutdown completed.");
	}
}
