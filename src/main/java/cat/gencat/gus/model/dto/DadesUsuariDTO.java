/*
 * Carries one user's identity, contact details and college numbers, a single domicile, the
 * professionals' records, and the groups and aplicacions linked to the user. ServeiIdentitat
 * lookups return it, and the helper turns it into the validation replies.
 */
package cat.gencat.gus.model.dto;

import cat.gencat.gus.model.dto.DadesProfessionalDTO.DadesProfessional;
import cat.gencat.gus.model.dto.ext.Gustbaplicacions;
import cat.gencat.gus.model.dto.ext.Gustbgrups;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A user's data as the validation replies carry it.
 */
@Getter
@Setter
public class DadesUsuariDTO implements Serializable {
	private String codiUsuari;
	private String nom;
	private String cognom;
	private String correuElectronic;
	private String clauPublica;
	private String numeroIdentificador;
	private String tipusDocumentIdentificatiu;
	/**
	 * This is a primitive boolean, so it reads false until it is set, and Lombok names its getter
	 * isMultiProfessioColegi.
	 */
	private boolean multiProfessioColegi;
	private String numColegiGPP;
	private String numColegiCertificat;
	private String numColegiat;
	private String tipusColaborador;
	private String idProfessional;
	private DomiciliProfessional domiciliProfessional;
	/**
	 * The three lists start empty, never null.
	 */
	private List<DadesProfessional> lProfessionalsGPP = new ArrayList<>();
	private List<Gustbgrups> grups = new ArrayList<>();
	private List<Gustbaplicacions> aplicacions = new ArrayList<>();
}
