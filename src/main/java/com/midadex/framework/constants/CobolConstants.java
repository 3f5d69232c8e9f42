/*
 * Gathers string keys in one constant interface: uppercase underscore keys for data-set and I/O
 * measures, lowercase hyphenated names for COBOL words, block openers and closers, and filters,
 * two regex sources for COBOL text, and two arrays of instruction and constant token kinds.
 * Nothing here runs. A class gets the names by implementing or extending the interface, which also
 * brings in everything from CoreConstants. Fields of an interface are implicitly public, static
 * and final, so the modifiers written on them change nothing.
 */
package com.midadex.framework.constants;

/**
 * The String fields are compile-time constants, so Java copies their values into each class that
 * uses them; after changing a value, recompile those classes too, or they keep the old string.
 */
public interface CobolConstants extends CoreConstants {

	  /**
	   * Each uppercase key has its own name, minus the leading underscore, as its value, e.g.
	   * _BLOCK_SIZE is "BLOCK_SIZE". String comparison is case-sensitive and these use
	   * underscores, not hyphens, so they never equal the lowercase keys further down.
	   */
	  public static final String _ZHPF_WRITES             			= "ZHPF_WRITES";
	  public static final String _ZHPF_READS              			= "ZHPF_READS";
	  public static final String _ENCRYPTED            				= "ENCRYPTED";
	  public static final String _COMPRESSED            			= "COMPRESSED";
	  public static final String _EXTENDED						= "EXTENDED";
	  public static final String _TYPE							= "TYPE";
	  public static final String _BLOCK_SIZE						= "BLOCK_SIZE";
	  public static final String _DATE_TIME_ACCESSED				= "DATE_TIME_ACCESSED";
	  public static final String _BPI_DATA					    = "BPI_DATA";                
	  /**
	   * The two SMF_TYPE_42 keys differ only in the DETAILS or SUMMARY suffix, so a prefix test on
	   * "SMF_TYPE_42_" would accept both; compare whole values.
	   */
	  public static final String _SMF_TYPE_42_DETAILS   			= "SMF_TYPE_42_DETAILS";     
	  public static final String _SMF_TYPE_42_SUMMARY   			= "SMF_TYPE_42_SUMMARY";     
	  /**
	   * Most of the time and count measures come in pairs, one plain and one with a TOTAL_ prefix,
	   * e.g. "QUEUE_TIME" and "TOTAL_QUEUE_TIME". The two are separate keys, and nothing here
	   * derives one from the other.
	   */
	  public static final String _TOTAL_DISCONNECT_TIME 			= "TOTAL_DISCONNECT_TIME";   
	  public static final String _DISCONNECT_TIME       			= "DISCONNECT_TIME";         
	  public static final String _CONNECT_TIME          			= "CONNECT_TIME";            
	  public static final String _TOTAL_CONNECT_TIME    			= "TOTAL_CONNECT_TIME";      
	  public static final String _TOTAL_PENDING_TIME    			= "TOTAL_PENDING_TIME";      
	  public static final String _PENDING_TIME          			= "PENDING_TIME";            
	  public static final String _TOTAL_QUEUE_TIME      			= "TOTAL_QUEUE_TIME";        
	  public static final String _QUEUE_TIME            			= "QUEUE_TIME";              
	  /**
	   * _AVERAGE_RESPONSE_TIME has no TOTAL_ partner, unlike the measures around it.
	   */
	  public static final String _AVERAGE_RESPONSE_TIME 			= "AVERAGE_RESPONSE_TIME";   
	  public static final String _TOTAL_WRITE_COUNT     			= "TOTAL_WRITE_COUNT";       
	  public static final String _WRITE_COUNT           			= "WRITE_COUNT";             
	  public static final String _READ_COUNT            			= "READ_COUNT";             
	  public static final String _TOTAL_READ_COUNT      			= "TOTAL_READ_COUNT";       
	  public static final String _IO_COUNT              			    = "IO_COUNT";             
	  public static final String _TOTAL_IO_COUNT        			= "TOTAL_IO_COUNT";       
	  /**
	   * The value is "IOTIME", with no underscore between IO and TIME, unlike "IO_COUNT". A key
	   * built as "IO_" + "TIME" will not equal it.
	   */
	  public static final String _IOTIME                			= "IOTIME";                 
	  public static final String _TOTAL_IOTIME          			= "TOTAL_IOTIME";           
	  public static final String _DATA_SET_NAME         			= "DATA_SET_NAME";          
	  public static final String _JOB_NAME                			= "JOB_NAME";                 	


	  // filter constants
	public static final String	JOB_FILTER = "job-filter";
	/**
	 * The filter keys all end in "-filter" and differ only in the first word, so a test on the
	 * suffix alone cannot tell JOB_FILTER, DSN_FILTER and TYPE_FILTER apart.
	 */
	public static final String	DSN_FILTER = "dsn-filter";
	public static final String	TYPE_FILTER = "type-filter"; 
	public static final String	CTLCLIB = "ctlclib"; 
	/**
	 * From here, closers are declared in both word orders as distinct strings. LOGICAL_SUM_END is
	 * "logical-sum-end" and END_LOGICAL_SUM is "end-logical-sum", so a check that must accept
	 * either spelling has to test both constants.
	 */
	public static final String	LOGICAL_SUM	=	"logical-sum";
	public static final String 	LOGICAL_SUM_END	=	"logical-sum-end";
	public static final String 	END_LOGICAL_SUM	=	"end-logical-sum";
	/**
	 * READQ, WRITEQ and DELETEQ get only closing forms declared in this interface, each in both
	 * word orders.
	 */
	public static final String 	READQ_END =	"readq-end";
	public static final String 	END_READQ =	"end-readq";
	/**
	 * RETRIEVE_LOCK and SAVE_LOCK each have three constants, an opener plus both closer spellings,
	 * e.g. "save-lock", "save-lock-end" and "end-save-lock".
	 */
	public static final String 	RETRIEVE_LOCK =	"retrieve-lock";
	public static final String 	END_RETRIEVE_LOCK =	"end-retrieve-lock";
	public static final String 	RETRIEVE_LOCK_END =	"retrieve-lock-end";
	public static final String 	SAVE_LOCK =	"save-lock";
	public static final String 	SAVE_LOCK_END =	"save-lock-end";
	public static final String 	END_SAVE_LOCK =	"end-save-lock";
	public static final String 	WRITEQ_END = "writeq-end";
	public static final String 	END_WRITEQ = "end-writeq";
	/**
	 * The opener "initialize" is an entry of _COBOL_INSTRUCTIONS rather than a constant here, so
	 * its closers and its opener are looked up in different places.
	 */
	public static final String 	END_INITIALIZE = "end-initialize";
	public static final String 	INITIALIZE_END = "initialize-end";
	public static final String 	END_DELETEQ = "end-deleteq";
	public static final String 	DELETEQ_END = "deleteq-end";
	public static final String 	END_DECLARE = "end-declare";
	public static final String 	DECLARE_END = "declare-end";
	/**
	 * Here the opener CREATE_PAGING_AREA comes after its two closers. Declaration order has no
	 * effect, because each constant stands alone.
	 */
	public static final String 	END_CREATE_PAGING_AREA = "end-create-paging-area";
	public static final String 	CREATE_PAGING_AREA_END = "create-paging-area-end";
	public static final String 	CREATE_PAGING_AREA = "create-paging-area";
	/**
	 * CALL_END has no END_CALL twin here. The reverse spelling "end-call" appears only in
	 * _COBOL_INSTRUCTIONS, so the two word orders for call live in different places.
	 */
	public static final String 	CALL_END = "call-end";
	public static final String 	META_COBOL = "meta-cobol";
	/**
	 * This is regex source text, not a compiled Pattern. It matches optional whitespace, then
	 * IDENTIFICATION with one bracket per letter so any case passes, then at least one whitespace,
	 * then DIVISION built the same way, then optional whitespace and a literal period. "
	 * Identification  division ." matches, while "IDENTIFICATION DIVISION" without the period does
	 * not. The leading ^ ties the match to the start of the input, or to each line under
	 * MULTILINE.
	 */
	public static final String	_PATTERN_COBOL_PROC = "^[\\s]*[Ii][Dd][Ee][Nn][Tt][Ii][Ff][Ii][Cc][Aa][Tt][Ii][Oo][Nn][\\s]+[Dd][Ii][Vv][Ii][Ss][Ii][Oo][Nn][\\s]*[\\.]";
	public static final String	_PATTERN_COBOL_BLOCK_COMMENT = "/\\*[\\s\\S]*?\\*/"; 
	public static final String TIME_TRIGGER = "time-trigger";
	public static final String JCL_SOURCE = "jcl-source";
	/**
	 * A relative path ending in a slash, so a name appended directly forms a child path:
	 * _SCHEDULE_DETAILS_ + "x" gives "../schedule/details/x".
	 */
	public static final String _SCHEDULE_DETAILS_ = "../schedule/details/";
	/**
	 * From here down, the value is the constant name lowercased with underscores turned into
	 * hyphens, e.g. I_O_CONTROL is "i-o-control" and COMP_1 is "comp-1". Keeping that rule for new
	 * entries lets a name be worked out from its token.
	 */
	public static final String	COMP_1	=	"comp-1";
	public static final String	CBL	=	"cbl";
	public static final String	COMP	=	"comp";
	public static final String	DD	=	"dd";
	public static final String	SUBSTITUTION	=	"substitution";
	public static final String	KEYWORD_ONLY	=	"keyword-only";
	public static final String	ACCESS	=	"access";
	public static final String	ALLOWING	=	"allowing";
	public static final String	ALPHABET	=	"alphabet";
	public static final String	ALPHABETIC_LOWER	=	"alphabetic-lower";
	public static final String	ALPHABETIC_UPPER	=	"alphabetic-upper";
	public static final String	ALPHANUMERIC_EDITED	=	"alphanumeric-edited";
	public static final String	ALTER	=	"alter";
	public static final String	APPLY	=	"apply";
	public static final String	AREA	=	"area";
	public static final String	AREAS	=	"areas";
	public static final String	ARITHMETIC	=	"arithmetic";
	public static final String	AUTOMATIC	=	"automatic";
	/**
	 * String.equals is case-sensitive and every value here is lowercase, so a COBOL word written
	 * as B-AND equals B_AND only after lowercasing or through equalsIgnoreCase.
	 */
	public static final String	B_AND	=	"b-and";
	public static final String	B_EXOR	=	"b-exor";
	public static final String	B_LESS	=	"b-less";
	public static final String	B_NOT	=	"b-not";
	public static final String	B_OR	=	"b-or";
	public static final String	BASIS	=	"basis";
	public static final String	BEGIN_TRANSACTION	=	"begin-transaction";
	public static final String	BEGINNING	=	"beginning";
	public static final String	BINARY	=	"binary";
	public static final String	BINARY_VALUE	=	"binary-value";
	public static final String	BIT	=	"bit";
	public static final String	BITS	=	"bits";
	public static final String	BY_CONTENT	=	"by-content";
	public static final String	BY_SIZE	=	"by-size";
	public static final String	CD	=	"cd";
	public static final String	CF	=	"cf";
	public static final String	CH	=	"ch";
	public static final String	CLASS_ID	=	"class-id";
	public static final String	CLAUSE	=	"clause";
	public static final String	CLOCK_UNITS	=	"clock-units";
	public static final String	COBOL	=	"cobol";
	public static final String	CODE_SET	=	"code-set";
	public static final String	CODE	=	"code";
	public static final String	COLLATING	=	"collating";
	public static final String	COLUMN	=	"column";
	public static final String	COM_REG	=	"com-reg";
	public static final String	COMMUNICATION	=	"communication";
	/**
	 * Short forms such as "comp-2" and long forms such as "computational-2" are separate strings
	 * with no link between them here. Code that treats them as the same usage must map one to the
	 * other itself.
	 */
	public static final String	COMP_2	=	"comp-2";
	public static final String	COMP_3	=	"comp-3";
	public static final String	COMP_4	=	"comp-4";
	public static final String	COMPUTATIONAL_1	=	"computational-1";
	public static final String	COMPUTATIONAL_2	=	"computational-2";
	public static final String	COMPUTATIONAL_4	=	"computational-4";
	public static final String	COMPUTATIONAL_5	=	"computational-5";
	public static final String	COMPUTATIONAL_6	=	"computational-6";
	public static final String	COMPUTATIONAL_7	=	"computational-7";
	public static final String	COMPUTATIONAL_8	=	"computational-8";
	public static final String	COMPUTATIONAL_9	=	"computational-9";
	public static final String	CONNECT	=	"connect";
	public static final String	CONTAINED	=	"contained";
	public static final String	CONTROLS	=	"controls";
	public static final String	COPYBOOK_SECTION	=	"copybook-section";
	public static final String	CORR	=	"corr";
	public static final String	CORRESPONDING	=	"corresponding";
	public static final String	CURRENCY	=	"currency";
	public static final String	CYCLE	=	"cycle";
	public static final String	DAY_OF_WEEK	=	"day-of-week";
	public static final String	DAY	=	"day";
	/**
	 * Several keys start with "db", including "dbcs", so a prefix test on "db" also catches DBCS;
	 * compare whole values.
	 */
	public static final String	DB_ACCESS_CONTROL_KEY	=	"db-access-control-key";
	public static final String	DB_DATA_NAME	=	"db-data-name";
	public static final String	DB_EXCEPTION	=	"db-exception";
	public static final String	DB_RECORD_NAME	=	"db-record-name";
	public static final String	DB_SET_NAME	=	"db-set-name";
	public static final String	DB_STATUS	=	"db-status";
	public static final String	DB	=	"db";
	public static final String	DBCS	=	"dbcs";
	public static final String	DE	=	"de";
	public static final String	DEBUG_CONTENTS	=	"debug-contents";
	public static final String	DEBUG_ITEM	=	"debug-item";
	public static final String	DEBUG_LINE	=	"debug-line";
	public static final String	DEBUG_NAME	=	"debug-name";
	public static final String	DEBUG_SUB_1	=	"debug-sub-1";
	public static final String	DEBUG_SUB_2	=	"debug-sub-2";
	public static final String	DEBUG_SUB_3	=	"debug-sub-3";
	public static final String	DEBUGGING	=	"debugging";
	public static final String	DECLARATIVES	=	"declaratives";
	public static final String	DEF	=	"def";
	public static final String	DESTINATION	=	"destination";
	public static final String	DISABLE	=	"disable";
	public static final String	DISCONNECT	=	"disconnect";
	/**
	 * DISPLAY_1 through DISPLAY_9 are nine strings that differ only in the final digit. Plain
	 * "display" is not a constant here but an entry of _COBOL_INSTRUCTIONS.
	 */
	public static final String	DISPLAY_1	=	"display-1";
	public static final String	DISPLAY_2	=	"display-2";
	public static final String	DISPLAY_3	=	"display-3";
	public static final String	DISPLAY_4	=	"display-4";
	public static final String	DISPLAY_5	=	"display-5";
	public static final String	DISPLAY_6	=	"display-6";
	public static final String	DISPLAY_7	=	"display-7";
	public static final String	DISPLAY_8	=	"display-8";
	public static final String	DISPLAY_9	=	"display-9";
	public static final String	DUPLICATE	=	"duplicate";
	public static final String	DUPLICATES	=	"duplicates";
	public static final String	EGCS	=	"egcs";
	public static final String	EGI	=	"egi";
	public static final String	EMI	=	"emi";
	public static final String	EMPTY	=	"empty";
	public static final String	ENABLE	=	"enable";
	/**
	 * END_DIVIDE and END_MULTIPLY hold values that also appear in _COBOL_INSTRUCTIONS, so the same
	 * string is reachable both as a constant and as an array entry.
	 */
	public static final String	END_DELETE	=	"end-delete";
	public static final String	END_DISABLE	=	"end-disable";
	public static final String	END_DIVIDE	=	"end-divide";
	public static final String	END_ENABLE	=	"end-enable";
	public static final String	END_INVOKE	=	"end-invoke";
	public static final String	END_MULTIPLY	=	"end-multiply";
	public static final String	END_OF_PAGE	=	"end-of-page";
	public static final String	END_RECEIVE	=	"end-receive";
	public static final String	END_RETURN	=	"end-return";
	public static final String	END_REWRITE	=	"end-rewrite";
	public static final String	END_SEND	=	"end-send";
	public static final String	END_TRANSACTION	=	"end-transaction";
	public static final String	END_TRANSCEIVE	=	"end-transceive";
	public static final String	END_WRITE	=	"end-write";
	/**
	 * ENDIF is "endif" with no hyphen, a different string from the "end-if" entry in
	 * _COBOL_INSTRUCTIONS. IFNOT is likewise a single word, "ifnot".
	 */
	public static final String	ENDIF	=	"endif";
	public static final String	ENDING	=	"ending";
	public static final String	ENTER	=	"enter";
	public static final String	ENVIRONMENT	=	"environment";
	public static final String	EOP	=	"eop";
	public static final String	ESI	=	"esi";
	public static final String	EVERY	=	"every";
	public static final String	EXACT	=	"exact";
	public static final String	EXCEEDS	=	"exceeds";
	public static final String	EXCLUSIVE	=	"exclusive";
	public static final String	FD	=	"fd";
	public static final String	FIL	=	"fil";
	public static final String	FINISH	=	"finish";
	public static final String	FIRST	=	"first";
	public static final String	FOOTING	=	"footing";
	public static final String	FREE	=	"free";
	public static final String	GENERATE	=	"generate";
	public static final String	GENERATE_PSEUDO_CODE	=	"generate-pseudo-code";
	public static final String	HEADING	=	"heading";
	public static final String	HIGH_NORMAL	=	"high-normal";
	public static final String	I_O_CONTROL	=	"i-o-control";
	public static final String	IFNOT	=	"ifnot";
	/**
	 * INDEX_1 to INDEX_9, like the DISPLAY_n, STANDARD_n and SUB_QUEUE_n keys, build the number
	 * into the name. A number outside the declared range has no constant, e.g. "index-10" is not
	 * defined here.
	 */
	public static final String	INDEX_1	=	"index-1";
	public static final String	INDEX_2	=	"index-2";
	public static final String	INDEX_3	=	"index-3";
	public static final String	INDEX_4	=	"index-4";
	public static final String	INDEX_5	=	"index-5";
	public static final String	INDEX_6	=	"index-6";
	public static final String	INDEX_7	=	"index-7";
	public static final String	INDEX_8	=	"index-8";
	public static final String	INDEX_9	=	"index-9";
	public static final String	INDICATE	=	"indicate";
	public static final String	INHERITS	=	"inherits";
	public static final String	INITIATE	=	"initiate";
	public static final String	INPUT_OUTPUT	=	"input-output";
	public static final String	INT_HIGH	=	"int-high";
	public static final String	INT_LOW	=	"int-low";
	public static final String	INVALID	=	"invalid";
	public static final String	JUST	=	"just";
	public static final String	KANJI	=	"kanji";
	public static final String	KEEP	=	"keep";
	public static final String	LABEL_RECORD	=	"label-record";
	public static final String	LABEL_RECORDS	=	"label-records";
	public static final String	LD	=	"ld";
	public static final String	LEFT	=	"left";
	public static final String	LIMIT	=	"limit";
	public static final String	LIMITS	=	"limits";
	public static final String	LINAGE_COUNTER	=	"linage-counter";
	public static final String	LINAGE	=	"linage";
	public static final String	LINE_COUNTER	=	"line-counter";
	public static final String	LOCAL_STORAGE	=	"local-storage";
	public static final String	LOCALLY	=	"locally";
	public static final String	LOCK	=	"lock";
	public static final String	LOW_NORMAL	=	"low-normal";
	public static final String	MACRO_END_IF	=	"macro-end-if";
	public static final String	MACRO_IF	=	"macro-if";
	public static final String	MEMBER	=	"member";
	public static final String	MEMORY	=	"memory";
	public static final String	METACLASS	=	"metaclass";
	public static final String	METHOD_ID	=	"method-id";
	public static final String	MODULES	=	"modules";
	public static final String	MORE_LABELS	=	"more-labels";
	public static final String	MULTIPLE	=	"multiple";
	public static final String	NO	=	"no";
	public static final String	NULLS	=	"nulls";
	public static final String	NUMERIC_EDITED	=	"numeric-edited";
	public static final String	OBJECT_COMPUTER	=	"object-computer";
	public static final String	OMITTED	=	"omitted";
	public static final String	ON_ERROR	=	"on-error";
	public static final String	ONE_OF	=	"one-of";
	public static final String	ONLY	=	"only";
	public static final String	ORGANIZATION	=	"organization";
	public static final String	OVERFLOW	=	"overflow";
	public static final String	OVERRIDE	=	"override";
	public static final String	OWNER	=	"owner";
	public static final String	PACKED_DECIMAL	=	"packed-decimal";
	public static final String	PADDING	=	"padding";
	public static final String	PAGE_COUNTER	=	"page-counter";
	public static final String	PARAGRAPH	=	"paragraph";
	public static final String	PF	=	"pf";
	public static final String	PH	=	"ph";
	public static final String	PIC	=	"pic";
	public static final String	POSITIONING	=	"positioning";
	public static final String	PREVIOUS	=	"previous";
	public static final String	PRINTING	=	"printing";
	public static final String	PRIOR	=	"prior";
	public static final String	PROCEDURE_POINTER	=	"procedure-pointer";
	public static final String	PROCEED	=	"proceed";
	public static final String	PROCESSING	=	"processing";
	public static final String	PURGE	=	"purge";
	public static final String	RD	=	"rd";
	public static final String	READY	=	"ready";
	public static final String	REALM	=	"realm";
	public static final String	RECONNECT	=	"reconnect";
	public static final String	RECORD_NAME	=	"record-name";
	public static final String	RECORDING	=	"recording";
	public static final String	RECURSIVE	=	"recursive";
	public static final String	REEL	=	"reel";
	public static final String	REFERENCES	=	"references";
	public static final String	RELATION	=	"relation";
	public static final String	RELOAD	=	"reload";
	public static final String	REMOVAL	=	"removal";
	public static final String	RENAMES	=	"renames";
	public static final String	REPEATED	=	"repeated";
	public static final String	REPLY_CODE	=	"reply-code";
	public static final String	REPORTING	=	"reporting";
	public static final String	REPORTS	=	"reports";
	public static final String	REPOSITORY	=	"repository";
	public static final String	RERUN	=	"rerun";
	public static final String	RETAINING	=	"retaining";
	public static final String	RETRIEVAL	=	"retrieval";
	public static final String	RETURNING	=	"returning";
	public static final String	REVERSED	=	"reversed";
	public static final String	REWIND	=	"rewind";
	public static final String	RF	=	"rf";
	public static final String	RH	=	"rh";
	public static final String	RIGHT	=	"right";
	public static final String	RUN	=	"run";
	public static final String	SAME	=	"same";
	public static final String	SD	=	"sd";
	public static final String	SEGMENT_LIMIT	=	"segment-limit";
	public static final String	SEGMENT	=	"segment";
	public static final String	SEPARATE	=	"separate";
	public static final String	SEQUENTIAL	=	"sequential";
	public static final String	SHIFT_IN	=	"shift-in";
	public static final String	SHIFT_OUT	=	"shift-out";
	public static final String	SIGN	=	"sign";
	/**
	 * Seven keys here start with "sort-", and "sort" itself is in _COBOL_INSTRUCTIONS, so a
	 * startsWith("sort") test accepts all eight; compare whole strings.
	 */
	public static final String	SORT_CONTROL	=	"sort-control";
	public static final String	SORT_CORE_SIZE	=	"sort-core-size";
	public static final String	SORT_FILE_SIZE	=	"sort-file-size";
	public static final String	SORT_MERGE	=	"sort-merge";
	public static final String	SORT_MESSAGE	=	"sort-message";
	public static final String	SORT_MODE_SIZE	=	"sort-mode-size";
	public static final String	SORT_RETURN	=	"sort-return";
	public static final String	SOURCE_COMPUTER	=	"source-computer";
	public static final String	STANDARD_1	=	"standard-1";
	public static final String	STANDARD_2	=	"standard-2";
	public static final String	STANDARD_3	=	"standard-3";
	public static final String	STANDARD_4	=	"standard-4";
	public static final String	STANDARD	=	"standard";
	public static final String	STATUS	=	"status";
	public static final String	SUB_QUEUE_1	=	"sub-queue-1";
	public static final String	SUB_QUEUE_2	=	"sub-queue-2";
	public static final String	SUB_QUEUE_3	=	"sub-queue-3";
	public static final String	SUB_SCHEMA	=	"sub-schema";
	public static final String	SUPPRESS	=	"suppress";
	public static final String	SYMBOLIC	=	"symbolic";
	public static final String	SYNC	=	"sync";
	public static final String	TAPE	=	"tape";
	public static final String	TENANT	=	"tenant";
	public static final String	TERMINATE	=	"terminate";
	public static final String	TERMINATION_STATUS	=	"termination-status";
	public static final String	THROUGH	=	"through";
	public static final String	TIMEOUT	=	"timeout";
	public static final String	TRAILING	=	"trailing";
	public static final String	TRANSCEIVE	=	"transceive";
	public static final String	UNEQUAL	=	"unequal";
	public static final String	USAGE_MODE	=	"usage-mode";
	public static final String	USAGE	=	"usage";
	public static final String	VALIDATE	=	"validate";
	public static final String	WITHIN	=	"within";
	public static final String	WORDS	=	"words";
	public static final String	WRITE_ONLY	=	"write-only";
	public static final String	YIELDS	=	"yields";
    
    /**
     * Has no modifiers written out, but as an interface field it is public, static and final.
     * Entries are lowercase, and multi-word constructs are joined by hyphens ("search-all",
     * "when-other", "procedure-division"). Some entries name punctuation or layout rather than
     * verbs ("dot", "left-parens", "inline-comment"). Matching against them is case-sensitive, so
     * a token such as "END-IF" equals "end-if" only after lowercasing.
     */
    String[] _COBOL_INSTRUCTIONS = {
      "accept","add","call","continue",
      "compute","data-division","display",
      "divide","dot","else", "evaluate",
      "exec","end-add","end-call","end-case","end-compute",
      "end-divide","end-evaluate","end-exec",
      "end-if","end-multiply","end-perform","end-read",
      "end-replace","end-search","end-add","end-string",
      "end-subtract","end-unstring","environment-division",
      "goto","identification-division","if","initialize",
      "inspect","invoke","inline-comment",
      "left-parens","merge","move","multiply",
      "procedure-division","perform","read",
      "replace","sort","search","search-all","set","start",
      "string","subtract","when-other","unstring"
    };
    
    /**
     * Mixes token kinds for literals ("single-quoted-string", "double-quoted-string", "constant")
     * with COBOL figurative-constant words in every spelling listed. "space" and "spaces" are
     * separate entries, and "zero", "zeros" and "zeroes" are three, so each spelling must appear
     * here to match.
     */
    String[] _COBOL_CONSTANTS_ = {
      "single-quoted-string", "double-quoted-string", "constant","logic-group","space",
      "spaces","low-value", "high-value", "low-values", "high-values","zero",
      "zeros","zeroes"
    };
}
