package com.dratetro.ummd.quality;

import com.dratetro.ummd.IUMMDQualityDescriptor;
import com.dratetro.ummd.IUMMDQualityManager;
import com.dratetro.ummd.UMMDQID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.DigestException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * m_qualities is a raw HashMap, so the casts on its keys and values are unchecked.
 */
@SuppressWarnings("unchecked")
public class UMMDQualityManager implements IUMMDQualityManager,  Serializable
{
  /**
   * @throws DigestException 
   * @see com.dratetro.ummd.IUMMDQualityManager#storeQualityDescriptor(com.dratetro.ummd.IUMMDQualityDescriptor)
   */
  public UMMDQID storeQualityDescriptor(IUMMDQualityDescriptor q) throws DigestException, IOException {
    
    // The id is read outside the lock. Only the check-and-put is guarded.
    UMMDQID id = q.getId();
    
    synchronized(this) {
      // The first descriptor stored for an id wins. A later one with the same id is dropped, but
      // its id is still returned.
      if (!m_qualities.containsKey(id)) 
        m_qualities.put(id, q);
    }
    
    return id;
    
  }

  
  /**
   * @see com.dratetro.ummd.IUMMDQualityManager#merge(com.dratetro.ummd.IUMMDQualityManager)
   */
  public void merge(IUMMDQualityManager otherManager) throws IllegalArgumentException {
    
    // Only managers of this implementation can be merged.
    if (!(otherManager instanceof UMMDQualityManager))
      throw new IllegalArgumentException("Incompatible implementation");
    
    // Entries from otherManager replace same-id entries here, the opposite of
    // storeQualityDescriptor. The other map is copied under its own lock first, so only one lock is
    // held at a time.
    UMMDQualityManager m = (UMMDQualityManager) otherManager;
    HashMap others;
    synchronized(m) {
      others = (HashMap) m.m_qualities.clone();
    }
    synchronized(this) {
      for (Map.Entry e : (Set<Map.Entry>) others.entrySet()) {
        m_qualities.put(e.getKey(), e.getValue());
      }
    }
    
  }

  /**
   * @see com.dratetro.ummd.IUMMDQualityManager#getQualityDescriptor(com.dratetro.ummd.UMMDQID)
   */
  public synchronized IUMMDQualityDescriptor getQualityDescriptor(UMMDQID id) {
    
    return (IUMMDQualityDescriptor)m_qualities.get(id);
    
  }


  /**
   * Write out an image of us.
   * @param stream
   * @throws IOException
   */
  private synchronized void writeObject(ObjectOutputStream stream)
  throws IOException
  { 
    // Only the map is written, so readObject must read back exactly one object.
    stream.writeObject(m_qualities);
}
  
  /**
   * Rebuild us from an image of us.
   * @param stream
   * @throws IOException
   * @throws ClassNotFoundException
   */
  private synchronized void readObject(ObjectInputStream stream)
  throws IOException, ClassNotFoundException
  { 
    // Replaces the whole map with the deserialised one.
    m_qualities = (HashMap)stream.readObject();
  }

  
  /**
   * Changing this prevents reading images written with the current value.
   */
  static final long serialVersionUID = 5620069291074097221L;

  /**
   * Quality descriptors stored by their id.
   */
  protected HashMap m_qualities = new HashMap(); 

}
