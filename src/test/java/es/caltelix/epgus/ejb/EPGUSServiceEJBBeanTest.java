/*
 * Runs the bean inside an embedded OpenEJB container started once for the class, using the local
 * view for most calls and the remote view once. All tests share one database and the static aviso
 * cache, so each test uses its own aviso ids and filter values. Checks on lists that other tests
 * also fill use containment rather than equality. The user tests depend on users known to the
 * identity service.
 */
package es.caltelix.epgus.ejb;

import static org.junit.Assert.*;

import cat.gencat.gus.model.dto.ext.Gustbambits;
import cat.gencat.gus.model.dto.ext.Gustbaplicacions;
import cat.gencat.gus.model.dto.ext.Gustbavisos;
import cat.gencat.gus.model.xmlbeans.GusValidacioUsuariGICARPeticioDocument;
import cat.gencat.justicia.common.util.JusticiaBusinessException;

import es.caltelix.gus.model.xmlbeans.GusAvisosDocument;
import es.caltelix.gus.model.xmlbeans.GusAvisosRetornDocument.GusAvisosRetorn;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariPeticioDocument;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariPeticioDocument.GusValidacioUsuariPeticio;
import es.caltelix.gus.model.xmlbeans.RetornUsuari;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.commons.lang.time.DateUtils;
import org.junit.BeforeClass;
import org.junit.Test;

public class EPGUSServiceEJBBeanTest {

	private static InitialContext context;
	private static EPGUSServiceEJBLocal servei;

	@BeforeClass
	public static void iniciarContenidor() throws Exception {
		Properties props = new Properties();
		props.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		context = new InitialContext(props);
		// create on the local home gives a local view, whose calls pass objects by reference.
		servei = ((EPGUSServiceEJBLocalHome) context.lookup("EPGUSServiceEJBLocalHome")).create();
	}

	/**
	 * Dates are offsets in days from now, so the tests hold on any day. They keep the current time
	 * of day, which the cache queries ignore because they cut dates to midnight.
	 */
	private static Gustbavisos avis(int id, int diesInici, int diesFi) {
		Gustbavisos a = new Gustbavisos();
		a.setIdAvis(id);
		a.setTitol("Avis " + id);
		a.setDescripcio("Descripcio " + id);
		a.setDataInici(DateUtils.addDays(new Date(), diesInici));
		a.setDataFi(DateUtils.addDays(new Date(), diesFi));
		a.setIndBloquejant("N");
		return a;
	}

	private static Gustbambits ambit(int idAmbit) {
		Gustbambits ambit = new Gustbambits();
		ambit.setIdAmbit(idAmbit);
		return ambit;
	}

	private static Set<Integer> ids(List avisos) {
		// Comparing id sets ignores order and duplicates.
		return ((List<Gustbavisos>) avisos).stream().map(Gustbavisos::getIdAvis).collect(Collectors.toSet());
	}

	private static Set<Integer> ids(Integer... ids) {
		return new HashSet<Integer>(Arrays.asList(ids));
	}

	private static List<Gustbavisos> ambId(List avisos, int id) {
		// getIdAvis() == id unboxes the Integer, so the comparison is by value.
		return ((List<Gustbavisos>) avisos).stream().filter(a -> a.getIdAvis() == id).collect(Collectors.toList());
	}

	@Test
	public void altaUpdateIObtenirAviso() throws Exception {
		Gustbavisos a = avis(1, 0, 5);
		// The ambit is new, so saving the aviso also stores it through the merge cascade; the same
		// object is then reused for the update.
		a.setGustbambits(ambit(10));
		servei.altaAviso(a);
		a.setTitol("Canviat");
		servei.updateAviso(a);

		Gustbavisos llegit = servei.obtenirAviso(1);
		assertEquals("Canviat", llegit.getTitol());
		assertEquals(Integer.valueOf(10), llegit.getGustbambits().getIdAmbit());
	}

	@Test
	public void errorsDeLesOperacionsDAvisos() throws Exception {
		servei.altaAviso(avis(2, 0, 5));
		// Id 2 now exists, so a second alta fails; id 3 is never stored, so both update and read
		// fail.
		assertThrows(JusticiaBusinessException.class, () -> servei.altaAviso(avis(2, 0, 5)));
		assertThrows(JusticiaBusinessException.class, () -> servei.updateAviso(avis(3, 0, 5)));
		assertThrows(JusticiaBusinessException.class, () -> servei.obtenirAviso(3));
	}

	@Test
	public void obtenirLlistaAvisosPerDatesHoresIText() throws Exception {
		Gustbavisos mati = avis(20, 10, 12);
		mati.setTitol("Tall del servei de llista");
		mati.setHoraInici("08:00");
		mati.setHoraFi("12:00");
		Gustbavisos mesTard = avis(21, 30, 32);
		mesTard.setDescripcio("Tall del servei de llista");
		servei.altaAviso(mati);
		servei.altaAviso(mesTard);

		String dia = new SimpleDateFormat("dd/MM/yyyy").format(DateUtils.addDays(new Date(), 11));
		// With both bounds at day 11, aviso 20 (days 10 to 12) overlaps while 21 (days 30 to 32)
		// starts later; the text filter keeps other tests' avisos out.
		assertEquals(ids(20), ids(servei.obtenirLlistaAvisos(dia, dia, null, null, "servei de llista")));
		// With no upper bound, both avisos end after day 11; the text sits in the title of 20 and
		// in the description of 21.
		assertEquals(ids(20, 21), ids(servei.obtenirLlistaAvisos(dia, "", "", "", "servei de llista")));
		// Aviso 20 runs from 08:00 to 12:00, inside 07:30 to 12:00, since the upper bound is
		// inclusive; 21 has no hours, so it drops out.
		assertEquals(ids(20), ids(servei.obtenirLlistaAvisos(null, null, "07:30", "12:00", "servei de llista")));
		// An ISO date does not match dd/MM/yyyy.
		assertThrows(JusticiaBusinessException.class, () -> servei.obtenirLlistaAvisos("2024-01-31", null, null, null, null));
	}

	@Test
	public void avisosDeLaCache() throws Exception {
		// Aviso 32 is in force today only and targets an ambit and an aplicacio.
		Gustbavisos perAplicacio = avis(32, 0, 0);
		perAplicacio.setGustbambits(ambit(32));
		Gustbaplicacions aplicacio = new Gustbaplicacions();
		aplicacio.setIdAplicacio("APP32");
		perAplicacio.setGustbaplicacions(aplicacio);
		Gustbavisos perUnitat = avis(33, -1, 1);
		perUnitat.setIdUnitat(33L);
		perUnitat.setIdPerfil(33);
		perUnitat.setIdPerfilPJ("PJ33");
		// Aviso 30 targets nothing, so it counts as general; 31 ended yesterday.
		for (Gustbavisos a : Arrays.asList(avis(30, -1, 1), avis(31, -10, -1), perAplicacio, perUnitat))
			servei.altaAviso(a);

		Set<Integer> vigents = ids(servei.obtenirAvisosCache());
		// containsAll is used because avisos from other tests may also be in force in the shared
		// cache.
		assertTrue(vigents.containsAll(ids(30, 32, 33)));
		assertFalse(vigents.contains(31));
		// The expired aviso is left out of the in-force list but kept among the raw records.
		assertTrue(ids(servei.obtenirRegistresAvisosCache()).contains(31));
		assertEquals(ids(32), ids(servei.obtenirAvisosPerAmbitsCache(32)));
		assertEquals(ids(32), ids(servei.obtenirAvisosPerAplicacioCache("APP32")));
		assertEquals(ids(33), ids(servei.obtenirAvisosPerUnitatCache(33L)));
		assertEquals(ids(33), ids(servei.obtenirAvisosPerPerfilCache(33)));
		assertEquals(ids(33), ids(servei.obtenirAvisosPerPJCache("PJ33")));
		Set<Integer> generals = ids(servei.obtenirAvisosGenerals());
		assertTrue(generals.contains(30));
		// An aviso with an ambit, aplicacio, unitat or perfil is never general, and the expired
		// one is not in force.
		assertFalse(generals.contains(31) || generals.contains(32) || generals.contains(33));
	}

	@Test
	public void mantenirLaCache() {
		// Only the cache is written, so aviso 40 never reaches the database; the second call
		// replaces it, leaving exactly one entry with the new title.
		assertTrue(servei.altaUpdateAvisoCache(avis(40, 0, 1)));
		Gustbavisos canviat = avis(40, 0, 1);
		canviat.setTitol("Nou titol");
		assertTrue(servei.altaUpdateAvisoCache(canviat));
		assertFalse(servei.altaUpdateAvisoCache(null));
		List<Gustbavisos> cachejats = ambId(servei.obtenirRegistresAvisosCache(), 40);
		assertEquals(1, cachejats.size());
		assertEquals("Nou titol", cachejats.get(0).getTitol());

		servei.esborrarTotAvisosCache();
		// Clearing makes the next read reload from the database, where aviso 40 does not exist.
		assertTrue(ambId(servei.obtenirRegistresAvisosCache(), 40).isEmpty());
	}

	@Test
	public void obtenirAvisosComRespostaXML() throws Exception {
		Gustbavisos a = avis(50, 0, 1);
		a.setGustbambits(ambit(50));
		servei.altaAviso(a);
		GusAvisosDocument peticio = GusAvisosDocument.Factory.newInstance();
		// Only the ambit is set, so the aplicacio and unitat criteria are skipped.
		peticio.addNewGusAvisos().setIdAmbit(50);

		GusAvisosRetorn r = servei.obtenirAvisos(peticio).getGusAvisosRetorn();
		assertEquals(0, r.getCodiRetorn());
		assertEquals(1, r.getLlistaAvisos().sizeOfAvisArray());
		assertEquals(50, r.getLlistaAvisos().getAvisArray(0).getIdAvis());
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), r.getLlistaAvisos().getAvisArray(0).getDataInici());

		peticio.getGusAvisos().setIdAmbit(51);
		r = servei.obtenirAvisos(peticio).getGusAvisosRetorn();
		assertEquals(0, r.getCodiRetorn());
		// An empty result is not an error: the code stays 0 and descError explains it.
		assertTrue(r.getDescError().contains("No hi ha cap avis"));
	}

	@Test
	public void laVistaRemotaRetornaCopies() throws Exception {
		// The remote view returns copies, so a change made on the client must not reach the cached
		// aviso.
		EPGUSServiceEJB remot = ((EPGUSServiceEJBHome) context.lookup("EPGUSServiceEJBRemoteHome")).create();
		servei.altaAviso(avis(60, 0, 1));
		ambId(remot.obtenirAvisosCache(), 60).get(0).setTitol("Canviat al client");
		assertEquals("Avis 60", ambId(servei.obtenirRegistresAvisosCache(), 60).get(0).getTitol());
	}

	@Test
	public void contextRootDesti() {
		// Entry 1 yields the root plus /inici; entry 3 is absent, so the result is null.
		assertEquals("/gusportal/inici", servei.obtenirContextRootDesti(1, "inici"));
		assertNull(servei.obtenirContextRootDesti(3, "inici"));
	}

	@Test
	public void changeLogLevel() {
		// Holding the logger in a local keeps it reachable, because LogManager holds loggers only
		// weakly.
		Logger logger = Logger.getLogger("es.caltelix.epgus.prova");
		servei.changeLogLevel("es.caltelix.epgus.prova", "FINE");
		assertEquals(Level.FINE, logger.getLevel());
	}

	@Test
	public void validacioUsuariGIT() {
		GusValidacioUsuariPeticioDocument peticio = GusValidacioUsuariPeticioDocument.Factory.newInstance();
		GusValidacioUsuariPeticio p = peticio.addNewGusValidacioUsuariPeticio();
		// This relies on the identity service knowing this user code with this password.
		p.setCodiUsuari("jgarcia");
		p.setContrasenya("prova1234");
		RetornUsuari r = servei.gusPeticioValidacioUsuariGIT(peticio).getGusValidacioUsuariGITRetorn();
		assertEquals(0, r.getCodiRetorn());
		assertEquals("Garcia Puig", r.getUsuari().getCognoms());

		p.setContrasenya("incorrecta");
		r = servei.gusPeticioValidacioUsuariGIT(peticio).getGusValidacioUsuariGITRetorn();
		// A wrong password gives code 1 and no usuari element.
		assertEquals(1, r.getCodiRetorn());
		assertFalse(r.isSetUsuari());
	}

	@Test
	public void validacioUsuariGICAR() {
		GusValidacioUsuariGICARPeticioDocument peticio = GusValidacioUsuariGICARPeticioDocument.Factory.newInstance();
		// GICAR validation takes only a user code; an unknown code gives 1.
		peticio.addNewGusValidacioUsuariGICARPeticio().setCodiUsuari("mferrer");
		RetornUsuari r = servei.gusPeticioValidacioUsuariGICAR(peticio).getGusObtenirDadesUsuariIntranetRetorn();
		assertEquals(0, r.getCodiRetorn());
		assertEquals("mferrer@example.org", r.getUsuari().getEmail());

		peticio.getGusValidacioUsuariGICARPeticio().setCodiUsuari("desconegut");
		assertEquals(1, servei.gusPeticioValidacioUsuariGICAR(peticio).getGusObtenirDadesUsuariIntranetRetorn().getCodiRetorn());
	}
}
