package com.selrira.midapp.ast.api.macro;

/**
 * Error a macro ended with.
 */
public interface AstMacroError {
}
