/*
 * Declares the remote business operations of a session bean: user validation and user-data lookups
 * that take and return XMLBeans documents, notice retrieval from a cache or by request document,
 * log-level changes and a context-root lookup. Clients get an instance through
 * EPGUSServiceEJBHome.create(), every call may throw RemoteException, and arguments and results
 * are copied across the remote boundary.
 */
package es.caltelix.epgus.ejb;

import cat.gencat.gus.model.xmlbeans.GusValidacioUsuariGICARPeticioDocument;

import es.caltelix.gus.model.xmlbeans.GusAvisosDocument;
import es.caltelix.gus.model.xmlbeans.GusAvisosRetornDocument;
import es.caltelix.gus.model.xmlbeans.GusObtenirDadesUsuariIntranetDocument;
import es.caltelix.gus.model.xmlbeans.GusObtenirDadesUsuariIntranetRetornDocument;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariGITRetornDocument;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariPeticioDocument;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface EPGUSServiceEJB extends EJBObject {
	public void changeLogLevel(String logger, String level)
			throws RemoteException;
	public void esborrarTotAvisosCache()
			throws RemoteException;
	/**
	 * Takes the same request document type as gusPeticioValidacioUsuariGIT and returns the same
	 * reply type.
	 */
	public GusValidacioUsuariGITRetornDocument gusPeticioObtenirDadesUsuariPOR(GusValidacioUsuariPeticioDocument gusPeticioObtenirDadesUsuariPORRequest)
			throws RemoteException;
	/**
	 * Its request type comes from the cat.gencat package, while its reply is the intranet
	 * user-data document that obtenirDadesUsuariIntranet also returns.
	 */
	public GusObtenirDadesUsuariIntranetRetornDocument gusPeticioValidacioUsuariGICAR(GusValidacioUsuariGICARPeticioDocument gusPeticioValidacioUsuariGICARRequest)
			throws RemoteException;
	public GusValidacioUsuariGITRetornDocument gusPeticioValidacioUsuariGIT(GusValidacioUsuariPeticioDocument gusPeticioValidacioUsuariGITRequest)
			throws RemoteException;
	public GusAvisosRetornDocument obtenirAvisos(GusAvisosDocument gusPeticioObtenirAvisos)
			throws RemoteException;
	/**
	 * The list-returning methods use raw java.util.List, so this interface does not fix the
	 * element type and callers must cast the elements.
	 */
	public java.util.List obtenirAvisosCache()
			throws RemoteException;
	public java.util.List obtenirAvisosGenerals()
			throws RemoteException;
	public java.util.List obtenirAvisosPerAmbitsCache(Integer idAmbit)
			throws RemoteException;
	public java.util.List obtenirAvisosPerAplicacioCache(String idAplicacio)
			throws RemoteException;
	public java.util.List obtenirAvisosPerPJCache(String idPerfil)
			throws RemoteException;
	public java.util.List obtenirAvisosPerPerfilCache(Integer idPerfil)
			throws RemoteException;
	public java.util.List obtenirAvisosPerUnitatCache(Long idUnitatOrganica)
			throws RemoteException;
	public String obtenirContextRootDesti(int numDesti,
			String peticio) throws RemoteException;
	public GusObtenirDadesUsuariIntranetRetornDocument obtenirDadesUsuariIntranet(GusObtenirDadesUsuariIntranetDocument gusPeticioObtenirDadesUsuari)
			throws RemoteException;
	public java.util.List obtenirRegistresAvisosCache()
			throws RemoteException;
}
