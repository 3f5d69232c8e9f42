/*
 * Loads task parameters, then runs IStandaloneTask classes over sets of source files. Parameters
 * come either from the config container's key/value pairs or from a JSON file named by the first
 * argument; defaults fill the gaps and "{$name}" placeholders are resolved. runTask2 can split a
 * run into one case per top-level directory, rebasing path parameters for each case, and
 * runTaskLocal gives each case its own connector. runTask runs a task once, or once per filtered
 * source file, merging local parameters into uparms first and clearing them afterwards. Between
 * passes, setStatus records a CurrentStatus and processingRequired consults it and the shared
 * FileProcessingStatus to skip finished modules.
 */
package com.midadex.framework.standalone;

import com.google.gson.Gson;
import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.build.VersionNumber;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.StandAloneEnum;
import com.midadex.framework.enumeration.JsonParserMode;
import com.midadex.framework.enumeration.ProcessingStatus;
import com.midadex.framework.enumeration.ValidationEnum;
import com.midadex.framework.gson.GsonHelper;
import com.midadex.framework.loader.FileProcessingStatus;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.CurrentStatus;
import com.midadex.framework.runtime.DriverStatus;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.FileWalker;
import com.midadex.framework.utilities.json.JsonUtils;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.exception.FatalTaskException;
import com.midadex.framework.vertex.exception.SilentExitException;
import com.midadex.framework.vertex.exception.TaskException;
import com.midadex.framework.windows.workarounds.WindowsWorkarounds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * T is the enum of parameter names that validate() checks; implementing CoreConstants lets
 * constants such as PARAMETER_USE_ABSOLUTE_SOURCE_PATHS be used unqualified.
 */
public abstract class StandaloneTask<T extends StandAloneEnum> implements CoreConstants {

	private final DriverStatus driverStatus = getDriverStatus();

	/**
	 * Ordered list without duplicates, kept so by addSingleStep; only the getter reads it here.
	 */
	private final List<String> singleSteps = new ArrayList<>();

	protected final TaskParameters<T> uparms;
	protected final ConfigContainer cc;

	/**
	 * Null until setStatus is called and again after clearStatus; null means a first pass, on
	 * which isStatus and processingRequired both return true.
	 */
	private CurrentStatus statusCurrent = null;

	/**
	 * Shared singleton holding the per-vertex processing flags that getProcessingState reads.
	 */
	private final FileProcessingStatus fps = FileProcessingStatus.getInstance();

	/**
	 * Starts at zero, grows by one on each setStatus call, and is handed to the connector at the
	 * start of runTask.
	 */
	private int passNumber;

	/**
	 * Reset on each runTask call and set true only when debug-level is "detail". The clear-targets
	 * scan runs before that reset, so it uses the value left by the previous run.
	 */
	private boolean debugMode = false;

	/**
	 * uparms can end up null when getParameters returns null; validate() then stops with a
	 * SilentExitException.
	 */
	public StandaloneTask(final Class<T> clazz, final ConfigContainer cc, final IValidatingParameters en)
			throws FileNotFoundException, IOException {

		this.cc = cc;
		CoreLogger.console(VersionNumber.getFrameworklVersion());

		uparms = getParameters(clazz, cc, en);

	}

	public List<String> getSingleSteps() {
		return singleSteps;
	}

	/**
	 * Keeps insertion order and ignores a step that is already present; the check is a linear
	 * search.
	 */
	public void addSingleStep(final String s) {
		if (!singleSteps.contains(s)) {
			singleSteps.add(s);
		}
	}

	public DriverStatus getDriverStatus() {
		return driverStatus;
	}

	public String getParameter(final StandAloneEnum name) {
		return uparms.getValue(name);
	}

	/**
	 * Tells the driver whether another collection loop is needed. A skip request or a
	 * terminate-after-first-loop request each log the reason and return false; otherwise the
	 * answer is true only while module or module-fragment vertices remain unprocessed.
	 */
	public boolean isStatus() {

		if (statusCurrent == null) {
			return true;
		}

		if (statusCurrent.isTerminate() == CurrentStatus.Action.SKIP_COLLECTION_PROCESS) {

			CoreLogger.showStatus("Skipping Collection Process", "User Request");
			return false;
		}
		if (statusCurrent.isTerminate() == CurrentStatus.Action.TERMINATE_AFTER_FIRST_COLLECTION_LOOP) {

			CoreLogger.showStatus("Looping Terminated", "User Request");
			return false;
		}

		if (statusCurrent.hasUnprocessedModules()) {
			return true;
		}
		if (statusCurrent.hasUnprocessedModuleFragments()) {
			return true;
		}
		return false;

	}

	/**
	 * Each call counts as a new pass, so passNumber follows the number of status updates rather
	 * than runTask calls.
	 */
	public void setStatus(final CurrentStatus status) {
		this.statusCurrent = status;

		passNumber++;
	}

	/**
	 * The lookup name is cut at the first dot, so "Orders.test.java" is looked up as "Orders". A
	 * MODULE vertex is tried before a MODULEFRAGMENT vertex, and a file that matches neither is
	 * always processed.
	 */
	public boolean processingRequired(final File file) {

		String fileName = file.getName();
		if (statusCurrent == null) {
			// always run the first time
			return true;
		}
		String name;
		if (fileName.contains(".")) {
			name = StringUtils.substringBefore(fileName, ".");
		} else {

			name = fileName;
		}

		Vertex cmv = statusCurrent.findVertex(OntClass.MODULE, name);

		if (cmv != null) {
			return getProcessingState(cmv);
		}

		Vertex civ = statusCurrent.findVertex(OntClass.MODULEFRAGMENT, name);
		if (civ != null) {
			return getProcessingState(civ);
		}

		// not a module or a module fragment
		return true;

	}

	/**
	 * The flags are tested in this order, so if more than one test matches, PROCESSED or MISSING
	 * (skip) wins over READ or PASS_1 (run). Any other recorded state raises a TaskException.
	 */
	public boolean getProcessingState(final Vertex cmv) {

		if (fps.getEntry(cmv) == null) {
			// not read yet
			return true;
		}

		if (fps.testProperty(cmv, ProcessingStatus.PROCESSED)) {
			// processed already
			return false;
		}
		if (fps.testProperty(cmv, ProcessingStatus.MISSING)) {
			// missing - never run again
			return false;
		}
		if (fps.testProperty(cmv, ProcessingStatus.READ)) {
			// run now.
			return true;
		}

		if (fps.testProperty(cmv, ProcessingStatus.PASS_1)) {
			// run now.
			return true;
		}

		throw new TaskException("Unknown State : " + fps.getEntry(cmv));
	}

	protected StandaloneConnector runTask(final Class<? extends IStandaloneTask> clazz, final LocalParameterList localList,
			StandaloneConnector connector) throws Exception {

		if (connector != null) {
			connector.setPassNumber(passNumber);
		}

		// Local parameters are merged before the local map is read, so the clear-targets step and
		// the debug dumps see them.
		copyLocalParametersToTaskParameters(localList);

		connector.showStatusHeading("Start Task");
		connector.showHighlight("Running Task : ", clazz.getName());

		SortedName2ParameterSettings localMapParams = uparms.getLocalMap();

		if (uparms.testValueIgnoreCase("clear-targets", "true")) {

			for (final String key : localMapParams.keySet()) {

				if (key.startsWith("target")) {

					ParameterSettings root = uparms.getParameterSettings(CoreConstants.ROOT);

					ParameterSettings sourceRelPath = uparms.getParameterSettings(key);
					if (root == null || sourceRelPath == null) {
						continue;
					}

					if (!sourceRelPath.isPopulated()) {
						continue;
					}

					String sourceNormalizedPath = root.getValue() + "/" + sourceRelPath.getValue();
					sourceNormalizedPath = sourceNormalizedPath.replace("\\", "/").replace("//", "/");
					String sourceDirPath = StringUtils.substringBeforeLast(sourceNormalizedPath, "/");
					String sourceRest = StringUtils.substringAfterLast(sourceNormalizedPath, "/");
					SortedSet<String> extList = FileUtilities.getExtensions(sourceRest);

					File dirRoot = new File(root.getValue());
					File dir = new File(sourceDirPath);

					String dirRootPath = WindowsWorkarounds.getCanonicalPath(dirRoot);
					String dirPath = WindowsWorkarounds.getCanonicalPath(dir);
					// relPath is the canonical directory with the canonical root prefix removed.
					// If the root is not found in it, relPath is empty and nothing is deleted.
					String relPath = StringUtils.substringAfter(dirPath, dirRootPath);
					relPath = relPath.trim();
					relPath = relPath.replace("\\\\", "/");
					relPath = relPath.replace("\\", "/");

					// Files are deleted only when the directory lies at least two levels below
					// root. "/out/gen" has a slash after its first character and qualifies; "/out"
					// does not.
					if (relPath.length() > 2) {
						if (relPath.substring(1).contains("/")) {

							List<File> filesRecursive = FileUtilities.getFilesRecursive(dir, extList, debugMode, connector);
							for (File f : filesRecursive) {

								connector.showStatus("Deleting File", WindowsWorkarounds.getCanonicalPath(f));
								f.delete();
							}
						}
					}

				}
			}
		}

		debugMode = false;

		if (uparms.testValueIgnoreCase("debug-level", "detail")) {
			debugMode = true;
		} else if (uparms.testValueIgnoreCase("debug-level", "all")) {

			connector.showStatus("++++++ Global Map +++++++", "");
			SortedName2ParameterSettings globalMap = uparms.getGlobalMap();
			for (final String name : globalMap.keySet()) {
				connector.showStatus(StringUtils.rightPad(name, 50), globalMap.get(name));
			}

			connector.showStatus("++++++ Local Map +++++++", "");
			SortedName2ParameterSettings localMap = localMapParams;
			for (final String name : localMap.keySet()) {
				connector.showStatus(StringUtils.rightPad(name, 50), localMap.get(name));
			}
		}

		try {
			// A fresh task instance is made through the public no-argument constructor on every
			// call. Reflection failures other than the two caught below propagate to the caller.
			IStandaloneTask task = clazz.getConstructor().newInstance();

			int filesProcessed = 0;

			// Run-once tasks execute a single time with no file scan; filesProcessed only counts
			// here.
			if (task.isRunOnce()) {
				if (connector != null) {
					connector.setRunOnce(task.isRunOnce());
					task.execute(connector);
					filesProcessed++;
					connector.flush();
				} else {

					task.execute(new StandaloneConnector(uparms, cc));
					filesProcessed++;
				}

			} else {

				String name = "source-path";

				String root = uparms.getParameterValue(CoreConstants.ROOT);
				String sourceRelPath = uparms.getParameterValue("source-path");
				String sourceNormalizedPath = root + "/" + sourceRelPath;
				sourceNormalizedPath = sourceNormalizedPath.replace("\\", "/").replace("//", "/");
				String sourceDirPath = StringUtils.substringBeforeLast(sourceNormalizedPath, "/");
				String sourceRest = StringUtils.substringAfterLast(sourceNormalizedPath, "/");
				String sourceExt = StringUtils.substringAfterLast(sourceRest, ".");

				File dir = new File(sourceDirPath);
				File rootDir = new File(root);
				String rootPath = WindowsWorkarounds.getCanonicalPath(rootDir);
				String dataPath = WindowsWorkarounds.getCanonicalPath(dir);

				List<File> fileList;

				connector.showStatus("Current Path Root Path", rootPath);
				if (!rootPath.equals(dataPath) && rootPath.contains(dataPath)) {

					String relPath = StringUtils.substringAfter(rootPath, dataPath);
					connector.showStatus("Root Path", rootPath);

					String absPaths = uparms.getParameterValue(PARAMETER_USE_ABSOLUTE_SOURCE_PATHS);

					// An empty remainder is refused unless the absolute-source-paths parameter is
					// "true".
					if (relPath.isEmpty() && !absPaths.equals("true")) {
						throw new FatalTaskException("Scanning full root path is not permitted : " + dataPath);
					}

					// The data directory may be at most one level above root. "/proj" passes,
					// while "/b/proj" has a second slash after the first and is fatal.
					if (relPath.contains("/")) {
						if (StringUtils.substringAfter(relPath, "/").contains("/")) {
							throw new FatalTaskException("Data Path Too Far Above Root : " + dataPath);
						}
					}
					connector.showStatus("Data Path is outside of the Root Path", dataPath);

					// Each entry directly under the data directory is scanned except the root
					// itself, so root's own files are left out of this branch.
					fileList = new ArrayList<>();
					for (String subDir : dir.list()) {

						String pathname = dataPath + "/" + subDir;

						if (pathname.equals(rootPath)) {
							continue;
						}

						File subDirFile = new File(pathname);
						connector.showStatus("Scanning Directory 1", WindowsWorkarounds.getCanonicalPath(subDirFile));
						SortedSet<String> extList2 = FileUtilities.getExtensions(sourceExt);
						fileList.addAll(FileUtilities.getFilesRecursive(subDirFile, extList2, debugMode, connector));

					}

				} else {
					SortedSet<String> extList2 = FileUtilities.getExtensions(sourceExt);
					fileList = FileUtilities.getFilesRecursive(dir, extList2, debugMode, connector);
				}

				if (connector != null) {
					connector.showStatus("Scanning Directory 2", WindowsWorkarounds.getCanonicalPath(dir) + "//*." + sourceExt);

					boolean sourceFilterExactMatch = uparms.getParameterValue("parameter-source-filter-exact-match")
							.equalsIgnoreCase("true");

					if (sourceFilterExactMatch) {
						connector.showStatusHeading("Exact Source File Match Selected");
					}
					List<String> sourceFilter = uparms.getListInLowerCase(CoreConstants.PARAMETER_SOURCE_FILTER);
					List<String> pathFilter = uparms.getListInLowerCase(CoreConstants.PARAMETER_PATH_FILTER);

					// filters only apply to wildcard source paths
					boolean isSourceStatic = !sourceRelPath.contains("*");

					if (isSourceStatic) {

						sourceFilter.clear();
						pathFilter.clear();

					}

					// The expected file count is the list size with no filters, otherwise the
					// number of source-filter entries, otherwise the number of path-filter
					// entries.
					if (sourceFilter.isEmpty() & pathFilter.isEmpty()) {
						connector.setFileCount(fileList.size());
					} else if (!sourceFilter.isEmpty()) {
						connector.setFileCount(sourceFilter.size());

					} else if (!pathFilter.isEmpty()) {
						connector.setFileCount(pathFilter.size());
					} else {
						connector.setFileCount(fileList.size());
					}

					if (sourceFilter != null && !sourceFilter.isEmpty()) {

						connector.showStatus("Source Filter Active", sourceFilter);
					} else if (pathFilter != null && !pathFilter.isEmpty()) {

						connector.showStatus("Path Filter Active", pathFilter);
					}

					// exclusion-paths is a comma-separated list of trimmed substrings. An item
					// that trims to empty, as in "a, ,b", matches every path.
					Set<String> exclusionPaths = new HashSet<>();

					ParameterSettings ps = uparms.getParameterSettings("exclusion-paths");
					if (ps != null) {
						String value = ps.getValue();
						if (value != null && !value.trim().isEmpty()) {
							for (String item : value.split(",")) {
								exclusionPaths.add(item.trim());
							}
						}
					}

					int total = fileList.size();
					int count = 0;
					// Skips happen in this order: source filter on the name, path filter on the
					// absolute path, a name starting with "~", a name starting with ".", then
					// exclusion paths. Each skip advances the connector's file number so progress
					// still adds up.
					for (final File sourceFile : fileList) {
						count++;
						String canonicalPath = WindowsWorkarounds.getCanonicalPath(sourceFile);

						String nameSingle0 = canonicalPath.replace("\\", "/");
						String nameSingle;
						if (nameSingle0.contains("/")) {
							nameSingle = StringUtils.substringAfterLast(nameSingle0, "/");
						} else {
							nameSingle = nameSingle0;
						}
						String pathName = sourceFile.getAbsoluteFile().toString();

						String fileName = null;
						// Only the last extension is removed here, so "a.b.txt" gives "a.b".
						// processingRequired instead cuts at the first dot.
						if (sourceFile.getName().contains(".")) {
							fileName = StringUtils.substringBeforeLast(sourceFile.getName(), ".");
						} else {
							fileName = sourceFile.getName();
						}

						if (!processFileBasedOnFilter(sourceFilterExactMatch, sourceFilter, fileName)) {
							connector.increaseFileNumber();
							continue;
						}
						if (!processFileBasedOnFilter(sourceFilterExactMatch, pathFilter, pathName)) {
							connector.increaseFileNumber();
							continue;
						}

						if (nameSingle.startsWith("~")) {
							connector.increaseFileNumber();
							continue;

						}

						// The test is made on the name without its last extension; for example,
						// ".cache.json" becomes ".cache" and is skipped.
						if (fileName.startsWith(".")) {
							connector.increaseFileNumber();
							continue;

						}

						if (contains(canonicalPath, exclusionPaths)) {
							connector.increaseFileNumber();
							continue;
						}

						// Directories returned by the scan are never executed.
						if (sourceFile.isFile()) {

							// The file number is advanced here only when no source filter is
							// active. With a filter, the count was set to the filter size, and
							// only filtered-out files advance it above.
							if (sourceFilter == null | sourceFilter.isEmpty()) {
								// nothing filtered

								connector.increaseFileNumber();
							}

							// Tasks marked always-execute bypass the pass-status check and run on
							// every pass.
							if (!task.isAlwaysExecute()) {

								if (!processingRequired(sourceFile)) {
									connector.showStatus("Skipping File", canonicalPath);

									continue;

								}

							}

							if (!connector.isSuppressReadLog()) {
								connector.showStatus("Processing File Number", "[" + count + "/" + total + "]");
							}

							connector.showStatus("Processing File Path", canonicalPath);
							connector.setSourceFile(sourceFile);

							if (uparms.hasKey("target-path")) {

								ParameterSettings targetRelPath = uparms.getParameterSettings("target-path");
								String targetNormalizedPath = root + "/" + targetRelPath.getValue();
								targetNormalizedPath = targetNormalizedPath.replace("\\", "/").replace("//", "/");

								// replace the wildcard with the source file name
								targetNormalizedPath = targetNormalizedPath.replace("*", getFileNameWithoutExt(sourceFile));
								connector.setTargetFile(new File(targetNormalizedPath));
							}

							try {

								// The counter is incremented before execute, so the connector sees
								// a one-based index for the current file.
								filesProcessed++;
								connector.setFilesProcessed(filesProcessed);
								task.execute(connector);

							} catch (final FatalTaskException e) {
								System.out.println("FATAL EXCEPTION : " + e.getMessage());

								throw new FatalTaskException(e);

							} catch (final Throwable e) {
								connector.showError("Unable to Process",
										canonicalPath + " : " + e.getClass().getName() + " : " + e.getMessage());
								connector.showFixMe(e);
								e.printStackTrace();
							}

							// The flush runs after every executed file, including ones whose task
							// failed.
							connector.flush();

						}

					}

				}

			}

		} catch (final InstantiationException e) {
			// Reflection failures are recorded on the connector, and the connector is still
			// returned.
			connector.captureException(e);
		} catch (final IllegalAccessException e) {
			connector.captureException(e);
		}

		// Local parameters are dropped so the next run starts from globals only. This line is
		// reached unless an exception escapes the method.
		uparms.clearLocal();

		return connector;
	}

	/**
	 * A null or empty filter accepts everything; otherwise the lowercased text must match one of
	 * its entries.
	 */
	private boolean processFileBasedOnFilter(final boolean sourceFilterExactMatch, final List<String> sourceFilter,
			final String fileName) {
		if (sourceFilter != null && !sourceFilter.isEmpty()) {
			if (contains(sourceFilter, fileName.toLowerCase(), sourceFilterExactMatch)) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Exact mode compares whole strings ignoring case. Otherwise any entry that is a substring
	 * matches, so filter "order" accepts "salesorders".
	 */
	private boolean contains(final List<String> sourceFilter, final String text, final boolean exactMatch) {

		if (exactMatch) {
			for (final String name : sourceFilter) {
				if (text.equalsIgnoreCase(name)) {
					return true;
				}
			}
		} else {

			for (final String name : sourceFilter) {
				if (text.contains(name)) {

					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A plain, case-sensitive substring test against the canonical path.
	 */
	private boolean contains(final String filePath, final Set<String> exclusionPaths) {

		for (final String item : exclusionPaths) {
			if (filePath.contains(item)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the last extension is removed: "a.tar.gz" gives "a.tar".
	 */
	public String getFileNameWithoutExt(final File sourceFile) {
		String text = sourceFile.getName();

		if (text.contains(".")) {
			return StringUtils.substringBeforeLast(text, ".");
		}
		return text;
	}

	/**
	 * A null list is ignored; each name overwrites any earlier local entry of the same name.
	 */
	public void copyLocalParametersToTaskParameters(final LocalParameterList localList) {
		// add local parameters to the mix
		if (localList != null) {

			for (final String name : localList.getNames()) {
				ParameterSettings ps = localList.getValue(name);
				uparms.setLocal(name, ps);
			}
		}
	}

	/**
	 * Runs with no local parameters and a new connector.
	 */
	protected StandaloneConnector runTask(final Class<? extends IStandaloneTask> clazz) throws Exception {

		return runTask(clazz, null, new StandaloneConnector(uparms, cc));
	}

	/**
	 * No process-status map is passed, so every case found runs.
	 */
	protected SortedMap<String, StandaloneConnector> runTask(final Class<? extends IStandaloneTask> clazz,
			final LocalParameterList localList) {

		SortedMap<String, StandaloneConnector> connector = runTask2(clazz, localList, null);

		return connector;
	}

	/**
	 * When use-top-directory-as-case is true, each directory under root plus the parent of
	 * source-root becomes a case. Matching local parameters are rebased into that case. The result
	 * is sorted by project root.
	 */
	protected SortedMap<String, StandaloneConnector> runTask2(final Class<? extends IStandaloneTask> clazz,
			final LocalParameterList localList0,
			final SortedMap<String, Boolean> mapProcessStatus) {

		SortedMap<String, StandaloneConnector> result = new TreeMap<>();

		String root = getParameterAsString(CoreConstants.ROOT, "");
		String sourceRoot = getParameterAsString("source-root", "");
		String projectRoot = getParameterAsString(CoreConstants.PROJECT_ROOT, "");

		copyLocalParametersToTaskParameters(localList0);

		List<String> cases = new ArrayList<>();

		if (getParameterAsBoolean("use-top-directory-as-case", false)) {
			if (projectRoot.isEmpty()) {
				throw new TaskException("'project-root' Declaration Expected");
			}

			String sourceDir;
			if (sourceRoot.contains("/")) {
				sourceDir = StringUtils.substringBeforeLast(sourceRoot, "/");
			} else {
				sourceDir = sourceRoot;
			}

			File dir = new File(root + "/" + sourceDir);

			// list() returns null when the directory is missing, leaving no cases and an empty
			// result.
			String[] list = dir.list();

			if (list != null) {
				for (final String dcaseName : list) {
					File dirTop = new File(dir + "/" + dcaseName);

					if (dirTop.isDirectory()) {

						// The same growing list is passed to every runTaskLocal call, so later
						// cases see more names.
						cases.add(dcaseName);

						// The anonymous list fills itself from localList0, so updating a parameter
						// changes only this case's copy.
						LocalParameterList localLisClone = new LocalParameterList() {

							@Override
							public void addLocalPrameters(final LocalParameters parms) {

								for (final String name : localList0.getNames()) {
									parms.addParm(name, localList0.getValue(name));
								}
							}
						};

						// update paths

						String newSourceRoot = sourceRoot + "/" + dcaseName;
						String newProjectRoot = projectRoot + "/" + dcaseName;

						// update local parameters
						for (final String name : localLisClone.getNames()) {
							String value = localLisClone.getValue(name).getValue();

							// Names starting with source-global or target-global keep their values
							// in every case.
							if (name.startsWith("source-global") || name.startsWith("target-global")) {
								continue;
							}

							String testDirSource = sourceRoot + "/";
							String testDirProject = projectRoot + "/";

							// The source-root prefix is tested first, so a value matching both
							// prefixes is rebased as a source path.
							if (value.startsWith(testDirSource)) {

								String newValue = newSourceRoot + "/" + StringUtils.substringAfter(value, testDirSource);

								localLisClone.updatePrameter(name, newValue);
							} else if (value.startsWith(testDirProject)) {

								String newValue = newProjectRoot + "/"
										+ StringUtils.substringAfter(value, testDirProject);

								localLisClone.updatePrameter(name, newValue);
							}

						}

						copyLocalParametersToTaskParameters(localLisClone);

						Boolean status;

						// The status map is keyed by the rebased source root. A missing map or
						// missing key means run; false skips the case and leaves it out of the
						// result.
						if (mapProcessStatus != null) {
							Boolean statusValue = mapProcessStatus.get(newSourceRoot);
							if (statusValue != null) {
								status = mapProcessStatus.get(newSourceRoot);
							} else {
								status = true;
							}
						} else {
							status = true;
						}

						if (status) {
							StandaloneConnector runTaskLocal = runTaskLocal(clazz, localLisClone, dcaseName, cases);
							result.put(newProjectRoot, runTaskLocal);

						}
					}
				}
			}
		} else {
			// Without cases, a single run is stored under project-root, which may be "".
			result.put(projectRoot, runTaskLocal(clazz, localList0, "", cases));
		}


		return result;
	}

	/**
	 * Each case gets its own connector. Any Throwable from runTask is recorded on it, and that
	 * connector is returned, so one failing case does not stop the others.
	 */
	public StandaloneConnector runTaskLocal(final Class<? extends IStandaloneTask> clazz, final LocalParameterList localList,
			final String caseName,
			final List<String> cases) {
		StandaloneConnector connector = new StandaloneConnector(uparms, cc);

		connector.setCases(cases);
		connector.setCaseName(caseName);

		try {

			return  runTask(clazz, localList, connector);
			
		} catch (final Throwable e) {
			connector.captureException(e);
		}
		
		return connector;
	}

	protected String getValue(final String name) {

		ParameterSettings ps = uparms.getParameterSettings(name);
		if (ps == null) {
			return null;
		}
		return ps.getValue();
	}

	/**
	 * With null args, entries come from the container's parameters; with arguments, the first one
	 * names a JSON parameter file; with an empty array, the result is null. In both filled cases,
	 * defaults from en are added only for names not already present, and placeholders are then
	 * resolved. Validation runs only in the file branch.
	 */
	public TaskParameters<T> getParameters(final Class<T> clazz, final ConfigContainer cc, final IValidatingParameters en)
			throws FileNotFoundException, IOException {

		String[] args = cc.getArgs();

		Map<StandAloneEnum, String> map = en.getDefaultValueKeyMap();

		if (args == null) {

			TaskParameters<T> parameters = new TaskParametersImpl<>();

			// added all key values
			for (String parameter : cc.getParameters()) {
				String value = cc.getParameterValue(parameter);
				parameters.addEntry(parameter, value);

			}

			for (final StandAloneEnum key : map.keySet()) {

				String name = key.getName();

				if (!parameters.containsGlobalKey(name)) {
					parameters.addEntry(name, map.get(key));
				}
			}

			SortedName2ParameterSettings globalMap = parameters.getGlobalMap();

			resolveDynamicVariables(parameters, globalMap);

			return parameters;
		}

		if (args.length > 0) {

			Gson gson = new Gson();

			String fileName = args[0];

			File f = new File(fileName);

			CoreLogger.showStatus("Reading Parameter File", fileName);

			ASTDocument ast;
			try (Reader reader = new FileReader(f)) {
				// The JSON becomes an AST and then a tree map with string lists flattened. It is
				// serialised again so Gson can build a TaskParametersImpl from it.
				ast = JsonUtils.json2xml(reader);
			}

			ASTElement root = ast.getDocumentElement();

			Map<String, Object> mapRoot = JsonUtils.xml2treeMap(root, JsonParserMode.FLATTEN_STRING_LISTS);

			String json = GsonHelper.toJsonFormatted(mapRoot);

			TaskParameters<T> parameters = retieveParameters(gson, json);

			for (final StandAloneEnum key : map.keySet()) {
				String name = key.getName();
				if (!parameters.containsGlobalKey(name)) {
					parameters.addEntry(name, map.get(key));
				}
			}

			// The effective file is written before placeholders are resolved, so it shows them
			// unresolved.
			customJsonPrettyPrint(parameters, f);

			SortedName2ParameterSettings globalMap = parameters.getGlobalMap();

			resolveDynamicVariables(parameters, globalMap);

			// Failed validation yields null, leaving uparms null.
			if (!parameters.validate(clazz)) {
				return null;
			}

			return parameters;

		}

		return null;

	}

	/**
	 * generate pretty print for json input
	 * 
	 * @throws IOException
	 * @throws FileNotFoundException
	 * @throws UnsupportedEncodingException
	 */
	public void customJsonPrettyPrint(final TaskParameters<T> parameters, final File f)
			throws IOException, FileNotFoundException, UnsupportedEncodingException {

		// Output goes next to the input in an "effective" folder: "/cfg/run.json" writes
		// "/cfg/effective/run.json-effective".
		String initialPath = WindowsWorkarounds.getCanonicalPath(f).replace("\\", "/");

		String path = StringUtils.substringBeforeLast(initialPath, "/");

		File effectiveFileDir = new File(path + "/effective/");
		// The result of mkdir is ignored; confirmParentFolderExists covers the case where the
		// folder could not be made here.
		effectiveFileDir.mkdir();

		File effectiveFile = new File(path + "/effective/" + f.getName() + "-effective");

		FileUtilities.confirmParentFolderExists(effectiveFile);

		PrintWriter out;

		out = new PrintWriter(effectiveFile);

		String jsonFormatted = GsonHelper.toJsonFormatted(parameters);

		InputStream in = IOUtils.toInputStream(jsonFormatted, "UTF-8");
		FileWalker fw = new FileWalker(in);

		String prevKey = null;
		while (fw.hasNext()) {
			String line = fw.next();

			// A blank line is printed whenever the text up to the second dash of a "key: value"
			// line changes, grouping keys by their first two dash-separated words. Dashes anywhere
			// on the line count, including ones in the value; lines with fewer than two dashes
			// never start a group.
			int maxLength = line.indexOf(":");

			String key;
			if (maxLength == -1) {
				key = null;
			} else {

				// find where to break

				int firstDash = line.indexOf("-");
				if (firstDash != -1) {
					// Find the index of the second dash starting from the position after the first dash.
					int secondDash = line.indexOf("-", firstDash + 1);

					if (secondDash != -1) {

						key = StringUtils.substring(line, 0, secondDash);

					} else {
						key = null;
					}

				} else {

					key = null;
				}

			}

			if (key != null) {
				if (!key.equals(prevKey)) {
					out.println();
					prevKey = key;
				}
			}

			if (line.contains(":")) {
				// The text before the first colon, plus the colon, is padded to 60 columns so the
				// values line up.
				String part1 = StringUtils.rightPad((StringUtils.substringBefore(line, ":") + ":"), 60);
				String part2 = StringUtils.substringAfter(line, ":");

				out.print(part1);
				out.println(part2);
			} else {
				out.println(line);
			}

		}

		out.flush();
		out.close();
	}

	public TaskParameters<T> retieveParameters(final Gson gson, final String json) {

		// Gson fills the raw TaskParametersImpl type, and initialize() then runs on the filled
		// object.
		TaskParametersImpl<T> parameters = gson.fromJson(json, TaskParametersImpl.class);

		parameters.initialize();
		return parameters;
	}

	/**
	 * Only the first placeholder name found in each value is replaced, along with all copies of
	 * it. For example, "{$root}/out" with root "/ws" becomes "/ws/out". The pass follows key
	 * order, so a referenced value that itself holds a placeholder is copied as it stands.
	 */
	public void resolveDynamicVariables(final TaskParameters<T> parameters,
			final SortedName2ParameterSettings globalMap) {
		for (final String key : globalMap.keySet()) {

			ParameterSettings ps = globalMap.get(key);

			if (ps == null) {
				continue;
			}

			String value = ps.getValue();

			if (value.contains("{$")) {

				String name = StringUtils.substringBetween(value, "{$", "}");

				String sub = "{$" + name + "}";

				ParameterSettings insert = parameters.getParameterSettings(name);

				// An unknown or unpopulated reference leaves the value unchanged; a replacement
				// keeps the original output level.
				if (insert != null && insert.isPopulated()) {
					String val = value.replace(sub, insert.getValue());

					parameters.setGlobal(key, new ParameterSettings(val, ps.getOutputLevel()));

				}
			}

		}

	}

	/**
	 * Returns true only when memory-db is present and not "true" in any case; absence gives false.
	 */
	public boolean isDatabaseActive() {

		ParameterSettings ps = uparms.getParameterSettings("memory-db");

		if (ps == null) {
			return false;
		}

		return !ps.getValue().equalsIgnoreCase("true");

	}

	/**
	 * The next pass is treated as a first pass; passNumber is not reset.
	 */
	public void clearStatus() {
		statusCurrent = null;
	}

	public abstract DriverStatus execute() throws Exception;

	/**
	 * An empty value is accepted, and a comma-separated value is checked item by item.
	 */
	protected void validate(T name, final ValidationEnum validValues) {

		if (uparms == null) {

			throw new SilentExitException("Invalid Parameters");
		}

		String value = uparms.getValue(name);

		if (value.isEmpty()) {
			return;
		}

		if (value.contains(",")) {
			for (String s : value.split(",")) {
				validate(name, s, validValues);
			}

		} else {
			validate(name, value, validValues);
		}
	}

	private void validate(T name, final String s, final ValidationEnum validValues) {

		// The value is lowercased before the lookup, so only text equivalents written in lower
		// case can ever match.
		if (!getSet(validValues.getNameSet()).contains(s.toLowerCase())) {
			CoreLogger.println("*** ERROR*** Invalid Entry for " + name.getName() + " : " + s);
			CoreLogger.println(
					"Valid Values Are [\n\"\",\n" + getDisplayList(validValues.getNameSet()).replace(" ", " \n") + "]");
			CoreLogger.println("Documentation [" + validValues.getDocumentation() + "]");

			throw new SilentExitException("Invalid Parameters");
		}

	}

	protected String getDisplayList(final ValidationEnum[] nameSet) {
		StringBuffer sb = new StringBuffer();
		for (ValidationEnum ve : nameSet) {
			if (sb.length() != 0) {
				sb.append(", ");
			}
			sb.append(ve.getTextEquivalent());
		}
		return sb.toString();
	}

	protected Set<String> getSet(final ValidationEnum[] nameSet) {
		Set<String> set = new HashSet<>();

		for (ValidationEnum ve : nameSet) {
			set.add(ve.getTextEquivalent());
		}

		return set;
	}

	public int getParameterAsInt(final StandAloneEnum name, final int defaultValue) {
		return getParameterAsInt(name.getName(), defaultValue);
	}

	/**
	 * isNumeric accepts digits only, so "-5" or "12.0" yields the default. A digit string beyond
	 * int range makes parseInt throw.
	 */
	public int getParameterAsInt(final String name, final int defaultValue) {
		ParameterSettings ps = uparms.getParameterSettings(name);

		if (ps == null) {
			return defaultValue;
		}

		String value = ps.getValue().trim();

		if (!value.isEmpty() && StringUtils.isNumeric(value)) {
			return Integer.parseInt(value);
		}

		return defaultValue;

	}

	public String getParameterAsString(final StandAloneEnum name, final String defaultValue) {
		return getParameterAsString(name.getName(), defaultValue);
	}

	/**
	 * Unpopulated settings give the default; populated values are trimmed.
	 */
	public String getParameterAsString(final String name, final String defaultValue) {

		ParameterSettings ps = uparms.getParameterSettings(name);

		if (ps == null || !ps.isPopulated()) {
			return defaultValue;
		}

		return ps.getValue().trim();
	}

	public boolean getParameterAsBoolean(final StandAloneEnum name, final boolean defaultValue) {

		return getParameterAsBoolean(name.getName(), defaultValue);
	}

	/**
	 * Only "true", ignoring case and surrounding space, counts as true; "yes" gives false, and a
	 * blank value gives the default.
	 */
	public boolean getParameterAsBoolean(final String name, final boolean defaultValue) {

		ParameterSettings ps = uparms.getParameterSettings(name);

		if (ps == null) {
			return defaultValue;
		}

		String value = ps.getValue();

		if (value == null || value.trim().isEmpty()) {
			return defaultValue;
		}
		return value.trim().equalsIgnoreCase("true");
	}

	/**
	 * A null map gives false; otherwise the result is true as soon as any entry equals state.
	 */
	public boolean containsValue(final SortedMap<String, Boolean> map, final boolean state) {
		if (map != null) {

			for (final String key : map.keySet()) {

				if (map.get(key).equals(state)) {
					return true;
				}
			}

			return false;
		}
		return false;
	}
}
