/*
 * Callback interface that takes one ASTElement to process and also inherits the CoreConstants
 * members.
 */
package com.midadex.framework.ast;

import com.midadex.framework.constants.CoreConstants;

public interface ASTCustomProcessor extends CoreConstants {

    void process(ASTElement element);

}
