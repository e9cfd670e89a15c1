/*
 * Serializable group with an id and a name, not mapped as an entity.
 */
package cat.gencat.gus.model.dto.ext;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Gustbgrups implements Serializable {
	private Long idGrup;
	private String nomGrup;
}
