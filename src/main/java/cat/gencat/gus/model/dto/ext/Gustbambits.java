/*
 * JPA entity holding nothing but its integer key; avisos point to it many-to-one.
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
public class Gustbambits implements Serializable {
	@Id
	private Integer idAmbit;
}
