/*
 * Holds the yFiles BPMN property keys and class names that are written into GraphML output. Fields
 * of an interface are implicitly public static final, so any implementing class can use these
 * strings without qualifying them.
 */
package com.midadex.framework.enumeration;

/**
 * Property and class names used in GraphML output.
 */
public interface GraphmlConstants {
	/**
	 * Keys under the com.yworks.bpmn prefix come first; the entries further down under
	 * com.yworks.yfiles.bpmn.view are fully qualified names ending in Enum, not property keys.
	 */
	public final String _COM_YWORKS_BPMN_ARTIFACT_WITH_SHADOW = "com.yworks.bpmn.Artifact.withShadow";
	public final String _COM_YWORKS_BPMN_CHARACTERISTIC = "com.yworks.bpmn.characteristic";
	public final String _COM_YWORKS_BPMN_CONVERSATION_WITH_SHADOW = "com.yworks.bpmn.Conversation.withShadow";
	public final String _COM_YWORKS_BPMN_DATA_OBJECT_TYPE = "com.yworks.bpmn.dataObjectType";
	public final String _COM_YWORKS_BPMN_EVENT_WITH_SHADOW = "com.yworks.bpmn.Event.withShadow";
	public final String _COM_YWORKS_BPMN_GATEWAY_WITH_SHADOW = "com.yworks.bpmn.Gateway.withShadow";
	public final String _COM_YWORKS_BPMN_ICON_FILL = "com.yworks.bpmn.icon.fill";
	public final String _COM_YWORKS_BPMN_ICON_FILL2 = "com.yworks.bpmn.icon.fill2";
	public final String _COM_YWORKS_BPMN_ICON_LINE_COLOR = "com.yworks.bpmn.icon.line.color";
	public final String _COM_YWORKS_BPMN_TASK_TYPE = "com.yworks.bpmn.taskType";
	public final String _COM_YWORKS_BPMN_TYPE = "com.yworks.bpmn.type";
	public final String _COM_YWORKS_YFILES_BPMN_VIEW_ACTIVITY_TYPE_ENUM = "com.yworks.yfiles.bpmn.view.ActivityTypeEnum";
	public final String _COM_YWORKS_YFILES_BPMN_VIEW_BPMN_TYPE_ENUM = "com.yworks.yfiles.bpmn.view.BPMNTypeEnum";
	public final String _COM_YWORKS_YFILES_BPMN_VIEW_DATA_OBJECT_TYPE_ENUM = "com.yworks.yfiles.bpmn.view.DataObjectTypeEnum";
	public final String _COM_YWORKS_YFILES_BPMN_VIEW_EVENT_CHAR_ENUM = "com.yworks.yfiles.bpmn.view.EventCharEnum";
	public final String _COM_YWORKS_YFILES_BPMN_VIEW_TASK_TYPE_ENUM = "com.yworks.yfiles.bpmn.view.TaskTypeEnum";
	/**
	 * Matches the value of java.awt.Color.class.getName(), for use where a property's class is
	 * written by name.
	 */
	public final String _JAVA_AWT_COLOR = "java.awt.Color";
	
}
