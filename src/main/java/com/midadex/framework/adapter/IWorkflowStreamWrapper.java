/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.midadex.framework.adapter;

public interface IWorkflowStreamWrapper {

}
