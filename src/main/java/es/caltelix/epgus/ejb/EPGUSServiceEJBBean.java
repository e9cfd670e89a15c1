/*
 * Keeps avisos in the database through JPA and in a static cache, and answers user checks from the
 * shared ServeiIdentitat, with EPGusEJBHelper building each XMLBeans reply. A write reaches the
 * cache only after the database flush succeeds. Cache readers keep the avisos in force today that
 * match one field, while obtenirLlistaAvisos filters a fresh database read instead. The cache
 * reference is only read or changed under a lock on the class object, and the CopyOnWriteArrayList
 * lets readers stream a snapshot outside that lock.
 */
package es.caltelix.epgus.ejb;

import cat.gencat.gus.identitat.ServeiIdentitat;
import cat.gencat.gus.model.dto.DadesUsuariDTO;
import cat.gencat.gus.model.dto.ext.Gustbavisos;
import cat.gencat.gus.model.xmlbeans.GusValidacioUsuariGICARPeticioDocument;
import cat.gencat.justicia.common.util.JusticiaBusinessException;

import es.caltelix.common.model.util.LogUtil;
import es.caltelix.epgus.ejb.helper.EPGusEJBHelper;
import es.caltelix.gus.model.xmlbeans.GusAvisosDocument;
import es.caltelix.gus.model.xmlbeans.GusAvisosDocument.GusAvisos;
import es.caltelix.gus.model.xmlbeans.GusAvisosRetornDocument;
import es.caltelix.gus.model.xmlbeans.GusObtenirDadesUsuariIntranetDocument;
import es.caltelix.gus.model.xmlbeans.GusObtenirDadesUsuariIntranetRetornDocument;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariGITRetornDocument;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariPeticioDocument;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariPeticioDocument.GusValidacioUsuariPeticio;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;

/**
 * Stateless bean behind EPGUSServiceEJB and EPGUSServiceEJBLocal: avisos kept in the database and in
 * a cache that every instance shares, and users validated and looked up through the sign-in services.
 */
public class EPGUSServiceEJBBean implements SessionBean {

	/**
	 * This is the only pattern parseData accepts, so a date such as 2024-01-31 fails to parse.
	 */
	private static final String FORMAT_DATA = "dd/MM/yyyy";
	/**
	 * Error text for a GIT validation that yields no user; the lookups that need no password use
	 * USUARI_DESCONEGUT instead.
	 */
	private static final String USUARI_NO_VALID = "Usuari o contrasenya incorrectes";
	private static final String USUARI_DESCONEGUT = "Usuari desconegut";

	/** Every aviso of the database, loaded on the first read; null until then. */
	private static List<Gustbavisos> avisosCache;

	@PersistenceContext(unitName = "gus")
	private EntityManager em;

	private final EPGusEJBHelper helper = new EPGusEJBHelper();

	/** Users of the sign-in services, read once and shared by every instance. */
	private static final ServeiIdentitat serveiIdentitat = new ServeiIdentitat();

	public void ejbCreate() {
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void ejbRemove() {
	}

	public void setSessionContext(SessionContext ctx) {
	}

	public void altaAviso(Gustbavisos aviso) throws JusticiaBusinessException {
		LogUtil.debug(this, "-> altaAviso");
		desarAviso(aviso, true);
	}

	public void updateAviso(Gustbavisos aviso) throws JusticiaBusinessException {
		LogUtil.debug(this, "-> updateAviso");
		desarAviso(aviso, false);
	}

	/**
	 * Stores a new aviso (nou) or the changes of an existing one, with its ambit and aplicacio, and
	 * puts it in the cache.
	 */
	private void desarAviso(Gustbavisos aviso, boolean nou) throws JusticiaBusinessException {
		try {
			// The existence check must fit the mode. For a new aviso whose id is found, (false) !=
			// true throws "Ja existeix"; for an update whose id is missing, (true) != false throws
			// "No existeix". A null id makes em.find throw IllegalArgumentException, which the
			// catch wraps.
			if ((em.find(Gustbavisos.class, aviso.getIdAvis()) == null) != nou)
				throw new JusticiaBusinessException((nou ? "Ja existeix l'avis " : "No existeix l'avis ") + aviso.getIdAvis(), null);
			// merge cascades to the ambit and aplicacio, so new ones are stored as well. flush
			// runs the SQL here, so constraint errors are caught and wrapped instead of surfacing
			// later.
			em.merge(aviso);
			em.flush();
		}
		catch (RuntimeException e) {
			throw new JusticiaBusinessException("No s'ha pogut desar l'avis " + aviso.getIdAvis(), e);
		}
		// This runs only after a successful flush, so a failed write leaves the cache untouched.
		// The cache gets the caller's object, not the managed copy that merge returns.
		altaUpdateAvisoCache(aviso);
	}

	public Gustbavisos obtenirAviso(Integer idAviso) throws JusticiaBusinessException {
		LogUtil.debug(this, "-> obtenirAviso");
		Gustbavisos aviso = em.find(Gustbavisos.class, idAviso);
		if (aviso == null)
			throw new JusticiaBusinessException("No existeix l'avis " + idAviso, null);
		return aviso;
	}

	/**
	 * Reads the database, not the cache, and a blank argument drops its filter. Any overlap with
	 * the range keeps an aviso: one running from day 10 to day 12 with both bounds at day 11
	 * starts no later than 11 and ends no earlier than 11. Hours compare as text, which orders
	 * zero-padded HH:mm correctly, and once an hour bound is given, avisos without that hour drop
	 * out. The text must occur case-sensitively in titol or descripcio.
	 */
	public List obtenirLlistaAvisos(String dataInici, String dataFi, String horaInici, String horaFi, String textCerca)
			throws JusticiaBusinessException {
		LogUtil.debug(this, "-> obtenirLlistaAvisos");
		Date inici = parseData(dataInici);
		Date fi = parseData(dataFi);
		return llegirAvisos().stream()
				.filter(a -> (fi == null || !a.getDataInici().after(fi)) && (inici == null || !a.getDataFi().before(inici))
						&& (StringUtils.isBlank(horaInici) || a.getHoraInici() != null && a.getHoraInici().compareTo(horaInici) >= 0)
						&& (StringUtils.isBlank(horaFi) || a.getHoraFi() != null && a.getHoraFi().compareTo(horaFi) <= 0)
						&& (StringUtils.isBlank(textCerca) || StringUtils.contains(a.getTitol(), textCerca)
								|| StringUtils.contains(a.getDescripcio(), textCerca)))
				.collect(Collectors.toList());
	}

	private static Date parseData(String data) throws JusticiaBusinessException {
		try {
			return StringUtils.isBlank(data) ? null : DateUtils.parseDate(data, new String[] { FORMAT_DATA });
		}
		catch (ParseException e) {
			throw new JusticiaBusinessException("Data no valida: " + data, e);
		}
	}

	private List<Gustbavisos> llegirAvisos() {
		return em.createQuery("select a from Gustbavisos a", Gustbavisos.class).getResultList();
	}

	private List<Gustbavisos> avisosCache() {
		synchronized (EPGUSServiceEJBBean.class) {
			// Built from the database on first use and kept until esborrarTotAvisosCache sets it
			// back to null.
			if (avisosCache == null)
				avisosCache = new CopyOnWriteArrayList<Gustbavisos>(llegirAvisos());
			return avisosCache;
		}
	}

	/** The cached avisos in force today (dataInici <= today <= dataFi) that the filter accepts. */
	private List<Gustbavisos> avisosVigents(Predicate<Gustbavisos> filtre) {
		// Today and both aviso dates are cut to midnight, so stored times are ignored and both
		// ends count: an aviso from today to today is in force. Hours play no part here, and each
		// aviso must have both dates.
		Date avui = DateUtils.truncate(new Date(), Calendar.DATE);
		return avisosCache().stream()
				.filter(a -> !DateUtils.truncate(a.getDataInici(), Calendar.DATE).after(avui)
						&& !DateUtils.truncate(a.getDataFi(), Calendar.DATE).before(avui) && filtre.test(a))
				.collect(Collectors.toList());
	}

	private static Integer idAmbit(Gustbavisos a) {
		// This is null-safe, so an aviso with no ambit matches only a null argument; idAplicacio
		// works the same way.
		return a.getGustbambits() == null ? null : a.getGustbambits().getIdAmbit();
	}

	private static String idAplicacio(Gustbavisos a) {
		return a.getGustbaplicacions() == null ? null : a.getGustbaplicacions().getIdAplicacio();
	}

	public List obtenirRegistresAvisosCache() {
		LogUtil.debug(this, "-> obtenirRegistresAvisosCache");
		// Returns a new list over the same aviso objects, expired ones included. Changing the list
		// leaves the cache alone, but changing an aviso changes the cached one.
		return new ArrayList<Gustbavisos>(avisosCache());
	}

	public List obtenirAvisosCache() {
		LogUtil.debug(this, "-> obtenirAvisosCache");
		return avisosVigents(a -> true);
	}

	public List obtenirAvisosPerAmbitsCache(Integer idAmbit) {
		LogUtil.debug(this, "-> obtenirAvisosPerAmbitsCache");
		return avisosVigents(a -> Objects.equals(idAmbit(a), idAmbit));
	}

	public List obtenirAvisosPerAplicacioCache(String idAplicacio) {
		LogUtil.debug(this, "-> obtenirAvisosPerAplicacioCache");
		return avisosVigents(a -> Objects.equals(idAplicacio(a), idAplicacio));
	}

	public List obtenirAvisosPerPJCache(String idPerfil) {
		LogUtil.debug(this, "-> obtenirAvisosPerPJCache");
		return avisosVigents(a -> Objects.equals(a.getIdPerfilPJ(), idPerfil));
	}

	public List obtenirAvisosPerPerfilCache(Integer idPerfil) {
		LogUtil.debug(this, "-> obtenirAvisosPerPerfilCache");
		return avisosVigents(a -> Objects.equals(a.getIdPerfil(), idPerfil));
	}

	public List obtenirAvisosPerUnitatCache(Long idUnitatOrganica) {
		LogUtil.debug(this, "-> obtenirAvisosPerUnitatCache");
		return avisosVigents(a -> Objects.equals(a.getIdUnitat(), idUnitatOrganica));
	}

	public List obtenirAvisosGenerals() {
		LogUtil.debug(this, "-> obtenirAvisosGenerals");
		return avisosVigents(a -> a.getGustbambits() == null && a.getGustbaplicacions() == null && a.getIdUnitat() == null
				&& a.getIdPerfil() == null && a.getIdPerfilPJ() == null);
	}

	public void esborrarTotAvisosCache() {
		LogUtil.debug(this, "-> esborrarTotAvisosCache");
		synchronized (EPGUSServiceEJBBean.class) {
			// Setting null rather than an empty list makes the next read reload from the database,
			// so entries that were only ever put in the cache disappear.
			avisosCache = null;
		}
	}

	public boolean altaUpdateAvisoCache(Gustbavisos pAvis) {
		LogUtil.debug(this, "-> altaUpdateAvisoCache");
		if (pAvis == null || pAvis.getIdAvis() == null)
			return false;
		// The lock covers the load, the removal and the add, so two writers cannot both add the
		// same id. The nested avisosCache() call re-enters the same lock without blocking. The
		// database is not touched, and the new aviso goes to the end of the list.
		synchronized (EPGUSServiceEJBBean.class) {
			List<Gustbavisos> cache = avisosCache();
			cache.removeIf(a -> pAvis.getIdAvis().equals(a.getIdAvis()));
			cache.add(pAvis);
		}
		return true;
	}

	public GusAvisosRetornDocument obtenirAvisos(GusAvisosDocument peticio) {
		LogUtil.debug(this, "-> obtenirAvisos");
		try {
			GusAvisos p = peticio.getGusAvisos();
			// Each criterion applies only when the request sets it, and every criterion that is
			// set must match. Any exception becomes an error reply instead of propagating.
			return helper.generaRespostaObtenirAvisos(avisosVigents(a -> (!p.isSetIdAmbit() || Objects.equals(idAmbit(a), p.getIdAmbit()))
					&& (!p.isSetIdAplicacio() || Objects.equals(idAplicacio(a), p.getIdAplicacio()))
					&& (!p.isSetIdUnitat() || Objects.equals(a.getIdUnitat(), p.getIdUnitat()))));
		}
		catch (Exception e) {
			return helper.generaRespostaErrorObtenirAvisos(e);
		}
	}

	public String obtenirContextRootDesti(int numDesti, String peticio) {
		LogUtil.debug(this, "-> obtenirContextRootDesti");
		try {
			// The JNDI entry contextRootDesti plus the number gives the root, and "/" plus peticio
			// is appended: entry 1 answering /gusportal gives /gusportal/inici. A missing entry
			// yields null.
			return new InitialContext().lookup("java:comp/env/contextRootDesti" + numDesti) + "/" + peticio;
		}
		catch (NamingException e) {
			return null;
		}
	}

	public void changeLogLevel(String loggerName, String level) {
		LogUtil.debug(this, "-> changeLogLevel");
		// Level.parse takes a level name or number and throws IllegalArgumentException, uncaught
		// here, for other text; Logger.getLogger creates the logger if it does not yet exist.
		Logger.getLogger(loggerName).setLevel(Level.parse(level));
	}

	public GusValidacioUsuariGITRetornDocument gusPeticioValidacioUsuariGIT(GusValidacioUsuariPeticioDocument peticio) {
		LogUtil.debug(this, "-> gusPeticioValidacioUsuariGIT");
		GusValidacioUsuariPeticio p = peticio.getGusValidacioUsuariPeticio();
		// The user is looked up only after validar succeeds; otherwise null data makes the helper
		// build the error reply, with return code 1 in the tests.
		return respostaGIT(serveiIdentitat.validar(p.getCodiUsuari(), p.getContrasenya()) ? serveiIdentitat.obtenirUsuari(p.getCodiUsuari()) : null,
				USUARI_NO_VALID);
	}

	public GusValidacioUsuariGITRetornDocument gusPeticioObtenirDadesUsuariPOR(GusValidacioUsuariPeticioDocument peticio) {
		LogUtil.debug(this, "-> gusPeticioObtenirDadesUsuariPOR");
		// Looks the user up by code alone, with no password check.
		return respostaGIT(serveiIdentitat.obtenirUsuari(peticio.getGusValidacioUsuariPeticio().getCodiUsuari()),
				USUARI_DESCONEGUT);
	}

	private GusValidacioUsuariGITRetornDocument respostaGIT(DadesUsuariDTO dades, String descError) {
		GusValidacioUsuariGITRetornDocument retorn = GusValidacioUsuariGITRetornDocument.Factory.newInstance();
		helper.generaRespostaUsuari(retorn.addNewGusValidacioUsuariGITRetorn(), dades, descError);
		return retorn;
	}

	public GusObtenirDadesUsuariIntranetRetornDocument gusPeticioValidacioUsuariGICAR(GusValidacioUsuariGICARPeticioDocument peticio) {
		LogUtil.debug(this, "-> gusPeticioValidacioUsuariGICAR");
		return respostaIntranet(peticio.getGusValidacioUsuariGICARPeticio().getCodiUsuari());
	}

	public GusObtenirDadesUsuariIntranetRetornDocument obtenirDadesUsuariIntranet(GusObtenirDadesUsuariIntranetDocument peticio) {
		LogUtil.debug(this, "-> obtenirDadesUsuariIntranet");
		return respostaIntranet(peticio.getGusObtenirDadesUsuariIntranet().getCodiUsuari());
	}

	private GusObtenirDadesUsuariIntranetRetornDocument respostaIntranet(String codiUsuari) {
		GusObtenirDadesUsuariIntranetRetornDocument retorn = GusObtenirDadesUsuariIntranetRetornDocument.Factory.newInstance();
		// The GICAR and intranet requests share this path: a lookup by code only, the same reply
		// type, and USUARI_DESCONEGUT when no user is found.
		helper.generaRespostaUsuari(retorn.addNewGusObtenirDadesUsuariIntranetRetorn(), serveiIdentitat.obtenirUsuari(codiUsuari), USUARI_DESCONEGUT);
		return retorn;
	}
}
