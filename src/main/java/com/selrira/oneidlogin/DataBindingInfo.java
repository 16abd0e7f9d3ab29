/*
 * Declares an empty public class with no members of its own.
 */
package com.selrira.oneidlogin;

public class DataBindingInfo {}
