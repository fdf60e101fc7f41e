package samuel81.shop;

import java.security.SecureRandom;

/**
 * Makes the parts of a redeem code. Main joins three of them with dashes.
 */
public class Generated {
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private SecureRandom random = new SecureRandom();
	
	public String generateRandomString(){
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < 4; i++){
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
