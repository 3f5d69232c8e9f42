/*
 * Declares the VertexVariableTracing type, which has no fields or methods.
 */
package com.midadex.framework.client.settings.naming;

public class VertexVariableTracing
{
}
