// Stand-in for the GIT and GICAR sign-in services, which are not rebuilt: its users come from
// usuaris.properties (codi=contrasenya;nom;cognoms;email, one user a line).
package cat.gencat.gus.identitat;

import cat.gencat.gus.model.dto.DadesUsuariDTO;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ServeiIdentitat {

	private final Properties usuaris = new Properties();

	public ServeiIdentitat() {
		try (InputStream in = ServeiIdentitat.class.getResourceAsStream("/usuaris.properties")) {
			usuaris.load(in);
		}
		catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private String[] camps(String codiUsuari) {
		String usuari = usuaris.getProperty(codiUsuari);
		return usuari == null ? null : usuari.split(";", -1);
	}

	/** The user's data, or null when the code is unknown. */
	public DadesUsuariDTO obtenirUsuari(String codiUsuari) {
		String[] camps = camps(codiUsuari);
		if (camps == null)
			return null;
		DadesUsuariDTO dades = new DadesUsuariDTO();
		dades.setCodiUsuari(codiUsuari);
		dades.setNom(camps[1]);
		dades.setCognom(camps[2]);
		dades.setCorreuElectronic(camps[3]);
		return dades;
	}

	public boolean validar(String codiUsuari, String contrasenya) {
		String[] camps = camps(codiUsuari);
		return camps != null && camps[0].equals(contrasenya);
	}
}
