/*
 * Declares the local view of the same session bean for callers in the same container. It offers
 * the operations of EPGUSServiceEJB without RemoteException, plus altaAviso, altaUpdateAvisoCache,
 * obtenirAviso, obtenirLlistaAvisos and updateAviso for maintaining single Gustbavisos records.
 * Under local EJB semantics, objects passed in or returned are handed over by reference and are
 * not copied as they are on the remote interface.
 */
package es.caltelix.epgus.ejb;

import cat.gencat.gus.model.dto.ext.Gustbavisos;
import cat.gencat.gus.model.xmlbeans.GusValidacioUsuariGICARPeticioDocument;

import es.caltelix.gus.model.xmlbeans.GusAvisosDocument;
import es.caltelix.gus.model.xmlbeans.GusAvisosRetornDocument;
import es.caltelix.gus.model.xmlbeans.GusObtenirDadesUsuariIntranetDocument;
import es.caltelix.gus.model.xmlbeans.GusObtenirDadesUsuariIntranetRetornDocument;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariGITRetornDocument;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariPeticioDocument;

import javax.ejb.EJBLocalObject;

public interface EPGUSServiceEJBLocal extends EJBLocalObject {
	/**
	 * Along with obtenirAviso, obtenirLlistaAvisos and updateAviso, reports failures through the
	 * checked JusticiaBusinessException. The other local methods declare no checked exception.
	 */
	public void altaAviso(Gustbavisos aviso)
			throws cat.gencat.justicia.common.util.JusticiaBusinessException;
	public boolean altaUpdateAvisoCache(Gustbavisos pAvis);
	public void changeLogLevel(String loggerName, String level);
	public void esborrarTotAvisosCache();
	public GusValidacioUsuariGITRetornDocument gusPeticioObtenirDadesUsuariPOR(GusValidacioUsuariPeticioDocument gusPeticioObtenirDadesUsuariPORRequest);
	public GusObtenirDadesUsuariIntranetRetornDocument gusPeticioValidacioUsuariGICAR(GusValidacioUsuariGICARPeticioDocument gusPeticioValidacioUsuariGICARRequest);
	public GusValidacioUsuariGITRetornDocument gusPeticioValidacioUsuariGIT(GusValidacioUsuariPeticioDocument gusPeticioValidacioUsuariGITRequest);
	public Gustbavisos obtenirAviso(Integer idAviso)
			throws cat.gencat.justicia.common.util.JusticiaBusinessException;
	public GusAvisosRetornDocument obtenirAvisos(GusAvisosDocument gusPeticioObtenirAvisos);
	public java.util.List obtenirAvisosCache();
	public java.util.List obtenirAvisosGenerals();
	public java.util.List obtenirAvisosPerAmbitsCache(Integer idAmbit);
	public java.util.List obtenirAvisosPerAplicacioCache(String idAplicacio);
	/**
	 * This profile lookup takes a String identifier, unlike obtenirAvisosPerPerfilCache, which
	 * takes an Integer.
	 */
	public java.util.List obtenirAvisosPerPJCache(String idPerfil);
	public java.util.List obtenirAvisosPerPerfilCache(Integer idPerfil);
	public java.util.List obtenirAvisosPerUnitatCache(Long idUnitatOrganica);
	public String obtenirContextRootDesti(int numDesti,
			String peticio);
	public GusObtenirDadesUsuariIntranetRetornDocument obtenirDadesUsuariIntranet(GusObtenirDadesUsuariIntranetDocument gusPeticioObtenirDadesUsuari);
	/**
	 * Dates, hours and search text are all plain Strings, so the implementation decides their
	 * expected format, not this signature.
	 */
	public java.util.List obtenirLlistaAvisos(String dataInici,
			String dataFi, String horaInici,
			String horaFi, String textCerca)
			throws cat.gencat.justicia.common.util.JusticiaBusinessException;
	public java.util.List obtenirRegistresAvisosCache();
	public void updateAviso(Gustbavisos aviso)
			throws cat.gencat.justicia.common.util.JusticiaBusinessException;
}
