package es.caltelix.gus.ejb.helper;

import static org.junit.Assert.assertEquals;

import cat.gencat.gus.model.dto.DadesProfessionalDTO.DadesProfessional;
import cat.gencat.gus.model.dto.DadesUsuariDTO;
import cat.gencat.gus.model.dto.DomiciliProfessional;

import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetPeticioDocument;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetPeticioDocument.GusValidacioUsuariExtranetPeticio;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetRetornDocument.GusValidacioUsuariExtranetRetorn;
import es.caltelix.gus.model.xmlbeans.GusValidacioUsuariExtranetRetornDocument.GusValidacioUsuariExtranetRetorn.Professionals;

import java.io.ByteArrayOutputStream;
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
		DomiciliProfessional domicili = new DomiciliProfessional();
		domicili.setIdentificadorInternDomicili(7L);
		domicili.setIdProfessionalIntern(5L);
		domicili.setIdentInternColegi(3L);
		domicili.setDomiciliNomVial("Major");
		domicili.setDataAlta(new Date(0));
		domicili.setDataModificacio(new Date());
		DadesProfessional professional = new DadesProfessional();
		professional.setIdProfessional(5L);
		DadesProfessional.IdentificadorsProfessional ident = new DadesProfessional.IdentificadorsProfessional();
		ident.setIdDocIdentificatiu(1L);
		professional.getlIdentificadorsProfessional().add(ident);
		DadesProfessional.NomsProfessional noms = new DadesProfessional.NomsProfessional();
		noms.setIdNomProfessional(2L);
		noms.setNomProfessional("Joana");
		noms.setDataAlta(new Date(0));
		noms.setDataModificacio(new Date());
		professional.getlNomsProfessional().add(noms);
		professional.getlTipusProfessional().add(new DadesProfessional.TipusProfessional());
		DadesProfessional.ColegisProfessional colegi = new DadesProfessional.ColegisProfessional();
		colegi.setIdColegi(3L);
		professional.getlColegisProfessional().add(colegi);
		DadesProfessional.SexesProfessional sexe = new DadesProfessional.SexesProfessional();
		sexe.setIdSexeProfessional(4L);
		professional.getlSexesProfessional().add(sexe);
		DadesProfessional.TelefonsProfessional telefon = new DadesProfessional.TelefonsProfessional();
		telefon.setIdTelefonProfessional(6L);
		professional.getlTelefonsProfessional().add(telefon);
		professional.getlDomicilisProfessional().add(domicili);
		DadesUsuariDTO dades = new DadesUsuariDTO();
		dades.setCodiUsuari("jgarcia");
		dades.setDomiciliProfessional(domicili);
		dades.getlProfessionalsGPP().add(professional);

		GusValidacioUsuariExtranetRetorn r = helper.generaRespostaValidacioUsuario(dades).getGusValidacioUsuariExtranetRetorn();

		assertEquals(BigInteger.ZERO, r.getCodiRetorn());
		assertEquals("OK", r.getDescRetorn());
		assertEquals("jgarcia", r.getUsuari().getCodiUsuari());
		assertEquals(BigInteger.valueOf(7), r.getDomicilisProfessional().getIdentificadorInternDomicili());
		Professionals p = r.getProfessionalsArray(0);
		assertEquals(BigInteger.valueOf(5), p.getFitxaBasica().getIdProfessional());
		assertEquals("Joana", p.getNomsProfessionalArray(0).getNom());
		assertEquals(new Date(0), p.getNomsProfessionalArray(0).getDataAlta().getTime());
		assertEquals(BigInteger.valueOf(4), p.getSexeProfessionalArray(0).getIdSexe());
		assertEquals("Major", p.getDomicilisProfessionalArray(0).getDomiciliNomVial());
	}

	@Test
	public void respostaErrorValidacioUsuari() {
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

		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream zipOut = new ZipOutputStream(zip);
		zipOut.putNextEntry(new ZipEntry("psis.txt"));
		zipOut.write("resposta PSIS".getBytes("ISO-8859-1"));
		zipOut.close();
		p.setDadesPSIS(new String(Base64.encodeBase64(zip.toByteArray()), "ISO-8859-1"));
		assertEquals("resposta PSIS", helper.obtenirDadesValidacioPSIS(peticio));

		p.setDadesPSIS("resposta PSIS");
		assertEquals("resposta PSIS", helper.obtenirDadesValidacioPSIS(peticio));

		p.setDadesPSIS(" ");
		assertEquals("", helper.obtenirDadesValidacioPSIS(peticio));
	}
}
