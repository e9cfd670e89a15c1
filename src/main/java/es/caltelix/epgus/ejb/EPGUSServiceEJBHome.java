/*
 * Remote home through which clients obtain EPGUSServiceEJB instances with create().
 */
package es.caltelix.epgus.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface EPGUSServiceEJBHome extends EJBHome {
	public EPGUSServiceEJB create() throws CreateException, RemoteException;
}
