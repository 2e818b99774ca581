/*
 * Hands out functions from a native library loaded by name, with calling convention value 1
 * already set, so either lookup overload returns functions called the same way without the caller
 * setting it.
 */
package com.rennemex.qms.hba.flw;

import com.jniwrapper.Function;
import com.jniwrapper.Library;
import com.jniwrapper.LibraryNotFoundException;
import com.jniwrapper.NoSuchFunctionException;

class WindowsFLWLibrary extends Library {

    public WindowsFLWLibrary(String libraryName) {
        super(libraryName);
    }

    public Function getFunction(String functionName, Class[] parameterTypes)
            throws NoSuchFunctionException, LibraryNotFoundException {
        // The convention is set only after the base lookup succeeds, and lookup exceptions pass
        // straight through to the caller.
        final Function ret = super.getFunction(functionName, parameterTypes);
        ret.setCallingConvention((byte) 1);
        return ret;
    }

    public Function getFunction(String functionName) throws NoSuchFunctionException,
            LibraryNotFoundException {
        final Function ret = super.getFunction(functionName);
        ret.setCallingConvention((byte) 1);
        return ret;
    }
}
