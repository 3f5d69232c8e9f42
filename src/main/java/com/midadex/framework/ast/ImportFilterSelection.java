/*
 * Builds a PathSelectionFilter from the import elements of a Dart syntax list. For each import
 * that has a child, the quoted path is reduced to a dotted name. Each name is then passed to
 * addImport with the given catalog and properties.
 */
package com.midadex.framework.ast;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.utilities.StringUtilities;

import org.apache.commons.lang3.StringUtils;

public class ImportFilterSelection implements CoreConstants {

    private static final String _DART = ".dart";
    private static final String _PACKAGE_ = "package:";
    private static final String _DART_ = "dart:";

    public static PathSelectionFilter getDart(ASTList initialList, ClassCatalog cc, ClassProperties cp) {

        final PathSelectionFilter pathSelectionFilter = new PathSelectionFilter();

        initialList.
        retain("import").
        process(new ASTCustomProcessor() {

            @Override
            public void process(ASTElement elem) {
                if (elem.hasChild()) {

                    // Quotes are stripped first, e.g. 'package:app/util.dart' becomes
                    // package:app/util.dart.
                    String path = StringUtilities.removeSingleQuotes(elem.getFirstChildText());

                    String qname = null;
                    // Mapping examples: dart:async gives async.*, dart:core.dart gives core,
                    // package:app/util.dart gives app/util, package:app gives app, and any other
                    // path, such as src/a.dart, is kept as it is.
                    if (path.startsWith(_DART_)) {
                        String part1 = StringUtils.substringAfter(path,_DART_);
                        if (part1.endsWith(_DART)) {
                            qname = StringUtils.substringBefore(part1, _DART);
                        } else {
                            qname = part1 + ".*";
                        }
                    } else if (path.startsWith(_PACKAGE_)) {
                        String part1 = StringUtils.substringAfter(path, _PACKAGE_);
                        if (part1.endsWith(_DART)) {
                            // substringBefore cuts at the first ".dart", not the last.
                            qname = StringUtils.substringBefore(part1, _DART);
                        } else {
                            //THIS WILL BE A PACKAGE NAME
                            qname = part1;
                        }
                    } else {
                        qname = path;
                    }

                    // Slashes become dots, so app/util turns into app.util.
                    String qnameDotted = qname.replace("/", ".");
                    if (qnameDotted.endsWith(".*")) {
                        pathSelectionFilter.addImport(cc, cp, qnameDotted);
                    } else if (isPackageName(qnameDotted)) {
                        pathSelectionFilter.addImport(cc, cp, qnameDotted);
                    } else {
                        pathSelectionFilter.addImport(cc, cp, qnameDotted);
                    }
                }
            }

            private boolean isPackageName(String qname) {
                if (qname.contains(".")) {
                    String part1 = StringUtils.substringBeforeLast(qname, ".");
                    String part2 = StringUtils.substringBeforeLast(qname, ".");
                    return part1.endsWith(part2);
                }
                return false;
            }
        }
        );

        return pathSelectionFilter;
    }

}
