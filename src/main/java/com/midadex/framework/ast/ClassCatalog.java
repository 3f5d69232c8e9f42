package com.midadex.framework.ast;

import com.google.gson.annotations.Expose;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.ITaskSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

/**
 * The class catalogue of one language: maps each simple class name to the fully qualified paths it
 * was seen under, and keeps per path its ClassProperties, methods and fields. Type names are
 * resolved against it, optionally narrowed by the imports held in a PathSelectionFilter.
 */
public class ClassCatalog {

	/** Java's primitive type names, plus "void" (which Class.isPrimitive also accepts). */
	public static final Set<String> javaPrimitives = Collections.unmodifiableSet(new TreeSet<>(
			Arrays.asList("boolean", "byte", "char", "short", "int", "long", "float", "double", "void")));

	/** Package every Java class sees without importing it. */
	private static final String JAVA_LANG = "java.lang";

	@Expose
	private String language;
	/** Simple name to the sorted qualified paths it was seen under. */
	@Expose
	private final SortedMap<String, SortedSet<String>> classPaths = new TreeMap<>();
	/** Qualified path to the catalog's own (merged) properties. */
	@Expose
	private final SortedMap<String, ClassProperties> classProperties = new TreeMap<>();
	@Expose
	private final SortedMap<String, List<MethodDeclaration>> methods = new TreeMap<>();
	@Expose
	private final SortedMap<String, List<ParameterDeclaration>> fields = new TreeMap<>();
	/** Names that resolveTypes could not find; rebuilt on each run. */
	@Expose
	private ClassCatalogStatus status = new ClassCatalogStatus();

	/** For Gson, which otherwise skips the field initialisers when reading a catalog back. */
	@SuppressWarnings("unused")
	private ClassCatalog() {
		this(null);
	}

	public ClassCatalog(final String language) {
		this.language = language;
	}

	public void setLanguage(final String language) {
		this.language = language;
	}

	/**
	 * Records path under the simple name (taken from the path when name is blank). Properties are
	 * merged into a copy owned by the catalog; methods and fields are appended without duplicates.
	 * Any of methodList, cp and fieldList may be null.
	 */
	public void addPath(final String path, final String name, final List<MethodDeclaration> methodList,
			final ClassProperties cp, final List<ParameterDeclaration> fieldList) {
		if (StringUtils.isBlank(path)) {
			CoreLogger.showWarning("ClassCatalog: blank path ignored for name", name);
			return;
		}
		final String simpleName = StringUtils.isBlank(name) ? simpleName(path) : name;

		classPaths.computeIfAbsent(simpleName, k -> new TreeSet<>()).add(path);
		final ClassProperties own = classProperties.computeIfAbsent(path, k -> new ClassProperties());
		if (cp != null && cp != own) {
			own.setSourceAvailable(own.isSourceAvailable() || cp.isSourceAvailable());
			own.addFilePath(cp.getFullPath());
			own.addContainingClasses(cp.getContainingClasses());
			for (final String superName : cp.getSuperClasses()) {
				own.addSuperClass(superName);
			}
		}
		addAllNew(methods, path, methodList);
		addAllNew(fields, path, fieldList);
	}

	/**
	 * True when the catalog knows the name at all. The filter does not narrow this answer, so
	 * callers can tell an unknown name from one that is
	 * known but not visible through the imports (getClassPaths then returns an empty set). A
	 * dotted name counts when it is itself a recorded path.
	 */
	public boolean containsClassName(final String name, final PathSelectionFilter filter) {
		if (StringUtils.isBlank(name)) {
			return false;
		}
		return classPaths.containsKey(name) || isRecordedQualifiedPath(name);
	}

	/**
	 * The sorted paths the name resolves to: all of them when the filter is null or holds no
	 * imports, otherwise those the filter matches (plus java.lang for Java). The set is a copy and
	 * is empty for an unknown name.
	 */
	public SortedSet<String> getClassPaths(final String name, final PathSelectionFilter filter,
			final ITaskSupport support) {
		final SortedSet<String> result = new TreeSet<>();
		if (StringUtils.isBlank(name)) {
			return result;
		}
		final String base = name;
		if (isRecordedQualifiedPath(base)) {
			result.add(base);
			return result;
		}
		final SortedSet<String> known = classPaths.get(base);
		if (known == null) {
			return result;
		}
		if (!isRestricting(filter)) {
			result.addAll(known);
		} else {
			for (final String path : known) {
				if (filter.matches(path) || isImplicitlyVisible(path)) {
					result.add(path);
				}
			}
		}
		if (result.size() > 1 && support != null) {
			support.showDebug("ClassCatalog: ambiguous class name " + base, result);
		}
		return result;
	}

	/** True when the name was recorded under more than one path. */
	public boolean hasMultipleType(final String name) {
		if (StringUtils.isBlank(name)) {
			return false;
		}
		final SortedSet<String> known = classPaths.get(name);
		return known != null && known.size() > 1;
	}

	/**
	 * Resolves the return, parameter and field types of every recorded class against the whole
	 * catalog: unique names get their qualified path, ambiguous ones stay unresolved and unknown
	 * ones are recorded in a fresh ClassCatalogStatus.
	 */
	public void resolveTypes(final ITaskSupport support) {
		status = new ClassCatalogStatus();
		int count = 0;
		for (final String path : new ArrayList<>(classProperties.keySet())) {
			final List<MethodDeclaration> methodList = methods.getOrDefault(path, Collections.emptyList());
			final List<String> methodNames = new ArrayList<>();
			for (final MethodDeclaration md : methodList) {
				methodNames.add(md.getName());
			}
			final PathSelectionFilter filter = new PathSelectionFilter();
			filter.setCurrentPath(path, methodNames);

			for (final MethodDeclaration md : methodList) {
				md.resolve(this, filter, status, support);
				if (md.getParameters() != null) {
					for (final ParameterDeclaration pd : md.getParameters()) {
						pd.resolve(this, filter, status, support);
					}
				}
			}
			for (final ParameterDeclaration pd : fields.getOrDefault(path, Collections.emptyList())) {
				pd.resolve(this, filter, status, support);
			}
			count++;
		}
		support.showStatus("ClassCatalog resolved types for " + language + ", classes", count);
	}

	private static <T> void addAllNew(final Map<String, List<T>> map, final String path, final List<T> items) {
		if (items == null) {
			return;
		}
		final List<T> list = map.computeIfAbsent(path, k -> new ArrayList<>());
		for (final T item : items) {
			if (item != null && !list.contains(item)) {
				list.add(item);
			}
		}
	}

	private boolean isRecordedQualifiedPath(final String name) {
		return name.contains(".") && classProperties.containsKey(name);
	}

	/** A filter restricts only when it holds at least one import. */
	private static boolean isRestricting(final PathSelectionFilter filter) {
		return filter != null
				&& !(filter.getQualifiedImportList().isEmpty() && filter.getSearchImportList().isEmpty());
	}

	private boolean isImplicitlyVisible(final String path) {
		return "java".equalsIgnoreCase(language) && JAVA_LANG.equals(StringUtils.substringBeforeLast(path, "."));
	}

	private static String simpleName(final String path) {
		return path.contains(".") ? StringUtils.substringAfterLast(path, ".") : path;
	}
}
