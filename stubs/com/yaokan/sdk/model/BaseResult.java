/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * BaseResult: base of every code-library answer.
 */
package com.yaokan.sdk.model;

public class BaseResult {
}
