/*
 * JPA entity for an aplicacio keyed by the string idAplicacio, which the aviso filters compare;
 * user data also lists aplicacions.
 */
package cat.gencat.gus.model.dto.ext;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Gustbaplicacions implements Serializable {
	@Id
	private String idAplicacio;
	private String nomAplicacio;
	private String indConfiguracio;
	private String context;
	private String urlInici;
}
