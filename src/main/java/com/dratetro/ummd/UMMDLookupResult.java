package com.dratetro.ummd;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

//
/// A uMMD lookup result.
//
public class UMMDLookupResult implements Serializable
{
	//
	/// Serialization stuff.
	//
	static final long serialVersionUID = 5665492396125736273L;

	//
	/// The list of data sources returned.
	//
	protected Set m_datasources;
	
	//
	/// A constructor from a list of matching data sources
	//
	public UMMDLookupResult(List datasources)
	{
		// Duplicates collapse through the data sources' equals and hashCode; a null list gives an
		// empty result.
		m_datasources = new HashSet();
		if (null != datasources) m_datasources.addAll(datasources);
	}
	
	//
	/// Get the number of returned data sources.
	//
	public int getDataSourceCount()
	{
		return (null == m_datasources) ? 0 : m_datasources.size();
	}
	
	//
	/// Get an iterator over the matching data sources.
	//
	public Iterator getDataSources()
	{
		// Iteration order of the HashSet is not defined.
		return (null == m_datasources) ? null : m_datasources.iterator();
	}

	//
	/// Merge the provided result into this result, emptying the provided one.
	/// A set is used so that the same DataSource is not added twice.
	//
	public void merge(UMMDLookupResult result)
	{
		if (null == result) return;
		m_datasources.addAll(result.m_datasources);
		// The argument is emptied afterwards and reports 0 data sources; merging a result into
		// itself leaves it empty.
		result.m_datasources.clear();
	}
}
