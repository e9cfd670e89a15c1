/*
 * Local home whose create() returns EPGUSServiceEJBLocal instances for in-container callers.
 */
package es.caltelix.epgus.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface EPGUSServiceEJBLocalHome extends EJBLocalHome {
	public EPGUSServiceEJBLocal create() throws CreateException;
}
