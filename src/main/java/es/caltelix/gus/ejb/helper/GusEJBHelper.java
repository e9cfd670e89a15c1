/*
 * Reads request fields from, and builds response documents for, an extranet user-validation
 * service and a notices service, using XMLBeans types. On the request side it returns the
 * certificate string and the PSIS data. The PSIS data is Base64-decoded and unzipped when the
 * decoded bytes start with a ZIP signature. On the response side it turns a DadesUsuariDTO into a
 * success document or builds an error document with a caller-given code, and it maps a list of
 * Gustbavisos into a notices document, falling back to a fixed error document on any exception.
 * The class holds only static constants, so its methods share no state and may be called in any
 * order.
 */
package es.caltelix.gus.ejb.helper;

import cat.gencat.gus.model.dto.DadesProfessionalDTO.DadesProfessional;
import cat.gencat.gus.model.dto.DadesProfessionalDTO.DadesProfessional.IdentificadorsProfessional;
import cat.gencat.gus.model.dto.DadesProfessionalDTO.DadesProfessional.SexesProfessional;
import cat.gencat.gus.model.dto.DadesUsuariDTO;
import cat.gencat.gus.model.dto.DomiciliProfessional;
import cat.gencat.gus.model.dto.ext.Gustbaplicacions;
import cat.gencat.gus.model.dto.ext.Gustbavisos;
import cat.gencat.gus.model.dto.ext.Gustbgrups;
import cat.gencat.justicia.common.util.JusticiaBusinessException;

import es.caltelix.common.model.util.LogUtil;
import es.caltelix.gus.model.xmlbeans.GusAvisosRetornDocument;
import es.caltelix.gus.model.xmlbeans.GusAvisosRetornDocument.GusAvisosRetorn;
import es.caltelix.gus.model.xmlbeans.GusAvisosRetornDocument.GusAvisosRetorn.LlistaAvisos;
import es.caltelix.gus.model.xmlbeans.GusAvisosRetornDocument.GusAvisosRetorn.LlistaAvisos.Avis;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetPeticioDocument;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetPeticioDocument.GusValidacioUsuariExtranetPeticio;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetRetornDocument;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetRetornDocument.GusValidacioUsuariExtranetRetorn;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetRetornDocument.GusValidacioUsuariExtranetRetorn.Aplicacions;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetRetornDocument.GusValidacioUsuariExtranetRetorn.DomicilisProfessional;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetRetornDocument.GusValidacioUsuariExtranetRetorn.Grups;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetRetornDocument.GusValidacioUsuariExtranetRetorn.Grups.Grup;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetRetornDocument.GusValidacioUsuariExtranetRetorn.Professionals;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetRetornDocument.GusValidacioUsuariExtranetRetorn.Professionals.FitxaBasica;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetRetornDocument.GusValidacioUsuariExtranetRetorn.Professionals.IdentProfessional;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetRetornDocument.GusValidacioUsuariExtranetRetorn.Professionals.SexeProfessional;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetRetornDocument.GusValidacioUsuariExtranetRetorn.Usuari;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;

public class GusEJBHelper {

	/**
	 * Success text shared by two responses: it fills descRetorn in the validation response and
	 * descError in the notices response.
	 */
	private static final String DESC_OK = "OK";
	/**
	 * Cap on decompressed PSIS data, 1,048,576 bytes. It is checked after each chunk of up to 1024
	 * bytes, so the buffer can hold up to 1024 bytes beyond the cap when the exception is thrown.
	 */
	private static final int MIDA_MAXIMA_PSIS = 1024 * 1024;

	/**
	 * Returns the certificate text unchanged; both log lines run before the value is read.
	 */
	public String obtenirCertificatUsuari(GusValidacioUsuariExtranetPeticioDocument pPeticio){
		LogUtil.debug(this,"-> obtenirCertificatUsuari");
		LogUtil.debug(this,"<- obtenirCertificatUsuari");
		GusValidacioUsuariExtranetPeticio p = pPeticio.getGusValidacioUsuariExtranetPeticio();
		return p.getCertificat();
	}

	/**
	 * Returns an empty string when the PSIS field is blank. If the Base64-decoded bytes begin with
	 * "PK", it returns the text of the first ZIP entry; otherwise it returns the original field
	 * unchanged. An IOException comes from a malformed ZIP or from output beyond MIDA_MAXIMA_PSIS.
	 */
	public String obtenirDadesValidacioPSIS(GusValidacioUsuariExtranetPeticioDocument pPeticio) throws IOException{
		LogUtil.debug(this,"-> obtenirDadesValidacioPSIS");
		String dadesValidacioPSIS="";
		GusValidacioUsuariExtranetPeticio p = pPeticio.getGusValidacioUsuariExtranetPeticio();
		if (StringUtils.isNotBlank(p.getDadesPSIS())){
			// ISO-8859-1 maps each char to one byte, so the Base64 text reaches the decoder byte
			// for byte.
			byte[] psisZip = Base64.decodeBase64(p.getDadesPSIS().getBytes("ISO-8859-1"));
			if (psisZip!=null){
				// 0x50 0x4b are ASCII "P" and "K", the start of a ZIP local header, and the length
				// check keeps index 1 in range. For example, "UEsDBA==" decodes to 50 4B 03 04 and
				// takes the unzip path.
				if (psisZip.length>1 && psisZip[0]==0x50 && psisZip[1]==0x4b){
					LogUtil.info(this, "Detectat \"PK\" al començament. intentant descomprimir ZIP");
					ByteArrayOutputStream certificatPsisb64 = new ByteArrayOutputStream();

					ZipInputStream zipIn = new ZipInputStream(new ByteArrayInputStream(psisZip));
					try{
						// Only the first entry is read. The returned entry is not checked, so an
						// archive with no entries leaves read returning -1 at once and the result
						// empty.
						zipIn.getNextEntry();
						int nRead;
						byte[] data = new byte[1024];
						while ((nRead = zipIn.read(data, 0, data.length)) != -1) {
							certificatPsisb64.write(data, 0, nRead);
							// Checking inside the loop stops a small compressed input from
							// expanding into unbounded memory before the whole stream is read.
							if (certificatPsisb64.size() > MIDA_MAXIMA_PSIS) {
								throw new IOException("Les dades PSIS descomprimides superen " + MIDA_MAXIMA_PSIS + " bytes");
							}
						}
						certificatPsisb64.flush();
					}finally{
						// Closing in finally also releases the stream when the size check or a
						// corrupt entry throws.
						zipIn.close();
					}
					// The bytes are turned into text with the platform default charset.
					dadesValidacioPSIS = certificatPsisb64.toString();
				}
				else{
					// Non-ZIP input is returned as the original Base64 text, not as the decoded
					// bytes.
					dadesValidacioPSIS=p.getDadesPSIS();
				}
			}
		}
		// Logs only whether the result is blank, so the PSIS content itself is not written to the
		// log.
		LogUtil.debug(this,"<- obtenirDadesValidacioPSIS: " +StringUtils.isBlank(dadesValidacioPSIS));
		return dadesValidacioPSIS;
	}

	/**
	 * Copies the DTO one field at a time into a new response and ends with codiRetorn 0 and
	 * DESC_OK. The professional list and every nested list are iterated with no null check. The
	 * multi-profession flag decides whether colegi numbers, user type, groups and applications are
	 * filled.
	 */
	public GusValidacioUsuariExtranetRetornDocument generaRespostaValidacioUsuario(DadesUsuariDTO pDades) throws JusticiaBusinessException {
		LogUtil.debug(this,"-> generaRespostaValidacioUsuario");
		GusValidacioUsuariExtranetRetornDocument retorn =  GusValidacioUsuariExtranetRetornDocument.Factory.newInstance();
		GusValidacioUsuariExtranetRetorn r = retorn.addNewGusValidacioUsuariExtranetRetorn();
		// The Aplicacions and Grups containers are added up front, so both elements are present
		// even when they stay empty, as they do for a multi-profession user.
		Aplicacions arrayAplicacions = r.addNewAplicacions();
		Grups arrayGrups = r.addNewGrups();
		Usuari usuari = r.addNewUsuari();
		r.setIsMultiProfessioColegi(pDades.isMultiProfessioColegi());
		usuari.setCodiUsuari(pDades.getCodiUsuari());
		usuari.setCognoms(pDades.getCognom());
		usuari.setEmail(pDades.getCorreuElectronic());
		usuari.setNom(pDades.getNom());
		usuari.setClauPublica(pDades.getClauPublica());
		usuari.setIdentificador(pDades.getNumeroIdentificador());
		usuari.setTipusID(pDades.getTipusDocumentIdentificatiu());
		DomiciliProfessional domiciliProfessional = pDades.getDomiciliProfessional();
		if(domiciliProfessional != null) {
			DomicilisProfessional domicilisProfessional = r.addNewDomicilisProfessional();
			// The internal ids pass through toString into the BigInteger constructor, which throws
			// NumberFormatException unless the text is a decimal integer; for example, 42 becomes
			// "42" and then 42.
			domicilisProfessional.setIdentificadorInternDomicili(new BigInteger(domiciliProfessional.getIdentificadorInternDomicili().toString()));
			domicilisProfessional.setIdProfessionalIntern(new BigInteger(domiciliProfessional.getIdProfessionalIntern().toString()));
			domicilisProfessional.setIdentInternColegi(new BigInteger(domiciliProfessional.getIdentInternColegi().toString()));
			domicilisProfessional.setDomiciliTipusDeVial(domiciliProfessional.getDomiciliTipusDeVial());
			domicilisProfessional.setDomiciliNomVial(domiciliProfessional.getDomiciliNomVial());
			domicilisProfessional.setDomiciliNumero(domiciliProfessional.getDomiciliNumero());
			domicilisProfessional.setDomiciliPis(domiciliProfessional.getDomiciliPis());
			domicilisProfessional.setDomiciliPoblacio(domiciliProfessional.getDomiciliPoblacio());
			domicilisProfessional.setCodiMunicipi(domiciliProfessional.getCodiMunicipi());
			domicilisProfessional.setCodiLlogaret(domiciliProfessional.getCodiLlogaret());
			domicilisProfessional.setDomiciliPais(domiciliProfessional.getDomiciliPais());
			domicilisProfessional.setDomiciliDistrictePostal(domiciliProfessional.getDomiciliDistrictePostal());
			domicilisProfessional.setDomiciliTelefon(domiciliProfessional.getDomiciliTelefon());
			domicilisProfessional.setDomiciliFax(domiciliProfessional.getDomiciliFax());
			domicilisProfessional.setAdrecaRedabogacia(domiciliProfessional.getAdrecaRedabogacia());
		}
		
		// Adds one Professionals element per GPP entry, each holding its own identifiers, names,
		// types, colegis, sexes, phones and addresses.
		for (DadesProfessional dadesGPP : pDades.getlProfessionalsGPP()) {
			Professionals prof = r.addNewProfessionals();
			FitxaBasica fitxa = prof.addNewFitxaBasica();
			// If a getter returns a null object, String.valueOf gives "null" and the BigInteger
			// constructor throws NumberFormatException; numeric values such as 7 pass through as
			// "7".
			fitxa.setIdProfessional(new BigInteger(String.valueOf(dadesGPP.getIdProfessional())));
			for (IdentificadorsProfessional identProfGPP : dadesGPP.getlIdentificadorsProfessional()) {
				IdentProfessional identProf = prof.addNewIdentProfessional();
				identProf.setIdDocIdent(new BigInteger(String.valueOf(identProfGPP.getIdDocIdentificatiu())));
				identProf.setTipusDocumentIdentificatiu(identProfGPP.getTipusDocIdentificatiu());
				identProf.setNumeroIdentificador(identProfGPP.getNumIdentificatiu());
				identProf.setDescDocumentIdentificatiu(identProfGPP.getDescDocIdentificatiu());
			}
			for (DadesProfessional.NomsProfessional nomsProfGPP : dadesGPP.getlNomsProfessional()) {
				Professionals.NomsProfessional nomsProf = prof.addNewNomsProfessional();
				nomsProf.setIdNomProfessional(new BigInteger(String.valueOf(nomsProfGPP.getIdNomProfessional())));
				nomsProf.setNom(nomsProfGPP.getNomProfessional());
				nomsProf.setPrimerCognom(nomsProfGPP.getPrimerCognom());
				nomsProf.setSegonCognom(nomsProfGPP.getSegonCognom());
				nomsProf.setNomEntitat(nomsProfGPP.getNomEntitat());
				// A single Calendar per name entry is set first to the alta date for setDataAlta,
				// then reset to the modification date for setDataModificacio.
				Calendar cal = Calendar.getInstance();
				cal.setTime(nomsProfGPP.getDataAlta());
				nomsProf.setDataAlta(cal);
				nomsProf.setUsuariAlta(nomsProfGPP.getUsuariAlta());
				cal.setTime(nomsProfGPP.getDataModificacio());
				nomsProf.setDataModificacio(cal);
				nomsProf.setUsuariModificacio(nomsProfGPP.getUsuariModificacio());
			}
			for (DadesProfessional.TipusProfessional tipusProfGPP : dadesGPP.getlTipusProfessional()) {
				Professionals.TipusProfessional tipusProf = prof.addNewTipusProfessional();
				tipusProf.setCodiTipusProfessional(tipusProfGPP.getCodiTipusProfessional());
				tipusProf.setDescTipusProfessional(tipusProfGPP.getDescTipusProfessional());
			}
			for (DadesProfessional.ColegisProfessional colsProfGPP : dadesGPP.getlColegisProfessional()) {
				Professionals.ColegisProfessional colegisProf = prof.addNewColegisProfessional();
				colegisProf.setIdColegi(new BigInteger(String.valueOf(colsProfGPP.getIdColegi())));
				colegisProf.setCodiOficialColegi(colsProfGPP.getCodiOficialColegi());
				colegisProf.setTipusColegi(colsProfGPP.getTipusColegi());
				colegisProf.setCodiColegiat(colsProfGPP.getCodiColegiat());
				colegisProf.setNomColegi(colsProfGPP.getNomColegi());
				colegisProf.setNomCurtColegi(colsProfGPP.getNomCurtColegi());
				colegisProf.setIdColegiExtern(colsProfGPP.getIdColegiExtern());
			}
			for (SexesProfessional sexesProfGPP : dadesGPP.getlSexesProfessional()) {
				SexeProfessional sexesProf = prof.addNewSexeProfessional();
				sexesProf.setIdSexe(new BigInteger(String.valueOf(sexesProfGPP.getIdSexeProfessional())));
				sexesProf.setDescSexe(sexesProfGPP.getDescSexeProfessional());
			}
			for (DadesProfessional.TelefonsProfessional tlfsProfGPP : dadesGPP.getlTelefonsProfessional()) {
				Professionals.TelefonsProfessional telfProf = prof.addNewTelefonsProfessional();
				telfProf.setIdTelefon(new BigInteger(String.valueOf(tlfsProfGPP.getIdTelefonProfessional())));
				telfProf.setTelefon(tlfsProfGPP.getTelefonProfessional());
				telfProf.setIndicadorFaxTelefon(tlfsProfGPP.getIndFaxTelefon());
			}
			// In the per-professional addresses, identificadorInternDomicili fills idDomicili and
			// identInternColegi fills idColegi. The top-level address block writes these values
			// under their own names instead.
			for (DomiciliProfessional domsProfGPP : dadesGPP.getlDomicilisProfessional()) {
				Professionals.DomicilisProfessional domsProf = prof.addNewDomicilisProfessional();
				domsProf.setIdDomicili(new BigInteger(String.valueOf(domsProfGPP.getIdentificadorInternDomicili())));
				domsProf.setIdColegi(new BigInteger(String.valueOf(domsProfGPP.getIdentInternColegi())));
				domsProf.setNomColegi(domsProfGPP.getNomColegi());
				domsProf.setDomiciliTipusDeVial(domsProfGPP.getDomiciliTipusDeVial());
				domsProf.setDescTipusDeVial(domsProfGPP.getDescTipusDeVial());
				domsProf.setDomiciliNomVial(domsProfGPP.getDomiciliNomVial());
				domsProf.setDomiciliNumero(domsProfGPP.getDomiciliNumero());
				domsProf.setDomiciliPis(domsProfGPP.getDomiciliPis());
				domsProf.setDomiciliPoblacio(domsProfGPP.getDomiciliPoblacio());
				domsProf.setCodiMunicipi(domsProfGPP.getCodiMunicipi());
				domsProf.setCodiLlogaret(domsProfGPP.getCodiLlogaret());
				domsProf.setNomMunicipi(domsProfGPP.getNomMunicipi());
				domsProf.setNomLlogaret(domsProfGPP.getNomLlogaret());
				domsProf.setDomiciliPais(domsProfGPP.getDomiciliPais());
				domsProf.setNomPais(domsProfGPP.getNomPais());
				domsProf.setDomiciliDistrictePostal(domsProfGPP.getDomiciliDistrictePostal());
				domsProf.setDomiciliTelefon(domsProfGPP.getDomiciliTelefon());
				domsProf.setDomiciliFax(domsProfGPP.getDomiciliFax());
				// The same single-Calendar sequence as in the names loop: the alta date is set
				// first, then the modification date.
				Calendar cal = Calendar.getInstance();
				cal.setTime(domsProfGPP.getDataAlta());
				domsProf.setDataAlta(cal);
				domsProf.setUsuariAlta(domsProfGPP.getUsuariAlta());
				cal.setTime(domsProfGPP.getDataModificacio());
				domsProf.setDataModificacio(cal);
				domsProf.setUsuariModificacio(domsProfGPP.getUsuariModificacio());
				domsProf.setAdrecaRedabogacia(domsProfGPP.getAdrecaRedabogacia());
			}
		}
		
		// Only a single-profession user gets the colegi numbers, user type, internal professional
		// id, groups and applications. A multi-profession user keeps these unset, with empty Grups
		// and Aplicacions.
		if (!pDades.isMultiProfessioColegi()) {
			usuari.setNumColegi(pDades.getNumColegiGPP());
			usuari.setNumColegiCertificat(pDades.getNumColegiCertificat());
			usuari.setNumColegiat(pDades.getNumColegiat());
			usuari.setTipusUsuari(pDades.getTipusColaborador());
			usuari.setIdProfessionalIntern(pDades.getIdProfessional());
			for (Gustbgrups gustbgrup : pDades.getGrups()) {
				Grup grup = arrayGrups.addNewGrup();
				grup.setIdGrup(new BigInteger(String.valueOf(gustbgrup.getIdGrup())));
				grup.setNomGrup(gustbgrup.getNomGrup());
			}
			for (Gustbaplicacions gustbaplicacio : pDades.getAplicacions()) {
				Aplicacions.Aplicacio aplicacio = arrayAplicacions.addNewAplicacio();
				// The application id and configuration indicator are written as strings through
				// String.valueOf.
				aplicacio.setIdAplicacio(String.valueOf(gustbaplicacio.getIdAplicacio()));
				// nomAplicacio fills both descripcio and nomAplicacio, so the two carry the same
				// value.
				aplicacio.setDescripcio(gustbaplicacio.getNomAplicacio());
				aplicacio.setIndConfiguracio(String.valueOf(gustbaplicacio.getIndConfiguracio()));
				aplicacio.setContext(gustbaplicacio.getContext());
				aplicacio.setNomAplicacio(gustbaplicacio.getNomAplicacio());
				aplicacio.setUrlAplicacio(gustbaplicacio.getUrlInici());
			}
		}
		
		// A return code of 0 marks success; error responses carry the caller's own code instead.
		r.setCodiRetorn(BigInteger.ZERO);
		r.setDescRetorn(DESC_OK);
		LogUtil.debug(this,"<- generaRespostaValidacioUsuario");
		LogUtil.debug(this,retorn);
		return retorn;
	}

	/**
	 * Builds a response with only the return code and description, and no user, group or
	 * application elements. pCodiError must be decimal integer text, for example "12" becomes 12;
	 * any other text makes the BigInteger constructor throw before a document is returned.
	 */
	public GusValidacioUsuariExtranetRetornDocument generaRespostaErrorValidacioUsuario(String pCodiError,String pDescError) {
		LogUtil.debug(this,"-> generaRespostaErrorValidacioUsuario");
		GusValidacioUsuariExtranetRetornDocument retorn =  GusValidacioUsuariExtranetRetornDocument.Factory.newInstance();
		GusValidacioUsuariExtranetRetorn r = retorn.addNewGusValidacioUsuariExtranetRetorn();
		r.setCodiRetorn(new BigInteger(pCodiError));
		r.setDescRetorn(pDescError);
		LogUtil.debug(this,"<- generaRespostaErrorValidacioUsuario");
		LogUtil.debug(this,retorn);
		return retorn;
	}

	/**
	 * A null list and an empty list both give code 0 with an explanatory message and an empty
	 * LlistaAvisos element. Any exception while mapping, such as a failure formatting a date,
	 * discards the partly built document and returns the generic error response instead.
	 */
	public GusAvisosRetornDocument generaRespostaObtenirAvisos(List<Gustbavisos> llistaAvisos) {

		Avis av;
		GusAvisosRetornDocument retorn =  GusAvisosRetornDocument.Factory.newInstance();
		GusAvisosRetorn r = retorn.addNewGusAvisosRetorn();
		LlistaAvisos llista = r.addNewLlistaAvisos();

		try{
			if(llistaAvisos == null || llistaAvisos.size() == 0) {
				r.setCodiRetorn(0);
				r.setDescError("OK - No hi ha cap avis definit que cumpleixi els paràmetres de cerca");
				return retorn;
			}

			for(Gustbavisos avis : llistaAvisos) {
				av = llista.addNewAvis();
				av.setIdAvis(avis.getIdAvis());
				av.setTitol(avis.getTitol());
				av.setDescripcio(avis.getDescripcio());
				// Start and end dates become slash-separated text with a two-digit day and month
				// and a four-digit year.
				av.setDataInici(date2String(avis.getDataInici(),"dd/MM/yyyy"));
				av.setDataFi(date2String(avis.getDataFi(),"dd/MM/yyyy"));
				// The optional hours are set only when they hold non-whitespace text, so blank
				// hours are left out of the XML rather than written empty.
				if(StringUtils.isNotBlank(avis.getHoraInici())){
					av.setHoraInici(avis.getHoraInici());
				}
				if(StringUtils.isNotBlank(avis.getHoraFi())){
					av.setHoraFi(avis.getHoraFi());
				}
				// The ambit and application ids come from related objects and are set only when
				// those objects are present.
				if(avis.getGustbambits() != null) {
					av.setIdAmbit(avis.getGustbambits().getIdAmbit());
				}
				if(avis.getGustbaplicacions() != null) {
					av.setIdAplicacio(avis.getGustbaplicacions().getIdAplicacio());
				}
				// The unit id is set only when it is not null.
				if(avis.getIdUnitat() != null) {
					av.setIdUnitat(avis.getIdUnitat());
				}
				// The blocking indicator is copied on every notice.
				av.setIndBloquejant(avis.getIndBloquejant());
			}

			r.setCodiRetorn(0);
			r.setDescError(DESC_OK);
			return retorn;
		}
		catch(Exception e) {
			return generaRespostaErrorObtenirAvisos(e);
		}
	}

	/**
	 * Returns code -1 with a fixed message. Unlike the success path, it adds no LlistaAvisos
	 * element.
	 */
	public GusAvisosRetornDocument generaRespostaErrorObtenirAvisos(Exception e) {
		GusAvisosRetornDocument retorn =  GusAvisosRetornDocument.Factory.newInstance();
		GusAvisosRetorn r = retorn.addNewGusAvisosRetorn();
		r.setCodiRetorn(-1);
		r.setDescError("S'ha produit un error no controlat");
		return retorn;
	}
	
	/**
	 * Creates a new SimpleDateFormat on each call, so no formatter instance is shared between
	 * threads. Formatting uses the JVM default time zone and locale.
	 */
	private static String date2String(Date pDate, String pPattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat( pPattern );
		return dateFormat.format(pDate);
	}
	
}
