package cat.gencat.gus.model.dto.ext;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

/**
 * An aviso (notice): in force from dataInici to dataFi, optionally for one ambit, aplicacio, unitat
 * or perfil; hours are "HH:mm" text.
 */
@Entity
@Getter
@Setter
public class Gustbavisos implements Serializable {
	@Id
	private Integer idAvis;
	private String titol;
	private String descripcio;
	/**
	 * DATE keeps only the day. The time of day lives in horaInici and horaFi as text that is
	 * compared as strings, so it needs zero-padded "HH:mm".
	 */
	@Temporal(TemporalType.DATE)
	private Date dataInici;
	@Temporal(TemporalType.DATE)
	private Date dataFi;
	private String horaInici;
	private String horaFi;
	/**
	 * With MERGE cascade, em.merge of an aviso also merges a new or detached ambit or aplicacio,
	 * as the tests do with fresh objects.
	 */
	@ManyToOne(cascade = CascadeType.MERGE)
	private Gustbambits gustbambits;
	@ManyToOne(cascade = CascadeType.MERGE)
	private Gustbaplicacions gustbaplicacions;
	private Long idUnitat;
	private String indBloquejant;
	private Integer idPerfil;
	private String idPerfilPJ;
}
