package com.midadex.framework.vertex.util;

import com.midadex.framework.ast.ASTCustomProcessor;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;

import java.util.HashMap;
import java.util.Map;

/** Utility methods for SQL */
public class SqlUtils implements CoreConstants {

    /** Collect the declared SQL cursors from an AST List
     * @param initialList AST List
     * @return a map of cursor names to their cursor elements
     */
    public static Map<String, ASTElement> getCursors(ASTList initialList) {

        final Map<String, ASTElement> mapCursor = new HashMap<String, ASTElement>();

        ASTList statements = initialList.retain("sql-declare");
        statements.process(new ASTCustomProcessor() {

            @Override
            public void process(ASTElement elem) {

                // first is the name, second contains children
                String name = elem.getFirstChildText();
                ASTElement cursor = elem.getNext("sql-cursor");
                if (!name.isEmpty() && (cursor != null)) {
                    mapCursor.put(name, cursor);
                } else {
                    CoreLogger.showWarning("Unprocessed SQL DECLARE", elem.getElementLocator());
                }


            }
        });

        return mapCursor;    
    }


}
