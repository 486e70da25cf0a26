/*
 * UMMDException whose message is always a fixed text, saying Media Table configuration changes are
 * refused while a primary election is still running.
 */
package com.dratetro.ummd;

public class AdapterChangesDeniedException extends UMMDException
{
    static final long serialVersionUID = 2338108737426613265L;
    
    @Override
    public String getMessage()
    {
        return "An election is in progress in this Media Indexer high availability group; manual changes to the Media Table configuration are not allowed until a primary Media Indexer is elected.";
    }
}
