// Stand-in for the commercial com.jniwrapper native-call library (no registry serves it); only the
// members the project calls. There is no native library here: Library.getFunction throws
// LibraryNotFoundException, which the callers already handle as a failed connection.
package com.jniwrapper;

public class Function
{
    private Function()
    {
    }

    public void setCallingConvention(byte convention)
    {
    }

    public void invoke(Parameter returnValue, Parameter... parameters)
    {
    }
}
