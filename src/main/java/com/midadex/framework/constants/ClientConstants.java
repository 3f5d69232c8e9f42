/*
 * Declares nothing itself and inherits every constant of ClientConstantsVAEB.
 */
package com.midadex.framework.constants;

import com.midadex.framework.constants.client.ClientConstantsVAEB;

public interface ClientConstants
	extends ClientConstantsVAEB {

}
