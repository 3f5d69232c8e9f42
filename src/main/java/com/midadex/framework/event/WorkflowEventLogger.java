/*
 * Records workflow execution into a logging graph as a chain of process, assembly, step, event and
 * exception vertices. The constructor takes the graph and the enabled flag from the tracking
 * helper, and most public methods do nothing when logging is off or no graph was supplied. Callers
 * first establish the process and assembly, via startNewProcess, appendToSameProcess or
 * initialize. They then bracket each step with beginStep and endStep. Between the two, the
 * increment methods buffer counts and messages per severity; endStep writes them onto the step
 * vertex, builds event and exception vertices from them, resets the buffers and flushes the graph.
 */
package com.midadex.framework.event;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.GraphCacheWriteMode;
import com.midadex.framework.enumeration.ReportingStatus;
import com.midadex.framework.log.TrackingLoggerHelper;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.workflow.Workflow;
import com.midadex.framework.workflow.WorkflowGroup;
import com.midadex.framework.workflow.WorkflowStep;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WorkflowEventLogger implements CoreConstants {

	private static final String TECHNICAL                      = "technical";

	/**
	 * Separator used when an event property joins all buffered messages of one severity into one
	 * string.
	 */
	private static final String DELIM_CHAR                     = "\n";

	/**
	 * Upper bound on the characters kept from any single buffered message; limitMessage enforces
	 * it.
	 */
	private static final int MAX_MESSAGE_COUNT_STRING_LENGTH = 1000;

	/**
	 * A LinkedHashMap, so the rules apply in insertion order; keys are written as regular
	 * expressions.
	 */
	private static final Map<String, String> EXCEPTION_SEARCH_REPLACE_MAP = new LinkedHashMap<String, String>();
	
	/**
	 * SimpleDateFormat is not thread-safe, so every use goes through formatDate, which locks this
	 * shared instance.
	 */
	private static final SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	private Vertex _processVertex = null;

	private Vertex _assemblyVertex = null;

	private Vertex _stepVertex = null;

	private Graph _graphLogging = null;

	private boolean _enabledLogging = true;

	/**
	 * Controls whether addStartDate and addEndDate stamp START and END properties on the step
	 * vertex.
	 */
	private boolean _appendStartEnd = true;

	/**
	 * Severity switches set by setTrackingLevel; an increment method whose switch is off neither
	 * counts nor buffers its message.
	 */
	private boolean _trackFatalMessages = false;

	private boolean _trackErrorMessages = false;

	private boolean _trackWarnMessages = false;
	
	private boolean _trackDebugMessages = false;

	private boolean _trackInfoMessages = false;

	/**
	 * TOTAL_COUNT of the step vertex as read right after beginStep increments it; endStep uses it
	 * to name the event and exception vertices of this run.
	 */
	private int _stepIteration = 0;

	/**
	 * Per-run counts, added to the step vertex totals in endStep and then reset to zero.
	 */
	private int _incrementFatalCount = 0;
	
	private int _incrementErrorCount = 0;

	private int _incrementWarnCount = 0;
	
	private int _incrementDebugCount = 0;

	private int _incrementInfoCount = 0;

	/**
	 * Per-run message buffers, already truncated by limitMessage; cleared at both beginStep and
	 * endStep.
	 */
	private final List<Object> _fatalMessages = new LinkedList<Object>();

	private final List<Object> _errorMessages = new LinkedList<Object>();

	private final List<Object> _warnMessages = new LinkedList<Object>();
	
	private final List<Object> _debugMessages = new LinkedList<Object>();

	private final List<Object> _infoMessages = new LinkedList<Object>();

	static {

		EXCEPTION_SEARCH_REPLACE_MAP.clear();
		EXCEPTION_SEARCH_REPLACE_MAP.put("\n", " ");
		EXCEPTION_SEARCH_REPLACE_MAP.put("\r", " ");
		EXCEPTION_SEARCH_REPLACE_MAP.put("\t", " ");
		// Shortens a SAX schema validation message to its error code, so repeated validation
		// failures produce the same category text.
		EXCEPTION_SEARCH_REPLACE_MAP.put("SAXParseException.*cvc-complex-type", "SAXParseException cvc-complex-type");
		// Runs last, collapsing the runs of spaces that the newline, return and tab replacements
		// above leave behind.
		EXCEPTION_SEARCH_REPLACE_MAP.put("( )+", " ");
	}

	public WorkflowEventLogger() {

		_graphLogging = TrackingLoggerHelper.getInstance().getGraphLogging();
		_enabledLogging = TrackingLoggerHelper.getInstance().isEnabledLogging();
	}

	public void initialize(String workflow, String task, String fileName) {

		// Without a graph or with logging disabled, nothing is created and the vertex fields stay
		// null, so later increment and endStep calls are no-ops.
		if (testNullAndIsActive()) {

			// With no step, fatal and error tracking are switched on; warn, debug and info keep
			// whatever values they had before.
			setTrackingLevel(null);
			ensureAssemblyExists(workflow);
			if (null != _assemblyVertex) {

				ensureStepExists(task);
			}
		}
	}

	public boolean isActive() {

		return _enabledLogging;
	}

	private boolean testNullAndIsActive() {

		return (null != _graphLogging) && isActive();
	}

	/**
	 * Guard for every per-step operation; it is false until a step vertex exists, which only
	 * beginStep or initialize establish.
	 */
	private boolean testNullAllAndIsActive() {

		return (null != _graphLogging) && (null != _processVertex) && (null != _assemblyVertex) && (null != _stepVertex) && isActive();
	}

	public Vertex startNewProcess(String processName, String assemblyName) {

		Vertex result = null;
		
		String processTimestamp = formatDate(new Date());
		// The pattern yyyy/MM/dd HH:mm:ss becomes yyyyMMdd HHmmss here, and the blank becomes an
		// underscore below, giving names like Import_yyyyMMdd_HHmmss.
		processTimestamp = processTimestamp.replaceAll("/", "").replaceAll(":", "").replaceAll("-", "");
		
		// Replace blanks in the vertex name with underscores.
		String processVertexName = (processName + "_" + processTimestamp).replaceAll(" ", "_");
		
		// Unlike the step methods, this does not test for a null graph or disabled logging.
		_processVertex = _graphLogging.findOrCreateVertex(OntClass.PROCESS, processVertexName);
		
		result = createAssemblyVertex(assemblyName);

		return result;
	}

	public Vertex appendToSameProcess(String processName, String assemblyName) {

		Vertex result = null;
		
		_processVertex = findMostRecentProcess();
		
		// If no process vertex exists yet, findMostRecentProcess has created one.
		result = createAssemblyVertex(assemblyName);

		return result;
	}

	public Vertex findMostRecentProcess() {
		
		// A process vertex already held by this logger is returned as is; the graph is only
		// searched when none is held yet.
		Vertex result = _processVertex;

		if (null != _graphLogging && null == result) {

			Iterator<Vertex> iter = _graphLogging.getIterator(OntClass.PROCESS);
			while (iter.hasNext()) {

				Vertex vertex = iter.next();
				if (null == result) {

					result = vertex;
				} else if (vertex.getBaseName().compareTo(result.getBaseName()) > 0) {

					result = vertex;
				}
			}
			
			if (null == result) {
				
				// Process vertex does not yet exist, so create one.
				result = startNewProcess("UNKNOWN", "UNKNOWN");
			}
		}
		
		return result;
	}
	
	public void beginStep(WorkflowStep step, File file) {

		if (testNullAndIsActive()) {

			String assemblyFile = null;
			
			WorkflowGroup group = step.getGroup();
			if (null != group) {

				Workflow workflow = group.getWorkflow();
				if (null != workflow) 
					assemblyFile = StringUtilities.substringAfterLast(workflow.getFileName(),
							"/");
			}
			
			ensureAssemblyExists(assemblyFile);
			if (null != _assemblyVertex) {
				
				updateAssemblyProperty(_assemblyVertex, step);

				setTrackingLevel(step);

				// Discards messages buffered before this step begins, so only messages raised
				// inside the step reach endStep.
				_fatalMessages.clear();
				_errorMessages.clear();
				_warnMessages.clear();
				_debugMessages.clear();
				_infoMessages.clear();

				String stepName = _assemblyVertex.buildDottedName(step.getClazz());

				// The step vertex is keyed by assembly and step class, so repeated runs of the
				// same step in one assembly share a vertex and accumulate counts.
				_stepVertex = _graphLogging.findVertex(OntClass.STEP, stepName);

				if (null == _stepVertex) {
					
					_stepVertex = _graphLogging.findOrCreateVertex(OntClass.STEP, stepName);
					// Counters start as the string 0 so that incrementProperty and
					// getIntegerProperty can operate on them later.
					synchronized(_stepVertex) {

						_stepVertex.setProperty(VertexProperty.NAME, step.getClazz());

						_stepVertex.setProperty(VertexProperty.FATAL_COUNT, "0");
						_stepVertex.setProperty(VertexProperty.ERROR_COUNT, "0");
						_stepVertex.setProperty(VertexProperty.WARNING_COUNT, "0");
						_stepVertex.setProperty(VertexProperty.DEBUG_COUNT, "0");
						_stepVertex.setProperty(VertexProperty.INFO_COUNT, "0");
						_stepVertex.setProperty(VertexProperty.SUCCESS_COUNT, "0");
						_stepVertex.setProperty(VertexProperty.TOTAL_COUNT, "0");

						_assemblyVertex.addEdge(OntProperty.EXECUTES, _stepVertex);

						if (step.isTechnicalTask()) {

							_stepVertex.setProperty(VertexProperty.DESIGNATION, TECHNICAL);
						}
						addStartDate(_stepVertex);
					}
				}

				synchronized(_stepVertex) {
					
					// Each run raises TOTAL_COUNT by one, and that new value becomes this run's
					// iteration number, e.g. the third run of a step gets 3.
					_stepVertex.incrementProperty(VertexProperty.TOTAL_COUNT);
					_stepIteration = _stepVertex
							.getIntegerProperty(VertexProperty.TOTAL_COUNT);
				}
			}
		}
	}
	
	/**
	 * Causes the graph to be flushed into the persistence layer.
	 */
	public void endStep(WorkflowStep step, File file) {

		if (testNullAllAndIsActive()) {

			synchronized(_stepVertex) {
				
				updateStepProperty(_stepVertex, _incrementFatalCount, VertexProperty.FATAL_COUNT);
				updateStepProperty(_stepVertex, _incrementErrorCount, VertexProperty.ERROR_COUNT);
				updateStepProperty(_stepVertex, _incrementWarnCount, VertexProperty.WARNING_COUNT);
				updateStepProperty(_stepVertex, _incrementDebugCount, VertexProperty.DEBUG_COUNT);
				updateStepProperty(_stepVertex, _incrementInfoCount, VertexProperty.INFO_COUNT);
				
				// A run counts as successful only if it buffered no fatal and no error messages.
				if (!hasFatalOrErrorCount()) {
 
					_stepVertex.incrementProperty(VertexProperty.SUCCESS_COUNT);
				}

				addEndDate(_stepVertex);
			}

			// Event and exception vertices are created only when something was buffered; a clean
			// run with tracking off for warn, debug and info leaves none.
			if (hasFatalOrErrorCount() || hasMessageCollection()) {

				// Names the event after the step and its iteration, so each run of a step has at
				// most one event vertex.
				String eventName = _stepVertex.buildDottedName(String.valueOf(_stepIteration));

				Vertex eventVertex = _graphLogging.findVertex(OntClass.EVENT, eventName);

				// An existing event vertex keeps its earlier file and message properties; only
				// missing ones are filled, and only when the vertex is created here.
				if (null == eventVertex) {
					
					synchronized(_stepVertex) {
						
						eventVertex = _graphLogging.findOrCreateVertex(OntClass.EVENT, eventName);
						_stepVertex.addEdge(OntProperty.DEFINES, eventVertex);
					}
					
					synchronized(eventVertex) {
						
						if (null != file && null == eventVertex.getProperty(VertexProperty.FILE))
							eventVertex.setProperty(VertexProperty.FILE, file.getName());
						
						updateEventProperty(eventVertex, _fatalMessages, VertexProperty.FATAL_MESSAGE);
						updateEventProperty(eventVertex, _errorMessages, VertexProperty.ERROR_MESSAGE);
						updateEventProperty(eventVertex, _warnMessages, VertexProperty.WARNING_MESSAGE);
						updateEventProperty(eventVertex, _debugMessages, VertexProperty.DEBUG_MESSAGE);
						updateEventProperty(eventVertex, _infoMessages, VertexProperty.INFO_MESSAGE);
					}
					
				}
				
				// Exception numbers continue across severities using the buffered list sizes. For
				// example, iteration 3 with two fatal and one error message yields exceptions 3.1,
				// 3.2 and 3.3.
				int exceptionIteration = 1;
				attachExceptionVertex(_stepVertex, eventVertex, _fatalMessages, _stepIteration, exceptionIteration);
				exceptionIteration += _fatalMessages.size();
				attachExceptionVertex(_stepVertex, eventVertex, _errorMessages, _stepIteration, exceptionIteration);
				exceptionIteration += _errorMessages.size();
				attachExceptionVertex(_stepVertex, eventVertex, _warnMessages, _stepIteration, exceptionIteration);
				exceptionIteration += _warnMessages.size();
				attachExceptionVertex(_stepVertex, eventVertex, _debugMessages, _stepIteration, exceptionIteration);
				exceptionIteration += _debugMessages.size();
				attachExceptionVertex(_stepVertex, eventVertex, _infoMessages, _stepIteration, exceptionIteration);
			}

			// Buffers and counts are reset even when no event was written, so the next step starts
			// empty.
			_fatalMessages.clear();
			_errorMessages.clear();
			_warnMessages.clear();
			_debugMessages.clear();
			_infoMessages.clear();

			// Counts have been added to the step vertex; start the next step from zero
			_incrementFatalCount = 0;
			_incrementErrorCount = 0;
			_incrementWarnCount = 0;
			_incrementDebugCount = 0;
			_incrementInfoCount = 0;
			
			// Causes the graph to be flushed into the persistence layer
			_graphLogging.flush(ReportingStatus.REPORT_ALL, GraphCacheWriteMode.EXCLUSIVE_LAZY_WRITE_GRAPH_MODE);
		}
	}

	/**
	 * Takes effect only between beginStep and endStep and only when fatal tracking is on;
	 * otherwise the call is ignored.
	 */
	public void incrementFatal(Object message) {

		if (testNullAllAndIsActive()) {

			if (_trackFatalMessages) {

				_incrementFatalCount++;
				_fatalMessages.add(limitMessage(message));
			}
		}
	}

	public void incrementError(Object message) {

		if (testNullAllAndIsActive()) {

			if (_trackErrorMessages) {

				_incrementErrorCount++;
				_errorMessages.add(limitMessage(message));
			}
		}
	}

	public void incrementWarning(Object message) {

		if (testNullAllAndIsActive()) {

			if (_trackWarnMessages) {

				_incrementWarnCount++;
				_warnMessages.add(limitMessage(message));
			}
		}
	}
	
	public void incrementDebug(Object message) {

		if (testNullAllAndIsActive()) {
		
			if (_trackDebugMessages) {
				
				_incrementDebugCount++;
				_debugMessages.add(limitMessage(message));
			}
		}
	}

	public void incrementInfo(Object message) {

		if (testNullAllAndIsActive()) {

			if (_trackInfoMessages) {

				_incrementInfoCount++;
				_infoMessages.add(limitMessage(message));
			}
		}
	}

	/**
	 * Adds to the step vertex immediately rather than waiting for endStep; endStep may add one
	 * more success for the same run.
	 */
	public void incrementSuccessCount() {

		if (testNullAllAndIsActive()) {

			synchronized(_stepVertex) {
				
				_stepVertex.incrementProperty(VertexProperty.SUCCESS_COUNT);
			}
		}
	}

	public void incrementTotalCount() {

		if (testNullAllAndIsActive()) {
		
			synchronized(_stepVertex) {
				
				_stepVertex.incrementProperty(VertexProperty.TOTAL_COUNT);
			}
		}
	}

	/**
	 * Overwrites the counter that beginStep read as the iteration number; _stepIteration for the
	 * current run is unaffected.
	 */
	public void setTotalCount(int count) {

		if (testNullAllAndIsActive()) {

			synchronized(_stepVertex) {
			
				_stepVertex.setProperty(VertexProperty.TOTAL_COUNT, count);
			}
		}
	}

	private static String formatDate(Date date) {

		synchronized(_dateFormat) {
			return _dateFormat.format(date);
		}
	}

	private void addStartDate(Vertex vertex) {

		if (_appendStartEnd) {
			
			synchronized(vertex) {
				vertex.setProperty(VertexProperty.START, formatDate(new Date()));
			}
		}
	}

	private void addEndDate(Vertex vertex) {

		if (_appendStartEnd) {
			
			synchronized(vertex) {
				vertex.setProperty(VertexProperty.END, formatDate(new Date()));
			}
		}
	}

	/**
	 * Classification letters are matched without regard to case; for example FEW tracks fatal,
	 * error and warn messages and turns off debug and info.
	 */
	private void setTrackingLevel(WorkflowStep step) {

		_trackFatalMessages = true;
		_trackErrorMessages = true;

		if (null != step && null != step.getClassification()) {

			final String classification = step.getClassification();

			_trackFatalMessages = classification.toUpperCase().contains("F");
			_trackErrorMessages = classification.toUpperCase().contains("E");

			_trackWarnMessages = classification.toUpperCase().contains("W");
			_trackDebugMessages = classification.toUpperCase().contains("D");
			_trackInfoMessages = classification.toUpperCase().contains("I");
		}
	}

	private boolean hasFatalOrErrorCount() {

		boolean result = false;

		int count = _incrementFatalCount;
		count += _incrementErrorCount;
		if (count > 0) {

			result = true;
		}

		return result;
	}

	private boolean hasMessageCollection() {
		
		boolean result = false;

		int count = _fatalMessages.size();
		count += _errorMessages.size();
		count += _warnMessages.size();
		count += _debugMessages.size();
		count += _infoMessages.size();
		if (count > 0) {

			result = true;
		}

		return result;
	}

	/**
	 * A null message is stored as UNKNOWN. Text over 1000 characters is cut to its first 1000, so
	 * a 1500-character stack trace keeps only its beginning.
	 */
	private Object limitMessage(Object message) {
		
		String result = null;
		
		if (null != message) {
			
			result = message.toString();
		
		} else {
			
			result = "UNKNOWN";
		}
		
		if (null != result && result.length() > MAX_MESSAGE_COUNT_STRING_LENGTH) {
			
			result = result.substring(0, MAX_MESSAGE_COUNT_STRING_LENGTH);
		}
		
		return result;
	}
	
	/**
	 * Adds the run count onto the stored total, e.g. a stored 4 plus 2 errors becomes 6; a zero
	 * count leaves the property untouched.
	 */
	private void updateStepProperty(Vertex stepVertex, int incrementCount, VertexProperty propertyCount) {

		if (incrementCount > 0) {

			int totalCount = stepVertex.getIntegerProperty(propertyCount);
			stepVertex.setProperty(propertyCount, totalCount + incrementCount);
		}
	}

	private void updateEventProperty(Vertex eventVertex, List<Object> messageList, VertexProperty propertyCount) {

		// Writes the joined messages only if the list is non-empty and the property is still
		// unset, so the first write wins.
		if (messageList.size() > 0 && null == eventVertex.getProperty(propertyCount)) {
			
			eventVertex.setProperty(propertyCount, StringUtilities.stringArrayList2String(
					messageList.toArray(new String[0]), DELIM_CHAR));
		}		
	}

	private Vertex createAssemblyVertex(String assemblyName) {

		Vertex result = null;
		
		// The assembly vertex name is derived from the process vertex, so the same assembly name
		// under different processes yields distinct vertices.
		String assemblyVertexName = _processVertex.buildDottedName(assemblyName);
		result = _graphLogging.findOrCreateVertex(OntClass.ASSEMBLY, assemblyVertexName);
		result.setProperty(VertexProperty.NAME, assemblyName);

		_processVertex.addEdge(OntProperty.DEFINES, result);

		return result;
	}
	
	/**
	 * Creates one exception vertex per non-blank normalized message, linked from the step and
	 * pointing at the event. The message text becomes the CATEGORY, and a bracketed prefix becomes
	 * the ID.
	 */
	private void attachExceptionVertex(Vertex stepVertex, Vertex eventVertex,
			List<Object> messageOriginalList, int stepIteration,
			int firstExceptionIteration) {

		int exceptionIteration = firstExceptionIteration;
		if (messageOriginalList.size() > 0) {

			List<Object> messageEnhancedList = new LinkedList<Object>();
			for (Object message : messageOriginalList) {

				String text = message.toString();
				if (null != text) {

					text = StringUtilities.replaceAll(text,
							EXCEPTION_SEARCH_REPLACE_MAP);

					// Messages that are empty after normalization and trimming get no vertex, yet
					// still advance the numbering offset that endStep computes.
					text = text.trim();
					if (text.length() > 0) {

						messageEnhancedList.add(text);
					}
				}
			}

			for (Object message : messageEnhancedList) {

				String exceptionName = stepVertex.buildDottedName(
						String.valueOf(stepIteration) + "."
								+ String.valueOf(exceptionIteration++));

				Vertex exceptionVertex = _graphLogging.findVertex(OntClass.EXCEPTION, exceptionName);

				// A vertex already present under this name is left unchanged, so replaying the
				// same iteration does not overwrite its category or ID.
				if (null == exceptionVertex) {
					
					synchronized(stepVertex) {
						
						exceptionVertex = _graphLogging.findOrCreateVertex(OntClass.EXCEPTION, exceptionName);
						stepVertex.addEdge(OntProperty.DEFINES, exceptionVertex);
	
						exceptionVertex.addEdge(OntProperty.DEFINES, eventVertex);
					}
					
					synchronized(exceptionVertex) {

						String msg = message.toString();
						exceptionVertex.setProperty(VertexProperty.CATEGORY, msg);
	
						String id = extractId(msg);
						if (null != id) {
	
							exceptionVertex.setProperty(VertexProperty.ID, id);
						}
					}
				}
			}
		}
	}

	/**
	 * For a message like [E42] bad input, this takes the text before the first closing bracket and
	 * after the last opening bracket, giving E42; messages without a leading bracket give null.
	 */
	private String extractId(String msg) {

		if (msg.startsWith("[")) {

			String id = StringUtilities.substringBefore(msg, "]");
			return StringUtilities.substringAfterLast(id, "[");
		}

		return null;
	}

	private void ensureAssemblyExists(String name) {
		
		_processVertex = findMostRecentProcess();
		
		// Once an assembly vertex is held, later calls keep it whatever name they pass.
		if (null != _processVertex && null == _assemblyVertex) {
			
			for (Edge edge : _processVertex.getEdges(OntProperty.DEFINES, OntClass.ASSEMBLY)) {
				Vertex vertex = edge.getTargetVertex();
				// Matches by suffix of the base name, so a workflow file name finds the assembly
				// whose dotted name ends with it; a null name never matches.
				if (null != name && vertex.getBaseName().endsWith(name)) {
					
					_assemblyVertex = vertex;
					break;
				}
			}
			
			if (null == _assemblyVertex) {
				
				// Reached when no linked assembly matches; the new vertex is created under the
				// process and linked with a DEFINES edge.
				_assemblyVertex = _graphLogging.findOrCreateVertex(OntClass.ASSEMBLY, _processVertex.buildDottedName(name));
				_processVertex.addEdge(OntProperty.DEFINES, _assemblyVertex);
			}
		}
	}

	private void ensureStepExists(String name) {
		
		_processVertex = findMostRecentProcess();

		// A step vertex already held is kept; otherwise one linked under the assembly whose base
		// name ends with the task name is reused before a new one is created.
		if (null != _processVertex && null != _assemblyVertex && null == _stepVertex) {
			
			for (Edge edge : _assemblyVertex.getEdges(OntProperty.EXECUTES, OntClass.STEP)) {
				Vertex vertex = edge.getTargetVertex();
				if (vertex.getBaseName().endsWith(name)) {
					
					_stepVertex = vertex;
					break;
				}
			}
			
			if (null == _stepVertex) {
				
				_stepVertex = _graphLogging.findOrCreateVertex(OntClass.STEP, _assemblyVertex.buildDottedName(name));
				_assemblyVertex.addEdge(OntProperty.EXECUTES, _stepVertex);
			}
		}
	}

	private void updateAssemblyProperty(Vertex assemblyVertex, WorkflowStep step) {

		String assemblyId = null;
		String assemblyGroup = null;

		WorkflowGroup group = step.getGroup();
		if (null != group) {

			Workflow workflow = group.getWorkflow();

			if (null != workflow) {

				assemblyId = workflow.getId();
				assemblyGroup = workflow.getGroup();
			}
		}
	}

	public boolean isTrackingFatalMessages() {
		return _trackFatalMessages;
	}

	public boolean isTrackingErrorMessages() {
		return _trackErrorMessages;
	}
	
	public boolean isTrackingWarnMessages() {
		return _trackWarnMessages;
	}

	public boolean isTrackingDebugMessages() {
		return _trackDebugMessages;
	}
	
	public boolean isTrackingInfoMessages() {
		return _trackInfoMessages;
	}
}
