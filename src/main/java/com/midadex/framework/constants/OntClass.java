/*
 * Maps ontology class names to enum constants and back. Each constant carries a display name, and
 * a static block builds a lowercase-name lookup table and a sorted array of all constants once
 * when the class loads. getEnum and getEnumArray turn text, optionally comma-separated, into
 * constants through that table and throw FatalTaskException on an unknown name. getName and isType
 * read or compare constants.
 */
package com.midadex.framework.constants;

import com.midadex.framework.vertex.exception.FatalTaskException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Constants are declared in alphabetical order of their identifiers. Because enum comparison
 * follows declaration order, this is also the order that getTypes returns.
 */
public enum OntClass
{
    ABSTRACTFORM("AbstractForm"),
    ABSTRACTTARGET("AbstractTarget"),
    ANALYSISMODEL("AnalysisModel"),
    ASSEMBLY("Assembly"),
    ASSEMBLYREFERENCE("AssemblyReference"),
    ASSEMBLYSOURCE("AssemblySource"),
    ASSEMBLYTARGET("AssemblyTarget"),
    ASSETTRACE("AssetTrace"),
    BLOCK("Block"),
    BREAK("Break"),
    BUILDSTEP("BuildStep"),
    BUILTINTYPE("BuiltInType"),
    BUSINESS("Business"),
    BUSINESSBEHAVIOUR("BusinessBehaviour"),
    BUSINESSINFORMATION("BusinessInformation"),
    BUSINESSMEDIATOR("BusinessMediator"),
    BUSINESSOBJECT("BusinessObject"),
    BUSINESSRESULT("BusinessResult"),
    BUSINESSRULE("BusinessRule"),
    BUSINESSSERVICE("BusinessService"),
    CLASS("Class"),
    CLASSIFIER("Classifier"),
    CLUSTER("Cluster"),
    CLUSTERINGMETHOD("ClusteringMethod"),
    COMMENT("Comment"),
    COMPONENT("Component"),
    COMPONENTS("Components"),
    COMPOUNDTYPE("CompoundType"),
    COMPUTATIONALDEFINITION("ComputationalDefinition"),
    COMPUTATIONALDIRECTIVE("ComputationalDirective"),
    COMPUTATIONALINFORMATION("ComputationalInformation"),
    COMPUTATIONALINFORMATIONCONTAINER("ComputationalInformationContainer"),
    COMPUTATIONALLOGIC("ComputationalLogic"),
    CONSTRAINT("Constraint"),
    CONTAINER("Container"),
    CONTINUE("Continue"),
    CREATEINEWINFORMATION("CreateINewInformation"),
    CUSTOMVIEW("CustomView"),
    DALOPERATION("DALOperation"),
    DATA("Data"),
    DATAACCESSLAYER("DataAccessLayer"),
    DATACONTAINER("DataContainer"),
    DATASTORAGEOPERATION("DataStorageOperation"),
    DATATYPE("DataType"),
    DELETEINFORMATION("DeleteInformation"),
    DERIVEDTYPE("DerivedType"),
    DESIGNMODEL("DesignModel"),
    ENTITY("Entity"),
    ENUMERATION("Enumeration"),
    EVENT("Event"),
    EXCEPTION("Exception"),
    EXCEPTIONBLOCK("ExceptionBlock"),
    EXECUTIONPOINT("ExecutionPoint"),
    EXTERNALACTION("ExternalAction"),
    EXTERNALCLASSIFIER("ExternalClassifier"),
    EXTERNALRESOURCE("ExternalResource"),
    EXTERNALSYSTEMS("ExternalSystems"),
    EXTERNALTRANSFERTARGET("ExternalTransferTarget"),
    FIELD("Field"),
    FRAMEWORK("Framework"),
    HIERARCHICALINFORMATION("HierarchicalInformation"),
    HIERARCHICALINFORMATIONCONTAINER("HierarchicalInformationContainer"),
    IMPLEMENTATION("Implementation"),
    IMPLEMENTATIONS("Implementations"),
    INFASTRUCTURE("Infastructure"),
    INFORMATION("Information"),
    INFORMATIONCONTAINER("InformationContainer"),
    INFORMATIONCONTAINERDEFINITION("InformationContainerDefinition"),
    INFORMATIONCONTAINERDEFINITIONFIELD("InformationContainerDefinitionField"),
    INFORMATIONCONTAINERDEFINITIONPARAMETER("InformationContainerDefinitionParameter"),
    INFORMATIONMANAGER("InformationManager"),
    INFORMATIONOPERATION("InformationOperation"),
    INFORMATIONSTORAGE("InformationStorage"),
    INFORMATIONSTRUCTUREPART("InformationStructurePart"),
    INFORMATIONUSAGE("InformationUsage"),
    INFROMATIONSTRUCTUREDEFINITION("InfromationStructureDefinition"),
    INTERFACE("Interface"),
    INTERNALACTION("InternalAction"),
    LIST("List"),
    LOOP("Loop"),
    METADATA("MetaData"),
    MODEL("Model"),
    MODULE("Module"),
    MODULEFRAGMENT("ModuleFragment"),
    NONFUNCTIONALREQUIREMENT("NonFunctionalRequirement"),
    PACKAGE("Package"),
    PARAMETER("Parameter"),
    PATTERN("Pattern"),
    PAYLOAD("Payload"),
    PLATFORM("Platform"),
    PROCESS("Process"),
    PROPERTY("Property"),
    PROTECTEDBLOCK("ProtectedBlock"),
    PROVENANCE("Provenance"),
    QUERY("Query"),
    QUEUE("Queue"),
    RESOURCE("Resource"),
    RETRIEVEINFORMATION("RetrieveInformation"),
    RETURN("Return"),
    RUNTIMEAUDIT("RuntimeAudit"),
    SATTELITEREPOSITORY("SatteliteRepository"),
    SCOPE("Scope"),
    SELECTION("Selection"),
    SELECTIONITEM("SelectionItem"),
    SERVICE("Service"),
    SERVICES("Services"),
    SINK("Sink"),
    STATUS("Status"),
    STEP("Step"),
    STOREDINFORMATION("StoredInformation"),
    STRUCTUREDINFORMATION("StructuredInformation"),
    STRUCTUREDINFORMATIONCLASSIFIER("StructuredInformationClassifier"),
    STRUCTUREDINFORMATIONCONTAINER("StructuredInformationContainer"),
    STRUCTUREDINFORMATIONDATACONTENT("StructuredInformationDataContent"),
    STRUCTUREDINFORMATIONDATALINK("StructuredInformationDataLink"),
    STRUCTUREDINFROMATIONLABEL("StructuredInfromationLabel"),
    SUPPORT("Support"),
    SYNCHRONIZEDBLOCK("SynchronizedBlock"),
    SYSTEMINFORMATION("SystemInformation"),
    TASK("Task"),
    TECHNICALSERVICE("TechnicalService"),
    TERMINALDIRECTIVE("TerminalDirective"),
    THROWDIRECTIVE("ThrowDirective"),
    TOKEN("Token"),
    TRACE("Trace"),
    TRANSFERPOINT("TransferPoint"),
    TRANSFERTARGET("TransferTarget"),
    TRANSFORMATION("Transformation"),
    UI("UI"),
    UNIQUENESSCONSTRAINT("UniquenessConstraint"),
    UNRESOLVEDTYPE("UnresolvedType"),
    UNSPECIFIEDTYPE("UnspecifiedType"),
    UNSTRUCTUREDINFORMATION("UnstructuredInformation"),
    UNSTRUCTUREDINFORMATIONCONTAINER("UnstructuredInformationContainer"),
    UNTANGIBLETHING("UntangibleThing"),
    UPDATEINFORMATION("UpdateInformation"),
    USER("User"),
    USERINFORMATION("UserInformation"),
    VALUE("Value"),
    VARIABLE("Variable");
    /**
     * Display name passed to the constructor, in the mixed case written above; for example,
     * BUSINESSRULE holds "BusinessRule". getName returns it unchanged.
     */
    private String _name;

    /**
     * Static initializers run in textual order after the constants exist, so this null is replaced
     * by the static block before any method can be called.
     */
    private static OntClass _sortedTypes[] = null;
    /**
     * Keys are lowercased display names, so lookups ignore case; the key "businessrule" maps to
     * BUSINESSRULE.
     */
    private static final HashMap<String, OntClass> _owl2enum;

    static 
    {
        _owl2enum = new HashMap<String, OntClass>();
        ArrayList<OntClass> types = new ArrayList<OntClass>();
        
        // EnumSet.allOf iterates in declaration order, so each display name gets one table entry.
        // If two names were equal once lowercased, only the later constant would remain in the
        // table.
        for (OntClass enumType : EnumSet.allOf(OntClass.class))
        {
            _owl2enum.put(enumType.getName().toLowerCase(), enumType);
            types.add(enumType);
        }

        _sortedTypes = types.toArray(new OntClass[0]);
        // Enums compare by ordinal, so this sort keeps declaration order rather than sorting by
        // display name: ABSTRACTFORM comes first and VARIABLE last.
        Arrays.sort(_sortedTypes);
    }

    private OntClass(String value)
    {
        _name = value;
    }

    /**
     * Resolves a single name with surrounding whitespace trimmed and case ignored, so " field "
     * and "FIELD" both give FIELD. A name not in the table raises FatalTaskException, with the
     * original text in the message, and a null argument fails with NullPointerException at trim.
     */
    public static OntClass getEnum(String ontClass)
    {    
        OntClass ont = _owl2enum.get(ontClass.trim().toLowerCase());

        if (ont == null)
        {
            throw new FatalTaskException("OntClass = '" + ontClass + "' is not defined!");
        }

        return ont;
    }

    public String getName()
    {
        return _name;
    }

    /**
     * Null-tolerant form of getName: a null argument yields "UNKNOWN" instead of throwing, and
     * otherwise the constant's display name is returned.
     */
    public static String getName(OntClass ontClass)
    {
        String result = "UNKNOWN";

        if (ontClass == null)
        {
            result = "UNKNOWN";
        }
        else
        {
            result = ontClass.getName();
        }

        return result;
    }

    /**
     * Returns the array built at class load itself, not a copy, so any change a caller writes into
     * it is seen by every later caller.
     */
    public static OntClass[] getTypes()
    {
        return _sortedTypes;
    }

    /**
     * Splits on commas only when one is present, then resolves each piece with getEnum. Spaces
     * around names are dropped, and order and duplicates are kept: "Class, Field,Class" gives
     * [CLASS, FIELD, CLASS].
     */
    public static OntClass[] getEnumArray(String text)
    {
        Vector<OntClass> list = new Vector<OntClass>();

        if (text.contains(",") == true)
        {
            // StringTokenizer skips empty pieces, so "Class,,Field" or a trailing comma yields two
            // entries rather than failing. A piece made only of spaces is not in the table, and
            // getEnum throws on it.
            StringTokenizer tokenizer = new StringTokenizer(text, ",");

            while(tokenizer.hasMoreTokens())
            {
                list.add(OntClass.getEnum(tokenizer.nextToken()));
            }
        }
        else
        {
            // Without a comma the whole text goes to getEnum, so a single unknown name throws at
            // once rather than producing an empty array.
            list.add(OntClass.getEnum(text));
        }

        return list.toArray(new OntClass[0]);
    }

    /**
     * Linear scan by identity that stops at the first match. An empty array gives false, and a
     * null array throws NullPointerException when the loop starts.
     */
    public boolean isType(OntClass[] ontClasses)
    {
        boolean result = false;

        for (OntClass occ : ontClasses)
        {
            if (occ == this)
            {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Identity check; a null argument gives false.
     */
    public boolean isType(OntClass occ)
    {
        return occ == this;
    }
}
