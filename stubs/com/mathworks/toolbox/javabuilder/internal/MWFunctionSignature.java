/* Stand-in for the MATLAB Runtime's Java API (javabuilder.jar), which no registry serves. */
package com.mathworks.toolbox.javabuilder.internal;

/**
 * Names an M-function. Octave checks the argument counts against the function itself.
 */
public class MWFunctionSignature
{
    final String fName;

    public MWFunctionSignature(int maxOut, boolean hasVarargout, String name, int maxIn,
                               boolean hasVarargin)
    {
        fName = name;
    }
}
