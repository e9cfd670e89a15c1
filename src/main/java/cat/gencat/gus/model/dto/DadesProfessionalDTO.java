/*
 * Groups a professional's record as one serializable DadesProfessional: an id and seven lists, one
 * for each kind of detail (identity documents, names, types, colleges, sexes, telephones and
 * domiciles). Each kind of detail is its own static nested class with Lombok accessors. Static
 * nested instances hold no link to an enclosing object, so they serialize on their own even though
 * the outer holder is not Serializable.
 */
package cat.gencat.gus.model.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Holds the professional's data (GPP) and its parts as nested classes.
 */
public class DadesProfessionalDTO {

	@Getter
	@Setter
	public static class DadesProfessional implements Serializable {
		private Long idProfessional;
		/**
		 * Every list starts as an empty ArrayList, so a fresh record yields empty lists rather
		 * than null. Lombok keeps the lower-case l in the accessor name, as in
		 * getlIdentificadorsProfessional.
		 */
		private List<IdentificadorsProfessional> lIdentificadorsProfessional = new ArrayList<>();
		private List<NomsProfessional> lNomsProfessional = new ArrayList<>();
		private List<TipusProfessional> lTipusProfessional = new ArrayList<>();
		private List<ColegisProfessional> lColegisProfessional = new ArrayList<>();
		private List<SexesProfessional> lSexesProfessional = new ArrayList<>();
		private List<TelefonsProfessional> lTelefonsProfessional = new ArrayList<>();
		/**
		 * Domiciles use the top-level DomiciliProfessional, the same type that DadesUsuariDTO
		 * carries as its single domicile.
		 */
		private List<DomiciliProfessional> lDomicilisProfessional = new ArrayList<>();

		@Getter
		@Setter
		public static class IdentificadorsProfessional implements Serializable {
			private Long idDocIdentificatiu;
			private String tipusDocIdentificatiu;
			private String numIdentificatiu;
			private String descDocIdentificatiu;
		}

		@Getter
		@Setter
		public static class SexesProfessional implements Serializable {
			private Long idSexeProfessional;
			private String descSexeProfessional;
		}

		@Getter
		@Setter
		public static class NomsProfessional implements Serializable {
			private Long idNomProfessional;
			private String nomProfessional;
			private String primerCognom;
			private String segonCognom;
			private String nomEntitat;
			/**
			 * Creation and last change are each recorded as a date plus a user string.
			 */
			private Date dataAlta;
			private String usuariAlta;
			private Date dataModificacio;
			private String usuariModificacio;
		}

		@Getter
		@Setter
		public static class TipusProfessional implements Serializable {
			private String codiTipusProfessional;
			private String descTipusProfessional;
		}

		@Getter
		@Setter
		public static class ColegisProfessional implements Serializable {
			private Long idColegi;
			private String codiOficialColegi;
			private String tipusColegi;
			private String codiColegiat;
			private String nomColegi;
			private String nomCurtColegi;
			private String idColegiExtern;
		}

		@Getter
		@Setter
		public static class TelefonsProfessional implements Serializable {
			private Long idTelefonProfessional;
			private String telefonProfessional;
			private String indFaxTelefon;
		}
	}
}
