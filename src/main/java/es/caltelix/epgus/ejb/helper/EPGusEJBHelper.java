/*
 * Turns domain data into XMLBeans reply documents. A list of Gustbavisos becomes a
 * GusAvisosRetornDocument, and a DadesUsuariDTO fills a RetornUsuari that the caller supplies. Any
 * exception while building the notice reply is replaced by a fresh error document with code -1.
 */
package es.caltelix.epgus.ejb.helper;

import cat.gencat.gus.model.dto.DadesUsuariDTO;
import cat.gencat.gus.model.dto.ext.Gustbavisos;

import es.caltelix.gus.model.xmlbeans.GusAvisosRetornDocument;
import es.caltelix.gus.model.xmlbeans.RetornUsuari;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class EPGusEJBHelper {

	/**
	 * A new SimpleDateFormat is built per call, so no formatter is shared between threads, which
	 * that class does not support. A null pDate makes format throw.
	 */
	private static String date2String(Date pDate, String pPattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pPattern);
		return dateFormat.format(pDate);
	}

	/**
	 * The exception is not inspected, so every failure gives the same code -1 and fixed
	 * description.
	 */
	public GusAvisosRetornDocument generaRespostaErrorObtenirAvisos(Exception e) {
		GusAvisosRetornDocument retorn = GusAvisosRetornDocument.Factory.newInstance();
		GusAvisosRetornDocument.GusAvisosRetorn r = retorn.addNewGusAvisosRetorn();
		r.setCodiRetorn(-1);
		r.setDescError("S'ha produit un error no controlat");
		return retorn;
	}

	public GusAvisosRetornDocument generaRespostaObtenirAvisos(List<Gustbavisos> llistaAvisos){
		GusAvisosRetornDocument retorn = GusAvisosRetornDocument.Factory.newInstance();
		GusAvisosRetornDocument.GusAvisosRetorn r = retorn.addNewGusAvisosRetorn();
		// The list element is added before the empty check, so even an empty result carries an
		// empty LlistaAvisos.
		GusAvisosRetornDocument.GusAvisosRetorn.LlistaAvisos llista = r.addNewLlistaAvisos();
		try {
			if (llistaAvisos == null || llistaAvisos.size() == 0) {
				r.setCodiRetorn(0);
				r.setDescError("OK - No hi ha cap avis definit que cumpleixi els paràmetres de cerca");
				return retorn;
			}
			for(Gustbavisos avis: llistaAvisos) {
				GusAvisosRetornDocument.GusAvisosRetorn.LlistaAvisos.Avis av = llista.addNewAvis();
				av.setIdAvis(avis.getIdAvis());
				av.setTitol(avis.getTitol());
				av.setDescripcio(avis.getDescripcio());
				// A notice with a null start or end date throws here. The catch then discards the
				// partly built reply, so one such notice among many turns the whole answer into
				// the -1 error.
				av.setDataInici(date2String(avis.getDataInici(), "dd/MM/yyyy"));
				av.setDataFi(date2String(avis.getDataFi(), "dd/MM/yyyy"));
				// Optional fields are set only when present. isNotBlank also skips hours that are
				// empty or only whitespace.
				if (StringUtils.isNotBlank(avis.getHoraInici()))
					av.setHoraInici(avis.getHoraInici());
				if (StringUtils.isNotBlank(avis.getHoraFi()))
					av.setHoraFi(avis.getHoraFi());
				if (avis.getGustbambits() != null)
					av.setIdAmbit(avis.getGustbambits().getIdAmbit());
				if (avis.getGustbaplicacions() != null)
					av.setIdAplicacio(avis.getGustbaplicacions().getIdAplicacio());
				if (avis.getIdUnitat() != null)
					av.setIdUnitat(avis.getIdUnitat());
				av.setIndBloquejant(avis.getIndBloquejant());
			}
			r.setCodiRetorn(0);
			r.setDescError("OK");
			return retorn;
		}
		catch (Exception e) {
			return generaRespostaErrorObtenirAvisos(e);
		}
	}

	/**
	 * Fills a user reply: code 0 with the user's data, or code 1 with pDescError when there is no
	 * user.
	 */
	public void generaRespostaUsuari(RetornUsuari r, DadesUsuariDTO pDades, String pDescError) {
		if (pDades == null) {
			r.setCodiRetorn(1);
			r.setDescRetorn(pDescError);
			return;
		}
		// The Usuari child is created only in this branch, so a code 1 reply carries no user
		// element.
		RetornUsuari.Usuari usuari = r.addNewUsuari();
		usuari.setCodiUsuari(pDades.getCodiUsuari());
		usuari.setNom(pDades.getNom());
		usuari.setCognoms(pDades.getCognom());
		usuari.setEmail(pDades.getCorreuElectronic());
		r.setCodiRetorn(0);
		r.setDescRetorn("OK");
	}
}
