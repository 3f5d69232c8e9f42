/*
 * Builds default yFiles BPMN node styling for each constant. getDefaultConforuration starts from
 * shared defaults: a 100 by 30 size, two fill colours, three icon style properties and a label at
 * position "e" of the eight-position model. A switch on the constant then adds type-specific style
 * properties, a generic node configuration and a border colour, and for some kinds a larger size.
 * Each style property is written by calling addStypePropertySet and then setting its class, name
 * and value, and every block keeps that order.
 */
package com.midadex.framework.enumeration;

import com.midadex.framework.graphml.engine.ShapeParameters;

public enum GraphmlGenricNodes {

	ACTIVITY_TYPE,
	ACTIVITY_TYPE_TASK,
	ARTIFACT_TYPE_ANNOTATION,
	ARTIFACT_TYPE_DATA_OBJECT,
	ARTIFACT_TYPE_DATA_STORE,
	ARTIFACT_TYPE_GROUP,
	ARTIFACT_TYPE_REPLY_MESSAGE,
	ARTIFACT_TYPE_REQUEST_MESSAGE,
	CONVERSATION_TYPE_COMMUNICATION,
	CONVERSATION_TYPE,
	DATA_OBJECT_TYPE_PLAIN,
	DATA_OBJECT_TYPE_INPUT,
	DATA_OBJECT_TYPE_OUTPUT,
	EVENT_TYPE_CANCEL,
	EVENT_TYPE_COMPENSATION,
	EVENT_TYPE_CONDITIONAL,
	EVENT_CHARACTERISTIC_START,
	EVENT_CHARACTERISTIC_END,
	EVENT_TYPE_ERROR, 
	EVENT_TYPE_ESCALATION, 
	EVENT_TYPE_LINK, 
	EVENT_TYPE_MESSAGE, 
	EVENT_TYPE_MULTIPLE,
	EVENT_TYPE_PARALLEL_MULTIPLE,
	EVENT_TYPE_PLAIN,
	EVENT_TYPE_SIGNAL,
	EVENT_TYPE_TERMINATE,
	EVENT_TYPE_TIMER,
	GATEWAY_TYPE_COMPLEX,
	GATEWAY_TYPE_DATA_BASED_EXCLUSIVE,
	GATEWAY_TYPE_EVENT_BASED_EXCLUSIVE,
	GATEWAY_TYPE_EVENT_BASED_EXCLUSIVE_START_PROCESS,
	GATEWAY_TYPE_INCLUSIVE,
	GATEWAY_TYPE_PARALLEL,
	GATEWAY_TYPE_PARALLEL_EVENT_BASED_EXCLUSIVE_START_PROCESS,
	GATEWAY_TYPE_PLAIN,
	TASK_TYPE_ABSTRACT;
	
	/**
	 * Returns the constant name unchanged, for example "EVENT_TYPE_TIMER". The label, line type
	 * and label placement enums lowercase their names instead.
	 */
	public String getName() {
		
		return toString();
	
	}
	
	/**
	 * The annotation silences the warning for TASK_TYPE_ABSTRACT, the only constant with no case
	 * in the switch.
	 */
	@SuppressWarnings("incomplete-switch")
	public ShapeParameters getDefaultConforuration() {
		
		// Each call creates a new ShapeParameters, so a caller can change the result without
		// affecting later calls.
		ShapeParameters sp = new ShapeParameters();
		
		// CONFIGURE DEFAULT PARAMETERS
		
		sp.setHeight(30.0);
		
		sp.setWidth(100.0);
		
		// Both fills are eight-digit hex strings, and the fill and fill2 icon properties below
		// repeat the same values in lower case.
		sp.setFillColor("#FFFFFFE6");
		
		sp.setFillColor2("#D4D4D4CC");
		
		// STYLE PROPERTIES - DEFAULT
		
		// {line.color=#000000}
		sp.addStypePropertySet();
		
		// The colour style properties are given as a class name, a property key and a string
		// value.
		sp.setStylePropertyClass("java.awt.Color");
		
		sp.setStylePropertyName("com.yworks.bpmn.icon.line.color");
		
		sp.setStylePropertyValueString("#000000");
		
		// {fill2=#d4d4d4cc}
		sp.addStypePropertySet();
		
		sp.setStylePropertyClass("java.awt.Color");
		
		sp.setStylePropertyName("com.yworks.bpmn.icon.fill2");
		
		sp.setStylePropertyValueString("#d4d4d4cc");
		
		// {fill=#ffffffe6}
		sp.addStypePropertySet();
		
		sp.setStylePropertyClass("java.awt.Color");
		
		sp.setStylePropertyName("com.yworks.bpmn.icon.fill");
		
		sp.setStylePropertyValueString("#ffffffe6");
		
		// LABEL
		
		sp.setLabelModelName(GraphmlLabelPlacement.EIGHT_POS);
		
		// Selects position "e" within the EIGHT_POS model passed just above.
		sp.setLabelModelPosition("e");
		
		// Cases often share a block: adjacent labels, and empty blocks with no break, fall through
		// to the next body.
		switch(this) {
		
			case ACTIVITY_TYPE:
			case ACTIVITY_TYPE_TASK:
			case ARTIFACT_TYPE_ANNOTATION:
			case ARTIFACT_TYPE_DATA_OBJECT: {
				
				// {taskType=[MANUAL,USER,ABSTRACT]}
				sp.addStypePropertySet();
				
				sp.setStylePropertyClass("com.yworks.yfiles.bpmn.view.TaskTypeEnum");
				
				sp.setStylePropertyName("com.yworks.bpmn.taskType");
				
				// The task type is always TASK_TYPE_ABSTRACT here, whatever the constant.
				sp.setStylePropertyValue(TASK_TYPE_ABSTRACT);
				
				// {type=ACTIVITY}
				sp.addStypePropertySet();
				
				sp.setStylePropertyClass("com.yworks.yfiles.bpmn.view.BPMNTypeEnum");
				
				sp.setStylePropertyName("com.yworks.bpmn.type");
				
				// Passing this makes the BPMN type the constant itself, for example
				// ACTIVITY_TYPE_TASK.
				sp.setStylePropertyValue(this);
				
				sp.setGenericNodeConfiguration("com.yworks.bpmn.Artifact.withShadow");
				
				sp.setBorderColor("#123EA2");
				
				break;
				
			}
			
			case ARTIFACT_TYPE_GROUP: {
				
				// This border style is the only difference from the ACTIVITY_TYPE block above.
				sp.setBorderType(GraphmlLineType.DASHED_DOTTED);
				
				// {taskType=[MANUAL,USER,ABSTRACT]}
				sp.addStypePropertySet();
				
				sp.setStylePropertyClass("com.yworks.yfiles.bpmn.view.TaskTypeEnum");
				
				sp.setStylePropertyName("com.yworks.bpmn.taskType");
				
				sp.setStylePropertyValue(TASK_TYPE_ABSTRACT);
				
				// {type=GROUP}
				sp.addStypePropertySet();
				
				sp.setStylePropertyClass("com.yworks.yfiles.bpmn.view.BPMNTypeEnum");
				
				sp.setStylePropertyName("com.yworks.bpmn.type");
				
				sp.setStylePropertyValue(this);
				
				sp.setGenericNodeConfiguration("com.yworks.bpmn.Artifact.withShadow");
				
				sp.setBorderColor("#123EA2");
				
				break;
				
			}

			case ARTIFACT_TYPE_DATA_STORE: {
				
				// overide parameters
				
				sp.setHeight(55.0);
				
				sp.setWidth(60.0);
				
				//{type=DATA_STORE}
				
				sp.addStypePropertySet();
				
				sp.setStylePropertyClass("com.yworks.yfiles.bpmn.view.BPMNTypeEnum");
				
				sp.setStylePropertyName("com.yworks.bpmn.type");
				
				sp.setStylePropertyValue(this);
				
				// config
				
				sp.setGenericNodeConfiguration("com.yworks.bpmn.Artifact.withShadow");
				
				sp.setBorderColor("#123EA2");
				
				break;
				
			}
			
			case CONVERSATION_TYPE:
			case CONVERSATION_TYPE_COMMUNICATION: {
				
				// overide parameters
				
				sp.setHeight(55.0);
				
				sp.setWidth(60.0);
				
				//{type=CONVERSATION}
				
				sp.addStypePropertySet();
				
				sp.setStylePropertyClass("com.yworks.yfiles.bpmn.view.BPMNTypeEnum");
				
				sp.setStylePropertyName("com.yworks.bpmn.type");
				
				sp.setStylePropertyValue(this);
				
				// config
				
				sp.setGenericNodeConfiguration("com.yworks.bpmn.Conversation.withShadow");
				
				sp.setBorderColor("#123EA2");
				
				break;
				
			}
			
			case ARTIFACT_TYPE_REPLY_MESSAGE:
			case ARTIFACT_TYPE_REQUEST_MESSAGE: {
				
				// {taskType=[MANUAL,USER,ABSTRACT]}
				
				sp.addStypePropertySet();
				
				sp.setStylePropertyClass("com.yworks.yfiles.bpmn.view.TaskTypeEnum");
				
				sp.setStylePropertyName("com.yworks.bpmn.taskType");
				
				sp.setStylePropertyValue(TASK_TYPE_ABSTRACT);
				
				// {type=MESSSAGE}
				
				sp.addStypePropertySet();
				
				sp.setStylePropertyClass("com.yworks.yfiles.bpmn.view.BPMNTypeEnum");
				
				sp.setStylePropertyName("com.yworks.bpmn.type");
				
				sp.setStylePropertyValue(this);
				
				// config
				
				sp.setGenericNodeConfiguration("com.yworks.bpmn.Artifact.withShadow");
				
				sp.setBorderColor("#123EA2");
				
				break;
				
			}
			
			case DATA_OBJECT_TYPE_INPUT:
			case DATA_OBJECT_TYPE_OUTPUT:
			case DATA_OBJECT_TYPE_PLAIN: {
				
				// overide parameters
				
				sp.setHeight(55.0);
				
				sp.setWidth(35.0);
				
				// {type=DATA_OBJECT}
				
				sp.addStypePropertySet();
				
				sp.setStylePropertyClass("com.yworks.yfiles.bpmn.view.BPMNTypeEnum");
				
				sp.setStylePropertyName("com.yworks.bpmn.type");
				
				// All three data object constants share ARTIFACT_TYPE_DATA_OBJECT as their type
				// and differ only in dataObjectType, which receives this.
				sp.setStylePropertyValue(ARTIFACT_TYPE_DATA_OBJECT);
				
				// {dataObjectType=[PLAIN,INPUT,OUTPUT]}
				
				sp.addStypePropertySet();
				
				sp.setStylePropertyClass("com.yworks.yfiles.bpmn.view.DataObjectTypeEnum");
				
				sp.setStylePropertyName("com.yworks.bpmn.dataObjectType");
				
				sp.setStylePropertyValue(this);
				
				// config
				
				sp.setGenericNodeConfiguration("com.yworks.bpmn.Artifact.withShadow");
				
				sp.setBorderColor("#123EA2");
				
				break;
				
			}
			
			case EVENT_TYPE_CANCEL:
			case EVENT_TYPE_COMPENSATION:
			// The empty block has no break, so CANCEL, COMPENSATION and CONDITIONAL fall through
			// to the shared event body below.
			case EVENT_TYPE_CONDITIONAL: {
				
			}
			case EVENT_TYPE_ERROR: 
			case EVENT_TYPE_ESCALATION: 
			case EVENT_TYPE_LINK: 
			case EVENT_TYPE_MESSAGE: 
			case EVENT_TYPE_MULTIPLE: 
			case EVENT_TYPE_PARALLEL_MULTIPLE:
			case EVENT_TYPE_PLAIN:
			case EVENT_TYPE_SIGNAL:
			case EVENT_TYPE_TERMINATE: 
			case EVENT_TYPE_TIMER: {
			
				// {type=EVENT}
				
				sp.addStypePropertySet();
				
				sp.setStylePropertyClass("com.yworks.yfiles.bpmn.view.BPMNTypeEnum");
				
				sp.setStylePropertyName("com.yworks.bpmn.type");
				
				sp.setStylePropertyValue(this);
				
				// config
				
				sp.setGenericNodeConfiguration("com.yworks.bpmn.Event.withShadow");
				
				sp.setBorderColor("#00FFFF");
				
				break;
				
			}
			
			// Start and end characteristics store this as the characteristic and always use
			// EVENT_TYPE_PLAIN as the type. They differ only in border colour.
			case EVENT_CHARACTERISTIC_START: {
				
				sp.setBorderColor("#27AE27");
			
				// {characteristic=START}
				sp.addStypePropertySet();
				
				sp.setStylePropertyClass("com.yworks.yfiles.bpmn.view.EventCharEnum");
				
				sp.setStylePropertyName("com.yworks.bpmn.characteristic");
				
				sp.setStylePropertyValue(this);
			
				// {type=EVENT}
					
				sp.addStypePropertySet();
				
				sp.setStylePropertyClass("com.yworks.yfiles.bpmn.view.BPMNTypeEnum");
				
				sp.setStylePropertyName("com.yworks.bpmn.type");
			
				sp.setStylePropertyValue(EVENT_TYPE_PLAIN);
				
				// config
				
				sp.setGenericNodeConfiguration("com.yworks.bpmn.Event.withShadow");
				
				break;
				
			}
			
			case EVENT_CHARACTERISTIC_END: {
			
				// {characteristic=END}
				sp.addStypePropertySet();
				
				sp.setStylePropertyClass("com.yworks.yfiles.bpmn.view.EventCharEnum");
				
				sp.setStylePropertyName("com.yworks.bpmn.characteristic");
				
				sp.setStylePropertyValue(this);
			
				// {type=EVENT}
					
				sp.addStypePropertySet();
				
				sp.setStylePropertyClass("com.yworks.yfiles.bpmn.view.BPMNTypeEnum");
				
				sp.setStylePropertyName("com.yworks.bpmn.type");
			
				sp.setStylePropertyValue(EVENT_TYPE_PLAIN);
				
				// config
				
				sp.setGenericNodeConfiguration("com.yworks.bpmn.Event.withShadow");
				
				sp.setBorderColor("#B11F1F");
				
				break;
				
			}
			
			case GATEWAY_TYPE_COMPLEX:
			// The empty block falls through, so COMPLEX and DATA_BASED_EXCLUSIVE get the shared
			// gateway configuration.
			case GATEWAY_TYPE_DATA_BASED_EXCLUSIVE: {
				
			}
			case GATEWAY_TYPE_EVENT_BASED_EXCLUSIVE: 		
			case GATEWAY_TYPE_EVENT_BASED_EXCLUSIVE_START_PROCESS:
			case GATEWAY_TYPE_INCLUSIVE: 		
			case GATEWAY_TYPE_PARALLEL: 
			case GATEWAY_TYPE_PARALLEL_EVENT_BASED_EXCLUSIVE_START_PROCESS: 	
			case GATEWAY_TYPE_PLAIN: {
			
				// {type=GATEWAY}
				
				sp.addStypePropertySet();
				
				sp.setStylePropertyClass("com.yworks.yfiles.bpmn.view.BPMNTypeEnum");
				
				sp.setStylePropertyName("com.yworks.bpmn.type");
				
				sp.setStylePropertyValue(this);
				
				// config
				
				sp.setGenericNodeConfiguration("com.yworks.bpmn.Gateway.withShadow");
				
				sp.setBorderColor("#B11F1F");
				
				break;
				
			}
			
		}
		
		// TASK_TYPE_ABSTRACT reaches this return with only the defaults applied.
		return sp;
		
	}

}
