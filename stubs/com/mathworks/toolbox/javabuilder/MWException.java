/* Stand-in for the MATLAB Runtime's Java API (javabuilder.jar), which no registry serves. */
package com.mathworks.toolbox.javabuilder;

@SuppressWarnings("serial")
public class MWException extends Exception
{
    public MWException(String message)
    {
        super(message);
    }
}
