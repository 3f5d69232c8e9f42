/*
 * Reads its parameters through ConfigContainer and runs the steps listed, comma-separated, in
 * parameter-run-single-step, one at a time in the listed order. Each step starts one or more
 * framework tasks with runTask. The LocalParameterList passed with each task fills in source and
 * target values from this driver's parameters. Steps that depend on language build parameter enum
 * names from each entry of parameter-language-processing-list. Any exception ends the run, and run
 * turns it into exit code 1.
 */
package com.ibm.quantumsafe.lang.driver;

import com.ibm.quantumsafe.lang.driver.DriverParameters.DriverEnum;
import com.midadex.common.file.PullSourceImpl;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.CurrentStatus;
import com.midadex.framework.refactor.VertexSharedGraphImpl;
import com.midadex.framework.runtime.DriverStatus;
import com.midadex.framework.standalone.ConfigContainer;
import com.midadex.framework.standalone.LocalParameterList;
import com.midadex.framework.standalone.LocalParameters;
import com.midadex.framework.standalone.StandaloneTask;
import com.midadex.framework.token.task.impl.AddLineNumbersImpl;
import com.midadex.framework.token.task.impl.AddLineNumbersMirrorImpl;
import com.midadex.framework.token.task.impl.BracketAndOrLogicImpl;
import com.midadex.framework.vertex.exception.SilentExitException;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Starts the scanner: reads the run's parameter file (args[0]) and runs each step named in
 * parameter-run-single-step, in order.
 */
public class Driver extends StandaloneTask<DriverEnum> {

	public Driver(final ConfigContainer cc) throws IOException {
		super(DriverEnum.class, cc, new DriverParameters());
	}

	public static void main(String[] args) {
		final int rc = run(args);
		if (rc != 0) {
			System.exit(rc);
		}
	}

	/**
	 * Runs the driver; 0 when the run ends normally, 1 when its parameters are not valid or a
	 * step fails.
	 */
	public static int run(String[] args) {
		try {
			new Driver(new ConfigContainer(args)).execute();
			return 0;
		} catch (SilentExitException e) {
			// A SilentExitException logs only its message, without a stack trace. When there are
			// no arguments at all, the usage line is appended.
			CoreLogger.error(e.getMessage() + (args.length == 0 ? " - usage: Driver <parameter-file.json>" : ""));
		} catch (Exception e) {
			// Any other failure is logged as one line and then with its full stack trace on
			// standard error.
			CoreLogger.error("Run failed: " + e);
			CoreLogger.captureException(e);
		}
		return 1;
	}

	@Override
	public DriverStatus execute() throws Exception {

		validate(DriverEnum.PARAMETER_RUN_SINGLE_STEP, DriverSingelStepEnum.DEFAULT);

		// Entries are trimmed and lower-cased before getEnum looks them up, e.g. " Java_Parser" is
		// looked up as "java_parser".
		for (final String name : getParameter(DriverEnum.PARAMETER_RUN_SINGLE_STEP).split(",")) {
			final DriverSingelStepEnum step = DriverSingelStepEnum.DEFAULT.getEnum(name.trim().toLowerCase());
			CoreLogger.showStatusHeading("Step " + step.getTextEquivalent());
			runStep(step);
		}
		return getDriverStatus();
	}

	private void runStep(final DriverSingelStepEnum step) throws Exception {
		switch (step) {
		case DEFAULT:
			// DEFAULT adds line numbers for every listed language, e.g. "java, dart" runs JAVA,
			// then DART.
			for (final String language : getParameter(DriverEnum.PARAMETER_LANGUAGE_PROCESSING_LIST).split(",")) {
				addLineNumbers(language.trim().toUpperCase());
			}
			break;
		case JAVA_PARSER:
			addLineNumbers("JAVA");
			break;
		case DART_TOKENIZE:
			addLineNumbers("DART");
			break;
		case VERIFY_SOURCE_CODE:
			runTask(AddLineNumbersMirrorImpl.class, paths(DriverEnum.TARGET_AST_1, DriverEnum.TARGET_AST_2));
			break;
		case GENERATE_LOGIC_PATHS:
			runTask(BracketAndOrLogicImpl.class,
					paths(DriverEnum.TARGET_JAVA_STRUCTURE_AST, DriverEnum.TARGET_PROGRAM_LOGIC_AST));
			break;
		case ISOLATE_DEPENDENCIES:
			isolateDependencies();
			break;
		case NAME_COMMUNITIES:
			for (final String language : getParameter(DriverEnum.PARAMETER_LANGUAGE_PROCESSING_LIST).split(",")) {
				nameCommunities(language.trim().toUpperCase());
			}
			break;
		case DELETE_PROJECT_ROOT:
			// The directory is ROOT joined with PROJECT_ROOT. FileUtils.deleteDirectory removes it
			// together with everything inside it, and its canonical path is logged first.
			final File dir = new File(getParameter(DriverEnum.ROOT), getParameter(DriverEnum.PROJECT_ROOT));
			CoreLogger.showStatus("Deleting Directory", dir.getCanonicalPath());
			FileUtils.deleteDirectory(dir);
			break;
		default:
			// A step with no case here only logs a warning, and the loop in execute goes on with
			// the next step.
			CoreLogger.showWarning("Step is not part of this code, skipped", step.getTextEquivalent());
		}
	}

	/**
	 * Token XML without line numbers in, line-numbered token XML out. Java names its source key
	 * _NO_LINE_NUMBERS_AST, the other languages _NO_LINE_COUNT.
	 */
	private void addLineNumbers(final String language) throws Exception {
		// Example: DART reads TARGET_DART_TOKENIZE_NO_LINE_COUNT and writes
		// TARGET_DART_TOKENIZE_AST. A language with no matching constant makes valueOf throw
		// IllegalArgumentException, and the run fails.
		final DriverEnum source = DriverEnum.valueOf("TARGET_" + language
				+ ("JAVA".equals(language) ? "_TOKENIZE_NO_LINE_NUMBERS_AST" : "_TOKENIZE_NO_LINE_COUNT"));
		runTask(AddLineNumbersImpl.class, paths(source, DriverEnum.valueOf("TARGET_" + language + "_TOKENIZE_AST")));
	}

	private void nameCommunities(final String language) throws Exception {
		// This key is resolved before the task starts, so an unknown language fails at once. The
		// RDF source key is resolved only when the task reads its parameters.
		final DriverEnum text = DriverEnum.valueOf("TARGET_" + language + "_STRUCTURE_LOUVAN_TEXT");
		runTask(NameCommunitiesImpl.class, new LocalParameterList() {
			@Override
			public void addLocalPrameters(final LocalParameters parms) {
				parms.addParm("source-path", getParameter(DriverEnum.valueOf("TARGET_" + language + "_STRUCTURE_LOCAL_COMBINED_RDF")));
				parms.addParm("target-louvain-text", getParameter(text));
				parms.addParm("target-rdf", getParameter(DriverEnum.TARGET_NAMED_COMMUNITIES_RDF));
				parms.addParm("target-graphml", getParameter(DriverEnum.TARGET_NAMED_COMMUNITIES_GRAPHML));
			}
		});
	}

	/**
	 * Shares the calls graph, then pulls the listed Java sources into the project, pass after
	 * pass, until every module is processed.
	 */
	private void isolateDependencies() throws Exception {
		runTask(VertexSharedGraphImpl.class, new LocalParameterList() {
			@Override
			public void addLocalPrameters(final LocalParameters parms) {
				parms.addParm("vertex-field", getParameter(DriverEnum.VERTEX_FIELD_CALLS_NAME));
			}
		});
		// The pull task repeats while isStatus holds. After each pass, setStatus stores the status
		// of the first entry in the task's result, and a null status stops the loop.
		while (isStatus()) {
			final CurrentStatus status = runTask(PullSourceImpl.class, new LocalParameterList() {
				@Override
				public void addLocalPrameters(final LocalParameters parms) {
					parms.addParm("source-path", getParameter(DriverEnum.SOURCE_CRYPTO_CLASSES));
					// Example: project-root "app" and java-source "src/main/java" give
					// "source/app/src/main/java".
					parms.addParm("source-main", "source/" + getParameter(DriverEnum.PROJECT_ROOT) + "/"
							+ getParameter(DriverEnum.JAVA_SOURCE));
					parms.addParm("target-main", getParameter(DriverEnum.TARGET_JAVA_PREPROCESSED));
					parms.addParm("target-html-1", getParameter(DriverEnum.TARGET_JAVA_METRICS));
					parms.addParm("vertex-field-calls", getParameter(DriverEnum.VERTEX_FIELD_CALLS_NAME));
				}
			}).values().iterator().next().getCurrentStatus();
			if (status == null) {
				break;
			}
			setStatus(status);
		}
		// The status is cleared whether the loop ended through isStatus or through a null status.
		// An exception skips this call.
		clearStatus();
	}

	/**
	 * Parameter values are read when the task calls addLocalPrameters, not when paths is called.
	 */
	private LocalParameterList paths(final DriverEnum source, final DriverEnum target) {
		return new LocalParameterList() {
			@Override
			public void addLocalPrameters(final LocalParameters parms) {
				parms.addParm("source-path", getParameter(source));
				parms.addParm("target-path", getParameter(target));
			}
		};
	}
}
