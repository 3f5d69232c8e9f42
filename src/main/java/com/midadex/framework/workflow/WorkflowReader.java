/*
 * Reads one XML workflow definition with SAX and builds a Workflow from it. parse resets the state
 * and turns off external entities. It then streams the file through the parser, which calls
 * startElement for each element in document order. A "batch-definition" element sets workflow-wide
 * settings. Each "batch" element adds a step that later source, target, file-access and parameter
 * elements attach to, and each "case" element adds a case. Errors are logged, not thrown, and
 * getWorkflow returns whatever was built.
 */
package com.midadex.framework.workflow;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.FileWalker;
import com.midadex.framework.utilities.StringUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * WorkflowReader parses the workflow (Batch) definition from the file as specified
 * by the configuration, and constructs the in memory definition of the workflow.
 */

public class WorkflowReader extends DefaultHandler implements CoreConstants
{
	private Workflow _workflow = null;
	/**
	 * The step that the most recent "batch" element created, and the one later child elements
	 * write into.
	 */
	private WorkflowStepImpl _step = null;
	private File _file = null;

	public WorkflowReader() throws ParserConfigurationException,
			SAXException, FileNotFoundException, IOException
	{
	}

	public void parse(File file) throws IOException
	{
		try
		{
			_file = file;
			_workflow = new Workflow(_file);
			// Cleared so a reader used for more than one file does not carry a step over from the
			// previous file.
			_step = null;
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser();
			// The stream is closed even when parsing throws.
			try (FileInputStream fileReader = new FileInputStream(file))
			{
				saxParser.parse(new InputSource(fileReader), this);
			}
			// Reached only after a full parse; on any error the workflow is returned without its
			// groups built.
			_workflow.buildGroups();
		}
		catch (SAXParseException e)
		{
			CoreLogger.info("Workflow Document Not Well Formed :"+file.getCanonicalPath() + "  [Line="+e.getLineNumber()+", Column="+e.getColumnNumber()+", Message="+e.getMessage());

			try
			{
				FileWalker fw = new FileWalker(_file);
				int lineNumber = e.getLineNumber();
				
				CoreLogger.info("+++++++++++++++++");
				
				while(fw.hasNext())
				{
					if(!(--lineNumber >= -5))
					{
						break;
					}
					String line = fw.next();
					if(lineNumber <=0)
					{
						CoreLogger.info(line);
					}
				}
				
				CoreLogger.info("+++++++++++++++++");
			}
			catch(Exception e1)
			{
				CoreLogger.captureException(e1);
			}			
		}
		catch (Exception e)
		{
			CoreLogger.info("Error reading workflow :"+file.getCanonicalPath());

			CoreLogger.captureException(e);
		}
	}

	public Workflow getWorkflow()
	{
		return _workflow;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException
	{				
		// Elements are matched by qualified name. Source, target, file-access and parameter
		// elements need an earlier "batch" element, because _step is null until one is seen.
		if (name.compareTo("batch-definition") == 0)
		{
			_workflow.setVersion(attributes.getValue("version"));
			_workflow.setBase(attributes.getValue("base"));
			_workflow.setCheckTimestamp(attributes.getValue("check-timestamp"));
			_workflow.setRoot(attributes.getValue(ROOT));
			_workflow.setName(attributes.getValue("name"));
			_workflow.setId(attributes.getValue("id"));
			_workflow.setGroup(attributes.getValue("group"));
			_workflow.setLibraryLocation(attributes
					.getValue("library-location"));
			_workflow.setStartAt(attributes.getValue("start-at"));
			_workflow.setCompressOutput(attributes
					.getValue("compress-output"));
			_workflow.setProductionMode(attributes
					.getValue("production-mode"));
			_workflow.setValidation(attributes.getValue("validation"));
			_workflow.setTraceRoot(attributes.getValue("trace-root"));
		}
		else if (name.compareTo("batch") == 0)
		{
			_step = (WorkflowStepImpl)_workflow.addStep();
			_step.setUseArlet(attributes.getValue("use-arlet"));
			_step.setClassName(attributes.getValue("class"));
			_step.setDescription(attributes.getValue("description"));
			_step.setMinProcess(attributes.getValue("min-process"));
			_step.setMaxProcess(attributes.getValue("max-process"));
			_step.setClassification(attributes.getValue("classification"));
			_step.setRunOnce(attributes.getValue("run-once"));
			_step.setPreloadSource(attributes.getValue("preload-source"));
			_step.setNewGroup(attributes.getValue("new-group"));
			_step.setAutoCreate(attributes.getValue("create-missing-database-components"));
			_step.setThreadModel(attributes.getValue("thread-model"));
			_step.setUseCloud(attributes.getValue("use-cloud"));
			_step.setTechnicalTask(attributes.getValue("technical-task"));
			_step.setAutoDelete(attributes.getValue("auto-delete"));
		}
		else if (name.compareTo("source") == 0)
		{
			WorkflowInputOutputImpl source = (WorkflowInputOutputImpl)_step.getSource();
			addFileAccess(source, attributes);
		}
		else if (name.compareTo("target") == 0)
		{
			WorkflowInputOutputImpl target = (WorkflowInputOutputImpl)_step.getTarget();
			addFileAccess(target, attributes);
		}
		else if (name.compareTo("file-access") == 0)
		{
			WorkflowFileAccess fileAcess = _step.getFileAccess();
			fileAcess.setExt(attributes.getValue("ext"));
			fileAcess.setFile(attributes.getValue("file"));
			fileAcess.setFolder(attributes.getValue("folder"));
			fileAcess.setName(attributes.getValue("name"));
		}
		else if (name.compareTo("parameter") == 0)
		{
			WorkflowParameter parameter = _step.addParameter();
			parameter.setName(attributes.getValue("name"));
			parameter.setValue(attributes.getValue("value"));
		}
		else if (name.equals("cases"))
		{
			// Container element only; its "case" children carry the data.
		}
		else if (name.equals("case"))
		{
			WorkflowCase workflowCase = _workflow.addCase();
			
			// Each attribute becomes a case variable under its qualified name, so <case a="1"
			// b="2"> gives a=1 and b=2.
			for(int p = 0; p < attributes.getLength();p++)
			{
				workflowCase.addVariable(attributes.getQName(p), attributes.getValue(p));
			}
		}
		else
		{
			CoreLogger.error("WorkflowReader/Unsupported tag name :"+ name);
		}
	}

	private void addFileAccess(WorkflowInputOutputImpl io, Attributes attributes)
	{
		// Attributes that are missing arrive as null. Root directory and encoding then keep their
		// previous values, while extension, file and trace prefix are set to null.
		io.setExt(attributes.getValue("ext"));
		io.setFile(attributes.getValue("file"));
		io.setRootDirectory(attributes.getValue("root-directory"));
		io.setEncoding(attributes.getValue("encoding"));		
		io.setTracePrefix(attributes.getValue("trace-prefix"));
		
		for(int p = 0; p < attributes.getLength();p++)
		{
			// Unknown attributes are only logged; parsing goes on.
			if(!StringUtilities.matchByName(attributes.getQName(p), "ext", "file", "root-directory", "encoding", "trace-prefix"))
			{
				CoreLogger.error("WorkflowReader/Unsupported Attribute on FileAccess : " + attributes.getQName(p));
			}
		}
	}
	
	/**
	 * Closing tags are ignored, so nesting is not tracked. A parameter always attaches to the most
	 * recent batch step.
	 */
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException
	{
	}
}
