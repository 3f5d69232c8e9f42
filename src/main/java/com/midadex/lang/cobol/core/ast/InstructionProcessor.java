/*
 * Declares no members of its own; it only extends CoreConstants.
 */
package com.midadex.lang.cobol.core.ast;

import com.midadex.framework.constants.CoreConstants;

public interface InstructionProcessor extends CoreConstants {

}
