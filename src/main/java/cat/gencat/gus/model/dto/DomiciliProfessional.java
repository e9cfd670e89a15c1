/*
 * Holds one professional's postal address as text fields, giving several places both as a code and
 * as a name, along with Long internal keys and the date and user of creation and last change. The
 * validation reply copies identificadorInternDomicili as a BigInteger.
 */
package cat.gencat.gus.model.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DomiciliProfessional implements Serializable {
	private Long identificadorInternDomicili;
	private Long idProfessionalIntern;
	private Long identInternColegi;
	private String nomColegi;
	private String domiciliTipusDeVial;
	private String descTipusDeVial;
	private String domiciliNomVial;
	private String domiciliNumero;
	private String domiciliPis;
	private String domiciliPoblacio;
	private String codiMunicipi;
	private String nomMunicipi;
	private String codiLlogaret;
	private String nomLlogaret;
	private String domiciliPais;
	private String nomPais;
	private String domiciliDistrictePostal;
	private String domiciliTelefon;
	private String domiciliFax;
	private String adrecaRedabogacia;
	private Date dataAlta;
	private String usuariAlta;
	private Date dataModificacio;
	private String usuariModificacio;
}
