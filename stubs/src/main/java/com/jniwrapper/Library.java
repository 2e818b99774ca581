// Stand-in for the commercial com.jniwrapper native-call library (no registry serves it); only the
// members the project calls. There is no native library here: Library.getFunction throws
// LibraryNotFoundException, which the callers already handle as a failed connection.
package com.jniwrapper;

public class Library
{
    private final String m_Name;

    public Library(String name)
    {
        m_Name = name;
    }

    public Function getFunction(String functionName) throws NoSuchFunctionException, LibraryNotFoundException
    {
        throw new LibraryNotFoundException("Native library " + m_Name + " is not available here");
    }

    public Function getFunction(String functionName, Class[] parameterTypes) throws NoSuchFunctionException, LibraryNotFoundException
    {
        return getFunction(functionName);
    }
}
