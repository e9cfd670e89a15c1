/*
 * Tests GusEJBHelper directly, without a container. The tests cover mapping a user with one
 * professional into the extranet validation reply, building an error reply, and reading a
 * request's certificate and PSIS data. The PSIS data may come zipped and base64-encoded or as
 * plain text.
 */
package es.caltelix.gus.ejb.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import cat.gencat.gus.model.dto.DadesProfessionalDTO.DadesProfessional;
import cat.gencat.gus.model.dto.DadesUsuariDTO;
import cat.gencat.gus.model.dto.DomiciliProfessional;

import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetPeticioDocument;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetPeticioDocument.GusValidacioUsuariExtranetPeticio;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetRetornDocument.GusValidacioUsuariExtranetRetorn;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetRetornDocument.GusValidacioUsuariExtranetRetorn.Professionals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

public class GusEJBHelperTest {

	private final GusEJBHelper helper = new GusEJBHelper();

	@Test
	public void respostaValidacioUsuariAmbUnProfessional() throws Exception {
		// One fixed instant serves every date, and the reply must give back that same instant.
		Date data = new Date(0);
		DomiciliProfessional domicili = new DomiciliProfessional();
		domicili.setIdentificadorInternDomicili(7L);
		domicili.setIdProfessionalIntern(5L);
		domicili.setIdentInternColegi(3L);
		domicili.setDomiciliNomVial("Major");
		domicili.setDataAlta(data);
		domicili.setDataModificacio(data);
		DadesProfessional professional = new DadesProfessional();
		professional.setIdProfessional(5L);
		// Each of the seven lists gets one entry, mostly with only its id set.
		professional.getlIdentificadorsProfessional().add(new DadesProfessional.IdentificadorsProfessional());
		professional.getlIdentificadorsProfessional().get(0).setIdDocIdentificatiu(1L);
		DadesProfessional.NomsProfessional noms = new DadesProfessional.NomsProfessional();
		noms.setIdNomProfessional(2L);
		noms.setNomProfessional("Joana");
		noms.setDataAlta(data);
		noms.setDataModificacio(data);
		professional.getlNomsProfessional().add(noms);
		professional.getlTipusProfessional().add(new DadesProfessional.TipusProfessional());
		professional.getlColegisProfessional().add(new DadesProfessional.ColegisProfessional());
		professional.getlColegisProfessional().get(0).setIdColegi(3L);
		professional.getlSexesProfessional().add(new DadesProfessional.SexesProfessional());
		professional.getlSexesProfessional().get(0).setIdSexeProfessional(4L);
		professional.getlTelefonsProfessional().add(new DadesProfessional.TelefonsProfessional());
		professional.getlTelefonsProfessional().get(0).setIdTelefonProfessional(6L);
		professional.getlDomicilisProfessional().add(domicili);
		DadesUsuariDTO dades = new DadesUsuariDTO();
		dades.setCodiUsuari("jgarcia");
		// The same domicile object serves as the user's own and as the professional's, and the
		// reply exposes it in both places.
		dades.setDomiciliProfessional(domicili);
		dades.getlProfessionalsGPP().add(professional);

		GusValidacioUsuariExtranetRetorn r = helper.generaRespostaValidacioUsuario(dades).getGusValidacioUsuariExtranetRetorn();
		// Success is code 0 with OK, and numeric ids come back as BigInteger.
		assertEquals(BigInteger.ZERO, r.getCodiRetorn());
		assertEquals("OK", r.getDescRetorn());
		assertEquals("jgarcia", r.getUsuari().getCodiUsuari());
		assertEquals(BigInteger.valueOf(7), r.getDomicilisProfessional().getIdentificadorInternDomicili());
		Professionals p = r.getProfessionalsArray(0);
		assertEquals(BigInteger.valueOf(5), p.getFitxaBasica().getIdProfessional());
		assertEquals("Joana", p.getNomsProfessionalArray(0).getNom());
		// The reply holds a Calendar, so its getTime() is compared with the original Date.
		assertEquals(data, p.getNomsProfessionalArray(0).getDataAlta().getTime());
		assertEquals("Major", p.getDomicilisProfessionalArray(0).getDomiciliNomVial());
	}

	@Test
	public void respostaErrorValidacioUsuari() {
		// The error code arrives as text and comes back as a BigInteger.
		GusValidacioUsuariExtranetRetorn r = helper.generaRespostaErrorValidacioUsuario("2", "Certificat revocat").getGusValidacioUsuariExtranetRetorn();
		assertEquals(BigInteger.valueOf(2), r.getCodiRetorn());
		assertEquals("Certificat revocat", r.getDescRetorn());
	}

	@Test
	public void certificatIDadesPSIS() throws Exception {
		GusValidacioUsuariExtranetPeticioDocument peticio = GusValidacioUsuariExtranetPeticioDocument.Factory.newInstance();
		GusValidacioUsuariExtranetPeticio p = peticio.addNewGusValidacioUsuariExtranetPeticio();
		p.setCertificat("MIIC-certificat");
		assertEquals("MIIC-certificat", helper.obtenirCertificatUsuari(peticio));

		// The text is zipped and then base64-encoded, and the helper undoes both steps to return
		// the text.
		p.setDadesPSIS(zipEnBase64("resposta PSIS".getBytes("ISO-8859-1")));
		assertEquals("resposta PSIS", helper.obtenirDadesValidacioPSIS(peticio));

		// An entry of 1048577 bytes, one past 1024 * 1024, is refused with IOException.
		p.setDadesPSIS(zipEnBase64(new byte[1024 * 1024 + 1]));
		assertThrows(IOException.class, () -> helper.obtenirDadesValidacioPSIS(peticio));

		// Data that is not a base64 zip comes back unchanged.
		p.setDadesPSIS("resposta PSIS");
		assertEquals("resposta PSIS", helper.obtenirDadesValidacioPSIS(peticio));

		// Blank data gives an empty string.
		p.setDadesPSIS(" ");
		assertEquals("", helper.obtenirDadesValidacioPSIS(peticio));
	}

	private static String zipEnBase64(byte[] contingut) throws IOException {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream zipOut = new ZipOutputStream(zip);
		zipOut.putNextEntry(new ZipEntry("psis.txt"));
		zipOut.write(contingut);
		// close() writes the zip's closing records; taking the bytes before it would leave an
		// incomplete archive.
		zipOut.close();
		return new String(Base64.encodeBase64(zip.toByteArray()), "ISO-8859-1");
	}
}
