package com.dratetro.ummd;

import com.dratetro.workgroup.remoting.entry.AvidName;
import com.dratetro.workgroup.remoting.entry.AvidProductInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ServiceItemFilter;

// 
/// A class that filters only the service items we are looking for.
//
class UMMDServiceItemFilter implements ServiceItemFilter
{
	// 
	/// The name of the service we are looking for.
	//
	private String serviceName;
	
	//
	/// Constructor.
	//
	UMMDServiceItemFilter(String name)
	{
		serviceName = name;
	}
	
	//
	/// This is where we check for a service item.
	//
	public boolean check(ServiceItem serviceItem)
	{
		boolean nameEquals = false;
		boolean productNameEquals = false;
		boolean complete = true;
		Entry entry;
		Iterator i;
		
		// Eliminate the duplicates.
		List l = Arrays.asList(serviceItem.attributeSets);
		// attributeSets must not be null; the set drops entries that are equal by their equals
		// method.
		Set s = new HashSet(l);
		
		// Check the name from the attribute sets.
		for(i=s.iterator(); i.hasNext() && !((nameEquals == true) && (productNameEquals == true) && complete);)
		{
			entry = (Entry) i.next();
			
			if ((!productNameEquals) && (entry instanceof AvidProductInfo))
			{
				// The product name must equal serviceName exactly.
				productNameEquals = ((AvidProductInfo)entry).m_name.equals(serviceName);
			}
		
			if ((!nameEquals) && (entry instanceof AvidName))
			{
				// The service name only needs to start with serviceName, so "Foo 2" matches a
				// filter for "Foo".
				nameEquals = ((AvidName)entry).name.startsWith(serviceName);
			}
		}
		// Both entries must be present in the same service item for it to pass.
		return ((nameEquals == true) && (productNameEquals == true) && complete);
	}
}
